package com.velnedor.sdk.base;

import java.util.Locale;

/**
 * Locales the game can switch to. MIDLocaleUtils saves "" + locale and maps the saved text back,
 * so each toString() here must stay equal to the text it matches (en_SG, zh_CN, en_PH, th_TH,
 * in_ID, en, zh_MY, ru_RU).
 */
public class MIDBaseParam {
    public static final Locale LOCALE_SG = new Locale("en", "SG");
    public static final Locale LOCALE_CHINESE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_PH = new Locale("en", "PH");
    public static final Locale LOCALE_TH = new Locale("th", "TH");
    /** Android keeps the old ISO code, so this prints "in_ID" there (a JDK 17 prints "id_ID"). */
    public static final Locale LOCALE_ID = new Locale("in", "ID");
    public static final Locale LOCALE_English = new Locale("en");
    public static final Locale LOCALE_MY = new Locale("zh", "MY");
    public static final Locale LOCALE_RU = new Locale("ru", "RU");
    public static final Locale LOCALE_TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
    public static final Locale LOCALE_KO = Locale.KOREA;
    public static final Locale LOCALE_JA = Locale.JAPAN;
    public static final Locale LOCALE_FR = Locale.FRANCE;
    public static final Locale LOCALE_DE = Locale.GERMANY;
    public static final Locale LOCALE_VI = new Locale("vi", "VN");
}
