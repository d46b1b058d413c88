/*
 * Sets up Firebase analytics, remote config and the push token. init reads eventSandbox and
 * disables analytics collection in sandbox mode, configures remote config with a one-hour minimum
 * fetch interval and XML defaults, starts fetchAndActivate without waiting, then refreshes the
 * push token. getPushToken saves the FCM token, the platform "firebase" and the save time to
 * AppLocalConfig, and skips the request if the last save was under 24 hours ago;
 * OMGFirebaseMessageService writes the same three values when the token changes. logEvent sends
 * events only outside sandbox mode, and getRemoteConfigByKey depends on init having set
 * remoteConfig.
 */
package com.meltatec.omgfirebase;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.config.AppLocalConfig;
import com.meltatec.omgbase.firebase.IFirebaseService;
import com.meltatec.omgbase.log.OMLog;

public class FirebaseServiceImpl implements IFirebaseService {

    public FirebaseAnalytics firebaseAnalytics;
    public FirebaseRemoteConfig remoteConfig;

    public boolean sandbox;

    @Override
    public void init(Application application, boolean isDebug) {
        //设置是否是沙盒模式
        sandbox = AppConfig.readBooleanConfig("eventSandbox");
        firebaseAnalytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
        if (sandbox) {
            OMLog.log("Firebase 自动采集关闭");
            //关闭事件自动采集
            firebaseAnalytics.setAnalyticsCollectionEnabled(false);
        } else {
            OMLog.log("Firebase 自动采集开启");
            //开启事件自动采集
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // 3600 seconds: a fetch within an hour of the last successful one is served from the
        // cached values.
        FirebaseRemoteConfigSettings async = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        remoteConfig.setConfigSettingsAsync(async);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Not awaited, so getRemoteConfigByKey called before activation finishes returns the
        // defaults or previously activated values.
        remoteConfig.fetchAndActivate();

        getPushToken();
    }

    public void getPushToken() {
        long lastUpdateTime = AppLocalConfig.getPushTokenUpdateTime();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms; for example, a token saved 10 hours ago means no
        // request is made.
        if (System.currentTimeMillis() - lastUpdateTime < 24 * 60 * 60 * 1000) {
            OMLog.log("update firebase pushToken ignore.");
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure nothing is stored and the saved time stays old, so the next
                        // init tries again.
                        if (!task.isSuccessful()) {
                            OMLog.error("Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        OMLog.log("firebase push token:" + token);
                        // The time is written only together with a non-empty token, so an empty
                        // result also leaves the next init free to retry.
                        if (!TextUtils.isEmpty(token)) {
                            AppLocalConfig.setPushToken(token);
                            AppLocalConfig.setPushPlatform("firebase");
                            AppLocalConfig.setPushTokenUpdateTime(System.currentTimeMillis());
                        }
                    }
                });
    }

    @Override
    public void logEvent(String eventName, Bundle params) {
        if (sandbox) {
            OMLog.log("firebase add sandbox event: " + eventName);
        } else {
            OMLog.log("firebase add event: " + eventName);
            firebaseAnalytics.logEvent(eventName, params);
        }
    }

    @Override
    public String getRemoteConfigByKey(String key) {
        return remoteConfig.getString(key);
    }

    @Override
    public void setUserId(String userId) {
        // A null or empty id is ignored; Crashlytics receives the id even when analytics has not
        // been initialized.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setUserId(userId);
        }
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }
}
