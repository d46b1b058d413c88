/*
 * Routes analytics calls and Android lifecycle events from one process-wide manager to a single
 * channel implementation that is chosen at run time by reflection. init() loads a fixed info
 * class, asks it for a package name and a class name, builds that class as a MIDBaseAnalytics and
 * calls its Init(). The chosen object sits in a static field, so every caller of getInstance()
 * shares the same delegate. Each forwarding method logs and returns (false for ChannelsDispatcher)
 * while that field is null, so calls made before init() or after a failed load are dropped rather
 * than throwing.
 */
package com.velnedor.sdk.base.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class MIDAnalyticsChannelsManage {

	/**
	 * Holds the loaded channel implementation; null until init_BaseClass builds one, and reset to
	 * null at the start of every init().
	 */
	private static MIDBaseAnalytics mCharging_Base = null;

	private static final String TAG = "MIDAnalyticsChannelsManage";

	/**
	 * Double-checked creation: the outer test skips the lock once the instance exists, and the
	 * inner test under the class lock stops two racing first callers from each building a manager.
	 */
	public static MIDAnalyticsChannelsManage getInstance() {
		if (null == instance) {
			synchronized (MIDAnalyticsChannelsManage.class) {
				if (null == instance) {
					instance = new MIDAnalyticsChannelsManage();
				}
			}
		}

		return instance;
	}
	
	public MIDBaseAnalytics getCharging_Base(){
		return mCharging_Base;
	}

	private MIDAnalyticsChannelsManage() {

	}

	/**
	 * Clearing the delegate first means a failed reload leaves no earlier delegate in place.
	 * Exceptions from loading the info or channel class are logged, not rethrown, so a caller can
	 * only tell a failed load by getCharging_Base() returning null.
	 */
	public void init() {
		mCharging_Base = null;
		
		try{
			Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  init+++++++++++++++++++++++++++++");
			int NoChargingSDKResult = init_BaseClass();
			if(NoChargingSDKResult == 1){
				return;
			}

		// Null here when either name came back empty or the getter calls failed, so Init() runs
		// only on a freshly built delegate.
		if(mCharging_Base != null){
			mCharging_Base.Init();
		}
		}catch (ClassNotFoundException e) {
			Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  ClassNotFoundException, e = "+e);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  IllegalAccessException, e = "+e);
		} catch (InstantiationException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  InstantiationException, e = "+e);
		}
		
	}

	/**
	 * Throws ClassNotFoundException when the fixed info class is absent; failures while looking up
	 * or invoking its two getters are caught below and simply leave the names null.
	 */
	private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException {

		Class<?> midbaseChargingInfoClass = Class.forName("com.velnedor.android.channels.analyticsInfo.MIDBase_Channels_Info");
		String mChargingPackageName = null;
		String mChargingClassName = null;
		Method mChargingPackageNameMethod;
		Method mChargingClassNameMethod;
		
		try {
			mChargingPackageNameMethod = midbaseChargingInfoClass.getDeclaredMethod("getPackageName");
			mChargingClassNameMethod = midbaseChargingInfoClass.getDeclaredMethod("getClassName");
			// Each getter is invoked on a separate new instance, which needs an accessible
			// no-argument constructor; newInstance failures here are not caught by the handlers
			// below and propagate to init().
			mChargingPackageName = (String) mChargingPackageNameMethod.invoke(midbaseChargingInfoClass.newInstance());
			mChargingClassName = (String) mChargingClassNameMethod.invoke(midbaseChargingInfoClass.newInstance());
			
			Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  channels packageName = " + mChargingPackageName + " ,className = " + mChargingClassName);
		} catch (SecurityException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  SecurityException e = "+e);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  NoSuchMethodException e = "+e);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  IllegalArgumentException e = "+e);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "Analytics init_BaseClass  InvocationTargetException e = "+e);
		}

		// Both names must be non-empty; for example, package "a.b" and class "C" load "a.b.C". The
		// loaded class must extend MIDBaseAnalytics and have a no-argument constructor, since it
		// is built with newInstance() and cast.
		if(! MIDSDKUtils.isEmpty(mChargingPackageName) && ! MIDSDKUtils.isEmpty(mChargingClassName)){
			Class<?> mChargingClass = Class.forName(mChargingPackageName + "." + mChargingClassName);
			mCharging_Base = (MIDBaseAnalytics) mChargingClass.newInstance();
		}
		return 0;
	}
	
	/**
	 * Like every forwarding method below, this checks the delegate and logs a null-delegate
	 * message instead of throwing, so it may be called at any lifecycle point before or without a
	 * successful init().
	 */
	public void Destroyed(){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->Destroyed() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.Destroyed();
	}
	
	public void ConfigurationChanged(Configuration newConfig){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onConfigurationChanged(newConfig);
	}
	
	public void onCreate(Bundle savedInstanceState){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->onCreate() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onCreate(savedInstanceState);
	}

	public void onStart(){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->onStart() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onStart();
	}
	
	public void onResume() {
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->onResume() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onResume();
	}
	
	public void onPause() {
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->onPause() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onPause();
	}

	public void onStop() {
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->onStop() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onStop();
	}
	
	public void onRestart() {
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->onRestart() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onRestart();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->onActivityResult() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onNewIntent(Intent intent) {
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->onNewIntent() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onNewIntent(intent);
	}

	public void MIDBaseSendAnalyticsInfoLog(String eventname, String locate, HashMap<String, Object> parameters){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->MIDBaseSendAnalyticsInfoLog() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.SendAnalyticsInfoLog(eventname, locate, parameters);
	}
	
	public void MIDBaseSendAnalyticsInfoLog_channels(int point, String eventname, String locate, HashMap<String, Object> parameters){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->MIDBaseSendAnalyticsInfoLog_channels() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.SendAnalyticsInfoLog_channels(point, eventname, locate, parameters);
	}
	public void MIDBaseStopTracking(){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->MIDBaseStopTracking() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.stopTracking();
	}
	
	public void MIDBaseStartTracking(){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->MIDBaseStartTracking() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.startTracking();
	}
	
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){
		if (mCharging_Base == null){
			
			Logs.i("MIDBaseSDKLog", TAG+"--->onRequestPermissionsResult() mCharging_Base is NULL!!!");
			return;
		}
		mCharging_Base.onRequestPermissionsResult(requestCode,permissions, grantResults);
	}

	/**
	 * Returns false both when no delegate is loaded and when the delegate keeps the base-class
	 * default, so callers cannot distinguish the two.
	 */
	public boolean ChannelsDispatcher(Context context , HashMap<String, Object> parameters , MIDDispatcherCallBack midDispatcherCallBack){
		if (mCharging_Base == null){
			Logs.i("MIDBaseSDKLog", TAG+"--->ChannelsDispatcher() mCharging_Base is NULL!!!");
			return false;
		}
		return mCharging_Base.ChannelsDispatcher(context, parameters, midDispatcherCallBack);
	}

	/**
	 * Singleton reference, read and set only by getInstance().
	 */
	private static MIDAnalyticsChannelsManage instance = null;

}
