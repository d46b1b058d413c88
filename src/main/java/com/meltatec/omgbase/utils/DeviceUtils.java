package com.meltatec.omgbase.utils;

import java.util.Locale;

/**
 * Device facts: model and system from AndroidUtilCode's DeviceUtils, plus the device language as
 * the SDK's numeric language id, the country and checks for installed payment apps.
 */
public class DeviceUtils {

    /** Package of WeChat. */
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** Package of Alipay. */
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 1;
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 2;
    public static final int LANGUAGE_JAPANESE = 3;
    public static final int LANGUAGE_KOREAN = 4;
    public static final int LANGUAGE_ENGLISH = 5;
    public static final int LANGUAGE_FRENCH = 6;
    public static final int LANGUAGE_THAI = 7;
    public static final int LANGUAGE_GERMAN = 8;
    public static final int LANGUAGE_SPANISH = 9;
    public static final int LANGUAGE_PORTUGUESE = 10;
    public static final int LANGUAGE_RUSSIAN = 11;
    public static final int LANGUAGE_ITALIAN = 12;
    public static final int LANGUAGE_VIETNAMESE = 13;
    public static final int LANGUAGE_INDONESIAN = 14;
    public static final int LANGUAGE_ARABIC = 15;
    public static final int LANGUAGE_TURKISH = 16;

    public DeviceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getModel() {
        return com.blankj.utilcode.util.DeviceUtils.getModel();
    }

    public static String getManufacturer() {
        return com.blankj.utilcode.util.DeviceUtils.getManufacturer();
    }

    /**
     * The device's MAC address as "xx:xx:xx:xx:xx:xx", or "" when none can be read.
     */
    public static String getMacAddress() {
        return com.blankj.utilcode.util.DeviceUtils.getMacAddress();
    }

    /**
     * The Android release, e.g. "14".
     */
    public static String getSystemVersionName() {
        return com.blankj.utilcode.util.DeviceUtils.getSDKVersionName();
    }

    /**
     * The device language as the SDK's language id (the LANGUAGE_* constants); languages outside
     * that list count as English. Chinese is traditional for the Hant script or Taiwan, Hong Kong
     * and Macau, simplified otherwise.
     */
    public static int getLanguageId() {
        Locale locale = Locale.getDefault();
        switch (locale.getLanguage()) {
            case "zh":
                String country = locale.getCountry();
                if ("Hant".equals(locale.getScript())
                        || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                    return LANGUAGE_CHINESE_TRADITIONAL;
                }
                return LANGUAGE_CHINESE_SIMPLIFIED;
            case "ja":
                return LANGUAGE_JAPANESE;
            case "ko":
                return LANGUAGE_KOREAN;
            case "fr":
                return LANGUAGE_FRENCH;
            case "th":
                return LANGUAGE_THAI;
            case "de":
                return LANGUAGE_GERMAN;
            case "es":
                return LANGUAGE_SPANISH;
            case "pt":
                return LANGUAGE_PORTUGUESE;
            case "ru":
                return LANGUAGE_RUSSIAN;
            case "it":
                return LANGUAGE_ITALIAN;
            case "vi":
                return LANGUAGE_VIETNAMESE;
            // Android reports Indonesian under the old code "in"
            case "in":
            case "id":
                return LANGUAGE_INDONESIAN;
            case "ar":
                return LANGUAGE_ARABIC;
            case "tr":
                return LANGUAGE_TURKISH;
            default:
                return LANGUAGE_ENGLISH;
        }
    }

    /**
     * The country of the device locale as an ISO 3166 code, e.g. "US"; "" when the locale has none.
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * True when WeChat is installed and enabled.
     */
    public static boolean checkWechatInstalled() {
        return AppUtils.isAppInstalled(WECHAT_PACKAGE);
    }

    /**
     * True when Alipay is installed and enabled.
     */
    public static boolean checkAliPayInstalled() {
        return AppUtils.isAppInstalled(ALIPAY_PACKAGE);
    }
}
