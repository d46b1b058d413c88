/*
 * Stand-in for Firebase Crashlytics' FirebaseCrashlytics: nothing is reported; the user id it is
 * given is written to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        Log.i("FirebaseCrashlyticsStandIn", "setUserId " + identifier);
    }
}
