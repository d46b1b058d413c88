/*
 * Declares a chainable contract for exposing Java objects to a WebView's JavaScript and for
 * running script in it. The add methods return the loader so that registrations can be chained,
 * and the callback variant of quickCallJs needs KitKat.
 */
package com.meltatec.sdk.browser.js;

import android.os.Build;
import android.webkit.ValueCallback;

import androidx.annotation.RequiresApi;

import java.util.Map;

/**
 * WebView 中加载Java对象
 */
public interface JsInterfaceLoader {
    JsInterfaceLoader addJavaObject(String name, Object object);

    JsInterfaceLoader addJavaObjects(Map<String, Object> objects);

    boolean checkObject(Object object);

    /**
     * 执行js代码
     */
    void callJs(String js);

    void callJs(String js, ValueCallback<String> callback);

    void quickCallJs(String method, String... params);

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    void quickCallJs(String method, ValueCallback<String> callback, String... params);

}
