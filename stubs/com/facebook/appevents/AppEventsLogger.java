/*
 * Stand-in for the Facebook SDK's AppEventsLogger: events are written to the log and recorded in
 * memory for the process (as the SDK queues them), nothing is uploaded. The anonymous device GUID
 * is made once per process. getRecordedEvents lets tests read what was recorded.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.UUID;

public class AppEventsLogger {

    private static final String TAG = "AppEventsStandIn";
    private static final String ANONYMOUS_ID = "XZ" + UUID.randomUUID();
    private static final List<String> RECORDED = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static String getAnonymousAppDeviceGUID(Context context) {
        return ANONYMOUS_ID;
    }

    public static void activateApp(Application application, String applicationId) {
        Log.i(TAG, "activateApp " + applicationId);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Log.i(TAG, "logPurchase " + purchaseAmount + " " + currency.getCurrencyCode());
        record("purchase=" + purchaseAmount + " " + currency.getCurrencyCode());
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent " + eventName + " " + parameters);
        record("event=" + eventName + " params=" + parameters);
    }

    private static void record(String line) {
        synchronized (RECORDED) {
            RECORDED.add(line);
        }
    }

    /** What this process has logged, oldest first (for tests). */
    public static List<String> getRecordedEvents() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
