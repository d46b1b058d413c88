/*
 * Wraps three native-tool calls so that any failure is logged and replaced by a default: false
 * from method0 and an empty string from the other two. Only Exception is caught, so Errors still
 * propagate.
 */
package com.meltatec.omgbase;

import android.content.Context;

import com.meltatec.omgbase.log.OMLog;

public class MBaseUtils {
    public static boolean method0(Context context) {
        boolean result = false;
        try {
            result = OmgJniTool.method0(context);
        } catch (Exception e) {
            OMLog.error("d0 has error", e);
        }
        return result;
    }

    public static String method1(byte[] bytes) {
        String result = "";
        try {
            result = OmgJniTool.method1(bytes);
        } catch (Exception e) {
            OMLog.error("d1 has error", e);
        }
        return result;
    }
    public static String method2(String str) {
        String result = "";
        try {
            byte[] b1 = OmgJniTool.method2(str);
            // Decodes with the platform default charset. A null array throws here, which leaves
            // the empty string as the result.
            result = new String(b1);
        } catch (Exception e) {
            OMLog.error("d2 has error", e);
        }
        return result;
    }
}
