/*
 * Loads one push channel implementation by reflection and forwards lifecycle and push calls to it.
 * init must run first. It clears mPush_Base, asks a fixed info class for the implementation's
 * package and class names, creates that class and calls its Init with the activity. Every other
 * public method checks mPush_Base and, when it is null, only logs and returns, so calls made
 * before init or after a failed lookup do nothing. The channel sits in a static field, so every
 * caller of the singleton shares it.
 */
package com.velnedor.sdk.base.push;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class MIDPushChannelsManage {
    /**
     * This field is replaced on each init and stays null when no implementation could be found or
     * created.
     */
    private static MIDPushChannelsInterface mPush_Base = null;
    private static MIDPushChannelsManage instance = null;

    private static final String TAG = "MIDPushChannelsManage -- ";

    private MIDPushChannelsManage() {
    }

    public MIDPushChannelsInterface getPushBase(){
        return mPush_Base;
    }

    /**
     * Lazy singleton: the second null check inside the lock stops two threads from each creating
     * an instance.
     */
    public static MIDPushChannelsManage getInstance() {
        if (instance == null) {
            synchronized (MIDPushChannelsManage.class) {
                if (instance == null) {
                    instance = new MIDPushChannelsManage();
                }
            }
        }
        return instance;
    }

    public void init(Activity mActivity){
        // The field is cleared first so that a failed lookup on a repeat init leaves no earlier
        // channel in place.
        mPush_Base = null;
        try {
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
            init_BaseClass();

            // Init runs only when init_BaseClass found both names and created the channel.
            if(mPush_Base != null){
                mPush_Base.Init(mActivity);
            }

        } catch (ClassNotFoundException e) {
            // Loading failures are logged and swallowed, so the caller gets no error and
            // mPush_Base stays null.
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + " init_BaseClass  ClassNotFoundException, e = "+e);
        } catch (IllegalAccessException e) {
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + " init_BaseClass  IllegalAccessException, e = "+e);
        } catch (InstantiationException e) {
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + " init_BaseClass  InstantiationException, e = "+e);
        }
    }

    /**
     * A ClassNotFoundException for the fixed info class, or a failure to create the named channel
     * class, propagates to init. Lookup errors on the info class's methods are caught below.
     */
    private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        Class<?> channelBaseClass = Class.forName("com.velnedor.android.channels.Push.Info.MIDBase_Channels_Info");
        String channelsPackageName = null;
        String channelsClassName = null;
        try {
            // getDeclaredMethod finds only methods declared on the info class itself, not
            // inherited ones.
            Method getPackageNameMethod = channelBaseClass.getDeclaredMethod("getPackageName");
            Method getClassNameMethod = channelBaseClass.getDeclaredMethod("getClassName");
            // Each call creates a separate instance of the info class through its no-argument
            // constructor.
            channelsPackageName = (String) getPackageNameMethod.invoke(channelBaseClass.newInstance());
            channelsClassName = (String) getClassNameMethod.invoke(channelBaseClass.newInstance());
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + " init_BaseClass  channels packageName = "+channelsPackageName + " ,className = " + channelsClassName);
        } catch (SecurityException e) {
            // These errors are only logged. The names stay null, so the check below skips creating
            // a channel.
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + " init_BaseClass  SecurityException e = "+e);
        } catch (NoSuchMethodException e) {
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + " init_BaseClass  NoSuchMethodException e = "+e);
        } catch (IllegalArgumentException e) {
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + " init_BaseClass  IllegalArgumentException e = "+e);
        } catch (InvocationTargetException e) {
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + " init_BaseClass  InvocationTargetException e = "+e);
        }

        // Both names must be non-empty. For example, package "a.b" and class "C" load "a.b.C",
        // which is created through its no-argument constructor and cast to the channel base type.
        if(!MIDSDKUtils.isEmpty(channelsPackageName) && !MIDSDKUtils.isEmpty(channelsClassName)){
            Class<?> clazz = Class.forName(channelsPackageName + "." + channelsClassName);
            mPush_Base = (MIDPushChannelsInterface)clazz.newInstance();
        }
        // This method always returns 0, and init ignores the value.
        return 0;
    }

    /**
     * This and every method below follow one pattern: log and return when no channel is loaded,
     * otherwise pass the arguments through unchanged.
     */
    public void Destroyed() {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->Destroyed() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.Destroyed();
    }

    public void ConfigurationChanged(Configuration newConfig) {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->onCreate() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onCreate(savedInstanceState);
    }

    public void onStart() {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->onStart() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onStart();
    }

    public void onResume() {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->onResume() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onResume();
    }

    public void onPause() {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->onPause() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onPause();
    }

    public void onStop() {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->onStop() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onStop();
    }

    public void onRestart() {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->onRestart() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.onNewIntent(intent);
    }

    /**
     * The listener receives the channel's push token results.
     */
    public void setPushListener(MIDBaseSDKPushListener listener){
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->setPushListener() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.setPushListener(listener);
    }

    public void getPushToken(){
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->getPushToken() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.getPushToken();
    }

    public void setPushTime(Set<Integer> hours, int weekDay, int monthDay){
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->setPushTime() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.setPushTime(hours, weekDay, monthDay);
    }

    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute){
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->setSilenceTime() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.setSilenceTime(startHour, startMinute, endHour, endMinute);
    }

    public void addLocalNotification(MIDPushLocalData data){
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->addLocalNotification() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.addLocalNotification(data);
    }

    /**
     * The identifier is passed through as the tag of the notification to remove.
     */
    public void RemoveLocalNotification(String NotificationId){
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->RemoveLocalNotification() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.RemoveLocalNotification(NotificationId);
    }

    public void ClearAllNotification(){
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->ClearAllNotification() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.ClearAllNotification();
    }

    /**
     * This forwards to a method the base class leaves empty, so it does something only if the
     * channel overrides it.
     */
    public void removeLocalPush(String tag){
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->removeLocalPush() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.removeLocalPush(tag);
    }


    public void removeAllLocalPush(){
        if(mPush_Base == null){
            Logs.i(MIDPushChannelsInterface.Log_Tag,TAG + "--->removeAllLocalPush() mCharging_Base is NULL!!!");
            return;
        }
        mPush_Base.removeAllLocalPush();
    }
}
