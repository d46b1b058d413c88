/*
 * Receives a single string result once a dispatched request finishes.
 */
package com.velnedor.sdk.base.callback;

public interface MIDDispatcherCallBack {
    void onFinished(String result);
}
