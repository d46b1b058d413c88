/*
 * Wraps android.util.Log so each message is prefixed with the caller's class, method and line,
 * found by walking the current thread's stack. Methods w, e, d, i and v write only when isShowLog
 * or isShowLogSelf is true, while f, fi and fd always write, at error, info and debug level.
 */
package com.velnedor.sdk.utils.Log;

import android.text.TextUtils;
import android.util.Log;

public class Logs {
    public static final String MIDLogTag = "MIDBaseSDKLog";
    /**
     * Either flag being true enables the gated methods; both are public and static, so any code
     * can switch this logging for the whole process.
     */
    public static boolean isShowLog = false;
    public static boolean isShowLogSelf = false;

    public static void w(String tag, String string) {
        if (isShowLog || isShowLogSelf) {
            Log.w(tag, Logs.getLocation() + string);
        }
    }

    public static void e(String tag, String string) {
        if (isShowLog || isShowLogSelf) {
            Log.e(tag, Logs.getLocation() + string);
        }
    }

    /**
     * Unlike e, this writes at error level whatever the two flags hold.
     */
    public static void f(String tag, String string) {
        Log.e(tag, Logs.getLocation() + string);
    }
    public static void fi(String tag, String string) {
        Log.i(tag, Logs.getLocation() + string);
    }
    public static void fd(String tag, String string) {
        Log.d(tag, Logs.getLocation() + string);
    }

    /**
     *
     * @param string msg
     * @param tag set tag log info
     *
     */
    public static void d(String tag, String string) {
        if (isShowLog || isShowLogSelf) {
            Log.d(tag, Logs.getLocation() + string);
        }
    }

    public static void i(String tag, String string) {
        if (isShowLog || isShowLogSelf) {
            Log.i(tag, Logs.getLocation() + string);
        }
    }

    public static void v(String tag, String string) {
        if (isShowLog || isShowLogSelf) {
            Log.v(tag, Logs.getLocation() + string);
        }
    }

    // Get log data
    private static String getLocation() {
        final String className = Logs.class.getName();
        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        boolean found = false;

        for (StackTraceElement trace : traces) {
            try {
                if (found) {
                    if (!trace.getClassName().startsWith(className)) {
                        // If the class cannot be loaded, the empty catch below swallows the error
                        // and the loop tries the next frame.
                        Class<?> clazz = Class.forName(trace.getClassName());
                        return "["
                                + getClassName(clazz)
                                + ":"
                                + trace.getMethodName()
                                + ":"
                                + trace.getLineNumber()
                                + "]: ";
                    }
                } else if (trace.getClassName().startsWith(className)) {
                    found = true;
                    continue;
                }

            } catch (ClassNotFoundException e) {
            }

        }

        // Reached when no frame after Logs could be loaded.
        return "[]: ";
    }

    // Get current thread call class name
    private static String getClassName(Class<?> clazz) {
        if (clazz != null) {
            // An anonymous class has an empty simple name, so the enclosing class is tried
            // instead; MainActivity$1 yields MainActivity. A null class yields an empty string.
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                return clazz.getSimpleName();
            }

            return getClassName(clazz.getEnclosingClass());
        }

        return "";
    }

}
