package com.meltatec.sdk.a.c.e;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltatec.omgbase.listener.IOMH5PayListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.browser.OMBrowser;
import com.meltatec.sdk.browser.callback.OMWebClientCallback;
import com.meltatec.sdk.browser.view.WebProgress;
import com.meltatec.sdk.open.contants.OMConstants;

import java.net.URISyntaxException;

/**
 * View client of {@link OMBrowser}.
 * <ul>
 * <li>A link to the pay host {@link OMConstants#HOST_PAY_COM} is the end of an H5 payment. Its
 * query parameter {@code status} gives the outcome: {@code cancel} reports a cancel,
 * {@code fail} a failure (with the text of {@code msg}), anything else, or none, reports that the
 * page is done, and the pay screen verifies the order with the server.</li>
 * <li>Links with a scheme other than http(s) ({@code weixin://}, {@code alipays://},
 * {@code intent://} …) are handed to the app that owns them; when no app can open a WeChat or
 * Alipay link the payment fails.</li>
 * <li>A page that fails to load shows the browser's error view; a page that loads hides it.</li>
 * </ul>
 */
public class OMWebViewClient extends WebViewClient {

    private static final String STATUS_CANCEL = "cancel";
    private static final String STATUS_FAIL = "fail";

    private final Activity activity;
    private final OMBrowser browser;
    private OMWebClientCallback callback;
    private IOMH5PayListener payListener;
    /**
     * Set when the page being loaded failed, so its finish does not hide the error view.
     */
    private boolean loadFailed;

    public OMWebViewClient(Activity activity, OMBrowser browser) {
        this.activity = activity;
        this.browser = browser;
    }

    public void setCallback(OMWebClientCallback callback) {
        this.callback = callback;
    }

    public void setPayListener(IOMH5PayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        OMLog.log("browser override url: " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (OMConstants.HOST_PAY_COM.equals(uri.getHost())) {
            handlePayResult(uri);
            return true;
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        openApp(url, scheme);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
        if (callback != null) {
            callback.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!loadFailed) {
            browser.hideErrorView();
            view.setVisibility(View.VISIBLE);
        }
        WebProgress progress = browser.getProgress();
        if (progress != null) {
            progress.complete();
        }
        if (callback != null) {
            callback.onPageFinished(view, url);
        }
    }

    /**
     * Called for main-frame errors only (newer WebViews route those here as well).
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        OMLog.error("browser load error " + errorCode + " " + description + ": " + failingUrl);
        loadFailed = true;
        browser.showErrorView();
    }

    private void handlePayResult(Uri uri) {
        String status = uri.getQueryParameter("status");
        OMLog.log("h5 pay result: " + status);
        if (payListener == null) {
            return;
        }
        if (STATUS_CANCEL.equalsIgnoreCase(status)) {
            payListener.onPayCancel();
        } else if (STATUS_FAIL.equalsIgnoreCase(status)) {
            payListener.onPayFailed(uri.getQueryParameter("msg"));
        } else {
            payListener.onPaySuccess();
        }
    }

    private void openApp(String url, String scheme) {
        try {
            Intent intent;
            if ("intent".equals(scheme)) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | URISyntaxException e) {
            OMLog.error("no app for url: " + url, e);
            if (payListener == null) {
                return;
            }
            if (scheme.startsWith("weixin")) {
                payListener.onPayFailed("设备未安装微信");
            } else if (scheme.startsWith("alipay")) {
                payListener.onPayFailed("设备未安装支付宝");
            }
        }
    }
}
