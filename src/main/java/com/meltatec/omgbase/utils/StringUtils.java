package com.meltatec.omgbase.utils;

import androidx.annotation.StringRes;

/**
 * String helpers; hands on to AndroidUtilCode's StringUtils.
 */
public class StringUtils {

    public StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(final CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }

    /**
     * True for null, "" or text of only whitespace.
     */
    public static boolean isSpace(final String s) {
        return com.blankj.utilcode.util.StringUtils.isSpace(s);
    }

    public static String getString(@StringRes int id) {
        return com.blankj.utilcode.util.StringUtils.getString(id);
    }

    public static String getString(@StringRes int id, Object... formatArgs) {
        return com.blankj.utilcode.util.StringUtils.getString(id, formatArgs);
    }
}
