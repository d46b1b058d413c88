/*
 * Connects the SDK's push channel interface to Firebase Cloud Messaging. Init stores the activity,
 * reports a debug event and then requests the current registration token. Listeners added through
 * setPushListener are kept in a list that is created on first use, and they learn the outcome of
 * each token request later, from the Firebase task callback. On success the token is also handed
 * to the shared data collector and sent to the analytics channels. The local-notification,
 * scheduling and lifecycle methods satisfy the interface but do nothing here, apart from logging
 * in two of them.
 */
package com.velnedor.android.channels.Push.FireBasePush;

import android.app.Activity;
import android.content.res.Configuration;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.analytics.MIDAnalyticsChannelsManage;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.push.MIDPushChannelsInterface;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MIDPushFireBase extends MIDPushChannelsInterface {

    private Activity mActivity;
    /**
     * Stays null until the first setPushListener call, which is why the token callback checks for
     * null before notifying anyone.
     */
    private ArrayList<MIDBaseSDKPushListener> midBaseSDKPushListener;


    @Override
    public void setPushListener(MIDBaseSDKPushListener midPushListener) {
        // Duplicates are not filtered, so a listener added twice is notified twice per token
        // result.
        if(midBaseSDKPushListener==null){
            midBaseSDKPushListener=new ArrayList<>();
        }
        midBaseSDKPushListener.add(midPushListener);
    }

    //获取pushToken
    @Override
    public void getPushToken() {

        Logs.fi("MIDPush"," getPushToken statrt");

        // The result arrives asynchronously, so this method returns before any listener runs. The
        // list is read only inside the callback, so a listener added before the task completes
        // still hears the result.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On failure every registered listener receives 602 with an empty token,
                        // and nothing is stored or sent to analytics.
                        if (!task.isSuccessful()) {

                            Logs.i("MIDPush","getInstanceId failed  = " + task.getException());

                            if(midBaseSDKPushListener!=null){
                                for (MIDBaseSDKPushListener listener : midBaseSDKPushListener) {
                                    listener.MIDBaseSDKPushToken(602,"");
                                }
                            }
                            return;
                        }
                        String token = task.getResult();

                        // On success listeners receive 601 with the token before it is stored in
                        // the collector or dispatched.
                        if(midBaseSDKPushListener!=null){
                            for (MIDBaseSDKPushListener listener : midBaseSDKPushListener) {
                                listener.MIDBaseSDKPushToken(601,token);
                            }
                        }
                        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("push", "firebaseToken获取", "getPushToken","获取到推送token",token);

                        // Passes false here, whereas the messaging service's onNewToken passes
                        // true for tokens pushed by Firebase.
                        MIDBaseDataCollector.getInstance().midSetPushToken(false,token);//设置推送token;

                        Logs.i("MIDPush","Get new Instance ID token   = " + token);

                        // Uses the same keys as the messaging service's onNewToken dispatch, so
                        // both token paths record the same event shape.
                        HashMap<String, Object> Values = new HashMap<>();
                        Values.put("function_name", "setpushtoken");
                        Values.put("function_value", token);
                        MIDAnalyticsChannelsManage.getInstance().ChannelsDispatcher(MIDBaseDataCollector.getInstance().getApplication(), Values,null);//记录到统计;
                    }
                });
    };

    @Override
    public void Init(Activity activity){
        this.mActivity=activity;

        Logs.fi("MIDPush", " InitInit statrt V: 60000.002");
        //插件打点信息;
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("channels_init", "插件初始化","init", "初始化", "谷歌firebasePush version: 60000.002");


        // Because Init starts the token fetch, listeners must be registered before the task
        // completes to be told the result.
        getPushToken();
    };

    @Override
    public void addLocalNotification(MIDPushLocalData ltPushLocalData) {
        return;
    }

    @Override
    public void RemoveLocalNotification(String pushid) {
        return;
    }

    @Override
    public void ClearAllNotification() {
        return;
    }

    /**
     * Only logs; no local push is removed.
     */
    @Override
    public void removeLocalPush(String pushId) {
        Logs.i("MIDPush"," removeLocalPush pushID: " + pushId);
        return;
    }

    /**
     * Only logs; no local pushes are cleared.
     */
    @Override
    public void removeAllLocalPush() {
        Logs.i("MIDPush"," removeAllLocalPush start ");
        return;
    }

    @Override
    public void setPushTime(Set<Integer> daySet, int hour, int minute) {
        return;
    }

    @Override
    public void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute) {
        return;
    }

    /**
     * activity生命周期
     */
    @Override
    public void onResume(){}//生命周期;

    @Override
    public void onPause() {}

    @Override
    public void onStop() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void Destroyed() {


    }


}
