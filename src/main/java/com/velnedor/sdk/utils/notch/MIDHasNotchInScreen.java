package com.velnedor.sdk.utils.notch;

import android.app.Activity;

import com.velnedor.sdk.base.utils.MIDScreenUtils;
import com.velnedor.sdk.utils.Log.Logs;

/**
 * Notch (display cutout) queries. Hands on to MIDScreenUtils, which reads the cutout on Android P
 * and later and the vendor flags below P.
 */
public class MIDHasNotchInScreen {
    private static final MIDHasNotchInScreen instance = new MIDHasNotchInScreen();

    public static MIDHasNotchInScreen getInstance() {
        return instance;
    }

    /**
     * Starts loading the cutout of this activity, again on every rotation.
     */
    public void getNotchParams(Activity activity) {
        MIDScreenUtils.init(activity);
    }

    public boolean hasNotchInScreen(Activity activity) {
        return hasNotchInScreen_CurrentState(activity);
    }

    /**
     * Whether a notch is known now; false until the cutout has been loaded.
     */
    public boolean hasNotchInScreen_CurrentState(Activity activity) {
        try {
            return MIDScreenUtils.getPhoneNotchInfoBean().isNotchScreen();
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "MIDHasNotchInScreen hasNotch e = " + e);
            return false;
        }
    }

    /**
     * Notch height in pixels in the current orientation; 0 when unknown.
     */
    public int getNotchPixelSize_height(Activity activity) {
        try {
            return MIDScreenUtils.getPhoneNotchInfoBean().getNotchHeight();
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "MIDHasNotchInScreen notch height e = " + e);
            return 0;
        }
    }
}
