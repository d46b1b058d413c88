/*
 * Launch splash activity that reads its settings from manifest meta-data: the game activity class,
 * the logo and video flags, the per-image display time and the orientation. It lets the channel
 * dispatcher take over startup first. Otherwise it shows an optional front logo, an optional
 * raw-resource video, and up to five game logo images, then starts the game activity. Each timed
 * step is chained through postDelayed on mMainHandler and swaps mDrawable into the single
 * ImageView built by setActivtiylayout. The static mLogoActivity must be set before initLogo or
 * displayVideo runs, because both use it as their context. Before leaving, the game start may
 * instead open a local privacy agreement, which starts the game once it is accepted.
 */
package com.velnedor.sdk.base.logo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreement_NativeView;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

public class MIDBaseLogoScreenActivity extends Activity {

	/**
	 * Game activity class loaded from meta-data; if it stays null, jumpGameActivity ends the
	 * process instead of starting a game.
	 */
	private Class<?> gameIntent = null;// 启动游戏Activity
	private RelativeLayout relativeLayout = null;
	private ImageView mLogoImg;
	private Drawable mDrawable;
	/**
	 * True until the first setActivtiylayout call builds the view tree; after that, calls only
	 * swap the image.
	 */
	private boolean mInitLayoutFlag;
	private String mGameClass;
	/**
	 * Static, so onCreate resets it to 0 before reading meta-data; only the value 1 enables the
	 * game logo chain.
	 */
	private static int mGameLogoFlag;// 是否显示LOGO
	private long mVideoFlag;// 是否显示视频 //1表示显示 :0表示不显示
	/**
	 * Context used by initLogo, displayVideo and the video callback, and the activity finished by
	 * jumpGameActivity; it is set either in onCreate or in the channel callback.
	 */
	public static Activity mLogoActivity;
	/**
	 * Milliseconds each image stays on screen; a missing or zero meta-data value becomes 2000.
	 */
	private long mLogoTime;
	private MIDBaseVideoScreen mVideoScreen;
	/**
	 * Only the exact value "landscape" selects landscape images; any other value selects the
	 * portrait names.
	 */
	private String mScreenFlag ;
	// 启动游戏Activity时传递的参数
	public Bundle IntentBundle = null;
	// 本地弹隐私协议
	private MIDBase_LocalAgreement_NativeView mLocalAgreement_View;//本地隐私策略
	/** 视频进入logo接口 */
	private MIDBaseLogoCallBack mLogoCallback = new MIDBaseLogoCallBack()
	{
		// nformat is ignored; the rest of the sequence is moved onto the UI thread because it
		// changes views.
		@Override
		public void refreshActivity(int nformat)
		{
			mLogoActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() {
					videoToGameLogo();
				}
			});
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extras are kept so that jumpGameActivity can forward them to the game activity.
		if(getIntent().getExtras() != null){
			IntentBundle = getIntent().getExtras();
		}

		// A non-root instance started with ACTION_MAIN finishes at once, so a launcher tap on an
		// already running task does not replay the splash sequence.
		if (!isTaskRoot()) {
			String intentAction = getIntent().getAction();
			if (intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				Logs.i("MIDBaseSDKLog", "!this.isTaskRoot(), finish it");
				finish();
				return;
			}
		}

		// Resets per-launch state before any meta-data is read.
		mGameLogoFlag = 0;
		mInitLayoutFlag = true;
		mDrawable = null;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		MIDSDKUtils.windowsFullscreen(getWindow());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
		// Registers this activity with the data collector; enterGameActivity and the agreement
		// view later read it back through getmActivity.
		MIDBaseDataCollector.getInstance().setActivity(this);
		setContentView(MIDRhelperUtil.getLayoutResIDByName(this, "midbase_logo_activity"));

