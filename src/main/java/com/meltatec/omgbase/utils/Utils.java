package com.meltatec.omgbase.utils;

import android.app.Application;

/**
 * Holds the Application for the SDK's helpers. Hands on to AndroidUtilCode's Utils, which the
 * other helpers in this package use, and opens the MMKV store root.
 */
public class Utils {

    public Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Must run once before any other helper: sets up AndroidUtilCode and MMKV.
     */
    public static void init(Application app) {
        com.blankj.utilcode.util.Utils.init(app);
        KVUtils.init();
    }

    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    /**
     * Root directory of the SDK's MMKV stores, under the app's private files directory.
     */
    public static String getMmkvPath() {
        return getApp().getFilesDir().getAbsolutePath() + "/mmkv";
    }
}
