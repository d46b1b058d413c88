/*
 * Static helper that turns a page URL into a Facebook app link, choosing the link format by the
 * installed app's version code.
 */
package com.meltatec.omgbase.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PlatformUtils {

    public PlatformUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String getFacebookPageURL(Context context, String url) {
        try {
            String fbid = Uri.parse(url).getLastPathSegment();
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + url;
            } else { //older versions of fb app
                return "fb://page/" + fbid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package is not installed, the url comes back unchanged.
            return url;
        }
    }
}