		try {
			// Bundle.getInt yields 0 for absent keys. The channels class name takes priority over
			// midbase_class_name. Any exception here skips every read after it, for example a
			// class name that cannot be loaded.
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			mGameClass = info.metaData.getString("midbase_channels_class_name");
			if(MIDSDKUtils.isEmpty(mGameClass))
				mGameClass = info.metaData.getString("midbase_class_name");
			mGameLogoFlag = info.metaData.getInt("midbase_logo_flag");
			mVideoFlag = info.metaData.getInt("midbase_videologo_flag");
			if(!MIDSDKUtils.isEmpty(mGameClass)){
			    gameIntent = Class.forName(mGameClass);
			}
			// Example: key absent, so val = 0 and mLogoTime = 2000; a value of 3000 keeps 3000 ms.
			long val = info.metaData.getInt("midbase_logotime");
			if (val == 0)
				mLogoTime  = 2000;
			else
				mLogoTime = val;
			mScreenFlag = info.metaData.getString("midbase_screenOrientation");
			//不配制 默认为横屏
			if(mScreenFlag == null)
				mScreenFlag = "landscape";
		} catch (Exception e) {
			Logs.i("MIDBaseSDKLog", "MIDBaseLogoScreenActivity onCreate e = " + e.getMessage());
		}

