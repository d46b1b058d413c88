package com.meltatec.omgbase.utils;

/**
 * JSON helpers; hands on to AndroidUtilCode's GsonUtils.
 */
public class GsonUtils {

    public GsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Serializes with AndroidUtilCode's shared Gson (nulls kept, no HTML escaping).
     */
    public static String toJson(final Object object) {
        return com.blankj.utilcode.util.GsonUtils.toJson(object);
    }
}
