package com.meltatec.sdk.browser.url;

/**
 * Loads pages into the browser's WebView.
 */
public interface UrlLoader {

    void loadUrl(String url);

    /**
     * Loads the current page again.
     */
    void reload();
}
