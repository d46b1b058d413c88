/*
 * Fans analytics events and Android lifecycle callbacks out to as many as eleven optional channel
 * plugins, each an MIDBase_Analytics_Base created by class name. Init always sends one init log.
 * Only when the asset midbase_statlog.json exists does it create every plugin it can load,
 * initialize each one, and then parse the asset with ParserData into per-channel event configs.
 * SendAnalyticsInfoLog offers an event key and parameter map to each present plugin through
 * SendAnalyticsInfoLog_Distribute, which maps the key and parameters using that channel's config
 * or passes custom-prefixed keys straight through. It then stores one "115" log naming the
 * channels that accepted the event. Every other public method forwards to each non-null plugin in
 * one fixed order, so all of them do nothing until Init has created plugins.
 */
package com.velnedor.android.channels.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.velnedor.android.channels.analytics.base.MIDBase_Analytics_Base;
import com.velnedor.android.channels.analytics.data.MIDBase_Analytics_Channels;
import com.velnedor.android.channels.analytics.data.MIDBase_Analytics_EventParas;
import com.velnedor.android.channels.analytics.data.MIDBase_Analytics_Events;
import com.velnedor.android.channels.analyticsInfo.MIDBase_Analytics_Application;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.analytics.MIDBaseAnalytics;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one plugin field and one config field per channel, and the two are paired by hand in every
 * method below. Adding a channel therefore needs a field of each kind, a class name, a JSON key in
 * ParserData, and a branch in Init and in every forwarding method.
 */
public class MIDBase_Analytics extends MIDBaseAnalytics {

	/**
	 * The whole parsed asset. It stays null when the asset is absent or fails to parse on the
	 * first run, and then every channel config also stays null, so Distribute can send only
	 * gamecustom_ or sdkcustom_ keys.
	 */
	private JSONObject mStatisticsDataJsonObject;
	/**分发渠道  track 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_Track;
	/**分发渠道  AppsFlyer 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_AppsFlyer;
	/**分发渠道  Tapjoy 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_Tapjoy;
	/**分发渠道  Adjust 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_Adjust;
	/**分发渠道  TapDB 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_TapDB;
	/**分发渠道  FireBase 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_FireBase;
	/**分发渠道  广点通 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_Guangdiantong;
	/**分发渠道  Facebook 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_Facebook;
	/**分发渠道  Rangers(头条) 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_Rangers;
	/**分发渠道 UC 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_UCGism;
	/**分发渠道 Baidu(百度) 的 数据*/
	private MIDBase_Analytics_Channels mAnalytics_Data_Baidu;


	/** 分发渠道  Track 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Track;
	/** 分发渠道  AppsFlyer 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_AppsFlyer;
	/** 分发渠道  TapJoy 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_TapJoy;
	/** 分发渠道  Adjust 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Adjust;
	/** 分发渠道  TapDB 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_TapDB;
	/** 分发渠道  FireBase 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_FireBase;
	/** 分发渠道  广点通 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Guangdiantong;
	/** 分发渠道  Facebook 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Facebook;
	/** 分发渠道  Rangers(头条) 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Rangers;
	/** 分发渠道  UCGism(UC) 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_UCGism;
	/** 分发渠道  Baidu(百度) 实例 */
	private MIDBase_Analytics_Base mMIDBase_Base_Analytics_Baidu;


	/**
	 * Reported in the "detail" field of the init log that Init sends.
	 */
	public static final String AnalyticsBase_Ver = "50000.002";

	/**
	 * Init loads each of these with Class.forName and newInstance. A channel is active only when
	 * its class is packaged, has an accessible no-argument constructor and casts to
	 * MIDBase_Analytics_Base; otherwise its instance field stays null and every call skips it.
	 */
	private final String Class_Name_Track = "com.velnedor.android.channels.analytics.Track.MIDBase_Analytics_Track";
	private final String Class_Name_AppsFlyer = "com.velnedor.android.channels.analytics.AppsFlyer.MIDBase_Analytics_AppsFlyer";
	private final String Class_Name_TapJoy= "com.velnedor.android.channels.analytics.Tapjoy.MIDBase_Analytics_TapJoy";
	private final String Class_Name_Adjust = "com.velnedor.android.channels.Adjust.MIDBase_Analytics_Adjust";
	private final String Class_Name_TapDB= "com.velnedor.android.channels.analytics.TapDB.MIDBase_Analytics_TapDB";
	private final String Class_Name_FireBase = "com.velnedor.android.channels.analytics.Firebase.MIDBase_Analytics_Firebase";
	private final String Class_Name_GuangDianTong = "com.velnedor.android.channels.analytics.GDT.MIDBase_Analytics_GDT";
	private final String Class_Name_Facebook = "com.velnedor.android.channels.Facebook.MIDBase_Analytics_Facebook";
	private final String Class_Name_Rangers = "com.velnedor.android.channels.analytics.Rangers.MIDBase_Analytics_Rangers";
	private final String Class_Name_UCGism = "com.velnedor.android.channels.UCGism.MIDBase_Analytics_UCGism";
	private final String Class_Name_Baidu = "com.velnedor.android.channels.Baiduocpc.MIDBase_Analytics_Baidu";

