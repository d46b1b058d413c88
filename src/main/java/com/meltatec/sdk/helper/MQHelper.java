/*
 * Keeps an isMQ flag in a static field, which starts false and is not persisted, and stores the MQ
 * user id in AppConfig under one key.
 */
package com.meltatec.sdk.helper;

import com.meltatec.omgbase.config.AppConfig;

public class MQHelper {
    private static boolean isMQ = false;

    public static boolean isMQ() {
        return isMQ;
    }

    public static void setIsMQ(boolean mQ) {
        isMQ = mQ;
    }


    public static String getMqUserId() {
        return AppConfig.readStringConfig("ace_mq_userId");
    }

    public static void setMqUserId(String mqUserId) {
        AppConfig.saveSdkConfig("ace_mq_userId", mqUserId);
    }

}
