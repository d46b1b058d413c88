/*
 * Firebase analytics channel. Init obtains a FirebaseAnalytics instance for the given context and
 * sends a channel-initialisation debug record through MIDBaseSDK. It then stores the Firebase app
 * instance id in MIDBaseDataCollector once an asynchronous task completes. SendAnalyticsInfoLog
 * copies an event's key/value map into a Bundle, typing each entry through param_instance, and
 * logs it as a Firebase event named by logKey. Init must run first: while mFirebaseAnalytics is
 * null, events are built but not logged. The Activity lifecycle overrides only write log lines.
 */
package com.velnedor.android.channels.analytics.Firebase;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velnedor.android.channels.analytics.base.MIDBase_Analytics_Base;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.Method;
import java.util.HashMap;

public class MIDBase_Analytics_Firebase extends MIDBase_Analytics_Base {

    /**
     * Public constant that Init puts into the detail text of the initialisation record.
     */
    public static final String Firebase_Ver = "50044.005";
    private final String LogTag = "MID_Analytics_Firebase >>";
    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;

    @Override
    public void Init(Context context) {
        Logs.fi("MID_Analytics", LogTag+" Init Firebase Version:22.1.0");
        this.mContext = context;
        try {
            // If getInstance throws, the exception is only logged and mFirebaseAnalytics stays
            // null. Init then returns before requesting the instance id, and SendAnalyticsInfoLog
            // skips logEvent.
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
            Logs.fi("MID_Analytics", LogTag+" Init e == " + e.getMessage());
        }
        // The init record is sent before the null check, so it goes out whether or not Firebase
        // started. It uses the activity held by MIDBaseDataCollector to reach MIDBaseSDK.
        HashMap<String, Object> hashMapNew = new HashMap<String, Object>();
        hashMapNew.put("actId", "channels_init");
        hashMapNew.put("actName", "插件初始化");
        hashMapNew.put("actType", "init");
        hashMapNew.put("actTypeName", "初始化");
        String för_version = "friebase统计SDKltversion: " + Firebase_Ver + " firebase:V18.0.0";
        hashMapNew.put("detail", för_version);
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug", hashMapNew);
        Logs.i(LogTag, LogTag+"  init end  init :"+this.mFirebaseAnalytics);

        if (this.mFirebaseAnalytics == null) {
            return;
        }
        // getAppInstanceId completes asynchronously, so the id reaches MIDBaseDataCollector some
        // time after Init returns. An unsuccessful task leaves the stored id as it was.
        mFirebaseAnalytics.getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                Logs.i(LogTag, LogTag+"  init getAppInstanceId onComplete :");
                if(task.isSuccessful()){
                    Logs.i(LogTag, LogTag+"  init AppInstanceId :"+task.getResult());
                    MIDBaseDataCollector.getInstance().setFirebaseAppInstanceId(task.getResult());
                }
            }
        });
    }


    @Override
    public void Destroyed() {
        Logs.i("MID_Analytics", LogTag+" Destroyed ");
    }
    @Override
    public void onStart() {
        Logs.i("MID_Analytics", LogTag+" onStart ");

    }
    @Override
    public void onResume() {
        Logs.i("MID_Analytics", LogTag+" onResume ");

    }
    @Override
    public void onPause() {
        Logs.i("MID_Analytics", LogTag+" onPause ");

    }
    @Override
    public void onStop() {
        Logs.i("MID_Analytics", LogTag+" onStop ");

    }
    @Override
    public void onRestart() {
        Logs.i("MID_Analytics", LogTag+" onRestart ");

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logs.i("MID_Analytics", LogTag+" onConfigurationChanged ");

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.i("MID_Analytics", LogTag+" onCreate ");

    }
    @Override
    public void onNewIntent(Intent intent) {
        Logs.i("MID_Analytics", LogTag+" onNewIntent ");

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("MID_Analytics", LogTag+" onActivityResult requestCode ="+requestCode+",resultCode = "+resultCode+",data = "+data);

    }

    /**
     * Each entry of logValue becomes a Bundle extra under the same key. Exceptions from logEvent
     * are logged and swallowed, but an exception thrown while the bundle is being built propagates
     * to the caller.
     */
    @Override
    public void SendAnalyticsInfoLog(String logKey, String sdkkey, HashMap<String, Object> logValue) {
        Logs.i("MID_Analytics", LogTag+" SendAnalyticsInfoLog logKey ="+logKey+",sdkkey = "+sdkkey+",logValue = "+logValue);
        Bundle bundle = new Bundle();
        for (String logsub : logValue.keySet()) {
            Logs.fi("MID_Analytics", LogTag+" SendAnalyticsInfoLog key == "+logsub);
            // Only the "value" entry of a "purchase" event is scaled, and it must hold a Double
            // for the cast to succeed. For example, 1999.0 is put into the bundle as 19.99.
            if("purchase".equals(logKey) &&( logsub.equals("value"))){
                // purchase amount is sent in cents, Firebase expects the unit value
                param_instance(bundle,logsub,(((Double)logValue.get(logsub)/100.0)));
            }else{
                param_instance(bundle,logsub,logValue.get(logsub));
            }
        }

        Logs.i("MID_Analytics", LogTag+" bundle == "+ bundle.toString());
        try {
            if (this.mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(logKey, bundle);
            }

        } catch (Exception e) {
            Logs.fi("MID_Analytics", LogTag+" SendAnalyticsInfoLog e == " + e.getMessage());
        }
    }

    /**
     * Picks the Bundle setter for the runtime type, testing Integer, String, Double, Float, Long
     * and Boolean in that order. Any other type, such as a Short or a nested map, is stored as its
     * toString() text, so a Short 7 becomes the string "7".
     */
    private void param_instance(Bundle bundle, String logkey, Object param) {
        if (param instanceof Integer) {
            bundle.putInt(logkey, (Integer) param);
        } else if (param instanceof String) {
            bundle.putString(logkey, (String) param);
        } else if (param instanceof Double) {
            bundle.putDouble(logkey, (Double) param);
        } else if (param instanceof Float) {
            bundle.putFloat(logkey, (Float) param);
        } else if (param instanceof Long) {
            bundle.putLong(logkey, (Long) param);
        } else if (param instanceof Boolean) {
            bundle.putBoolean(logkey, (Boolean) param);
        } else {
            bundle.putString(logkey, param.toString());
        }
    }

    private void calltapjoyDeviceToken(String deviceToken){
        try {
           Class cClass= Class.forName("com.tapjoy.Tapjoy");
            if (cClass != null) {
                Method openMethod = cClass.getMethod("setDeviceToken", String.class);
                openMethod.invoke(null, deviceToken);
            }
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " MIDBase_Analytics_Firebase calltapjoyDeviceToken base IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e2) {
            Logs.i("MIDBaseSDKLog", " MIDBase_Analytics_Firebase calltapjoyDeviceToken base ClassNotFoundException e = " + e2.getMessage());
        } catch (Exception e3) {
            Logs.i("MIDBaseSDKLog", " MIDBase_Analytics_Firebase calltapjoyDeviceToken base Exception e = " + e3.getMessage());
        }
    }

    private void  getpushtoken(){
    }
}
