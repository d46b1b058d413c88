package com.velnedor.sdk.utils;

/**
 * ROM checks that need no Context.
 */
public class PhoneRomUtils {

    /**
     * True on HarmonyOS, whose com.huawei.system.BuildEx reports the OS brand "harmony".
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(osBrand));
        } catch (Throwable e) {
            return false;
        }
    }
}
