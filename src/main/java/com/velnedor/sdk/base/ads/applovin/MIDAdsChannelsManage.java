/*
 * Finds an ad-channel implementation at runtime and forwards lifecycle and ad calls to it. The
 * first getInstance call runs init, which loads a fixed info class by name. It reads a package
 * name and a class name from that class by reflection, joins them with a dot, creates that class
 * as the shared MIDAdsChannelsInterface and calls its Init with the activity held by
 * MIDBaseDataCollector. Every other public method checks the shared field: if it is null, the
 * method logs and returns (false for the two boolean queries); otherwise it passes its arguments
 * through unchanged.
 */
package com.velnedor.sdk.base.ads.applovin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MIDAdsChannelsManage {
    private static final String TAG = "MIDAdsChannelsManage -- ";
    /**
     * Static, so it is shared by every caller. It is set only by init_BaseClass and stays null
     * when any loading step fails.
     */
    private static MIDAdsChannelsInterface mMIDAds_Base;
    
    private static MIDAdsChannelsManage instance;
    
    private MIDAdsChannelsManage()
    {
    	// Loading happens in the constructor, so it runs once, when getInstance first creates the
    	// singleton; later loads need an explicit init call.
    	this.init();
    }
    
    public static MIDAdsChannelsManage getInstance()
    {
    	// The second null check inside the lock stops two threads that both passed the first check
    	// from each building an instance and each loading the channel.
    	if(instance == null)
    	{
    		synchronized (MIDAdsChannelsManage.class) {
				if(instance == null)
				{
					instance = new MIDAdsChannelsManage();
				}
			}
    	}
    	return instance;
    }
    
    public MIDAdsChannelsInterface getAdsBase()
    {
    	return mMIDAds_Base;
    }
    
    public void init() {
    
    	// Cleared first so that if a later init fails, no earlier implementation is left in place
    	// and every forwarder falls back to its null branch.
    	mMIDAds_Base = null;
    
    	try {
    		Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
    		// The return value of init_BaseClass is ignored; the only sign of success is whether
    		// the field was set.
    		init_BaseClass();
    		if(mMIDAds_Base != null)
    		{
    			// Init is reached only when a class was found and created, so an implementation
    			// never receives forwarded calls before this step.
    			mMIDAds_Base.Init(MIDBaseDataCollector.getInstance().getmActivity()); 
    		}
    	} catch (ClassNotFoundException e) {
    		Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  ClassNotFoundException, e = " + e);
    	} catch (IllegalAccessException e) {
    		Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  IllegalAccessException, e = " + e);
    	} catch (InstantiationException e) {
    		Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  InstantiationException, e = " + e);
    	}
    		
	}

	/**
	 * Returns 0 on every path that does not throw, so the result carries no information. A missing
	 * info class or target class throws ClassNotFoundException to init.
	 */
	private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException
	{
		Class<?> _Base_Channels_Info = Class.forName("com.velnedor.android.channels.MIDAdsapplovin.Info.MIDBase_Channels_Info");
		
		String mPackageName = null;
		String mClassName = null;
		
		try {
			// getDeclaredMethod sees only methods declared on the info class itself, not inherited
			// ones, and both getters must take no arguments.
			Method sPackageName = _Base_Channels_Info.getDeclaredMethod("getPackageName");
			Method sClassName = _Base_Channels_Info.getDeclaredMethod("getClassName");
			
			// Each getter is invoked on a fresh instance made through the info class's no-argument
			// constructor, so two instances are created here.
			mPackageName = (String)sPackageName.invoke(_Base_Channels_Info.newInstance());
			
			mClassName = (String)sClassName.invoke(_Base_Channels_Info.newInstance());
			
			Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  channels packageName = " + mPackageName + " ,className = " + mClassName);
		} catch (SecurityException e) {
			Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  SecurityException e = " + e);
		} catch (NoSuchMethodException e) {
			Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  NoSuchMethodException e = " + e);
		} catch (IllegalArgumentException e) {
			Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  IllegalArgumentException e = " + e);
		} catch (InvocationTargetException e) {
			Logs.i("MIDAdsApplovin", TAG + " init_BaseClass  InvocationTargetException e = " + e);
		}
		
		// If either name is missing, nothing is loaded and the field stays null, which init treats
		// as no channel.
		if(MIDSDKUtils.isEmpty(mPackageName)||MIDSDKUtils.isEmpty(mClassName))
		{
			return 0;
		}
		
		// The fully qualified name is built by joining with a dot: package "com.x.ads" and class
		// "Impl" give "com.x.ads.Impl".
		Class<?> base = Class.forName(mPackageName + "." + mClassName);
		// The loaded class needs a no-argument constructor and must implement
		// MIDAdsChannelsInterface, or the cast throws.
		mMIDAds_Base = (MIDAdsChannelsInterface) base.newInstance();
		
		return 0;
	}
	
	
	//onDestroy
	public void Destroyed()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->Destroyed() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.Destroyed();
	}
		
	/**
	 * Passes the new configuration to the implementation's onConfigurationChanged.
	 */
	public void ConfigurationChanged(Configuration newConfig)
		{
			if(mMIDAds_Base == null)
			{
				Logs.i("MIDAdsApplovin", TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
				return;
			}
			mMIDAds_Base.onConfigurationChanged(newConfig);
		}
		
	/**
	 * The saved-state bundle is handed over unchanged; null is passed through as is.
	 */
	public void onCreate(Bundle tarzan)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->onCreate() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.onCreate(tarzan);
	}
	
	public void onStart()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->onStart() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.onStart();
	}
	
	public void onResume()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->onResume() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.onResume();
	}
	
	public void onPause()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->onPause() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.onPause();
	}
	
	public void onStop()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->onStop() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.onStop();
	}
	
	public void onRestart()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->onRestart() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.onRestart();
	}
	
	/**
	 * Request code, result code and intent reach the implementation unchanged; this class does no
	 * filtering by request code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onNewIntent (Intent intent)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.onNewIntent(intent);
	}
	
	/**
	 * interface 接口
	 */
	
	public void MIDAdsShowDebug()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDAdsShowDebug() mCharging_Base is NULL!!!");
			return;
		}
		 mMIDAds_Base.MIDAdsShowDebug();
	}
	
	/**
	 * The listener is stored only by the implementation; one set while no implementation exists is
	 * lost, not kept for later.
	 */
	public void setMIDAdsApplovinListener(MIDAdsApplovinListener midAdsApplovinListener)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->setMIDAdsApplovinListener() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.setMIDAdsApplovinListener(midAdsApplovinListener);
	}
	
	/**
	 * 激励广告
	 */
	public void MIDLoadRewardedAd(Activity activity,String adid)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadRewardedAd(activity,adid) mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDLoadRewardedAd(activity,adid);
	}
	
	public void MIDShowRewardedAd(Activity activity)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDShowRewardedAd(activity) mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDShowRewardedAd(activity);
	}
	
	public void MIDShowRewardedAd(Activity activity, String placement)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDShowRewardedAd(activity,placement) mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDShowRewardedAd(activity, placement);
	}
	
	/**
	 * Combined variant that hands both the activity and the ad id to the implementation in one
	 * call instead of separate load and show calls.
	 */
	public void MIDLoadShowRewardedAd(Activity activity,String adid)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadShowRewardedAd(activity,adid) mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDLoadShowRewardedAd(activity, adid);
	}
	
	public void MIDLoadShowRewardedAd(Activity activity,String adid,String placement)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadShowRewardedAd(activity,adid,placement) mCharging_Base is NULL!!!");
			return;
		}
		// The doubled semicolon is an empty statement and has no effect.
		mMIDAds_Base.MIDLoadShowRewardedAd(activity, adid, placement);;
	}
	
	/**
	 * With no implementation this returns false, which callers cannot tell apart from an
	 * implementation reporting false.
	 */
	public boolean isPlayRewardVideo()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->isPlayRewardVideo mCharging_Base is NULL!!!");
			return false;
		}
		return mMIDAds_Base.isPlayRewardVideo();
	}
	
	/**
	 * 插屏广告
	 */
	public void MIDLoadInterstitialAd(Activity activity,String adid)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadInterstitialAd(Activity activity, String adid) mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDLoadInterstitialAd(activity,adid);
	}
	
	public void MIDShowInterstitialAd(Activity activity)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDShowInterstitialAd(Activity activity) mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDShowInterstitialAd(activity);
	}
	
	public void MIDShowInterstitialAd(Activity activity,String placement)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDShowInterstitialAd(Activity activity,String placement) mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDShowInterstitialAd(activity, placement);
	}

	public void MIDLoadShowInterstitialAd(Activity activity,String adid)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadShowInterstitialAd(Activity activity,String adid) mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDLoadShowInterstitialAd(activity, adid);
	}
	
	public void MIDLoadShowInterstitialAd(Activity activity,String adid, String placement)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDLoadShowInterstitialAd(Activity activity, String adid, String placement) mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDLoadShowInterstitialAd(activity, adid, placement);
	}
	
	/**
	 * Returns false when nothing is loaded, the same fallback as isPlayRewardVideo.
	 */
	public boolean isPlayInterstitialVideo()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->isPlayInterstitialVideo() mCharging_Base is NULL!!!");
			return false;
		}
		return mMIDAds_Base.isPlayInterstitialVideo();
	}
	
	
	/**
	 * Registers the core listener on the implementation; like the other setters, nothing is kept
	 * when the field is null.
	 */
	public void setMIDAdsApplovinCoreListener(MIDAdsApplovinCoreListener midAdsApplovinCoreListener)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->setMIDAdsApplovinCoreListener() mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.setMIDAdsApplovinCoreListener(midAdsApplovinCoreListener);
	}
	
	/**
	 * All eight banner arguments are passed through unchanged; their meaning and valid ranges are
	 * defined by the implementation, not checked here.
	 */
	public void MIDShowBannerAd(Activity activity, String ad_unit_id, int layout_position, int margin, int width, int height, int banner_flag, int position)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDShowBannerAd mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDShowBannerAd(activity, ad_unit_id, layout_position, margin, width, height, banner_flag, position);
	}
	
	/**
	 * Coordinate overload: x and y are forwarded unchanged to the implementation's matching
	 * method.
	 */
	public void MIDShowBannerAd(Activity activity, String ad_unit_id, int x, int y)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDShowBannerAd mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDShowBannerAd(activity, ad_unit_id, x, y);
	}
	
	/**
	 * The four banner control calls that follow take no arguments, so they act on whatever banner
	 * state the implementation holds from an earlier MIDShowBannerAd.
	 */
	public void MIDBannerStartAutoRefresh()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDBannerStartAutoRefresh mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDBannerStartAutoRefresh();
	}
	
	public void MIDBannerstopAutoRefresh()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDBannerstopAutoRefresh mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDBannerstopAutoRefresh();
	}
	
	public void MIDBannerLoad()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDBannerLoad mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDBannerLoad();
	}
	
	public void MIDBannerClose()
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->MIDBannerClose mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.MIDBannerClose();
	}
	
	/**
	 * Banner events go to this separate listener, not the rewarded or core listeners set above.
	 */
	public void setMIDAdsApplovinBannerListener(MIDAdsApplovinBannerListener midAdsApplovinBannerListener)
	{
		if(mMIDAds_Base == null)
		{
			Logs.i("MIDAdsApplovin", TAG + "--->setMIDAdsApplovinBannerListener mCharging_Base is NULL!!!");
			return;
		}
		mMIDAds_Base.setMIDAdsApplovinBannerListener(midAdsApplovinBannerListener);
	}
}
