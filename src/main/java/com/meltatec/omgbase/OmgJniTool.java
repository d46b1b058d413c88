package com.meltatec.omgbase;

import android.content.Context;

/**
 * The SDK's native calls, in the library omgjni. MBaseUtils wraps them and turns failures into
 * plain results: method0 checks the app the context belongs to (it gates login), method1 turns
 * bytes into text and method2 text into bytes (a response sent with security_sign "base64").
 */
public class OmgJniTool {
    static {
        System.loadLibrary("omgjni");
    }

    public static native boolean method0(Context context);

    public static native String method1(byte[] bytes);

    public static native byte[] method2(String str);
}
