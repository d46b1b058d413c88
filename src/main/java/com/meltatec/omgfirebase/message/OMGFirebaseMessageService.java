/*
 * Handles incoming FCM messages and token refreshes. A notification payload with a non-empty title
 * and body is shown through NotificationUtils, while data payloads are only logged. A new token is
 * stored just as FirebaseServiceImpl.getPushToken stores it, which also restarts the 24-hour
 * window that method checks.
 */
package com.meltatec.omgfirebase.message;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltatec.omgbase.config.AppLocalConfig;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.NotificationUtils;

public class OMGFirebaseMessageService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        OMLog.log("From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            OMLog.log("Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            OMLog.log("Message Notification Title: " + remoteMessage.getNotification().getTitle());
            OMLog.log("Message Notification Body: " + remoteMessage.getNotification().getBody());
            String tittle = remoteMessage.getNotification().getTitle();
            String content = remoteMessage.getNotification().getBody();
            // Both parts must be non-empty; a notification with only a title or only a body is
            // logged but not shown.
            if (!TextUtils.isEmpty(tittle) && !TextUtils.isEmpty(content)) {
                NotificationUtils.showNotify(getApplicationContext(), tittle, tittle, content);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        OMLog.log("firebase push token:" + token);
        // An empty token leaves the stored token, platform and update time unchanged.
        if (!TextUtils.isEmpty(token)) {
            AppLocalConfig.setPushToken(token);
            AppLocalConfig.setPushPlatform("firebase");
            AppLocalConfig.setPushTokenUpdateTime(System.currentTimeMillis());
        }
    }
}
