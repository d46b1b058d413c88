package com.meltatec.omgbase.config;

import com.meltatec.omgbase.utils.KVUtils;

/**
 * Values this device keeps for itself across launches: the push token, the push platform that
 * gave it and when it was last updated. Kept in the KVUtils store LOCAL_STORE, so KVUtils must be
 * initialized (Utils.init does it).
 */
public class AppLocalConfig {
    public static final String LOCAL_STORE = "LOCAL_CONFIG";

    private static final String PUSH_TOKEN = "push_token";
    private static final String PUSH_PLATFORM = "push_platform";
    private static final String PUSH_TOKEN_UPDATE_TIME = "push_token_update_time";

    public static void setPushToken(String token) {
        store().put(PUSH_TOKEN, token);
    }

    public static void setPushPlatform(String platform) {
        store().put(PUSH_PLATFORM, platform);
    }

    public static void setPushTokenUpdateTime(long time) {
        store().put(PUSH_TOKEN_UPDATE_TIME, time);
    }

    /**
     * "" when no token was ever saved.
     */
    public static String getPushToken() {
        return store().getString(PUSH_TOKEN);
    }

    /**
     * "" when no token was ever saved.
     */
    public static String getPushPlatform() {
        return store().getString(PUSH_PLATFORM);
    }

    /**
     * 0 when no token was ever saved.
     */
    public static long getPushTokenUpdateTime() {
        return store().getLong(PUSH_TOKEN_UPDATE_TIME);
    }

    private static KVUtils store() {
        return KVUtils.getInstance(LOCAL_STORE);
    }
}
