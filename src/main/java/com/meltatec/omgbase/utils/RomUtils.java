/*
 * Five static checks, each forwarding to the same-named method of the fully qualified library
 * class, so callers in the SDK name only this class.
 */
package com.meltatec.omgbase.utils;

/**
 * Device maker checks; hands on to AndroidUtilCode's RomUtils.
 */
public class RomUtils {

    /**
     * Calling the constructor throws UnsupportedOperationException, so the class is used only
     * through its static methods.
     */
    public RomUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isXiaomi() {
        return com.blankj.utilcode.util.RomUtils.isXiaomi();
    }

    public static boolean isHuawei() {
        return com.blankj.utilcode.util.RomUtils.isHuawei();
    }

    public static boolean isOppo() {
        return com.blankj.utilcode.util.RomUtils.isOppo();
    }

    public static boolean isVivo() {
        return com.blankj.utilcode.util.RomUtils.isVivo();
    }

    public static boolean isLenovo() {
        return com.blankj.utilcode.util.RomUtils.isLenovo();
    }
}
