/*
 * A user agreement dialog built on MIDJsWebviewBase. The constructors pass on a theme and an
 * optional close callback, using a fixed theme id when none is given. The one-argument
 * show_webview calls the two-argument form with null params, which calls the base display and then
 * logs the URL.
 */
package com.velnedor.sdk.base.UserAgreement;

import android.content.Context;

import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONObject;

public class MIDBase_UserAgreement_WebviewDialog extends MIDJsWebviewBase {

    public MIDBase_UserAgreement_WebviewDialog(Context context) {
        super(context, 16973841);
    }
    public MIDBase_UserAgreement_WebviewDialog(Context context, int theme) {
        super(context, theme);
    }
    public MIDBase_UserAgreement_WebviewDialog(Context context, MID_Webview_Base_Close_callback Close_callback) {
        super(context, 16973841, Close_callback);
    }

    public MIDBase_UserAgreement_WebviewDialog(Context context, int theme, MID_Webview_Base_Close_callback Close_callback) {
        super(context, theme, Close_callback);
    }

    @Override
    public void show_webview(String Url)  {
        show_webview(Url,null);
    }
    @Override
    public void show_webview(String Url,JSONObject Params)  {
        super.show_webview(Url,Params);
        Logs.i("MIDBaseSDKLog", "show_webview url = " + Url);
    }

}
