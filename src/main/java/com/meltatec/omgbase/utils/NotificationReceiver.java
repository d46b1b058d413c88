/*
 * Receives broadcasts and turns them into status-bar notifications that open the app's launch
 * activity when tapped. The intent action picks the path: ACTION_NOTIFY_LOCAL builds the
 * notification inline from the id, title and content extras, while ACTION_NOTIFY_LOCAL_ALERT hands
 * off to showAlertNotification, the path that NotificationUtils.showNotify schedules through
 * AlarmManager. Both paths read the extra keys declared here, so these must match the literal keys
 * the sender puts. On Android O and later each path creates its channel just before posting,
 * because a notification posted to a channel that does not exist is not shown.
 */
package com.meltatec.omgbase.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meltatec.omgbase.log.OMLog;

import java.util.Locale;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Extra keys read by onReceive and showAlertNotification; NotificationUtils.showNotify writes
     * "id", "title" and "content" as literals, so renaming these breaks the match.
     */
    public static final String ID_KEY = "id";
    public static final String TITLE_KEY = "title";
    public static final String CONTENT_KEY = "content";
    public static final String TIME_KEY = "time";
    public static final String TYPE_KEY = "type";
    public static final String ROUND_KEY = "round";


    @Override
    public void onReceive(Context context, Intent intent) {

        // Any action other than the two handled below posts nothing.
        if(intent.getAction().equals(NotificationUtils.ACTION_NOTIFY_LOCAL)) {
            // A missing id defaults to 1; in this branch the id serves only as the PendingIntent
            // request code, not as the notification id.
            int mNotificationId = intent.getIntExtra(ID_KEY, 1);
            String mTitle = intent.getStringExtra(TITLE_KEY);
            String mContent = intent.getStringExtra(CONTENT_KEY);
            int type = intent.getIntExtra(TYPE_KEY, 1);
            String log = "receiver notify " + NotificationUtils.ACTION_NOTIFY_LOCAL + " " + mNotificationId + " " + mTitle + " " + mContent;

            // 通知管理器
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // NEW_TASK is required because a receiver context has no activity task to start the
            // launch activity into.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent pIntent = PendingIntent.getActivity(context, mNotificationId, mIntent, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created on every receive; reusing the same id keeps a single
                // channel instead of adding duplicates.
                String CHANNEl_ID = "ace_td";
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEl_ID, "ace", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                mNotificationManager.createNotificationChannel(notificationChannel);
                Notification notification = new Notification.Builder(context, CHANNEl_ID)
                        .setCategory("msg")
                        .setSmallIcon(ResourceUtils.getMipmapIdByName("ic_launcher"))
                        .setContentTitle(mTitle)
                        .setContentText(mContent)
                        .setAutoCancel(true)
                        .setContentIntent(pIntent).build();
                // Every notification from this branch is posted under id 1, so a new one replaces
                // whichever is still shown.
                mNotificationManager.notify(1, notification);
            }else {
                // 创建通知
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(ResourceUtils.getMipmapIdByName("ic_launcher"))    // 图标
                        .setContentTitle(mTitle)                   // 标题
                        .setAutoCancel(true)                       // 当用户点击面板时，面板自动消失
                        .setContentText(mContent);                 // 内容
                mBuilder.setContentIntent(pIntent);
                mNotificationManager.notify(1, mBuilder.build());  // 显示在通知栏
            }
        }else if(intent.getAction().equals(NotificationUtils.ACTION_NOTIFY_LOCAL_ALERT)) {
            showAlertNotification(context, intent);
        }

    }


    private void showAlertNotification(Context mContext, Intent intent) {
        OMLog.log("\u95f9\u94c3\u901a\u77e5\u5f00\u59cb\u6267\u884c");
        int mNotificationId = intent.getIntExtra(ID_KEY, 1);
        String mTitle = intent.getStringExtra(TITLE_KEY);
        String mContent = intent.getStringExtra(CONTENT_KEY);
        OMLog.log(String.format(
                Locale.getDefault(),
                "notify %s %d: %s (%s) ",
                intent.getAction(),
                mNotificationId,
                mTitle,
                mContent
        ));
        // This channel id is separate from the inline path's, so alert notifications keep their
        // own channel settings.
        String channelId = "ace-local-alert";

        Intent mIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The alert id is the request code, so alerts with different ids get separate
        // PendingIntents.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, mNotificationId, mIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // 创建通知
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, channelId)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(mTitle)                   // 标题
                .setContentText(mContent)                   // 内容
                .setAutoCancel(true)                       // 当用户点击面板时，面板自动消失
                .setContentIntent(pIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        try {
            // The small icon is the app's own icon taken from its ApplicationInfo; if the lookup
            // throws, the stack trace is printed and the builder goes on without a small icon.
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            mBuilder.setSmallIcon(appInfo.icon);
        }catch (Exception exception) {
            exception.printStackTrace();
        }

        // 通知管理器
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before notify on O and later; creating it again with the
            // same id does not add a second channel.
            mNotificationManager.createNotificationChannel(new NotificationChannel(channelId, "ace", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The posting time in milliseconds, truncated to int, becomes the notification id, so
        // alerts fired at different moments stack instead of replacing each other; the alert id
        // plays no part here.
        mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());  // 显示在通知栏
    }
}
