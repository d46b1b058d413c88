package com.velnedor.sdk.base.UserAgreement;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

/**
 * Lazily created single instance holding one dialog that showUserAgreement calls reuse while the activity stays the same.
 */
public class MIDBase_UserAgreement_Manage {
    private static  MIDBase_UserAgreement_Manage mInstance = null;
    /**
     * Built when the instance is first created, from the collector's current activity, so that
     * activity must already be set. The dialog is rebuilt when the collector's activity changes.
     */
    private Object mDialogActivity = MIDBaseDataCollector.getInstance().getmActivity();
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
        if (MIDBaseDataCollector.getInstance().getmActivity() != mDialogActivity) {
            mDialogActivity = MIDBaseDataCollector.getInstance().getmActivity();
            mMIDBase_UserAgreement_WebviewDialog = new MIDBase_UserAgreement_WebviewDialog(
                    MIDBaseDataCollector.getInstance().getmActivity(),
                    MIDRhelperUtil.getStyleResIDByName(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_LoginDialog")
            );
        }
        mMIDBase_UserAgreement_WebviewDialog.show_webview(url);
    }
}
