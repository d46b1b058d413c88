package com.meltatec.omgbase.utils;

/**
 * Hash helpers; hands on to AndroidUtilCode's EncryptUtils.
 */
public class EncryptUtils {

    public EncryptUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * MD5 of the string's bytes (default charset) as upper-case hex; "" for null or empty input.
     */
    public static String encryptMD5(final String data) {
        return com.blankj.utilcode.util.EncryptUtils.encryptMD5ToString(data);
    }
}
