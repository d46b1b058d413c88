/*
 * Schedules, posts and cancels the app's local notifications. The timed showNotify sets an exact
 * RTC wake-up alarm whose broadcast reaches NotificationReceiver with ACTION_NOTIFY_LOCAL_ALERT,
 * and it records the id in a string set stored through KVUtils under NOTIFY_LOCAL_LIST.
 * cancelNotify rebuilds the same broadcast intent for each id so AlarmManager can match and drop
 * the pending alarm, then removes those ids from the set. cancelAllNotify reads the set back and
 * passes every stored id to cancelNotify. The other showNotify skips the alarm and posts at once
 * on a "default" channel.
 */
package com.meltatec.omgbase.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.meltatec.omgbase.R;
import com.meltatec.omgbase.log.OMLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NotificationUtils {

    /**
     * Storage key for the set of scheduled ids, kept as decimal strings so cancelAllNotify can
     * parse them back.
     */
    public static final String NOTIFY_LOCAL_LIST = "notification_local_list";

    public static final String ACTION_NOTIFY_LOCAL = "com.ace.notification.local";
    public static final String ACTION_NOTIFY_LOCAL_ALERT = "com.ace.notification.local.alert";

    /**
     * 显示通知
     */
    public static void showNotify(Context context , int notificationId, String mTitle, String mContent, long timeDelay) {
        OMLog.log(String.format(
                Locale.getDefault(),
                "Show Notification %d: %s (%s) after (%d) ",
                notificationId,
                mTitle,
                mContent,
                timeDelay
        ));
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(ACTION_NOTIFY_LOCAL_ALERT);

        // These keys must equal NotificationReceiver.ID_KEY, TITLE_KEY and CONTENT_KEY, which the
        // receiver reads.
        intent.putExtra("id", notificationId);
        intent.putExtra("title", mTitle);
        intent.putExtra("content", mContent);

        // 每个Intent对象，如果想通过pendingIntent manager来区分的话，必须是intent内部有差异！ 否则即使request code不同，也会被pending manager认为是同一个！！
        intent.setData(Uri.parse("custom://" + notificationId));
        // The id doubles as the request code, and together with the data URI it identifies this
        // alarm; AlarmManager drops an earlier alarm set with the same PendingIntent, so
        // rescheduling an id replaces its old alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        // 设置在几点几分做提醒
        long alertTime = calendar.getTimeInMillis() + timeDelay * 1; //单位毫秒

        OMLog.log("\u95f9\u949f\u6267\u884c\u7684\u65f6\u95f4\uff1a" +  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(alertTime)));

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Before M the plain exact alarm is used; from M on, setExactAndAllowWhileIdle lets the
        // alarm fire in Doze idle mode as well.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            am.setExact(AlarmManager.RTC_WAKEUP, alertTime, pendingIntent);
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alertTime, pendingIntent);
        }

        // The stored set is copied into a new HashSet, and the copy is what gets changed and
        // written back; adding an id that is already present changes nothing.
        Set<String> idSet = new HashSet<>(KVUtils.getInstance().getStringSet(NOTIFY_LOCAL_LIST));
        idSet.add(String.valueOf(notificationId));
        KVUtils.getInstance().put(NOTIFY_LOCAL_LIST, idSet);
    }

    /**
     * 显示通知
     */
    public static void showNotify(Context context, String ticker, String contentTitle, String contentText) {

        String packageName = context.getPackageName();
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A request code taken from uptime keeps each tap PendingIntent distinct from earlier
        // ones.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                (int) SystemClock.uptimeMillis(),
                launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT );

        String channelId = "default";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.m_icon_small_notification)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created before posting on O and later, and its id doubles as its
            // user-visible name.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The id is the current time truncated to int, so each call normally adds a new
        // notification instead of replacing one.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }


    /**
     * 取消通知，如果通知存在的话
     * @param context 上下文
     * @param notificationIdList 通知的【docId】列表
     */
    public static void cancelNotify(Context context, List<Integer> notificationIdList) {
        // A null or empty list is logged and returns before the context check or any storage
        // access.
        if (notificationIdList == null || notificationIdList.isEmpty()) {
            OMLog.log("Notification Id List is Empty! ");
            return;
        }


        OMLog.log("Cancel Notification " + notificationIdList);

        if (context == null) {
            return;
        }
        Set<String> idSet = new HashSet<>(KVUtils.getInstance().getStringSet(NOTIFY_LOCAL_LIST));

        for (Integer notificationId : notificationIdList) {
            idSet.remove(notificationId.toString());
            // This intent must match the one built in showNotify in component, action and data
            // URI, with the same request code, or the cancel finds no alarm to drop.
            Intent intent = new Intent(context, NotificationReceiver.class);
            intent.setAction(ACTION_NOTIFY_LOCAL_ALERT);
            // 每个Intent对象，如果想通过pendingIntent manager来区分的话，必须是intent内部有差异！ 否则即使request code不同，也会被pending manager认为是同一个！！
            intent.setData(Uri.parse("custom://" + notificationId));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
        }
        // All removals are made on the copy, which is written back once after the loop.
        KVUtils.getInstance().put(NOTIFY_LOCAL_LIST, idSet);
    }

    public static void cancelAllNotify(Context context) {
        if (context == null) {
            return;
        }
        try{
            Set<String> idSet = new HashSet<>(KVUtils.getInstance().getStringSet(NOTIFY_LOCAL_LIST));
            OMLog.log("Cancel Notification " + idSet);
            // Ids are parsed back from their stored strings; a non-numeric entry throws, the
            // exception is caught below, and nothing is cancelled.
            List<Integer> docIdList = new ArrayList<>(idSet.size());
            for (String docIdStr : idSet) {
                docIdList.add(Integer.valueOf(docIdStr));
            }
            cancelNotify(context, docIdList);
        }catch (Exception e) {
            OMLog.error("\u53d6\u6d88\u5168\u90e8\u901a\u77e5\u51fa\u9519\uff1a" + e.getMessage());
        }

    }
}