	/**
	 * Checked by both Init and ParserData. Its presence is the switch that turns all plugins on,
	 * and its JSON content supplies the per-channel event configs.
	 */
	private final String File_Name_analytics = "midbase_statlog.json";




	/**
	 * Creates the plugins, initializes them and loads their configs. The lifecycle and event
	 * methods reach a channel only after this has run with the asset present.
	 */
	@Override
	public void Init() {
		Logs.i("MID_Analytics",  " MIDBase_Analytics init  "+ "1.0.8");


		// The init log goes out under id 2990 with type sdk-custom-debug before the asset check,
		// so it is sent even when no plugin will be created.
		HashMap<String, Object> MIDLog = new HashMap<>();
		MIDLog.put("actId", "channels_init");
		MIDLog.put("actName", "插件初始化");
		MIDLog.put("actType", "init");
		MIDLog.put("actTypeName", "初始化");
		MIDLog.put("detail", "统计Base SDKltversion: " + AnalyticsBase_Ver);
		MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug", MIDLog);


		//channels
		if (MIDSDKUtils.fileIsExist_Assets(File_Name_analytics)){
			// Without the asset no plugin is created and ParserData is not called, so every
			// forwarding method below becomes a no-op.
			Logs.i("MID_Analytics",  " 存在 midbase_statlog.json"  );
			try {
				// Each load has its own try, so a missing class, a failed constructor or a wrong
				// type leaves only that one field null and the remaining loads still run. The
				// failure is only logged.
				mMIDBase_Base_Analytics_Track = ((MIDBase_Analytics_Base) Class.forName(Class_Name_Track).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Track Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_AppsFlyer = ((MIDBase_Analytics_Base) Class.forName(Class_Name_AppsFlyer).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_AppsFlyer Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_TapJoy = ((MIDBase_Analytics_Base) Class.forName(Class_Name_TapJoy).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_TapJoy Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_Adjust = ((MIDBase_Analytics_Base) Class.forName(Class_Name_Adjust).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Adjust Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_TapDB = ((MIDBase_Analytics_Base) Class.forName(Class_Name_TapDB).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_TapDB Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_FireBase = ((MIDBase_Analytics_Base) Class.forName(Class_Name_FireBase).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_FireBase Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_Guangdiantong = ((MIDBase_Analytics_Base) Class.forName(Class_Name_GuangDianTong).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Guangdiantong Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_Facebook = ((MIDBase_Analytics_Base) Class.forName(Class_Name_Facebook).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Facebook Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_Rangers = ((MIDBase_Analytics_Base) Class.forName(Class_Name_Rangers).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Rangers Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_UCGism = ((MIDBase_Analytics_Base) Class.forName(Class_Name_UCGism).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_UCGism Exception  e : " + e.toString());
			}
			try {
				mMIDBase_Base_Analytics_Baidu = ((MIDBase_Analytics_Base) Class.forName(Class_Name_Baidu).newInstance());
			} catch (Exception e) {
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Baidu Exception  e : " + e.toString());
			}
			// Initialization starts only after every load has been tried, and runs in the same
			// order used by all forwarding methods, Track first and Baidu last. Each plugin
			// receives the object held in the static
			// MIDBase_Analytics_Application.mMIDBase_Channels_Application.
			if(mMIDBase_Base_Analytics_Track != null){
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Track != null"  );
				mMIDBase_Base_Analytics_Track.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_AppsFlyer != null){
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_AppsFlyer != null"  );
				mMIDBase_Base_Analytics_AppsFlyer.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_TapJoy != null){
				Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_TapJoy != null"  );
				mMIDBase_Base_Analytics_TapJoy.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_Adjust != null){
				Logs.i("MID_Analytics",  "mMIDBase_Base_Analytics_Adjust != null"  );
				mMIDBase_Base_Analytics_Adjust.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_TapDB != null){
				Logs.i("MID_Analytics",  "mMIDBase_Base_Analytics_TapDB != null"  );
				mMIDBase_Base_Analytics_TapDB.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_FireBase != null){
				Logs.i("MID_Analytics",  "mMIDBase_Base_Analytics_FireBase != null"  );
				mMIDBase_Base_Analytics_FireBase.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_Guangdiantong != null){
				Logs.i("MID_Analytics",  "mMIDBase_Base_Analytics_Guangdiantong != null"  );
				mMIDBase_Base_Analytics_Guangdiantong.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_Facebook != null){
				Logs.i("MID_Analytics",  "mMIDBase_Base_Analytics_Facebook != null"  );
				mMIDBase_Base_Analytics_Facebook.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_Rangers != null){
				Logs.i("MID_Analytics",  "mMIDBase_Base_Analytics_Rangers != null"  );
				mMIDBase_Base_Analytics_Rangers.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_UCGism != null){
				Logs.i("MID_Analytics",  "mMIDBase_Base_Analytics_UCGism != null"  );
				mMIDBase_Base_Analytics_UCGism.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			if(mMIDBase_Base_Analytics_Baidu != null){
				Logs.i("MID_Analytics",  "mMIDBase_Base_Analytics_Baidu != null"  );
				mMIDBase_Base_Analytics_Baidu.Init(MIDBase_Analytics_Application.mMIDBase_Channels_Application);
			}
			// Configs are parsed only after every plugin has been initialized. They are read
			// later, at send time, by SendAnalyticsInfoLog_Distribute.
			ParserData();
		}


	}


	/**
	 * Reads the asset into mStatisticsDataJsonObject and builds a MIDBase_Analytics_Channels for
	 * each top-level channel key found there. A key that is absent leaves its config field as it
	 * was.
	 */
	private void ParserData(){

		// The existence check is repeated here, so a call with no asset keeps whatever object was
		// parsed before.
		if (MIDSDKUtils.fileIsExist_Assets(File_Name_analytics)){


			try {
				String statLogContent = MIDSDKUtils.getFile_Assets(File_Name_analytics);
				// Malformed JSON throws JSONException here, and the exception is only logged. The
				// field keeps its earlier value (null on the first run), and the block below then
				// works from that value.
				mStatisticsDataJsonObject = new JSONObject(statLogContent);
			} catch (JSONException e) {
				Logs.i("MID_Analytics",  " MIDBase_SendAnalyticsInfoLog ParserData JSONException e = " + e.toString());
			}

		}


		if(mStatisticsDataJsonObject != null){

			/** 分发渠道  track 的 数据 */
			if (mStatisticsDataJsonObject.has("trackingio")) {
				// The JSON keys do not follow the field names. trackingio feeds Track, google
				// feeds FireBase, guangdiantongguanggao feeds Guangdiantong, toutiao feeds
				// Rangers, uc_guanggao feeds UCGism and baidu_guanggao feeds Baidu. optJSONObject
				// returns null when a key holds something other than a JSON object, and that null
				// is passed to the constructor.
				mAnalytics_Data_Track = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("trackingio"));
			}
			/** 分发渠道  AppsFlyer 的 数据 */
			if (mStatisticsDataJsonObject.has("AppsFlyer")) {
				mAnalytics_Data_AppsFlyer = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("AppsFlyer"));
			}
			/** 分发渠道  Tapjoy 的 数据 */
			if (mStatisticsDataJsonObject.has("tapjoy")) {
				mAnalytics_Data_Tapjoy = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("tapjoy"));
			}
			/** 分发渠道  Adjust 的 数据 */
			if (mStatisticsDataJsonObject.has("adjust")) {
				mAnalytics_Data_Adjust = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("adjust"));
			}
			/** 分发渠道  TapDB 的 数据 */
			if (mStatisticsDataJsonObject.has("TapDB")) {
				mAnalytics_Data_TapDB = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("TapDB"));
			}
			/** 分发渠道  FireBase 的 数据 */
			if (mStatisticsDataJsonObject.has("google")) {
				mAnalytics_Data_FireBase = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("google"));
			}
			/** 分发渠道  广点通 的 数据 */
			if (mStatisticsDataJsonObject.has("guangdiantongguanggao")) {
				mAnalytics_Data_Guangdiantong = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("guangdiantongguanggao"));
			}
			/** 分发渠道  Facebook 的 数据 */
			if (mStatisticsDataJsonObject.has("facebook")) {
				mAnalytics_Data_Facebook = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("facebook"));
			}
			/** 分发渠道  Rangers(头条) 的 数据 */
			if (mStatisticsDataJsonObject.has("toutiao")) {
				mAnalytics_Data_Rangers = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("toutiao"));
			}
			/** 分发渠道  UC 的 数据 */
			if (mStatisticsDataJsonObject.has("uc_guanggao")) {
				mAnalytics_Data_UCGism = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("uc_guanggao"));
			}
			/** 分发渠道  Baidu(百度) 的 数据 */
			if (mStatisticsDataJsonObject.has("baidu_guanggao")) {
				mAnalytics_Data_Baidu = new MIDBase_Analytics_Channels(mStatisticsDataJsonObject.optJSONObject("baidu_guanggao"));
			}

		}

		// Logs the parsed object, or null when nothing was parsed.
		Logs.i("MID_Analytics",  " mStatisticsDataJsonObject = " + mStatisticsDataJsonObject);

	}



	/**
	 * Forwards teardown to each plugin that Init created. The fields are not cleared, so later
	 * calls still reach the same instances.
	 */
	@Override
	public void Destroyed() {

		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track .Destroyed();
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.Destroyed();
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.Destroyed();
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.Destroyed();
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.Destroyed();
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.Destroyed();
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.Destroyed();
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.Destroyed();
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.Destroyed();
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.Destroyed();
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.Destroyed();
		}

	}

