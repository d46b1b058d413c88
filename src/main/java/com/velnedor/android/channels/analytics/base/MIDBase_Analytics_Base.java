/*
 * Contract for an analytics channel. Subclasses must implement initialisation, teardown, event
 * sending and the Activity lifecycle callbacks. startTracking, stopTracking and ChannelsDispatcher
 * have defaults that subclasses may override. Events arrive as a name, an SDK key and a map of
 * parameter values.
 */
package com.velnedor.android.channels.analytics.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;

public abstract class MIDBase_Analytics_Base {
  public static final String Log_Tag = "MID_Analytics";

  /**
   * 最优先生命周期
   */
  public abstract void Init(Context context);

  public abstract void Destroyed();

  //==============特殊生命周期================
  public void startTracking(){}
  public void stopTracking(){}

  /**
   * 统计打点接口
   * @param eventName 事件名称
   * @param sdkKey  key
   * @param value 事件参数
   */
  public abstract void SendAnalyticsInfoLog(String eventName,String sdkKey, HashMap<String, Object>value);

  //==============generic生命周期================
  public abstract void onStart();
  public abstract void onResume();
  public abstract void onPause();
  public abstract void onStop();
  public abstract void onRestart();
  //==============generic生命周期================
  public abstract void onConfigurationChanged(Configuration newConfig);
  public abstract void onCreate(Bundle savedInstanceState);
  public abstract void onNewIntent(Intent intent);
  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

  /**
   * 特殊渠道dispatch使用
   */
  public boolean ChannelsDispatcher(Context mActivity, HashMap<String, Object> mParamsMap,MIDDispatcherCallBack respondCallback){
    // The default handles nothing: it logs, never invokes respondCallback and returns false.
    Logs.i(Log_Tag," do ChannelsDispatcher ");
    return false;

  }
}
