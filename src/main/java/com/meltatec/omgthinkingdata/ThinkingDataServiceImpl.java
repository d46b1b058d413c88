/*
 * Wraps the ThinkingData analytics SDK behind IThinkingDataService. init builds a TDConfig from
 * ThinkingDataOption.fromConfig() and stores the shared SDK instance in thinkingAnalytics. Every
 * other method reads that field and either forwards to the SDK or, while the field is still null,
 * logs that the SDK is not initialised and returns null or does nothing. So init must run before
 * any identity, tracking or event call has an effect. The Bundle form of sendEvent turns its
 * extras into a JSONObject and hands off to the JSONObject form or to the name-only form.
 */
package com.meltatec.omgthinkingdata;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.thinkingdata.IThinkingDataService;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingDataServiceImpl implements IThinkingDataService {

    /**
     * Null until init completes. It also serves as the initialised flag: once it is set, a later
     * init returns early.
     */
    public ThinkingAnalyticsSDK thinkingAnalytics;

    @Override
    @Nullable
    public String getDeviceId(){
        // Returns null without logging when init has not run, unlike getDistinctId.
        return thinkingAnalytics != null ? thinkingAnalytics.getDeviceId():null;
    }

    @Override
    public String getDistinctId() {
        if (thinkingAnalytics != null) {
            return thinkingAnalytics.getDistinctId();
        } else {
            OMLog.log("ThinkingAnalytics SDK 未初始化");
            return null;
        }
    }

    @Override
    public void init(Context context, boolean isDebug) {

        if (thinkingAnalytics != null) {
            OMLog.log("ThinkingAnalytics SDK 已经初始化完成，无需再次初始化");
            return;
        }

        // A null result means the app id or server URL is missing from configuration. init then
        // throws and thinkingAnalytics stays null, so calling init again tries the whole setup
        // again.
        ThinkingDataOption options = ThinkingDataOption.fromConfig();

        if (options == null) {
            throw new IllegalArgumentException("thinkingData appId or serverUrl is unspecified!");
        }


        OMLog.log("[Options]: " + options);

        // Only the application context reaches the SDK, whatever kind of context the caller passes
        // in.
        TDConfig config = TDConfig.getInstance(context.getApplicationContext(), options.getAppId(), options.getServerUrl());

        // isDebug both switches SDK track logging and picks DEBUG or NORMAL mode, so the two
        // settings always agree.
        ThinkingAnalyticsSDK.enableTrackLog(isDebug);
        if (isDebug) {
            config.setMode(TDConfig.ModeEnum.DEBUG);
        } else {
            config.setMode(TDConfig.ModeEnum.NORMAL);
        }

        thinkingAnalytics = ThinkingAnalyticsSDK.sharedInstance(config);

        OMLog.log("ThinkingAnalyticsSDK init success");

    }

    @Override
    public void login(String userId) {
        if (thinkingAnalytics != null) {
            thinkingAnalytics.login(userId);
        } else {
            OMLog.log("ThinkingAnalytics SDK 未初始化");
        }
    }

    @Override
    public void logout() {
        if (thinkingAnalytics != null) {
            thinkingAnalytics.logout();
        } else {
            OMLog.log("ThinkingAnalytics SDK 未初始化");
        }
    }

    @Override
    public void onPauseOrResume(boolean isPause) {
        if (thinkingAnalytics != null) {
            thinkingAnalytics.enableTracking(isPause);
        } else {
            OMLog.log("ThinkingAnalytics SDK 未初始化");
        }
    }

    @Override
    public void resumeReport() {
        // Unlike the other guarded calls, resumeReport and stopReport stay silent when init has
        // not run.
        if (thinkingAnalytics != null) {
            thinkingAnalytics.optInTracking();
        }
    }

    @Override
    public void sendEvent(String eventName) {
        if (thinkingAnalytics != null) {
            OMLog.log("ThinkingAnalytics SDK sendEvent: " + eventName);
            thinkingAnalytics.track(eventName);
        } else {
            OMLog.log("ThinkingAnalytics SDK 未初始化");
        }
    }

    @Override
    public void setDistinctId(String distinctId) {
        if (thinkingAnalytics != null) {
            thinkingAnalytics.identify(distinctId);
        } else {
            OMLog.log("ThinkingAnalytics SDK 未初始化");
        }
    }

    @Override
    public void stopReport() {
        if (thinkingAnalytics != null) {
            thinkingAnalytics.optOutTracking();
        }
    }

    @Override
    public void sendEvent(String event, Bundle params) {
        //将Bundle转换成jsonObject
        if (params != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                // Only non-empty String values are kept. Bundle.getString returns null for keys
                // that hold other types, so for example {a:"1", b:"", c:5} becomes {a:"1"}.
                for (String key : params.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = params.getString(key);
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    jsonObject.put(key, value);
                }
                // If nothing survives the filter, or params is null, the event is sent without
                // properties.
                if (jsonObject.length() > 0) {
                    sendEvent(event, jsonObject);
                } else {
                    sendEvent(event);
                }
            } catch (JSONException e) {
                OMLog.log("ThinkingAnalytics SDK 构建事件属性失败: "+e.getMessage());
                e.printStackTrace();
            }
        } else {
            sendEvent(event);
        }
    }


    @Override
    public void sendEvent(String eventName, JSONObject params) {
        if (thinkingAnalytics != null) {

            try {
                // toString(4) only pretty-prints the properties for the log. A JSONException here
                // is caught, so tracking still goes ahead below.
                OMLog.log("ThinkingAnalytics SDK sendEvent: " + eventName + " properties : " + params.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            thinkingAnalytics.track(eventName, params);
        } else {
            OMLog.log("ThinkingAnalytics SDK 未初始化");
        }
    }

}
