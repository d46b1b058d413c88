/*
 * Handles a tap on a local push notification that arrives as a broadcast. After checking the
 * package-specific click action, it asks isAppAlive whether the app's package tops any recent
 * task. If it does and MIDBaseDataCollector still holds an activity, that activity class is
 * brought forward; otherwise the package's launch intent starts the app. Either way it then sends
 * an explicit broadcast to MIDPushBaseWakedResultReceiver.
 */
package com.velnedor.android.channels.Push.LocalService;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.List;

public class MIDBase_Push_NotificationClickReceiver extends BroadcastReceiver {
    public static final String  WakedResultReceiverAction = "com.midpush.android.intent.WakedReceiver";
    /**
     * This is only a prefix: the package name is appended, matching the action that
     * getStartAppIntent in MIDBase_Push_FireBaseNotifiCation sets on the tap intent.
     */
    public static final String  ClickReceiverAction = "midbase.pushserver.noticeClick.";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context == null || intent == null){
            return;
        }

        String action = intent.getAction();
        Logs.fi("MIDPush","MIDBase_Push_NotificationClickReceiver onReceive Action = " + action);
        if(!MIDSDKUtils.isEmpty(action) && action.equals(ClickReceiverAction +context.getPackageName())){

            int isAppRuning = isAppAlive(context,context.getPackageName());
            Logs.fi("MIDPush","MIDBase_Push_NotificationClickReceiver isAppRuning = " + isAppRuning);

            // 去启动对应的类
            String LaunchClassName = null;
            // Holds the class of the activity last recorded by MIDBaseDataCollector. It stays null
            // when none is held, which forces the launch-intent path below.
            if(MIDBaseDataCollector.getInstance().getmActivity() != null){
                LaunchClassName = MIDBaseDataCollector.getInstance().getmActivity().getClass().getName();
            }

            Logs.fi("MIDPush","MIDBase_Push_NotificationClickReceiver LaunchClassName = " + LaunchClassName + " notificaiton = " + intent.getExtras().getLong("midbaseNotifiCationID"));

            Intent startActivityIntent = null;
            // Example: isAppRuning 2 (in a background task) with a recorded activity targets that
            // class with SINGLE_TOP and NEW_TASK, so an instance already on top is reused.
            // NEW_TASK is required because a receiver's context is not an activity.
            if(isAppRuning != 0 && !MIDSDKUtils.isEmpty(LaunchClassName)){
                Logs.fi("MIDPush","MIDBase_Push_NotificationClickReceiver 存活着 ");

                try {
                    startActivityIntent = new Intent(context, Class.forName(LaunchClassName));
                    startActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                Logs.fi("MIDPush","MIDBase_Push_NotificationClickReceiver launchIntent  = " + startActivityIntent);
                // A Class.forName failure leaves the intent null, so the package launch intent is
                // used instead.
                if(startActivityIntent == null){
                    startActivityIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    startActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }

                Logs.fi("MIDPush","MIDBase_Push_NotificationClickReceiver launchIntent = " + startActivityIntent);
                context.startActivity(startActivityIntent);

            }else{
                Logs.fi("MIDPush","MIDBase_Push_NotificationClickReceiver 不存在 ");
                startActivityIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                Logs.fi("MIDPush","MIDBase_Push_NotificationClickReceiver launchIntent = " + startActivityIntent);
                startActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(startActivityIntent);
            }

            // Sent after either launch path, so the waked receiver hears of every accepted click.
            sendStartBroadcast(context,intent);
        }
    }

    /**
     * 向 PushReceiver 发送 拉起的动作
     */
    private void sendStartBroadcast(Context con,Intent intent){
        Intent receiverIntent;
        // The component is named explicitly by string, with this package as category, so the
        // broadcast is addressed to that receiver class in this app.
        ComponentName comp = new ComponentName(con,"com.velnedor.android.channels.Push.Receiver.MIDPushBaseWakedResultReceiver");
        receiverIntent = new Intent();
        receiverIntent.setAction(WakedResultReceiverAction);
        receiverIntent.addCategory(con.getPackageName());
        receiverIntent.setComponent(comp);
        con.sendBroadcast(receiverIntent);
    }
    /**
     *
     * @param context 上下文
     * @param packageName 包名
     * @return 0 = 不存活，1 = 前台运行中，2-后台运行
     */
    public int isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // Looks at up to 20 recent tasks; since Android 5.0 this list is limited to the caller's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
        if(runningTasks.isEmpty()){
            return 0;
        }
        // The first entry is the most recent task, so a match there counts as foreground (1). A
        // match further down is background (2), and no match is 0.
        if(runningTasks.get(0).topActivity.getPackageName().equals(packageName)){
            return 1;
        }
        for (ActivityManager.RunningTaskInfo appInfo : runningTasks) {
            if (appInfo.topActivity.getPackageName().equals(packageName)) {
                return 2;
            }
        }
        return 0;
    }
}
