/*
 * Firebase messaging service that turns incoming messages into system notifications and records
 * token changes. onMessageReceived drops uninstall-tracking messages, picks a fresh notification
 * id and takes the title and body from either the notification payload or the data map, then
 * passes them to sendNotification. sendNotification builds the tap action, chooses the small icon,
 * makes sure the "default" channel exists and posts the notification. The id is kept in a static
 * field that onMessageReceived writes and sendNotification reads, so the two must run in that
 * order. onNewToken forwards each new token to analytics and the data collector.
 */
package com.velnedor.android.channels.Push.FireBasePush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velnedor.android.channels.Push.LocalService.MIDBase_Push_NotificationClickReceiver;
import com.velnedor.android.channels.Push.MIDPushBaseManage;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.analytics.MIDAnalyticsChannelsManage;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MIDPushFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Every message overwrites this before sendNotification reads it. The id is used both as the
     * posted notification id and as the broadcast request code.
     */
    private static int PushNotificationid=100;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data_ = remoteMessage.getData();

        // Messages carrying this key return here, before any logging, event or notification.
        if(data_.containsKey("af-uinstall-tracking")){
            return;
        }

        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("push", "firebase推送", "pushMessage","接收到推送",  "MessageId:" + remoteMessage.getMessageId());

        // Assigned before either branch, so the value is already set when sendNotification uses
        // it.
        PushNotificationid = MIDPushBaseManage.RandomNotificationId();//获取NotificationID


        Logs.fi("MIDPush","  onMessageReceived remoteMessage = " + remoteMessage.getMessageId());
        Logs.fi("MIDPush","  onMessageReceived remoteMessage getData = " + remoteMessage.getData().toString());

        // The notification payload takes priority. The data map's title and body are read only
        // when the message has no notification block.
        if(remoteMessage.getNotification()!=null) {
            RemoteMessage.Notification tempNotification = remoteMessage.getNotification();

            Map<String, String> data = remoteMessage.getData();

            // Exceptions are swallowed so that a malformed message does not crash the service; the
            // message is simply not shown.
            try {
                sendNotification(tempNotification.getTitle(), tempNotification.getBody(), data);
            } catch (Exception e) {
                //忽略不处理;
            }
        }else{
            Logs.fi("MIDPush","  onMessageReceived remoteMessage remoteMessage.getNotification() == null ");
            Map<String, String> data = remoteMessage.getData();

            Logs.fi("MIDPush","  onMessageReceived remoteMessage text ==  " + data.containsKey("title") +  " body == " + data.containsKey("body"));

            // Both keys are required. A data-only message with just a title, or just a body, is
            // dropped without a notification.
            if(data.containsKey("title") && data.containsKey("body")){
                try {
                    sendNotification(data.get("title"),data.get("body"),data);
                }catch (Exception e){
                    //忽略不处理;
                }
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Logs.fi("MIDPush","  MIDPushFirebaseMessagingService onDeletedMessages  ");
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);

        Logs.fi("MIDPush","  MIDPushFirebaseMessagingService onMessageSent var1:  " + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        Logs.fi("MIDPush","  MIDPushFirebaseMessagingService onSendError var1:  " + msgId + " var2:" + exception.getMessage());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Logs.fi("MIDPush","  MIDPushFirebaseMessagingService onNewToken var1: " + token);

        HashMap<String, Object> Values = new HashMap<>();

        Values.put("function_name", "setpushtoken");
        Values.put("function_value", token);
        MIDAnalyticsChannelsManage.getInstance().ChannelsDispatcher(MIDBaseDataCollector.getInstance().getApplication(), Values,null);//记录到统计;
        // Passes true, in contrast to the false passed when the push channel fetches the token
        // itself.
        MIDBaseDataCollector.getInstance().midSetPushToken(true,token);//设置推送token;
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title,String messageBody,Map<String, String> data) {

        Logs.fi("MIDPush","  sendNotification notification title = " + title + " body = " + messageBody);
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("push", "firebase推送", "pushMessage","接收到推送",  "title:" + title + " body:" + messageBody);

        try {



            // This default icon is looked up by resource name and may be replaced below by an icon
            // named in the manifest meta-data.
            int smallIcon = MIDRhelperUtil.getDrawableResIDByName(getApplicationContext(),"midbase_push_base_notification_smallicon");

            PendingIntent pendingIntent=null;

            // On Android 12 (API 31) and above, a tap opens an activity directly, using request
            // code 0. Below that, a tap sends a broadcast to the click receiver, using the
            // notification id as request code, so each notification keeps its own extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Intent pushIntent = getStartAppActivityIntent();
                // If no activity class can be resolved, the method returns and no notification is
                // posted.
                if(pushIntent==null){
                    return;
                }else{
                    pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, pushIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);//修改使用的pendingIntent;
                }
            } else {
                // Passes an empty launch name, so the receiver gets only the notification id.
                Intent pushIntent=getStartAppIntent(PushNotificationid,"");

                if(pushIntent==null){
                    return;
                }else{
                    pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), PushNotificationid, pushIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);//修改使用的pendingIntent;
                }
            }

            //获取小图标名称
            String mMetaSmallIconName = (String) MIDSDKUtils.getApplicationInfoMetaData(getApplicationContext(), "midbase_push_base_smallicon_name", "");

            if(!MIDSDKUtils.isEmpty(mMetaSmallIconName)){
                int icon = MIDRhelperUtil.getDrawableResIDByName(this.getApplicationContext(),mMetaSmallIconName);
                // A non-positive lookup result keeps the default icon.
                if(icon>0){
                    smallIcon = icon;
                }
            }
            // The channel id "default" must match the channel created below, or the notification
            // will not show on Android 8 and above.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "default")
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)//修改pending
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(smallIcon)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)//锁屏操作
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            NotificationManager notificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("default",
                        "default",
                        NotificationManager.IMPORTANCE_DEFAULT)
                        ;
                notificationManager.createNotificationChannel(channel);
            }

            // The same id was put into the broadcast intent's extras, so the click receiver can
            // tell which notification was tapped.
            notificationManager.notify(PushNotificationid, notificationBuilder.build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //获取拉起应用Intent
    private Intent getStartAppIntent(long noticeId,String CommandContent) {
        Intent intent = new Intent(getApplicationContext(), MIDBase_Push_NotificationClickReceiver.class);
        intent.setAction("midbase.pushserver.noticeClick." + getPackageName());//设置通知栏点击监听action
        intent.putExtra("midbaseNotifiCationID", noticeId);
        intent.putExtra("midbaseLaunchName",CommandContent);
        return intent;
    }


    //获取拉起应用Intent
    private Intent getStartAppActivityIntent() {

        String LaunchClassName="";//LaunchClass名称

        // Prefers the class of the activity currently held by the collector. Otherwise it falls
        // back to the package's launcher activity.
        if(MIDBaseDataCollector.getInstance().getmActivity()!=null){//判断是否有activity ，有的话就获取activity，来获取LaunchActivity;
            LaunchClassName = MIDBaseDataCollector.getInstance().getmActivity().getClass().getCanonicalName();
            Logs.i("MIDPush"," getStartAppActivityIntent LaunchClassName = " + LaunchClassName);
        }else {
            LaunchClassName = getLauncherActivityNameByPackageName();//直接获取LauncherActivity;
            Logs.i("MIDPush"," getStartAppActivityIntent  getLauncherActivityNameByPackageName LaunchClassName = " + LaunchClassName);
        }

        Intent pushIntent=null;

        try {

            // If the name is null, for example when no launcher activity exists, Class.forName
            // throws. The generic catch handles it and null is returned, so sendNotification posts
            // nothing.
            pushIntent = new Intent(getApplicationContext(), Class.forName(LaunchClassName));

            pushIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is required because the start comes from a service context. SINGLE_TOP
            // reuses the activity if it is already on top instead of stacking a copy.
            pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return pushIntent;
    }


    /**
     * 获取当前应用LAUNCHER的activity名称
     * @return
     */
    public String getLauncherActivityNameByPackageName() {
        String activityName = null;
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(getPackageName());

        List<ResolveInfo> resolveinfoList = getPackageManager().queryIntentActivities(resolveIntent, 0);
        Iterator<ResolveInfo> iterator = resolveinfoList.iterator();

        ResolveInfo resolveinfo = null;

        if (iterator.hasNext()) {
            resolveinfo = iterator.next();
        }
        if (resolveinfo != null) {
            activityName = resolveinfo.activityInfo.name;
        }

        Logs.fi("MIDPush"," getLauncherActivityNameByPackageName className = " + activityName);
        return activityName;
    }

}
