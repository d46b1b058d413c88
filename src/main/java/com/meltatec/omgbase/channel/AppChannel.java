package com.meltatec.omgbase.channel;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.constants.AppConstants;
import com.meltatec.omgbase.log.OMLog;

/**
 * The distribution channel the app reports. Its id and name come from the SDK's settings
 * (AppConstants.CHANNEL_ID, CHANNEL_NAME); a channel id the game sets with setChannelId is saved
 * and marked with IS_CHANNEL_UPDATE, so it stays in use after later launches.
 */
public class AppChannel {
    private static String channelId = "";
    private static String channelName = "";

    /**
     * Reads the channel from the settings; needs AppConfig.init.
     */
    public static synchronized void init() {
        channelId = AppConfig.readStringConfig(AppConstants.CHANNEL_ID);
        channelName = AppConfig.readStringConfig(AppConstants.CHANNEL_NAME);
        OMLog.log("channel id: " + channelId + ", name: " + channelName
                + (AppConfig.readBooleanConfig(AppConstants.IS_CHANNEL_UPDATE) ? " (set by the game)" : ""));
    }

    public static synchronized void setChannelId(String id) {
        channelId = id == null ? "" : id;
        AppConfig.saveSdkConfig(AppConstants.CHANNEL_ID, channelId);
        AppConfig.saveSdkConfig(AppConstants.IS_CHANNEL_UPDATE, "true");
    }

    public static synchronized String getChannelId() {
        return channelId;
    }

    public static synchronized String getChannelName() {
        return channelName;
    }
}
