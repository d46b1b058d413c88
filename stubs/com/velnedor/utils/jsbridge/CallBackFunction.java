// Stand-in for the SDK's JavaScript bridge (renamed copy of a WebView JS bridge, not served):
// the answer path of one bridge call.
package com.velnedor.utils.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
