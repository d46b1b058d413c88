/*
 * Ties one WebView to its screen's lifecycle. Pause and resume pass straight through; destroy
 * detaches and frees the view and then drops the reference, after which all three methods do
 * nothing.
 */
package com.meltatec.sdk.browser.lifecycle;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.meltatec.omgbase.log.OMLog;

/**
 * {@link WebLifeCycle} that pauses, resumes and finally destroys one WebView.
 */
public class WebLifeCycleImpl implements WebLifeCycle {

    private WebView webView;

    private WebLifeCycleImpl(WebView webView) {
        this.webView = webView;
    }

    public static WebLifeCycle create(WebView webView) {
        return new WebLifeCycleImpl(webView);
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // webView is null after a first destroy, so a second call returns here instead of touching
        // a freed view.
        if (webView == null) {
            return;
        }
        OMLog.log("browser destroy webview");
        webView.stopLoading();
        // A WebView still attached to a window cannot be destroyed cleanly.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        // Child views are removed before destroy so none is left pointing at the freed WebView.
        webView.removeAllViews();
        webView.destroy();
        // Dropping the reference lets the view be collected and turns later lifecycle calls into
        // no-ops.
        webView = null;
    }
}
