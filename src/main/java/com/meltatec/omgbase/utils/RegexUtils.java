package com.meltatec.omgbase.utils;

/**
 * Input format checks; hands on to AndroidUtilCode's RegexUtils, plus the SDK's password rule.
 */
public class RegexUtils {

    /**
     * Shortest password the account screens accept.
     */
    public static final int PASSWD_MIN_LENGTH = 6;

    /**
     * Longest password the account screens accept.
     */
    public static final int PASSWD_MAX_LENGTH = 20;

    public RegexUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isEmail(final CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isEmail(input);
    }

    /**
     * A mainland China mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileSimple(final CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isMobileSimple(input);
    }

    public static boolean isIDCard15(final CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isIDCard15(input);
    }

    public static boolean isIDCard18(final CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isIDCard18(input);
    }

    /**
     * True when the password is 6 to 20 characters long; null fails.
     */
    public static boolean checkPasswdLength(final String passwd) {
        if (passwd == null) return false;
        int length = passwd.length();
        return length >= PASSWD_MIN_LENGTH && length <= PASSWD_MAX_LENGTH;
    }
}
