package com.velnedor.sdk.base.utils;

import android.content.Context;

import com.velnedor.sdk.utils.phonestate.MIDPhoneSPUtil;

/**
 * SDK preferences by value type. Same store and behaviour as MIDPhoneSPUtil, which it hands on to.
 */
public class MIDSDKSPUtil {

    public static void put(Context context, String key, Object value) {
        MIDPhoneSPUtil.put(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return MIDPhoneSPUtil.get(context, key, defaultObject);
    }
}
