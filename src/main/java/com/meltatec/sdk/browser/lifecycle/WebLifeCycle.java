package com.meltatec.sdk.browser.lifecycle;

/**
 * Lifecycle of the browser's WebView, following its screen.
 */
public interface WebLifeCycle {

    void onPause();

    void onResume();

    /**
     * Releases the WebView; it must not be used afterwards.
     */
    void onDestroy();
}
