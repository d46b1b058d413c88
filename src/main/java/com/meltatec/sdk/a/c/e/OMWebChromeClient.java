package com.meltatec.sdk.a.c.e;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltatec.sdk.browser.OMBrowser;
import com.meltatec.sdk.browser.callback.OMWebClientCallback;
import com.meltatec.sdk.browser.view.WebProgress;

/**
 * Chrome client of {@link OMBrowser}: moves the browser's progress bar with the page's loading
 * progress and passes progress and title on to the page callback.
 */
public class OMWebChromeClient extends WebChromeClient {

    private final OMBrowser browser;
    private OMWebClientCallback callback;

    public OMWebChromeClient(OMBrowser browser) {
        this.browser = browser;
    }

    public void setCallback(OMWebClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        WebProgress progress = browser.getProgress();
        if (progress != null) {
            progress.setWebProgress(newProgress);
        }
        if (callback != null) {
            callback.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (callback != null) {
            callback.onReceivedTitle(view, title);
        }
    }
}
