/*
 * Stand-in for AppLovin's AppLovinSdk: initialization with an SDK key marks the SDK initialized
 * and calls the listener on the main thread. No AppLovin server is reached.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {

    public static final String VERSION = "stand-in";

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private volatile boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk() {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    /** Without an SDK key nothing is initialized and the listener is not called. */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, final SdkInitializationListener listener) {
        String key = configuration.getSdkKey();
        if (key == null || key.isEmpty()) {
            Log.e("AppLovinStandIn", "initialize: no SDK key");
            return;
        }
        initialized = true;
        final AppLovinSdkConfiguration result = new AppLovinSdkConfiguration();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(result));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void showMediationDebugger() {
        Log.i("AppLovinStandIn", "showMediationDebugger: no mediated networks in the stand-in");
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }
}
