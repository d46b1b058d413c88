/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service whose
 * callbacks do nothing until a subclass overrides them. No FCM server delivers to it here; a test
 * may call the callbacks with a RemoteMessage it builds.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }
}
