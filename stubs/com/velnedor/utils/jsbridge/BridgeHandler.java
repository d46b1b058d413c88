// Stand-in for the SDK's JavaScript bridge (renamed copy of a WebView JS bridge, not served):
// a named handler that the page calls through BridgeWebView.
package com.velnedor.utils.jsbridge;

public interface BridgeHandler {
    /** Called on the main thread with the page's data; function sends the answer back to the page. */
    void handler(String data, CallBackFunction function);
}
