/* Stand-in for the AppsFlyer SDK's ShareInviteHelper: invite links and the invite event. */
package com.appsflyer.share;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class ShareInviteHelper {

    public static LinkGenerator generateInviteUrl(Context context) {
        AppsFlyerLib lib = AppsFlyerLib.getInstance();
        return new LinkGenerator(lib.getAppInviteOneLink(), lib.getAppsFlyerUID(context));
    }

    public static void logInvite(Context context, String channel, Map<String, String> parameters) {
        Map<String, Object> values = new HashMap<>(parameters);
        values.put("af_channel", channel);
        AppsFlyerLib.getInstance().logEvent(context, "af_invite", values);
    }
}