		// A true result means the channel handles startup and resumes through its onFinished
		// callback; otherwise mLogoActivity must be set before initLogo uses it.
		if (!dispalyChannelsLogo(this) ) {
			mLogoActivity = this;
			initLogo();
		}
	}

	//关闭前置logo
	public static void closeLogoActivity() {
		if (null != mLogoActivity) {
			mLogoActivity.finish();
			mLogoActivity = null;
		}
	}

	@Override
	public void onNewIntent(final Intent intent) {
		Log.i("MIDBaseSDKLog", "logo onNewIntent" );
		super.onNewIntent(intent);
		// Forwards the new intent to the channel layer under the key "onNewIntent".
		HashMap<String, Object> channelsExtend = new HashMap<String, Object>();
		channelsExtend.put("onNewIntent", intent );
		MIDChannelsManage.getInstance().Channel_Extend(channelsExtend, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("MIDBaseSDKLog", "logo onPause" );
		// Keeps video playback in step with the activity lifecycle.
		if (null != mVideoScreen) {
			mVideoScreen.onPause();
		}
	}

	@Override
	protected void onResume() {
		Log.i("MIDBaseSDKLog", "logo onResume" );
		super.onResume();
		if (null != mVideoScreen) {
			mVideoScreen.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending logo steps posted on mMainHandler so that they do not fire after
		// destruction.
		mMainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * init_BaseClass must run before the dispatcher call. Any onFinished data other than
	 * "tencentfinish" sets mLogoActivity and goes straight to displayVideo, skipping the front
	 * logo.
	 */
	private boolean dispalyChannelsLogo(final Activity activity ) {

		//确保这个实例化代码在渠道逻辑前
		MIDChannelsManage.getInstance().init_BaseClass();

		HashMap<String, Object> map = new HashMap<>();
		map.put("function_name", "channelsinit");
		boolean ret = MIDBaseSDK.getInstance(this).channelsDispatcher(activity, map, new MIDDispatcherCallBack() {
			@Override
			public void onFinished(String data) {
				Log.i("MIDBaseSDKLog", "MIDBaseLogoScreenActivity onFinished data = " + data );
				if (!data.equals("tencentfinish") ) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mLogoActivity = activity ;
							displayVideo();
						}
					});
				}
			}
		} );
		Logs.i("MIDBaseSDKLog", "MIDBaseLogoScreenActivity dispalyChannelsLogo ret = " + ret );
		return ret ;
	}

	/**
	 * Picks the front logo by orientation. If it is missing or the lookup throws, it goes straight
	 * to displayVideo; otherwise it shows the logo for mLogoTime and then calls displayVideo.
	 */
	private void initLogo() {

		mLogoActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mScreenFlag.equals("landscape")) {
						mDrawable = MIDRhelperUtil.getDrawable(mLogoActivity, "midbase_logo_landscape");
					}else {
						mDrawable = MIDRhelperUtil.getDrawable(mLogoActivity, "midbase_logo_protrait");
					}
				} catch (Exception e) {
					mDrawable = null;
				}

				Logs.i("MIDBaseSDKLog", "MIDBaseLogoScreenActivity onCreate mLogoTime = " + mLogoTime );
				Logs.i("MIDBaseSDKLog", "MIDBaseLogoScreenActivity onCreate mGameLogoFlag = " + mGameLogoFlag
						+ ", mVideoFlag =" + mVideoFlag );
				if(mDrawable == null){
					displayVideo();
				}else{
					setActivtiylayout();
					mMainHandler.postDelayed(new Runnable(){
						public void run() {
							displayVideo();
						}
					},mLogoTime);
				}
			}
		});
	}




	/**
	 * The video plays only when mVideoFlag is 1 and the raw resource exists (id > 0); every other
	 * case falls through to displayLogo.
	 */
	private void displayVideo(){
		if (mVideoFlag == 1) {
			int rawid = MIDRhelperUtil.getRawResIDByName(mLogoActivity, "midbase_logovideo");
			Log.i("MIDBaseSDKLog", "displayVideo rawid =" + rawid );
			if (rawid > 0) {
				Log.i("MIDBaseSDKLog", "MIDBaseLogoScreenActivity displayVideo" );
				mVideoScreen = new MIDBaseVideoScreen(mLogoActivity, mLogoCallback);
				mVideoScreen.show();
				//游戏logo1 先隐藏，延迟500ms再显示
				displayGameLogo1();
				if (null != mLogoImg) mLogoImg.setVisibility(View.INVISIBLE);
				// This Handler binds to the calling thread's looper and is not cleared in
				// onDestroy; after 500 ms it shows the logo image again.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (null != mLogoImg) mLogoImg.setVisibility(View.VISIBLE);
					}
				}, 500);
			} else {//直接显示logo
				displayLogo();
			}
		} else {
			displayLogo();
		}
	}

	/**
	 * Without a video, game logo 1 is loaded here before its timed chain starts; with
	 * mGameLogoFlag other than 1, the game starts at once.
	 */
	private void displayLogo() {
		if (mGameLogoFlag == 1) {
			displayGameLogo1();
			displayGameLogoOrEnterGame();
		} else {
			enterGameActivity();
		}
	}

	//视频结束后调用
	private void videoToGameLogo() {
		// Game logo 1 was already loaded in displayVideo, so only the chain from logo 2 onward
		// remains.
		if ( mGameLogoFlag == 1 ) {
			displayGameLogoOrEnterGame();
		} else {
			enterGameActivity();
		}
	}

	/**
	 * Does nothing while mDrawable is null. The first call replaces the content view with a
	 * full-screen, center-cropped ImageView, and later calls only swap its drawable.
	 */
	private void setActivtiylayout(){
		if(mDrawable != null){
			if(mInitLayoutFlag == true){
				//java代码生成layout就用RelativeLayout.LayoutParams 
				relativeLayout = new RelativeLayout(this);
				mLogoImg = new ImageView(this);
				LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				relativeLayout.setLayoutParams(lParams);
				mInitLayoutFlag = false;
				mLogoImg.setImageDrawable(mDrawable);
				mLogoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

				LayoutParams ImageLayoutParams = new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT );
				mLogoImg.setLayoutParams(ImageLayoutParams);

				relativeLayout.addView(mLogoImg);
				setContentView(relativeLayout);
				Logs.i("MIDBaseSDKLog", "logo setActivtiylayout" );
			}else{
				mLogoImg.setImageDrawable(mDrawable);
			}
		}
	}

	/**
	 * Landscape prefers midbase_gamelogo_landscape1 and falls back to ty_sdk_splash_drawable_0;
	 * portrait has no fallback. A failed lookup leaves mDrawable null, which
	 * displayGameLogoOrEnterGame reads.
	 */
	private void displayGameLogo1() {
		//横屏优先使用midbase_gamelogo，没有则使用ty_sdk_splash
		try {
			mDrawable = null;
			if (mScreenFlag.equals("landscape")) {
				if (MIDRhelperUtil.getDrawableResIDByName(this, "midbase_gamelogo_landscape1") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_landscape1");
				} else if(MIDRhelperUtil.getDrawableResIDByName(this, "ty_sdk_splash_drawable_0") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "ty_sdk_splash_drawable_0");
				}
			}else {
				mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_portrait1");
			}
		} catch (Exception e) {
			mDrawable = null;
		}

		Log.i("MIDBaseSDKLog", "dispalyGameLogo1 mDrawable =" + mDrawable );

		if(mDrawable != null){
			setActivtiylayout();
		}

	}

	/**
	 * Example with mLogoTime 2000 and only logos 1 to 3 present: logo 2 shows at 2000 ms, logo 3
	 * at 4000 ms, and at 6000 ms logo 4 is missing, so the game starts.
	 */
	private void displayGameLogoOrEnterGame() {

		if(mDrawable == null){
			enterGameActivity();
		}else{
			mMainHandler.postDelayed(new Runnable(){
				public void run() {
					dispalyGameLogo2();
				}
			},mLogoTime);
		}
	}

	/**
	 * Same pattern as logo 1 with suffix 2 and fallback drawable_1. A missing image ends the chain
	 * and enters the game.
	 */
	private void dispalyGameLogo2() {
		try {
			mDrawable = null;
			if (mScreenFlag.equals("landscape")) {
				if (MIDRhelperUtil.getDrawableResIDByName(this, "midbase_gamelogo_landscape2") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_landscape2");
				} else if(MIDRhelperUtil.getDrawableResIDByName(this, "ty_sdk_splash_drawable_1") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "ty_sdk_splash_drawable_1");
				}
			}else {
				mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_portrait2");
			}
		} catch (Exception e) {
			mDrawable = null;
		}

		if(mDrawable == null){
			enterGameActivity();
		}else{
			setActivtiylayout();
			mMainHandler.postDelayed(new Runnable(){
				public void run() {
					dispalyGameLogo3();
				}
			},mLogoTime);
		}
	}

	private void dispalyGameLogo3() {
		try {
			mDrawable = null;
			if (mScreenFlag.equals("landscape")) {
				if (MIDRhelperUtil.getDrawableResIDByName(this, "midbase_gamelogo_landscape3") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_landscape3");
				} else if(MIDRhelperUtil.getDrawableResIDByName(this, "ty_sdk_splash_drawable_2") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "ty_sdk_splash_drawable_2");
				}
			}else {
				mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_portrait3");
			}
		} catch (Exception e) {
			mDrawable = null;
		}

		if(mDrawable == null){
			enterGameActivity();
		}else{
			setActivtiylayout();
			mMainHandler.postDelayed(new Runnable(){
				public void run() {
					dispalyGameLogo4();
				}
			},mLogoTime);
		}
	}

	private void dispalyGameLogo4() {
		try {
			mDrawable = null;
			if (mScreenFlag.equals("landscape")) {
				if (MIDRhelperUtil.getDrawableResIDByName(this, "midbase_gamelogo_landscape4") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_landscape4");
				} else if(MIDRhelperUtil.getDrawableResIDByName(this, "ty_sdk_splash_drawable_3") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "ty_sdk_splash_drawable_3");
				}
			}else {
				mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_portrait4");
			}
		} catch (Exception e) {
			mDrawable = null;
		}

		if(mDrawable == null){
			enterGameActivity();
		}else{
			setActivtiylayout();
			mMainHandler.postDelayed(new Runnable(){
				public void run() {
					dispalyGameLogo5();
				}
			},mLogoTime);
		}
	}

	/**
	 * Last image in the chain; after it, the game starts once mLogoTime has passed.
	 */
	private void dispalyGameLogo5() {
		try {
			mDrawable = null;
			if (mScreenFlag.equals("landscape")) {
				if (MIDRhelperUtil.getDrawableResIDByName(this, "midbase_gamelogo_landscape5") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_landscape5");
				} else if(MIDRhelperUtil.getDrawableResIDByName(this, "ty_sdk_splash_drawable_4") > 0){
					mDrawable = MIDRhelperUtil.getDrawable(this, "ty_sdk_splash_drawable_4");
				}
			}else {
				mDrawable = MIDRhelperUtil.getDrawable(this, "midbase_gamelogo_portrait5");
			}
		} catch (Exception e) {
			mDrawable = null;
		}

		if(mDrawable == null){
			enterGameActivity();
		}else{
			setActivtiylayout();
			mMainHandler.postDelayed(new Runnable(){
				public void run() {
					enterGameActivity();
				}
			},mLogoTime);
		}
	}
	
	/**
	 * Either opens the local agreement or starts the game, moving the start onto the main looper
	 * when called from another thread.
	 */
	private void enterGameActivity() {

		boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
		Logs.fi("MIDBaseSDKLog"," enterGameActivity isMainThread = " + isMainThread );

		Boolean defaultValue = false;
		boolean agreement_bool = (Boolean) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),
				"midbase_sp_localInitagreement_agreen", defaultValue);
		boolean agreement_isShowMent = (Boolean) MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance()
						.getmActivity(), "midbase_localInit_agreement", defaultValue);
		String ver = "0";
		ver = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", ver);

		Logs.fi("MIDBaseSDKLog"," MIDBaseSDKInit isAgree = " + agreement_bool
				+ " isShowAgreemwnt = " + agreement_isShowMent + " agreement_ver = " + ver);
		// The agreement shows only when the manifest enables it, acceptance is not stored, and the
		// stored version is "0" or empty. Example: true, false and "0" open the agreement instead
		// of the game.
		if (agreement_isShowMent && !agreement_bool && ("0".equals(ver) || "".equals(ver))) {
			// Local base data is parsed before the agreement view is built.
			MIDBaseDataCollector.getInstance().initBaseDataparseLocal();
			OpenPrePrivacyProtocol();
		} else if (isMainThread) {
			jumpGameActivity();
		} else {
			mMainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					jumpGameActivity();
				}
			});
		}
	}

	/**
	 * Forwards the launch extras, starts the game, finishes the activity held in mLogoActivity,
	 * and applies the enter and exit animations; without a game class, it exits the process with
	 * status 0.
	 */
	private void jumpGameActivity(){
		if(gameIntent != null){
			MIDBaseDataCollector.getInstance().getOaid();
			Intent intent = new Intent(MIDBaseLogoScreenActivity.this, gameIntent);
			if (null != IntentBundle) intent.putExtras(IntentBundle);
			startActivity(intent);

			if (mLogoActivity != null) mLogoActivity.finish();
			overridePendingTransition(MIDRhelperUtil.getAnimResIDByName(this, "midbase_in_anim"),
					MIDRhelperUtil.getAnimResIDByName(this, "midbase_out_anim"));

		}else{
			System.exit(0);
		}

	}

	/**
	 * Bound to the main looper, so every post runs on the UI thread whichever thread calls;
	 * onDestroy clears it.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());

	//打开隐私策略对话框
	public void OpenPrePrivacyProtocol() {

		Logs.fi("MIDBaseSDKLog","OpenPrePrivacyProtocol start");

		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				mLocalAgreement_View = new MIDBase_LocalAgreement_NativeView(MIDBaseDataCollector.getInstance().getmActivity(),
						android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				MIDBaseDataCollector.getInstance().saveSDKCustomPoint("sdkclient_agreementpage_load_success", "\u534f\u8bae\u9875\u9762\u52a0\u8f7d\u6210\u529f",
						"\u534f\u8bae","\u534f\u8bae", "");
				mLocalAgreement_View.show_view(new MIDBase_LocalAgreement_NativeView.OnClickListener_Agreement()
				{
					@Override
					public void onClickConfirm( boolean isagreemnt)
					{
						Logs.fi("MIDBaseSDKLog", "show_view onClickConfirm isagreemnt:" + isagreemnt );
						if(isagreemnt == true){
							MIDBaseDataCollector.getInstance().saveSDKCustomPoint("sdkclient_agreement_accept", "\u540c\u610f\u9690\u79c1\u534f\u8bae",
									"\u534f\u8bae","\u534f\u8bae", "");
							MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", true);
							jumpGameActivity();
						}
					}

				});
				// Called right after the view is shown, before the user answers.
				MIDBaseUnionCallBack.AgreementListener(true,true,null);
			}
		});

	}
	
}
