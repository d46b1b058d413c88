package com.velnedor.sdk.base.UserAgreement;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * Lazily created single instance holding one dialog that every showUserAgreement call reuses.
 */
public class MIDBase_UserAgreement_Manage {
    private static  MIDBase_UserAgreement_Manage mInstance = null;
    /**
     * Built when the instance is first created, from the collector's current activity, so that
     * activity must already be set. The dialog stays tied to it afterwards.
     */
    private MIDBase_UserAgreement_WebviewDialog mMIDBase_UserAgreement_WebviewDialog =
            new MIDBase_UserAgreement_WebviewDialog(
                    MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getStyleResIDByName(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_LoginDialog")
            );

    public static MIDBase_UserAgreement_Manage getInstance() {
        if (mInstance == null) {
            synchronized (MIDBase_UserAgreement_Manage.class) {
                if (mInstance == null) {
                    mInstance = new MIDBase_UserAgreement_Manage();
                }
            }
        }
        return mInstance;
    }

    public void showUserAgreement(String url){
        Logs.i("MIDBaseSDKLog", " showUserAgreement url = " + url);
        mMIDBase_UserAgreement_WebviewDialog.show_webview(url);
    }
}
