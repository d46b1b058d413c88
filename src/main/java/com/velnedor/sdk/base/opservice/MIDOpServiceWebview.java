package com.velnedor.sdk.base.opservice;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import org.json.JSONObject;

/**
 * A web view dialog that registers the "invokeSdkUnreadMessageStatus" bridge handler each time a
 * page is shown.
 */
public class MIDOpServiceWebview extends MIDJsWebviewBase {
    public MIDOpServiceWebview(Context context) {
        // The default theme is translucent and full screen, with no title bar.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public MIDOpServiceWebview(Context context, int theme) {
        super(context, theme);
    }
    @Override
    public void show_webview(String url) {
        show_webview(url, null);
    }

    @Override
    public void show_webview(String url, final JSONObject urlparm) {
        super.show_webview(url,urlparm);
        invokeSdkUnreadMessageStatus();

    }

    @Override
    public void closeDialog() {
        super.closeDialog();
    }

    private void invokeSdkUnreadMessageStatus(){
        Logs.i("MIDBaseSDKLog"," invokeSdkUnreadMessageStatus");
        mWebView.registerHandler("invokeSdkUnreadMessageStatus", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String str = MIDSDKUtils.WebViewDataDeCode(data);
                Logs.i("MIDBaseSDKLog", " invokeSdkUnreadMessageStatus  start data =  " + str);
                try {
                    // The payload is parsed only when user info exists and getUserIsMIDSDKUser()
                    // is 0. If "messageType" is missing, the catch path runs.
                    if (MIDBaseDataCollector.getInstance().getUserInfo()!=null) {
                        if (MIDBaseDataCollector.getInstance().getUserInfo().getUserIsMIDSDKUser() == 0) {
                            JSONObject jsonObject_res = new JSONObject(str);
                            jsonObject_res.getString("messageType");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }


}
