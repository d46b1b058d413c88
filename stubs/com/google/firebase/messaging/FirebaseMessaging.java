/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging. No FCM server is reached: the token
 * is derived from the app's package name and the device's ANDROID_ID. Before FirebaseApp is
 * initialized, getToken fails.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        try {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = context.getPackageName() + ":" + androidId;
            return Tasks.forResult(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        } catch (IllegalStateException e) {
            return Tasks.forException(e);
        }
    }
}
