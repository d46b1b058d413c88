/*
 * Stand-in for the AppsFlyer SDK's AppsFlyerLib. No attribution server is reached: events are
 * written to the log, start() answers the conversion listeners with onConversionDataFail and the
 * deep-link listener with NOT_FOUND (on the main thread), and the AppsFlyer id is made once per
 * process.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final String appsFlyerUid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong());
    private final List<AppsFlyerConversionListener> conversionListeners = new CopyOnWriteArrayList<>();
    private volatile DeepLinkListener deepLinkListener;
    private volatile String devKey;
    private volatile String oneLinkTemplateId;
    private volatile boolean stopped;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Gives a fixed text, unlike the AppsFlyer SDK, which returns its own version string.
     */
    public String getSdkVersion() {
        return "stand-in";
    }

    public void setLogLevel(AFLogger.LogLevel level) {
        Log.i(TAG, "setLogLevel " + level);
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "setDebugLog " + debug);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        if (listener != null) {
            conversionListeners.add(listener);
        }
        return this;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        if (listener != null) {
            conversionListeners.add(listener);
        }
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        this.deepLinkListener = listener;
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUid;
    }

    /** The Facebook attribution id comes from the Facebook app, which is not here. */
    public String getAttributionId(Context context) {
        return null;
    }

    public void setAndroidIdData(String androidId) {
        Log.i(TAG, "setAndroidIdData " + androidId);
    }

    /**
     * The id is only logged and not kept, unlike the AppsFlyer SDK, which stores it and attaches
     * it to later events.
     */
    public void setCustomerUserId(String id) {
        Log.i(TAG, "setCustomerUserId " + id);
    }

    public void setAppInviteOneLink(String oneLinkId) {
        this.oneLinkTemplateId = oneLinkId;
    }

    /** Read by the invite link generator. */
    public String getAppInviteOneLink() {
        return oneLinkTemplateId;
    }

    public void start(Context context) {
        start(context, devKey);
    }

    public void start(Context context, String devKey) {
        if (stopped) {
            return;
        }
        this.devKey = devKey;
        final String reason = (devKey == null || devKey.isEmpty())
                ? "dev key is empty" : "no attribution server (stand-in)";
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AppsFlyerConversionListener listener : conversionListeners) {
                listener.onConversionDataFail(reason);
            }
            DeepLinkListener deepLink = deepLinkListener;
            if (deepLink != null) {
                deepLink.onDeepLinking(new DeepLinkResult(null, DeepLinkResult.Status.NOT_FOUND));
            }
        });
    }

    public void stop(boolean shouldStop, Context context) {
        this.stopped = shouldStop;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!stopped) {
            Log.i(TAG, "logEvent " + eventName + " " + eventValues);
        }
    }

    public void logAdRevenue(AFAdRevenueData adRevenueData, Map<String, Object> additionalParameters) {
        if (!stopped) {
            Log.i(TAG, "logAdRevenue " + adRevenueData + " " + additionalParameters);
        }
    }

    /**
     * Only logged here; the AppsFlyer SDK sends the token to its server for uninstall measurement.
     */
    public void updateServerUninstallToken(Context context, String token) {
        Log.i(TAG, "updateServerUninstallToken " + token);
    }
}
