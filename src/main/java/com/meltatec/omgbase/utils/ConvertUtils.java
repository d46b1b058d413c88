package com.meltatec.omgbase.utils;

/**
 * Unit conversion; hands on to AndroidUtilCode's ConvertUtils.
 */
public class ConvertUtils {

    public ConvertUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dp2px(final float dpValue) {
        return com.blankj.utilcode.util.ConvertUtils.dp2px(dpValue);
    }
}
