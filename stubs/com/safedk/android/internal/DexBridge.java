/*
 * Stand-in for AppLovin SafeDK's DexBridge (com.safedk.android.internal). SafeDK is build-time
 * instrumentation, not a library this build applies; its calls left in the code do nothing here.
 */
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
    }
}
