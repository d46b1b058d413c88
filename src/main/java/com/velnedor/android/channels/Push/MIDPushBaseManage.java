/*
 * A front for the push channel implementations. Init loads one channel class by reflection: the
 * HuaWei class if it can be built, otherwise FireBase. Every lifecycle and push call is then
 * forwarded to the loaded channels. The class also schedules local notifications itself, as
 * AlarmManager broadcasts whose request code is the numeric push id, and stores each one in
 * MIDPushLocalSql. Removal rebuilds a matching PendingIntent to cancel the alarm and delete the
 * stored row. Init must run first, because the channel list, activity and receivers are set only
 * there. Destroyed unregisters the two broadcast receivers that Init registered.
 */
package com.velnedor.android.channels.Push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.velnedor.android.channels.Push.LocalPush.MIDPushLocalSql;
import com.velnedor.android.channels.Push.LocalService.MIDBase_Push_Alarm_BroadcastReceiver;
import com.velnedor.android.channels.Push.LocalService.MIDBase_Push_NotificationClickReceiver;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.push.MIDPushChannelsInterface;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class MIDPushBaseManage extends MIDPushChannelsInterface {

    private final String Class_Name_JPUSH = "com.velnedor.android.channels.Push.JiguangPush.MIDPushJiGuang";
    /**
     * Loaded by name in Init, so a channel's classes only need to be present when that channel is
     * bundled.
     */
    private final String Class_Name_GoogleFireBase = "com.velnedor.android.channels.Push.FireBasePush.MIDPushFireBase";
    private final String Class_Name_HuaWeiPush = "com.velnedor.android.channels.Push.HuaWeiPush.MIDPushHuaWei";

    /**
     * Created in Init, and every forwarding method iterates it, so calling any of them before Init
     * meets a null list.
     */
    private ArrayList<MIDPushChannelsInterface> mPushChannels;
    private Activity mActivity;
    /**
     * The receiver instances are kept so that unregisterLocalPushReceiver can pass the same
     * objects that were registered.
     */
    private MIDBase_Push_Alarm_BroadcastReceiver mRemotebroadcast;
    private MIDBase_Push_NotificationClickReceiver mLocalRemotebroadcast;

    @Override
    public void Init(Activity activity) {
        Logs.fi(MIDPushConstant.LOGTag," Init Version:50004.001");
        mActivity = activity;
        mPushChannels = new ArrayList<>();
        // FireBase is tried only when the HuaWei class cannot be built, so the list ends with one
        // channel at most. If neither loads, the list is empty and forwarding does nothing, but
        // local alarms below still work.
        MIDPushChannelsInterface HuaWeiPUSHbaseClass = (MIDPushChannelsInterface) init_BaseClass(Class_Name_HuaWeiPush);
        if(HuaWeiPUSHbaseClass != null){
            mPushChannels.add(HuaWeiPUSHbaseClass);
        }else {
            MIDPushChannelsInterface FireBaseClass = (MIDPushChannelsInterface) init_BaseClass(Class_Name_GoogleFireBase);
            if(FireBaseClass != null){
                mPushChannels.add(FireBaseClass);
            }
        }

        // Channels are initialised only after the choice is made, in list order.
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.Init(activity);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("actId", "channels_init");
        params.put("actName", "插件初始化");
        params.put("actType", "init");
        params.put("actTypeName", "初始化");
        params.put("detail", " 推送base version: 50004.001");
        // Sends a debug event about plugin init through the base SDK, using the activity held by
        // the data collector rather than the one passed in.
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug", params);
        // Registration failures are swallowed, so Init still returns normally with the channels
        // already set up.
        try {
            registerLocalPushReceiver();
        } catch (Exception e) {

        }
    }

    /**
     * Builds the class through its no-argument constructor and returns null after logging if
     * anything fails. Init casts the result, so a loaded class of another type would throw
     * ClassCastException there.
     */
    private Object init_BaseClass(String classname) {
        Logs.i(MIDPushConstant.LOGTag," init_BaseClass classname = " + classname);
        if(MIDSDKUtils.isEmpty(classname) || MIDSDKUtils.isEmpty(classname)){
            return null;
        }
        try {
            Object baseBClass = Class.forName(classname).newInstance();
            return baseBClass;
        } catch (InstantiationException e) {
            Logs.i(MIDPushConstant.LOGTag," init_BaseClass InstantiationException classname = " + classname);
        } catch (IllegalAccessException e) {
            Logs.i(MIDPushConstant.LOGTag," init_BaseClass IllegalAccessException classname = " + classname);
        } catch (ClassNotFoundException e) {
            Logs.i(MIDPushConstant.LOGTag," init_BaseClass ClassNotFoundException classname = " + classname);
        }catch (Exception e){
            Logs.i(MIDPushConstant.LOGTag," init_BaseClass Exception classname = " + classname);
        }
        return null;
    }

    @Override
    public void Destroyed() {
        // Channels are torn down first. An error from unregistering is logged, not thrown;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.Destroyed();
        }
        try {
            unregisterLocalPushReceiver() ;
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " unregisterLocalPushReceiver e:" + e.getMessage());
        }
    }

    @Override
    public void onStart() {
        // Like the lifecycle methods below, this only forwards to each loaded channel in list
        // order and adds no logic of its own.
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.onStart();
        }
    }

    @Override
    public void onResume() {
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.onResume();
        }
    }

    @Override
    public void onPause() {
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.onPause();
        }
    }

    @Override
    public void onStop() {
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.onStop();
        }
    }

    @Override
    public void onRestart() {
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.onRestart();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void setPushListener(MIDBaseSDKPushListener PushListener) {
        // The listener goes only to the channels; this class keeps no reference to it.
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.setPushListener(PushListener);
        }
    }

    @Override
    public void getPushToken() {
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.getPushToken();
        }
    }

    @Override
    public void setPushTime(Set<Integer> integerSet, int startTime, int endTime) {
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.setPushTime(integerSet,startTime,endTime);
        }
    }

    @Override
    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.setSilenceTime(startHour,startMinute,endHour,endMinute);
        }
    }

    @Override
    public void addLocalNotification(MIDPushLocalData localPushData) {
        // The channels get the request first; the local alarm is then scheduled here as well.
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.addLocalNotification(localPushData);
        }
        Logs.i(MIDPushConstant.LOGTag," localPushMessage statrt");
        // The action is the prefix plus the package name, which matches the filter registered for
        // the alarm receiver in registerLocalPushReceiver.
        Intent intent = new Intent(MIDPushConstant.Notice_Broadcast + mActivity.getPackageName());
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        // The receiver gets the current game activity's class name, or an empty string when the
        // collector holds no activity.
        String launchClass = MIDBaseDataCollector.getInstance().getmActivity() != null ? MIDBaseDataCollector.getInstance().getmActivity().getLocalClassName() : "";
        Bundle extras = new Bundle();
        long NotificationId = RandomNotificationId();
        // A supplied id strictly between 0 and Integer.MAX_VALUE is kept, for example 42. An id of
        // 0 or below, or one at the limit, keeps the random id instead.
        if(localPushData.getNotificationId() > 0 && localPushData.getNotificationId() < Integer.MAX_VALUE){
            NotificationId = localPushData.getNotificationId();
        }
        // The chosen id is written back so the stored row and the parcelled data carry the same
        // value.
        localPushData.setNotificationId(NotificationId);
        // With no push id, the notification id is used as its text, for example "42". It is parsed
        // as an int request code below, so a push id must be a numeric string within int range or
        // Integer.parseInt throws NumberFormatException.
        if(MIDSDKUtils.isEmpty(localPushData.getPushId())){
            localPushData.setPushId(String.valueOf(NotificationId));
        }
        // The whole data object travels in a bundle nested under the extra-bundle key, next to the
        // launch class name.
        extras.putParcelable(MIDPushConstant.MIDBASE_LocalPushData_KEY,localPushData);
        extras.putString(MIDPushConstant.MIDBASE_LaunchClassName_KEY, launchClass);
        /**
         * 添加可扩展的intent 参数，以便进行消息处理
         */
        intent.putExtra(MIDPushConstant.MIDBASE_ExtraBundle_KEY,extras);
        PendingIntent pendingIntent;
        // API 34 and up uses FLAG_IMMUTABLE, API 31 to 33 uses FLAG_MUTABLE, and older versions
        // pass no mutability flag. FLAG_UPDATE_CURRENT swaps in the new extras when a
        // PendingIntent with the same push id already exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { // 适用于 Android 14 及以上版本
            pendingIntent = PendingIntent.getBroadcast(mActivity, Integer.parseInt(localPushData.getPushId()), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 适用于 Android 12-13 版本
            pendingIntent = PendingIntent.getBroadcast(mActivity, Integer.parseInt(localPushData.getPushId()), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else { // 适用于 Android 12 以下版本
            pendingIntent = PendingIntent.getBroadcast(mActivity, Integer.parseInt(localPushData.getPushId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // From API 31 the inexact set is used, and the system may deliver it later than
        // getBroadcastTime; setExact there would need the exact-alarm permission. Scheduling the
        // same PendingIntent again replaces the earlier alarm instead of adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            /**
             * triggerAtMillis 为消息触发时间的毫秒值
             */
            alarmManager.set(AlarmManager.RTC_WAKEUP,localPushData.getBroadcastTime(),pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,localPushData.getBroadcastTime(),pendingIntent);
        }
        // Saved after scheduling so that removeLocalPush and removeAllLocalPush can find and
        // cancel the alarm later.
        MIDPushLocalSql.getInstance().savePushData(mActivity,localPushData);
        Logs.i(MIDPushConstant.LOGTag," localPushMessage end");
    }

    @Override
    public void RemoveLocalNotification(String pushID) {
        // Cancels only a notification already on screen, using the parsed push id as its id; the
        // alarm and the stored row stay. A non-numeric id makes Integer.parseInt throw
        // NumberFormatException.
        Logs.fi(MIDPushConstant.LOGTag," RemoveLocalNotification pushID:" + pushID);
        Activity gameActivy = MIDBaseDataCollector.getInstance().getmActivity();
        if(gameActivy == null){
            return;
        }
        if(MIDSDKUtils.isEmpty(pushID)){
            return;
        }
        NotificationManager manager = (NotificationManager) gameActivy.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = Integer.parseInt(pushID);
        manager.cancel(id);
    }

    @Override
    public void ClearAllNotification() {
        // Removes every notification this app is showing, but pending alarms and stored rows are
        // left in place.
        Logs.fi(MIDPushConstant.LOGTag," ClearAllNotification ");
        Activity gameActivy = MIDBaseDataCollector.getInstance().getmActivity();
        if(gameActivy == null){
            return;
        }
        NotificationManager manager = (NotificationManager) gameActivy.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @Override
    public void removeLocalPush(String pushID) {
        // Forwards to the channels, then loads the stored row for this id and cancels its alarm
        // through delePush.
        Logs.i(MIDPushConstant.LOGTag," removeLocalPush pushID: " + pushID);
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.removeLocalPush(pushID);
        }
        MIDPushLocalData data = MIDPushLocalSql.getInstance().getPushLocal(mActivity,pushID);
        Logs.i(MIDPushConstant.LOGTag," removeLocalPush pushData: " + data.toString());
        delePush(data);
    }

    @Override
    public void removeAllLocalPush() {
        // Cancels the alarm and deletes the row for every local push still stored, after the
        // channels clear their own.
        for (MIDPushChannelsInterface baseClass :mPushChannels){
            baseClass.removeAllLocalPush();
        }
        List<MIDPushLocalData> sqlList = MIDPushLocalSql.getInstance().getLTPushLocalAllList(mActivity);
        for (MIDPushLocalData data:sqlList){
            delePush(data);
        }
    }

    /*
     * 注册广播
     */
    private void registerLocalPushReceiver() {
        // 注册广播接收器

        IntentFilter filter1 = new IntentFilter();
        // Same action string that addLocalNotification and delePush put on their intents.
        filter1.addAction(MIDPushConstant.Notice_Broadcast + mActivity.getPackageName());
        mRemotebroadcast = new MIDBase_Push_Alarm_BroadcastReceiver();
        // From API 33 the overload with an export flag is used, and RECEIVER_NOT_EXPORTED keeps
        // other apps from sending to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mRemotebroadcast, filter1, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mRemotebroadcast, filter1);
        }

        IntentFilter filter2 = new IntentFilter();
        // The click action is registered here, but nothing in this class sends it.
        filter2.addAction(MIDPushConstant.Notice_Broadcast_Click+mActivity.getPackageName());
        mLocalRemotebroadcast = new MIDBase_Push_NotificationClickReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mLocalRemotebroadcast, filter2, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mLocalRemotebroadcast, filter2);
        }
    }

    /**
     * Each field is nulled after unregistering, so a second call does nothing.
     */
    private void unregisterLocalPushReceiver() {
        if(mActivity != null){
            // 注销注册时使用的同一接收器实例
            if (mRemotebroadcast != null) {
                mActivity.unregisterReceiver(mRemotebroadcast);
                mRemotebroadcast = null;
            }
            if (mLocalRemotebroadcast != null) {
                mActivity.unregisterReceiver(mLocalRemotebroadcast);
                mLocalRemotebroadcast = null;
            }
        }
    }

    /**
     * Rebuilds an intent with the same action and request code as addLocalNotification.
     * PendingIntent matching ignores extras, so this finds the alarm scheduled earlier.
     */
    private void delePush(MIDPushLocalData data) {
        Logs.i(MIDPushConstant.LOGTag," delePush data: " + data.getPushId());
        if(data.getPushId() == null){
            return;
        }
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(MIDPushConstant.Notice_Broadcast + mActivity.getPackageName());
        String launchClass = MIDBaseDataCollector.getInstance().getmActivity() != null ? MIDBaseDataCollector.getInstance().getmActivity().getLocalClassName() : "";
        Bundle extras = new Bundle();
        extras.putParcelable(MIDPushConstant.MIDBASE_LocalPushData_KEY,data);
        extras.putString(MIDPushConstant.MIDBASE_LaunchClassName_KEY, launchClass);
        /**
         * 添加可扩展的intent 参数，以便进行消息处理
         */
        intent.putExtra(MIDPushConstant.MIDBASE_ExtraBundle_KEY,extras);
        PendingIntent pendingIntent;
        // The flags differ from the ones used when scheduling, but matching compares only action,
        // request code and component, not flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(mActivity, Integer.parseInt(data.getPushId()), intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(mActivity,Integer.parseInt(data.getPushId()), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if(pendingIntent != null) {
            // The alarm is cancelled before the row is deleted; both use the same push id.
            alarmManager.cancel(pendingIntent);
            MIDPushLocalSql.getInstance().delete(mActivity,data.getPushId());
            Logs.i(MIDPushConstant.LOGTag," pushID:" + data.getPushId() + " 移除 成功");
        }else {
            Logs.i(MIDPushConstant.LOGTag," pushID:" + data.getPushId() + " 移除 失败");
        }
    }

    /**
     * Makes a new Random on every call and returns the absolute value of its nextInt;
     * addLocalNotification uses this when no valid notification id is supplied.
     */
    public static int RandomNotificationId() {
        Random rand = new Random();
        int nt = Math.abs(rand.nextInt());
        return nt;
    }
}
