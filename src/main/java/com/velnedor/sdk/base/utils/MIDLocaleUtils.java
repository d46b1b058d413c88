/*
 * Stores a user-chosen locale in private SharedPreferences as its Locale.toString() text and
 * applies it to a context's resource configuration. saveUserLocale writes that text, and
 * getUserLocale maps known strings back to the locale constants in MIDBaseParam, falling back to
 * the device default. baseUpdateLocale applies a locale and saves it, updateEnterLocale reapplies
 * the saved one, and onConfigurationChangedLocale reapplies the one held by MIDBaseDataCollector
 * after a configuration change.
 */
package com.velnedor.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseParam;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.Locale;

public class MIDLocaleUtils {
    /**
     * Preference file and key shared by the read and write methods; both must stay in step with
     * each other.
     */
    private static final String LOCALE_FILE = "LOCALE_FILE";
    private static final String LOCALE_KEY = "LOCALE_KEY";

    /**
     * Any stored string not in the list, such as "fr_FR", falls through and returns
     * Locale.getDefault(), the same result as an empty value. Both "en_XX" and "en" map to
     * LOCALE_English.
     */
    public static Locale getUserLocale(Context context) {
        Locale locale = null;
        SharedPreferences prefs = context.getSharedPreferences(LOCALE_FILE, Context.MODE_PRIVATE);
        String lang = prefs.getString(LOCALE_KEY, "");
        Logs.i("MIDBaseSDKLog", "getUserLocale: " + lang);
        locale = Locale.getDefault();
        if (!TextUtils.isEmpty(lang)) {
            if (lang.equals("en_SG")) {
                locale = MIDBaseParam.LOCALE_SG;
            } else if (lang.equals("zh_CN")) {
                locale = MIDBaseParam.LOCALE_CHINESE;
            } else if (lang.equals("en_PH")) {
                locale = MIDBaseParam.LOCALE_PH;
            } else if (lang.equals("th_TH")) {
                locale = MIDBaseParam.LOCALE_TH;
            } else if (lang.equals("in_ID")) {
                locale = MIDBaseParam.LOCALE_ID;
            } else if (lang.equals("en_XX")) {
                locale = MIDBaseParam.LOCALE_English;
            } else if (lang.equals("zh_MY")) {
                locale = MIDBaseParam.LOCALE_MY;
            } else if (lang.equals("ru_RU")) {
                locale = MIDBaseParam.LOCALE_RU;
            } else if (lang.equals("en")) {
                locale = MIDBaseParam.LOCALE_English;
            }
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public static String getUserLocaleString(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LOCALE_FILE, Context.MODE_PRIVATE);
        String lang = prefs.getString(LOCALE_KEY, "");
        return lang;
    }

    /**
     * From API 24 on, the first entry of the configuration's locale list is taken; older levels
     * read the single locale field.
     */
    public static Locale getCurrentLocale(Context context) {
        Locale currentLocale = null;
        if (Build.VERSION.SDK_INT >= 24) {
            currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentLocale = context.getResources().getConfiguration().locale;
        }
        return currentLocale;
    }

    public static void saveUserLocale(Context context, Locale locale) {
        SharedPreferences prefs = context.getSharedPreferences(LOCALE_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        // The stored text is Locale.toString(), so language "zh" with country "CN" is saved as
        // "zh_CN", one of the keys getUserLocale recognises.
        ed.putString(LOCALE_KEY, "" + locale);
        ed.apply();
    }

    public static void baseUpdateLocale(Context mContext, Locale mUserLocale) {
        // mUserLocale must be non-null because toString is called for the log. A null context
        // skips both applying and saving.
        Logs.i("MIDBaseSDKLog", "baseUpdateLocale: " + mUserLocale.toString());
        if (mContext != null) {
            updateLocale(mContext, mUserLocale);
            saveUserLocale(mContext,mUserLocale);
        } else {
            Logs.i("MIDBaseSDKLog", "111 baseUpdateLocale mContext : null ");
        }
    }

    public static void updateEnterLocale(Context mContext) {
        Locale userLocale = MIDLocaleUtils.getUserLocale(mContext);
        Logs.i("MIDBaseSDKLog", "updateEnterLocale:" + userLocale.toString());
        updateLocale(mContext, userLocale);
    }

    public static void onConfigurationChangedLocale(Configuration newConfig, Context mContext) {
        Locale mUserLocale = MIDBaseDataCollector.getInstance().getmUserLocale();
        if (mContext != null && mUserLocale != null) {
            // Setting the JVM default changes what Locale.getDefault() returns for the whole
            // process, including getUserLocale's fallback.
            Locale.setDefault(mUserLocale);
            updateLocale(mContext, mUserLocale);
        } else {
            Logs.i("MIDBaseSDKLog", " onConfigurationChangedLocale mContext : null ");
        }
    }

    public static void updateLocale(Context context, Locale locale) {
        Logs.i("MIDBaseSDKLog", "updateLocale:" + locale.toString());
        // The locale is set on the resources' own Configuration object and pushed back through
        // updateConfiguration with the current display metrics. These steps then run a second time
        // with freshly read metrics.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        context.createConfigurationContext(configuration);
        context.getResources().updateConfiguration(configuration, dm);
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        context.createConfigurationContext(configuration);
        context.getResources().updateConfiguration(configuration, dm2);
    }

    public static boolean needUpdateLocale(Context context, Locale locale) {
        // Returns false for a null locale; otherwise compares by equals, so a stored "en_SG"
        // against a current "en" means an update is needed.
        return locale != null && !getCurrentLocale(context).equals(locale);
    }

}
