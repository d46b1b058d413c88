/*
 * Posts a local push notification when this app's scheduled broadcast arrives. It accepts only the
 * package-specific notice action and reads a MIDPushLocalData parcel from the nested
 * "midbasePushExtraBundle" extra. It hands that parcel, with its own notification id, to
 * MIDBase_Push_FireBaseNotifiCation. Errors while posting are logged and not rethrown.
 */
package com.velnedor.android.channels.Push.LocalService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velnedor.android.channels.Push.NotifiCation.MIDBase_Push_FireBaseNotifiCation;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.utils.Log.Logs;

/**
 * 接收定时广播并展示本地推送通知
 */
public class MIDBase_Push_Alarm_BroadcastReceiver extends BroadcastReceiver {
    private static int index = 0;
    private MIDBase_Push_FireBaseNotifiCation mMIDBase_Push_FireBaseNotifiCation;
    private static Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        mContext = context;
        Logs.fi("MIDPush","MIDBase_Push_Alarm_BroadcastReceiver onReceive Action = " + action);
        Logs.fi("MIDPush","MIDBase_Push_Alarm_BroadcastReceiver getPackageName  = " + "midbase.pushserver.notice." +mContext.getPackageName());

        // The expected action is "midbase.pushserver.notice." plus this package name, so an action
        // built for another package does not match and the broadcast is ignored.
        if(action.equals("midbase.pushserver.notice." +mContext.getPackageName())){
            Logs.fi("MIDPush"," MIDBase_Push_Alarm_BroadcastReceiver  getExtrass() = " + intent.getExtras().toString());
            Bundle bundles = intent.getBundleExtra("midbasePushExtraBundle");

            bundles.getString("midbaseLaunchName");
            MIDPushLocalData pushData = bundles.getParcelable("midbaseLocalPushData");
            // Without the parcel there is nothing to show, so the broadcast ends here.
            if(pushData == null){
                return;
            }

            Logs.fi("MIDPush"," MIDBase_Push_Alarm_BroadcastReceiver  pushMap = " + pushData.toString());

            Logs.fi("MIDPush"," MIDBase_Push_Alarm_BroadcastReceiver  PushNotificationid = " + pushData.getNotificationId());
            // A new notifier is made per broadcast, and exceptions are caught so onReceive still
            // returns normally.
            try{
                mMIDBase_Push_FireBaseNotifiCation = new MIDBase_Push_FireBaseNotifiCation(mContext);
                mMIDBase_Push_FireBaseNotifiCation.showNotificationBean(pushData.getNotificationId(),pushData);
            }catch (RuntimeException re){
                Logs.fi("MIDPush"," MIDBase_Push_Alarm_BroadcastReceiver  RuntimeException = " + re.getMessage());
            }catch (Exception e){
                Logs.fi("MIDPush"," MIDBase_Push_Alarm_BroadcastReceiver  Exception = " + e.getMessage());
            }
        }
    }
}
