/*
 * Loads and reloads pages in one WebView. Both methods start the optional progress bar and then
 * call the WebView, together on the main thread through runOnMain, so the bar is shown before the
 * page begins to load.
 */
package com.meltatec.sdk.browser.url;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.browser.view.WebProgress;

/**
 * {@link UrlLoader} of the browser. Every load runs on the main thread and starts the progress bar,
 * if the browser has one; the chrome client moves it on from there.
 */
public class UrlLoaderImpl implements UrlLoader {

    private final WebView webView;
    @Nullable
    private final WebProgress progress;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UrlLoaderImpl(WebView webView, @Nullable WebProgress progress) {
        this.webView = webView;
        this.progress = progress;
    }

    @Override
    public void loadUrl(final String url) {
        // An empty or null address is logged and ignored, so the progress bar never starts for a
        // load that would not happen.
        if (TextUtils.isEmpty(url)) {
            OMLog.error("browser url is empty");
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                OMLog.log("browser load url: " + url);
                // The bar starts before the load so the first progress step the chrome client
                // reports has a running bar to move.
                startProgress();
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void reload() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                startProgress();
                // Reload takes no address and so has no empty check; it starts the bar in the same
                // way as loadUrl.
                webView.reload();
            }
        });
    }

    private void startProgress() {
        if (progress != null) {
            progress.start();
        }
    }

    /**
     * Same-thread calls run at once; calls from other threads are posted and happen later, so the
     * load may start after the caller has returned.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
