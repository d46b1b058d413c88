/*
 * Stand-in for Firebase's FirebaseAnalytics: events are written to the log and recorded in memory,
 * nothing is uploaded; collection turned off records nothing. The app instance id is a random id
 * made once per process. getRecordedEvents lets tests read what was recorded.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");
    private final List<String> recorded = new ArrayList<>();
    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalyticsStandIn", "logEvent " + name + " " + params);
        if (collectionEnabled) {
            recorded.add("event=" + name + " params=" + params);
        }
    }

    public synchronized void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i("FirebaseAnalyticsStandIn", "setAnalyticsCollectionEnabled " + enabled);
        collectionEnabled = enabled;
    }

    /** What logEvent has recorded, oldest first (for tests). */
    public synchronized List<String> getRecordedEvents() {
        return new ArrayList<>(recorded);
    }

    public void setUserId(String id) {
        Log.i("FirebaseAnalyticsStandIn", "setUserId " + id);
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }
}
