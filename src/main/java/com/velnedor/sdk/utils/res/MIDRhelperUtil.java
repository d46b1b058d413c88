/*
 * Every public lookup here passes through getResIDByName, which asks Resources.getIdentifier for a
 * name of one resource type in the context's own package. getString and getDrawable then turn that
 * id into a value, and both stop early when the id is 0.
 */
package com.velnedor.sdk.utils.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * Looks up resource ids and values by name in the app's own package. An unknown name gives id 0,
 * an empty string or a null drawable; nothing here throws.
 */
public class MIDRhelperUtil {

    /**
     * Each typed getter only fixes the type argument. For example, getIdResIDByName(context,
     * "midbase_ui_webview") looks up type "id", which is how the tests find the page WebView
     * inside a dialog.
     */
    public static int getLayoutResIDByName(Context context, String name) {
        return getResIDByName(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResIDByName(context, name, "id");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResIDByName(context, name, "drawable");
    }

    public static int getStringResIDByName(Context context, String name) {
        return getResIDByName(context, name, "string");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return getResIDByName(context, name, "style");
    }

    public static int getAnimResIDByName(Context context, String name) {
        return getResIDByName(context, name, "anim");
    }

    public static int getRawResIDByName(Context context, String name) {
        return getResIDByName(context, name, "raw");
    }

    public static String getString(Context context, String name) {
        int id = getStringResIDByName(context, name);
        // Resource id 0 is never valid. Stopping here avoids Resources.getString(0), which would
        // throw, and gives "" so callers need no null check.
        if (id == 0) {
            return "";
        }
        try {
            return context.getResources().getString(id);
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "MIDRhelperUtil getString " + name + " e = " + e);
            return "";
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getDrawableResIDByName(context, name);
        if (id == 0) {
            return null;
        }
        try {
            return context.getResources().getDrawable(id, context.getTheme());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "MIDRhelperUtil getDrawable " + name + " e = " + e);
            return null;
        }
    }

    private static int getResIDByName(Context context, String name, String type) {
        // A null context or name gives 0 without any log line. Callers see the same result as for
        // an unknown name.
        if (context == null || name == null) {
            return 0;
        }
        try {
            // The lookup is scoped to context.getPackageName(), so a name is searched in the app's
            // own package.
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            // An id of 0 means no resource of that type has this name. It is only logged and then
            // returned unchanged, so the wrappers treat it as missing.
            if (id == 0) {
                Logs.i("MIDBaseSDKLog", "MIDRhelperUtil no " + type + " named " + name);
            }
            return id;
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "MIDRhelperUtil " + type + " " + name + " e = " + e);
            return 0;
        }
    }
}
