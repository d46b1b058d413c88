/*
 * Wraps one WebView to link Java and page JavaScript. addJavaObject and addJavaObjects register
 * Java objects under names the page can call, after checkObject confirms they expose at least one
 * annotated method. callJs runs script text, and quickCallJs first builds a call such as
 * "fn(args)" through buildCall, toArgument and isJson. Every script runs through runOnMain, so
 * callers on any thread reach the WebView on the main thread.
 */
package com.meltatec.sdk.browser.js;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.meltatec.omgbase.log.OMLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * {@link JsInterfaceLoader} of one WebView: adds Java objects as JavaScript interfaces and runs
 * JavaScript in the page, always on the main thread.
 */
public class JsInterfaceLoaderImpl implements JsInterfaceLoader {

    private final WebView webView;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread that owns the WebView.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private JsInterfaceLoaderImpl(WebView webView) {
        this.webView = webView;
    }

    public static JsInterfaceLoader create(WebView webView) {
        return new JsInterfaceLoaderImpl(webView);
    }

    /**
     * Objects without any {@link JavascriptInterface} method are refused, since the page could not
     * call them.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public JsInterfaceLoader addJavaObject(String name, Object object) {
        // A refused object is only logged; the method still returns this so chained calls go on.
        if (!checkObject(object)) {
            OMLog.error("js object " + name + " has no @JavascriptInterface method");
            return this;
        }
        OMLog.log("add js object: " + name);
        webView.addJavascriptInterface(object, name);
        return this;
    }

    @Override
    public JsInterfaceLoader addJavaObjects(Map<String, Object> objects) {
        // Each entry goes through addJavaObject, so one bad object is skipped without stopping the
        // rest.
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            addJavaObject(entry.getKey(), entry.getValue());
        }
        return this;
    }

    /**
     * True when the object has at least one public method marked {@link JavascriptInterface}.
     */
    @Override
    public boolean checkObject(Object object) {
        if (object == null) {
            return false;
        }
        // getMethods lists public methods, inherited ones included, so an annotated method from a
        // superclass also counts.
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void callJs(String js) {
        callJs(js, null);
    }

    @Override
    public void callJs(final String js, final ValueCallback<String> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // From KitKat the result of the script reaches the callback; on older versions the
                // script runs as a javascript: URL and the callback is never called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(js, callback);
                } else {
                    webView.loadUrl("javascript:" + js);
                }
            }
        });
    }

    /**
     * Calls the page function {@code method} with the given arguments. JSON arguments are passed as
     * objects, anything else as a string.
     */
    @Override
    public void quickCallJs(String method, String... params) {
        callJs(buildCall(method, params));
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        callJs(buildCall(method, params), callback);
    }

    private static String buildCall(String method, String... params) {
        // Example: method "show" with params {"a":1} and hi gives show({"a":1},"hi"), since the
        // first is valid JSON and the second is quoted.
        StringBuilder js = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append(toArgument(params[i]));
            }
        }
        return js.append(')').toString();
    }

    private static String toArgument(String param) {
        // A null argument becomes the JavaScript literal null, not the string "null".
        if (param == null) {
            return "null";
        }
        // Valid JSON is put in as is so the page receives an object or array; the untrimmed text
        // is used, which is still valid.
        if (isJson(param)) {
            return param;
        }
        // quote wraps the text in double quotes and escapes quotes and backslashes, so the text
        // cannot end the argument early.
        return JSONObject.quote(param);
    }

    private static boolean isJson(String text) {
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                new JSONObject(trimmed);
                return true;
            }
            if (trimmed.startsWith("[")) {
                new JSONArray(trimmed);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void runOnMain(Runnable runnable) {
        // Already on the main thread the script runs at once; otherwise it is posted and runs
        // later, after this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
