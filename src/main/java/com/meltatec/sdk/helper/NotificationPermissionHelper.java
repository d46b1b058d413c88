package com.meltatec.sdk.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meltatec.omgbase.log.OMLog;

/**
 * Work on the game's main activity when it is created: from Android 13 on, notifications (the
 * SDK's local and remote pushes) need the player's permission, which is asked for here once the
 * game is on screen.
 */
public class NotificationPermissionHelper {

    private static final int REQUEST_NOTIFICATION_PERMISSION = 3100;

    public static void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return;
        }
        if (activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            OMLog.log("notification permission granted");
            return;
        }
        OMLog.log("ask for the notification permission");
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION_PERMISSION);
    }
}
