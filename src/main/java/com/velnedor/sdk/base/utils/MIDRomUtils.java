/*
 * Answers maker checks by comparing a lowercase name, ignoring case, with both Build.MANUFACTURER
 * and Build.BRAND; Huawei is answered by MIDSDKSystemInfo instead.
 */
package com.velnedor.sdk.base.utils;

import android.os.Build;

/**
 * Phone maker checks from Build.MANUFACTURER and Build.BRAND, used for notch detection below
 * Android P.
 */
public class MIDRomUtils {

    public static boolean isLenovo() {
        return isMaker("lenovo");
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi") || isMaker("redmi");
    }

    public static boolean isOppo() {
        return isMaker("oppo");
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }

    public static boolean isHuawei() {
        return MIDSDKSystemInfo.getInstance().isHuawei();
    }

    private static boolean isMaker(String name) {
        // Calling on the literal means a null Build field yields false, not a
        // NullPointerException.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
