package com.meltatec.sdk.helper;

import com.meltatec.omgbase.config.AppLocalConfig;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.data.OMDataManager;

/**
 * Reports to the server and analytics around login: the device's push token after a login, and
 * how long the config request took.
 */
public class LoginReportHelper {

    /**
     * Sends the push token the push module saved, so the server can reach the logged-in user.
     */
    public static void uploadPushToken() {
        String token = AppLocalConfig.getPushToken();
        String platform = AppLocalConfig.getPushPlatform();
        if (token.isEmpty()) {
            OMLog.log("no push token to upload");
            return;
        }
        OMDataManager.getInstance().uploadPushToken(token, platform);
    }

    /**
     * Logs the time the config request took, in ms.
     */
    public static void logRequestTime(long interval) {
        OMAnalyticsHelper.logByRequestTime(interval);
    }
}
