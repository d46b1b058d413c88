/*
 * Defines the contract a run-time-loaded analytics channel must meet: lifecycle, configuration,
 * initialisation and event-logging methods are abstract and must be implemented, while per-point
 * logging, permission results, tracking toggles and dispatching have defaults that only log or do
 * nothing.
 */
package com.velnedor.sdk.base.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;

public abstract class MIDBaseAnalytics {
	protected static final String Log_Tag = " Analytics_Base_Charging ";

	public abstract void Init();

	public abstract void Destroyed();

	public abstract void onNewIntent(Intent intent);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onStop();

	public abstract void onPause();

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onCreate(Bundle savedInstanceState);

	public abstract void onRestart();

	public abstract void SendAnalyticsInfoLog(String eventname, String locate, HashMap<String, Object> parameters);
	
	/**
	 * Default just logs a fixed line; point, event name, location and parameters are ignored
	 * unless a subclass overrides it.
	 */
	public void SendAnalyticsInfoLog_channels(int point,String eventname, String locate, HashMap<String, Object> parameters){
		Logs.i("MIDBaseSDKLog", " SendAnalyticsInfoLog_channels ");
	}

	public abstract void onConfigurationChanged(Configuration newConfig);
	
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){
		
	}
	
	public void stopTracking(){
		Logs.i("MIDBaseSDKLog", " stopTracking ");
	}
	
	public void startTracking(){
		Logs.i("MIDBaseSDKLog", " startTracking ");
	}

	/**
	 * Default logs and returns false without invoking the callback.
	 */
	public boolean ChannelsDispatcher(Context context , HashMap<String, Object> parameters , MIDDispatcherCallBack midDispatcherCallBack){
		Logs.i("MIDBaseSDKLog", " do ChannelsDispatcher ");
		return false;
	}
}
