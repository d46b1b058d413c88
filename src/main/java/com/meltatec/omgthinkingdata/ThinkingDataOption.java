package com.meltatec.omgthinkingdata;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.constants.AppConstants;

/**
 * ThinkingData options from the SDK's settings: the project's app id and the receiving server.
 */
public class ThinkingDataOption {
    private final String appId;
    private final String serverUrl;

    private ThinkingDataOption(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /**
     * Null unless both thinkingDataAppId and thinkingDataServerUrl are set.
     */
    public static ThinkingDataOption fromConfig() {
        String appId = AppConfig.readStringConfig(AppConstants.THINKING_DATA_APP_ID);
        String serverUrl = AppConfig.readStringConfig(AppConstants.THINKING_DATA_SERVER_URL);
        if (appId.isEmpty() || serverUrl.isEmpty()) {
            return null;
        }
        return new ThinkingDataOption(appId, serverUrl);
    }

    /** The app id. */
    public String getAppId() {
        return appId;
    }

    /** The server URL. */
    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public String toString() {
        return "ThinkingDataOption{appId='" + appId + "', serverUrl='" + serverUrl + "'}";
    }
}
