/*
 * Contract for an analytics service. It covers initialising with a debug flag, binding or clearing
 * an account, and setting and reading a distinct id and device id, either of which may be null. It
 * also sends named events with optional Bundle or JSONObject properties and pauses or resumes
 * reporting.
 */
package com.meltatec.omgbase.thinkingdata;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meltatec.omgbase.base.IService;

import org.json.JSONObject;

public interface IThinkingDataService extends IService {
    void init(Context context,boolean isDebug);
    void login(String accountId);
    void logout();
    void setDistinctId(String distinctId);
    @Nullable
    String getDistinctId();
    @Nullable
    String getDeviceId();
    void sendEvent(String eventName);
    void sendEvent(String eventName, Bundle parmas);
    void sendEvent(String eventName, JSONObject parmas);
    void stopReport();
    void resumeReport();
    void onPauseOrResume(boolean status);
}
