/*
 * Stand-in for AppLovin SafeDK's Logger (com.safedk.android.utils). SafeDK is build-time
 * instrumentation, not a library this build applies; its calls left in the code do nothing here.
 */
package com.safedk.android.utils;

public class Logger {

    public static void d(String message) {
    }
}
