// Stand-in for the SDK's JavaScript bridge (renamed copy of a WebView JS bridge, not served):
// a WebView with named handlers that the page calls and that can call the page. It needs no
// WebViewClient of its own, so the hosts' plain WebViewClients keep working.
//
// Page side (window.MIDBridge is added with addJavascriptInterface):
//  - page calls Java:  MIDBridge.callFromPage(handlerName, data, callbackId); the answer comes back
//    as window.MIDBridgeOnResponse(callbackId, data).
//  - Java calls page:  window.MIDBridgeOnCall(handlerName, data, callbackId); the page answers with
//    MIDBridge.responseFromPage(callbackId, data).
// Both MIDBridge methods are public, so Java code (a test) can act as the page by calling them.
package com.velnedor.utils.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> responseCallbacks = new ConcurrentHashMap<String, CallBackFunction>();
    private final AtomicLong nextCallbackId = new AtomicLong();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        addJavascriptInterface(this, "MIDBridge");
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(this, "MIDBridge");
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addJavascriptInterface(this, "MIDBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler; responseCallback gets the page's answer. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        String callbackId = "java_" + nextCallbackId.incrementAndGet();
        if (responseCallback != null) {
            responseCallbacks.put(callbackId, responseCallback);
        }
        runJs("window.MIDBridgeOnCall && window.MIDBridgeOnCall(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(callbackId) + ")");
    }

    /** The page calls the handler registered under handlerName; its answer goes back under callbackId. */
    @JavascriptInterface
    public void callFromPage(final String handlerName, final String data, final String callbackId) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    Logs.i("MIDBaseSDKLog", "BridgeWebView no handler for " + handlerName);
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String responseData) {
                        if (callbackId != null && callbackId.length() > 0) {
                            runJs("window.MIDBridgeOnResponse && window.MIDBridgeOnResponse("
                                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(responseData) + ")");
                        }
                    }
                });
            }
        });
    }

    /** The page answers a callHandler call. */
    @JavascriptInterface
    public void responseFromPage(String callbackId, final String data) {
        final CallBackFunction callback = responseCallbacks.remove(callbackId);
        if (callback == null) {
            return;
        }
        onMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onCallBack(data);
            }
        });
    }

    private void runJs(final String script) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
