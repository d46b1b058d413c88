package com.meltatec.omgbase.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Resource look-ups against the Application; hands on to AndroidUtilCode's ResourceUtils.
 */
public class ResourceUtils {

    public ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Drawable getDrawable(@DrawableRes final int id) {
        return com.blankj.utilcode.util.ResourceUtils.getDrawable(id);
    }

    @ColorInt
    public static int getColor(@ColorRes final int id) {
        return ContextCompat.getColor(Utils.getApp(), id);
    }

    /**
     * Id of the app's mipmap of that name, or 0 when there is none.
     */
    public static int getMipmapIdByName(final String name) {
        return com.blankj.utilcode.util.ResourceUtils.getMipmapIdByName(name);
    }
}
