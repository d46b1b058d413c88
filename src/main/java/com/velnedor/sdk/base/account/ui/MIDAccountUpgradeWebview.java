/*
 * Deprecated variant of the login dialog for account upgrade, with its own singleton and open
 * flag. Opening goes through the parent's show_webview, so the same bridge handlers and login
 * callbacks apply. Closing uses the parent's close_LoginWeb, so no cancel failure is reported.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;

import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONObject;

/**
 * @Description : 升级账户弹出的UI界面(废弃)
 */


@Deprecated
public class MIDAccountUpgradeWebview extends MIDAccountLoginWebview{
    /**
     * Separate from the parent's static field; only closeDialog here clears it.
     */
    private static MIDAccountUpgradeWebview instance;
    /**
     * Hides the parent's field of the same name; the parent's show_webview still checks its own
     * flag.
     */
    private boolean isOpenStatus = false;


    public static MIDAccountUpgradeWebview getInstance(Context context) {
        synchronized (MIDAccountUpgradeWebview.class) {
            if (instance == null) {
                instance = new MIDAccountUpgradeWebview(context);
            }
            return instance;
        }
    }

    public MIDAccountUpgradeWebview(Context context) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public MIDAccountUpgradeWebview(Context context, MIDJsWebviewBase.MID_Webview_Base_Close_callback mWebview_base_close_callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, mWebview_base_close_callback);
    }


    @Override
    public void setWebview_Base_Close_callback(final MIDJsWebviewBase.MID_Webview_Base_Close_callback mWebview_base_close_callback) {
        super.setWebview_Base_Close_callback(mWebview_base_close_callback);
    }

    @Override
    public void show_webview(String url, JSONObject data ) {
        if (isOpenStatus) return;
        super.show_webview(url, data);
    }

    @Override
    public void closeDialog() {
        // Uses close_LoginWeb instead of the parent's closeDialog, so closing never triggers the
        // cancel Fail(11).
        super.close_LoginWeb();
        Logs.i("MIDBaseSDKLog", " MIDAccountUpgradeWebview  closeDialog ");
        isOpenStatus = false;
        instance = null;
    }
}
