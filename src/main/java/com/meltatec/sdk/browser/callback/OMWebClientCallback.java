package com.meltatec.sdk.browser.callback;

import android.webkit.WebView;

/**
 * Page events of the browser, given to the chrome client and the view client. Every method has an
 * empty default, so a user overrides only what it needs.
 */
public interface OMWebClientCallback {

    default void onPageStarted(WebView view, String url) {
    }

    default void onPageFinished(WebView view, String url) {
    }

    /**
     * Loading progress of the page, 0 to 100.
     */
    default void onProgressChanged(WebView view, int newProgress) {
    }

    default void onReceivedTitle(WebView view, String title) {
    }
}