	/**
	 * Forwards the start callback to each non-null plugin. A plugin whose class failed to load is
	 * skipped without any log.
	 */
	@Override
	public void onStart() {
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.onStart();
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.onStart();
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.onStart();
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.onStart();
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.onStart();
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.onStart();
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.onStart();
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.onStart();
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.onStart();
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.onStart();
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.onStart();
		}

	}

	/**
	 * Same fan-out and order for resume.
	 */
	@Override
	public void onResume() {
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.onResume();
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.onResume();
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.onResume();
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.onResume();
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.onResume();
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.onResume();
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.onResume();
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.onResume();
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.onResume();
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.onResume();
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.onResume();
		}

	}

	/**
	 * Same fan-out and order for pause.
	 */
	@Override
	public void onPause() {
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.onPause();
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.onPause();
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.onPause();
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.onPause();
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.onPause();
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.onPause();
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.onPause();
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.onPause();
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.onPause();
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.onPause();
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.onPause();
		}
	}

	/**
	 * Same fan-out and order for stop.
	 */
	@Override
	public void onStop() {
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.onStop();
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.onStop();
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.onStop();
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.onStop();
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.onStop();
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.onStop();
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.onStop();
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.onStop();
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.onStop();
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.onStop();
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.onStop();
		}
	}

	/**
	 * Same fan-out and order for restart.
	 */
	@Override
	public void onRestart() {
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.onRestart();
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.onRestart();
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.onRestart();
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.onRestart();
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.onRestart();
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.onRestart();
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.onRestart();
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.onRestart();
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.onRestart();
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.onRestart();
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.onRestart();
		}
	}

	/**
	 * Passes the one Configuration object to every present plugin, unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.onConfigurationChanged(newConfig);
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Reaches only plugins that Init has already created. If this runs before Init, every field is
	 * still null and no plugin receives the saved state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.onCreate(savedInstanceState);
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.onCreate(savedInstanceState);
		}
	}

	/**
	 * The same Intent reference is handed to each plugin in turn, so a change one plugin makes to
	 * it is visible to the plugins after it.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.onNewIntent(intent);
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.onNewIntent(intent);
		}
	}

	/**
	 * Nothing is filtered by requestCode here. All three values go unchanged to every present
	 * plugin.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.onActivityResult(requestCode, resultCode, data);
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * One event is offered to every present plugin. Channels whose Distribute call returns true
	 * are collected into advertiserTo, and one 115 log is stored for the whole event.
	 */
	@Override
	public void SendAnalyticsInfoLog(String event_name, String logKey ,HashMap<String, Object> mChannelsMap) {

		//开始分发

		StringBuffer advertiserTo = new StringBuffer("");

		//track ----

		if(mMIDBase_Base_Analytics_Track != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Track != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Track mMIDBase_Base_Analytics_Track " + mMIDBase_Base_Analytics_Track);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Track,mAnalytics_Data_Track,logKey,mChannelsMap);
			if(IfSendSuccess){
				// A comma is added only when the buffer already holds a label, so labels are
				// joined without stray commas. If only Track and Adjust accept, the result is
				// "trackingio,adjust"; if none accept, it stays "".
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("trackingio");
			}
		}

		//AppsFlyer --- 

		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_AppsFlyer != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_AppsFlyer mMIDBase_Base_Analytics_AppsFlyer " + mMIDBase_Base_Analytics_AppsFlyer);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_AppsFlyer,mAnalytics_Data_AppsFlyer,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("AppsFlyer");
			}
		}

		//TapJoy ----

		if(mMIDBase_Base_Analytics_TapJoy != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_TapJoy != null"  );
			// This log prints the Tapjoy config object, while the Track and AppsFlyer blocks above
			// print the plugin instance.
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_TapJoy mAnalytics_Data_Tapjoy " + mAnalytics_Data_Tapjoy);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_TapJoy,mAnalytics_Data_Tapjoy,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				// The labels written here are fixed strings and do not always match the JSON keys
				// used in ParserData. Tapjoy, tapdb, FireBase, GDT, uc and baidu all differ from
				// their config keys, and these labels are what the 115 log records.
				advertiserTo.append("Tapjoy");
			}
		}

		//adjust ---

		if(mMIDBase_Base_Analytics_Adjust != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Adjust != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Adjust mMIDBase_Base_Analytics_Adjust " + mAnalytics_Data_Adjust);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Adjust,mAnalytics_Data_Adjust,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("adjust");
			}
		}

		//tapdb ---

		if(mMIDBase_Base_Analytics_TapDB != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_TapDB != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_TapDB mMIDBase_Base_Analytics_TapDB " + mAnalytics_Data_TapDB);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_TapDB,mAnalytics_Data_TapDB,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("tapdb");
			}
		}

		//FireBase ---

		if(mMIDBase_Base_Analytics_FireBase != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_FireBase != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_FireBase mMIDBase_Base_Analytics_FireBase " + mAnalytics_Data_FireBase);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_FireBase,mAnalytics_Data_FireBase,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("FireBase");
			}
		}


		//guangdiantong ---

		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Guangdiantong != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Guangdiantong mMIDBase_Base_Analytics_Guangdiantong " + mAnalytics_Data_Guangdiantong);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Guangdiantong,mAnalytics_Data_Guangdiantong,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("GDT");
			}
		}


		//facebook ---

		if(mMIDBase_Base_Analytics_Facebook != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Facebook != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Facebook mMIDBase_Base_Analytics_Facebook " + mAnalytics_Data_Facebook);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Facebook,mAnalytics_Data_Facebook,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("Facebook");
			}
		}


		//Rangers(头条) ---

		if(mMIDBase_Base_Analytics_Rangers != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Rangers != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Rangers mMIDBase_Base_Analytics_Rangers " + mAnalytics_Data_Rangers);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Rangers,mAnalytics_Data_Rangers,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("toutiao");
			}
		}

		//UCGism(UC) ---

		if(mMIDBase_Base_Analytics_UCGism != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_UCGism != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_UCGism mMIDBase_Base_Analytics_UCGism " + mAnalytics_Data_UCGism);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_UCGism,mAnalytics_Data_UCGism,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("uc");
			}
		}

		//Baidu(百度) ---
		if(mMIDBase_Base_Analytics_Baidu != null){
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Baidu != null"  );
			Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Baidu mMIDBase_Base_Analytics_Baidu " + mAnalytics_Data_Baidu);
			boolean  IfSendSuccess = SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Baidu,mAnalytics_Data_Baidu,logKey,mChannelsMap);
			if(IfSendSuccess){
				if(!advertiserTo.toString().equals("")){
					advertiserTo.append(",");
				}
				advertiserTo.append("baidu");
			}
		}

		//发送115 日志
		HashMap<String, Object> MIDLog = new HashMap<String, Object>();
		// eventParas records the caller's original map, not the per-channel mapped copies.
		// HashMapToJson turns an empty or null map into null.
		MIDLog.put("eventKey", logKey);
		MIDLog.put("eventParas", HashMapToJson(mChannelsMap));
		MIDLog.put("advertiserTo", advertiserTo.toString());
		// Stored on every call, even when advertiserTo is empty, so each event leaves exactly one
		// 115 record whatever the channels did with it.
		MIDStatisticsEntry.getInstance().saveGameInfoLog("115", "sdk-three-party-access",MIDLog);
		Logs.i("MID_Analytics",  " MIDBase_SendAnalyticsInfoLog "  + " 发送115 日志");

	}

	/**
	 * 发送渠道触点的日志
     * @param channelType :1.appsflyer   8.facebook  9.firebase
     * @param event_name 事件名
     * @param LogKey 对应统计编号
	 * @param channelsMap  需要上传的数据
     */
	@Override
	public void SendAnalyticsInfoLog_channels(int channelType, String event_name,String LogKey ,HashMap<String, Object> channelsMap){
		Logs.i("MIDBaseSDKLog"," SendAnalyticsInfoLog_channels ");
		// Targets a single plugin chosen by channelType: 9 selects FireBase, 8 selects Facebook
		// and 1 selects AppsFlyer. Any other value, or a plugin that was not created, sends
		// nothing. Unlike SendAnalyticsInfoLog, the Distribute result is dropped and no 115 log is
		// stored.
		switch (channelType){
			//firebase
			case 9:
				if(mMIDBase_Base_Analytics_FireBase != null){

					Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_FireBase != null"  + " mMIDBase_Base_Analytics_FireBase " + mAnalytics_Data_FireBase);
					// Uses the same mapping as the broadcast path, so a channel with no config
					// entry still sends only custom-prefixed keys.
					SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_FireBase, mAnalytics_Data_FireBase, LogKey,channelsMap);
				}
				break;
			//facebook
			case 8:
				if(mMIDBase_Base_Analytics_Facebook != null){
						Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_Facebook != null"  + " mMIDBase_Base_Analytics_Facebook " + mAnalytics_Data_Facebook);
					SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_Facebook, mAnalytics_Data_Facebook, LogKey,channelsMap);
				}
				break;
			//appsflyer
			case 1:
				if(mMIDBase_Base_Analytics_AppsFlyer != null){
					Logs.i("MID_Analytics",  " mMIDBase_Base_Analytics_AppsFlyer != null"  + " mMIDBase_Base_Analytics_AppsFlyer " + mAnalytics_Data_AppsFlyer);
					SendAnalyticsInfoLog_Distribute(mMIDBase_Base_Analytics_AppsFlyer, mAnalytics_Data_AppsFlyer, LogKey,channelsMap);
				}
				break;
		}



	}



	/**
	 * @param   mMIDBase_Base_Analytics_Charging 统计渠道 Base 实例
	 * @param   AnalyticsData 具体的统计的数据
	 * @param	eventId 要发的 key
	 * @param	mChannelsMap  要传递的参数
	 * @return 是否已发送到该渠道
	 */
	public boolean SendAnalyticsInfoLog_Distribute( MIDBase_Analytics_Base mMIDBase_Base_Analytics_Charging, MIDBase_Analytics_Channels AnalyticsData ,String eventId ,HashMap<String, Object> mChannelsMap) {

		// Returns true exactly when the plugin's SendAnalyticsInfoLog was called. The caller's map
		// is only read: both sending paths build a fresh map for the plugin.
		Logs.i("MID_Analytics",  " MIDBase_Analytics analyticsdata:" + AnalyticsData + " logKey:" + eventId);
				/**
				 * 开始获取触点统计相关的数据
				 */
				/** 分发渠道 事件 */
				MIDBase_Analytics_Events Events ;
				// A null config, from a channel key missing in the asset or from no asset at all,
				// is treated the same as an event missing from the config.
				if (AnalyticsData !=null) {
					Events = AnalyticsData.getEvents( eventId );
				}else{
					Events = null;
				}

				Logs.i("MID_Analytics",  " MIDBase_Analytics Eventsvalue "+ Events );

				if (Events == null) {
					// An empty key (as judged by MIDSDKUtils.isEmpty) returns false before the
					// prefix test.
					if (MIDSDKUtils.isEmpty(eventId)) {
						return false;
					}
					// Without a config entry, the event goes out only under a gamecustom_ or
					// sdkcustom_ prefix, with the caller's map copied as is and eventId used for
					// both keys. For example, "sdkcustom_login" is sent unchanged, while
					// "level_up" with no entry returns false and that channel is left out of
					// advertiserTo.
					if (eventId.startsWith("gamecustom_") || eventId.startsWith("sdkcustom_")){
						/**
						 * 配置表内没有此事件,则直接按照研发定义的参数和key直接发。
						 */
						Logs.i("MID_Analytics", " MIDBase_Analytics Eventsvalue 配置表内没有此事件,则直接按照研发定义的参数和key直接发。 ");

						HashMap<String, Object> mChannelsMapData = new HashMap<>();

						// A null map becomes an empty one, so the plugin never receives null from
						// this path.
						if(mChannelsMap != null){
							mChannelsMapData.putAll(mChannelsMap);
						}
						Logs.i("MID_Analytics",  " mChannelsMap = " + mChannelsMapData);
						mMIDBase_Base_Analytics_Charging.SendAnalyticsInfoLog(eventId,eventId,mChannelsMapData);
						return true;
					}else {
						return false;
					}
				}else {
					// With a config entry, parameters are built in two passes into one map. A
					// later put replaces an earlier one under the same key.
					HashMap<String, Object> mChannelsMapData = new HashMap<>();
					// Pass one adds configured parameters of type "0" or "1" under their
					// configured key, with their configured value converted by param_instance.
					// Parameters of type "2" are left to pass two, which takes their value from
					// the caller.
					for (MIDBase_Analytics_EventParas mEventParas : Events.getEventParasList()) {
						/** 获取触点的参数类型 与具体的参数 并且放进 HashMap 去 */
						if( mEventParas.getParasType().equals("0")  || mEventParas.getParasType().equals("1")){
							param_instance(mChannelsMapData,mEventParas.getParasKey(),mEventParas.getParasValue(),mEventParas.getParasValueType());
						}
					}

					Logs.i("MID_Analytics",  " mChannelsMap = " + mChannelsMapData);


					/**
					 * 此处对参数再处理一遍:配置表内没有的参数直接透传,类型为 2 的参数按配置表的 key 与类型转换
					 */

					if(mChannelsMap != null){
						// Pass two walks the caller's keys. A key with no configured parameter is
						// copied unchanged. A key configured as type "2" is renamed to the
						// configured key and its value converted from its toString form. A key
						// configured with any other type is dropped, so the configured value from
						// pass one stands. For example, if getEventParas("price") gives type "2",
						// key "af_revenue" and value type "Double", a caller value 4.99 becomes
						// af_revenue = 4.99 as a Double.
						for (String key : mChannelsMap.keySet()) {
							MIDBase_Analytics_EventParas mEventParas = Events.getEventParas(key);
							if (mEventParas == null) {
								mChannelsMapData.put(key,mChannelsMap.get(key));
							}else {

								if(mEventParas.getParasType().equals("2")){
									// event_revenue 保持原值类型
									if("event_revenue".equals(key)){
										// event_revenue is renamed like other type "2" keys, but
										// the caller's value object is stored as it is, without
										// going through a string.
										mChannelsMapData.put(mEventParas.getParasKey(),mChannelsMap.get(key));
									}else{
										param_instance(mChannelsMapData,mEventParas.getParasKey(),mChannelsMap.get(key).toString(),mEventParas.getParasValueType());
									}
								}
							}
						}
					}

					Logs.i("MID_Analytics",  " mChannelsMap = " + mChannelsMapData);

					// The plugin gets two keys from the config entry, getEventKey and
					// getLTEventKey, whereas the custom path passes eventId for both.
					mMIDBase_Base_Analytics_Charging.SendAnalyticsInfoLog(Events.getEventKey(),Events.getLTEventKey(),mChannelsMapData);
					return true;
				}
	}

	/**
	 * Converts a string value to the type named by mParasValueType and stores it under mParasKey,
	 * replacing any existing entry. The type names are matched exactly, including case.
	 */
	private void param_instance(HashMap<String, Object> mChannelsMapData, String mParasKey,String mParasValue,String mParasValueType){

		if(mParasValueType.equals("Integer")){
			// Integer parses as a Float first and then truncates, so "3.7" becomes 3, "-2.9"
			// becomes -2 and "12" becomes 12. A null or empty value becomes 0.
			mChannelsMapData.put(mParasKey,(mParasValue==null||TextUtils.isEmpty(mParasValue)?0:(int)Float.parseFloat(mParasValue)));
		}else if(mParasValueType.equals("String")) {
			mChannelsMapData.put(mParasKey, mParasValue);
		}else if(mParasValueType.equals("Double")) {
			mChannelsMapData.put(mParasKey, Double.valueOf(mParasValue));
		}else if(mParasValueType.equals("Float")) {
			mChannelsMapData.put(mParasKey, Float.valueOf(mParasValue));
		}else if(mParasValueType.equals("Long")) {
			mChannelsMapData.put(mParasKey, Long.valueOf(mParasValue));
		}else if(mParasValueType.equals("Boolean")) {
			// Boolean.valueOf gives true only for "true" in any letter case; any other text,
			// including "1", gives false.
			mChannelsMapData.put(mParasKey, Boolean.valueOf(mParasValue));
		}else{
			// An unrecognized type name stores the string as it is, the same as "String".
			mChannelsMapData.put(mParasKey, mParasValue);
		}
	}



	/**
	 * 转Json
	 */
	private JSONObject HashMapToJson(HashMap<String, Object> map) {
		try {
			// An empty map returns null rather than an empty JSONObject. A null map throws
			// NullPointerException here, which the outer catch swallows, so it also returns null.
			if (!map.isEmpty()) {
				JSONObject jsonObject = new JSONObject();
				Iterator<String> iterator = map.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					Object value = map.get(key);
					try {
						// A put that throws JSONException, such as org.json rejecting a NaN or
						// infinite double, drops only that entry and the loop goes on.
						jsonObject.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return jsonObject;
			}
		} catch (Exception e) {

		}
		return null;
	}

	@Override
	public void stopTracking() {
		// Forwards to each present plugin. This class keeps no tracking flag of its own, so
		// SendAnalyticsInfoLog still offers events to every plugin after this call.
		Logs.i("LTBaseSDKLog"," stopTracking ");

		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.stopTracking();
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.stopTracking();
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.stopTracking();
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.stopTracking();
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.stopTracking();
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.stopTracking();
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.stopTracking();
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.stopTracking();
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.stopTracking();
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.stopTracking();
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.stopTracking();
		}
	}

	@Override
	public void startTracking() {
		// Counterpart of stopTracking, in the same order. Nothing here checks whether stopTracking
		// was called first.
		Logs.i("LTBaseSDKLog"," startTracking ");
		if(mMIDBase_Base_Analytics_Track != null){
			mMIDBase_Base_Analytics_Track.startTracking();
		}
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.startTracking();
		}
		if(mMIDBase_Base_Analytics_TapJoy != null){
			mMIDBase_Base_Analytics_TapJoy.startTracking();
		}
		if(mMIDBase_Base_Analytics_Adjust != null){
			mMIDBase_Base_Analytics_Adjust.startTracking();
		}
		if(mMIDBase_Base_Analytics_TapDB != null){
			mMIDBase_Base_Analytics_TapDB.startTracking();
		}
		if(mMIDBase_Base_Analytics_FireBase != null){
			mMIDBase_Base_Analytics_FireBase.startTracking();
		}
		if(mMIDBase_Base_Analytics_Guangdiantong != null){
			mMIDBase_Base_Analytics_Guangdiantong.startTracking();
		}
		if(mMIDBase_Base_Analytics_Facebook != null){
			mMIDBase_Base_Analytics_Facebook.startTracking();
		}
		if(mMIDBase_Base_Analytics_Rangers != null){
			mMIDBase_Base_Analytics_Rangers.startTracking();
		}
		if(mMIDBase_Base_Analytics_UCGism != null){
			mMIDBase_Base_Analytics_UCGism.startTracking();
		}
		if(mMIDBase_Base_Analytics_Baidu != null){
			mMIDBase_Base_Analytics_Baidu.startTracking();
		}
	}

	// 只转交给 AppsFlyer 处理
	@Override
	public boolean ChannelsDispatcher(Context mContext, HashMap<String, Object> mHashMap, MIDDispatcherCallBack mDispatcherCallBack) {
		Logs.i(" Analytics_Base_Charging " , " do ChannelsDispatcher ");
		if(mMIDBase_Base_Analytics_AppsFlyer != null){
			mMIDBase_Base_Analytics_AppsFlyer.ChannelsDispatcher(mContext,mHashMap,mDispatcherCallBack);
		}
		// The AppsFlyer plugin's own result is ignored, and callers get false whether or not that
		// plugin exists or handled the request. mDispatcherCallBack is passed along for the plugin
		// to use.
		return false;
	}


}
