/*
 * Shows the privacy agreement page in a full-screen Dialog that hosts a BridgeWebView. The page
 * and the native side talk over a named-handler bridge. show_webview calls show(), which runs
 * onCreate → init → init_webview to build the views and register every handler, and then loads the
 * URL with the header map from getNetHeader. When a page finishes, MIDBridgeWebViewClient injects
 * a meta probe whose answer sets isMIDSDK_Web, and sends one pageInit payload per load. An
 * agreement is recorded either by the page calling invokeSdkPrivacySettingSet or by a local file
 * URL carrying event=agreement, and each agreement reaches OnClickListener_Agreement. closeDialog
 * is the shared exit path.
 */
package com.velnedor.sdk.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.jswebview.MIDWebViewEntry;
import com.velnedor.sdk.base.opservice.MIDOpServiceUpdateImageModel;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.BridgeWebView;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

/***********************************************************
 * 本地隐私协议 Webview 弹窗
 */
public class MIDBase_LocalAgreement_View  extends Dialog{

	/*************************************************************************************************************************
	 * Webview 关闭回调
	 */
	public interface MID_Webview_Base_Close_callback{
		/**
		 * Called by closeDialog right after dismiss(), so the dialog is already hidden when the
		 * implementation runs.
		 */
		public void Close_Webview();
	}

	/**
	 * Context the dialog was built with; used for resource lookups by name, the cache directory,
	 * toasts and database deletion.
	 */
	private Context mContext;
	protected LinearLayout mBaseLayout; // 背景layout
	protected ImageView mClosebtn;// 关闭按钮
	protected RelativeLayout mcloselayout;
	/**
	 * Assigned in init and set to null in onStop; the code paths that check it for null skip their
	 * work after the dialog has stopped.
	 */
	public BridgeWebView mWebView;
	
	protected Activity mActivity;
	/**
	 * Starts true and is rewritten by MetaCallback after each page load; dispatchKeyEvent reads it
	 * to choose between asking the page to go back and closing the dialog.
	 */
	protected boolean isMIDSDK_Web = true;
	/**
	 * Set by onReceivedError and cleared by onPageStarted; while it is true, MetaCallback ignores
	 * the meta result, so an error page cannot change the close button or back-key mode.
	 */
	protected boolean isError = false;
	/**
	 * Set to true by show_webview and back to false by closeDialog, so it reflects whether this
	 * dialog is currently presented.
	 */
	protected boolean isWebviewBaseOpen = false;
	protected MID_Webview_Base_Close_callback mClose_callback;

	/**
	 * Builds the dialog without a close callback; setWebview_Base_Close_callback can attach one
	 * before closeDialog runs.
	 */
	public MIDBase_LocalAgreement_View(Context context, int theme) {
		super(context, theme);
		this.mContext = context;

	}

	/**
	 * Same as the two-argument constructor, but the close callback is attached up front and fires
	 * from closeDialog.
	 */
	public MIDBase_LocalAgreement_View(Context context, int theme, MID_Webview_Base_Close_callback mClose_callback) {
		super(context, theme);
		this.mContext = context;
		this.mClose_callback = mClose_callback;
	}

	/**
	 * Dialog runs onCreate the first time show() is called, so init and the handler registration
	 * happen inside show_webview's show() call, before the URL is loaded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Replaces any callback given to the constructor; only the callback set last is notified on
	 * close.
	 */
	public void setWebview_Base_Close_callback(MID_Webview_Base_Close_callback mClose_callback){
		this.mClose_callback = mClose_callback;
	}
	
	/*****************************************************************************************************************
	 * 方法描述：初始化跳转H5的界面
	 */
	public void init() {
		// The no-title feature has to be requested before setContentView below, because Android
		// rejects window features once content has been set; the layout and view ids are then
		// resolved by resource name through MIDRhelperUtil.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//隐藏活动标题栏
		MIDSDKUtils.windowsFullscreen(this.getWindow());
		setContentView(MIDRhelperUtil.getLayoutResIDByName(mContext, "midbase_ui_baseview_webview"));

		mBaseLayout = (LinearLayout) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_baseview_baselayout"));
		mClosebtn = (ImageView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_closebtn"));
		
		mcloselayout = (RelativeLayout)findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview_closelayout"));
		// The close bar starts hidden; MetaCallback shows it only when the loaded page does not
		// declare the meta value sdk2.0.
		mcloselayout.setVisibility(View.GONE);
		mClosebtn.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				closeBtnOnClick();
			}
			
		});

		//	获取重点内容, 添加到布局中.
		mWebView = (BridgeWebView) findViewById(MIDRhelperUtil.getIdResIDByName(mContext, "midbase_ui_webview"));

		init_webview();

	}

	/**
	 * Configures the WebView, attaches the chrome client, the bridge-aware WebViewClient and the
	 * MIDBase_Meta JavaScript object, then registers every bridge handler by name. mHandler calls
	 * it again after wiping the cache, which sets up the same clients and handler names a second
	 * time.
	 */
	private void init_webview(){
		mWebView.setBackgroundColor(0x7A);
		mWebView.setVisibility(View.VISIBLE);
		// Gives the WebView focus so key events, including the back key handled in
		// dispatchKeyEvent, reach this dialog while the page is shown.
		mWebView.requestFocus(View.FOCUS_DOWN);
		// WebView timers are shared by every WebView in the process, so this resumes JavaScript
		// timers that another screen may have paused.
		mWebView.resumeTimers();
		// A fixed 100 percent text zoom keeps the page layout the same regardless of the system
		// font-size setting.
		mWebView.getSettings().setTextZoom(100);

		// Only logs load progress; the alert, confirm and prompt overrides hand back to the
		// default behaviour unchanged.
		WebChromeClient mWebChromeClient = new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				Logs.i("MIDBaseSDKLog", " onProgressChanged progress:"+ newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		};

		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setWebViewClient(new MIDBridgeWebViewClient());

		//webview设置
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		mWebView.getSettings().setAppCacheEnabled(true);
		// The cache folder sits under the app's cache directory and is created if it is missing;
		// clearWebviewCacheFile later deletes both the parent cache directory and this folder.
		String appCacheDir = mContext.getCacheDir().getAbsolutePath() + "/webviewCache";
		File dir = new File(appCacheDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		mWebView.getSettings().setAppCachePath(appCacheDir);
		mWebView.getSettings().setDatabasePath(appCacheDir);
		// 1024*1024*5 is 5,242,880 bytes for the application cache.
		mWebView.getSettings().setAppCacheMaxSize(1024*1024*5);//设置缓冲大小，我们设置的是5M
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);

		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式
		// Compatibility mode lets a secure page load some insecure subresources, such as images,
		// instead of blocking all mixed content.
		mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		// Rendering starts on a software layer; onPageFinished switches the view to a hardware
		// layer once the first page is done.
		mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

		mWebView.getSettings().setSavePassword(false);

		MID_Base_JavaScriptInterface mID_Base_JavaScriptInterface = new MID_Base_JavaScriptInterface();
		// The name MIDBase_Meta must match the window.MIDBase_Meta call in the script that
		// onPageFinished injects, or the meta probe result never reaches MetaCallback.
		mWebView.addJavascriptInterface(mID_Base_JavaScriptInterface,"MIDBase_Meta");
		
		// Each call below registers one handler under a fixed name that the page invokes through
		// the bridge; the functionData list in callJS_pageInit tells the page which of these names
		// it can call.
		invokeSdkEncryptData();
		invokeSdkDecodeData();
		invokeSdkNativeToast();
		invokeSdkCloseWebiew();
		invokeSdkQuitApp();
		invokeSdkClearAppcache();
		invokeSdkPageLoadNotify();
		invokeSdkPrintConsole();
		
		invokeSdkGetStaticSource();
		invokeSdkOpenWebview();
		invokeSdkPrivacySetNotify();
		invokeSdkPrivacySettingSet();
		invokeSdkGetPromptInfo();
		invokeSdkUbiPrivacySettingGet();
		invokeSdkUbiPrivacySettingSet();
		invokeSdkPrivacySettingGet();
		invokeSdkReportEvent();
	}

	/*****************************************************************************************************************
	 * 方法描述：显示跳转H5的界面
	 * @param url
	 */
	public void show_webview(String url, OnClickListener_Agreement mOnClickListener_Agreement) {
		// Calls show() first so that onCreate has created mWebView. It then stores the agreement
		// listener that the confirm paths use, reapplies the user's locale to the game activity
		// when one is set, shows a loading overlay, blocks dismissal by outside taps, and sends a
		// custom analytics point with the URL before loading it.
		Logs.fi("MIDBaseSDKLog", " show_webview start URL = "+url);
		show();
		this.mOnClickListener_Agreement = mOnClickListener_Agreement;
		if(null != MIDBaseDataCollector.getInstance().getmUserLocale()){
			MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
		}
		MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
				MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
		setCanceledOnTouchOutside(false);

		isWebviewBaseOpen = true;

		Logs.i("MIDBaseSDKLog", " show_webview URL = "+url);
		MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_loadh5url", "打开H5页面", "其他","其他",
				"打开隐私协议 url:"+url);

		// The header map is sent as extra HTTP request headers on this first request; later
		// navigations started by the page do not carry it.
		mWebView.loadUrl(url, getNetHeader());
	}
	
	/**
	 * After super.onStop the WebView reference is dropped, so the null checks in mHandler,
	 * callJS_pageInit and the retry tip become no-ops; the System.gc call is only a hint to the
	 * runtime.
	 */
	@Override
	protected void onStop() {
		System.gc();
		super.onStop();
		if ( mWebView != null )
		{
			mWebView = null;
		}
	}

	/************************************************************************************************
	 * 处理Native接收 前端函数返回给Native。
	 */
	private static final long WebviewCleanCacheTime = 60 * 1000; // 1分钟
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the dialog. For message what == 1 it reports a page-error debug point, then
	 * wipes the WebView caches and reruns init_webview to rebuild the view's settings and
	 * handlers; other message codes are ignored.
	 */
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if ( msg.what == 1 ){  // 清除 application cache
				Logs.i("MIDBaseSDKLog", "pageInit mHandler mHandler 清楚缓存 ");
				MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面", "页面",
						" 页面打开报错，打开了错误页面。 failingUrl:" + (mWebView != null ? mWebView.getUrl() : ""));

				if ( mWebView != null ){
					clearWebViewCache();
					init_webview();
				}
			}
		}
	};

	/**************************************************************************************************
	 * 方法描述：按键事件重写
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes the back, search and menu keys for every action so the Dialog's default
		// cancel-on-back never runs. Only the back key's ACTION_UP does work: for an sdk2.0 page
		// it asks the page via pageBack, otherwise it closes the dialog. Enter is swallowed only
		// on ACTION_UP, so its ACTION_DOWN still reaches the default dispatch.
		Logs.i("MIDBaseSDKLog", " webviewbase dispatchKeyEvent  event.getKeyCode() = "+event.getKeyCode());
		if(event.getAction() == KeyEvent.ACTION_UP)
		{
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				if(isMIDSDK_Web)
				{
					pageBack();
				}
				else
				{
					closeBtnOnClick();
				}
				return true;
			}
			else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
			{
				return true;
			}
			else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU)
			{
				return true;
			}
			else if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
			{
				Logs.i("MIDBaseSDKLog", "dispatchKeyEvent  按下了");
				return true;
			}
		}
		else if(event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				return true;
			}
			else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
			{
				return true;
			}
			else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU)
			{
				return true;
			}
		}
		else
		{
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			{
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}


	/******************************************************************************
	 * 方法描述：invokeSdkCloseWebiew 函数
	 */
	protected void invokeSdkCloseWebiew(){
		// The page asks to close the dialog; the callback function is never invoked, so the page
		// receives no reply.
		mWebView.registerHandler("invokeSdkCloseWebiew", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Logs.i("MIDBaseSDKLog", " invokeSdkCloseWebiew ");
				closeDialog();
			}
		});
	}

	/**
	 * Common exit path. If the page being closed is the bundled local error page, the close counts
	 * as letting the user continue, so the listener receives onClickConfirm(true) without a signed
	 * agreement. It then clears the open flag, dismisses, notifies the close callback, resets the
	 * shared image-update model and stops the loading overlay, in that order.
	 */
	protected void closeDialog(){
		Logs.i("MIDBaseSDKLog", " invokeSdkCloseWebiewinvokeSdkCloseWebiew ");
		if ( mWebView != null ){
			String url = mWebView.getUrl();
			Logs.i("MIDBaseSDKLog", " invokeSdkCloseWebiewinvokeSdkCloseWebiew url:"+url);
			if(url.startsWith("file:///android_asset/wpmidbase_html/midsdk_error.html")){
				//关闭本地的页面时候通知继续游戏
				Logs.i("MIDBaseSDKLog", " 当前关闭的是本地错误页面， 通知继续进行下一步，跳过协议 ");
				if(null != mOnClickListener_Agreement){
					mOnClickListener_Agreement.onClickConfirm(true);
				}
			}
		}
		isWebviewBaseOpen = false;
		dismiss();
		if ( mClose_callback != null ){
			mClose_callback.Close_Webview();
		}
		MIDOpServiceUpdateImageModel.getInstance().cleanUpdateImageModel();
		MIDLoading.stop_Loading();
	}

	/************************************
	 * invokeSdkEncryptData 函数
	 *
	 * 加密数据
	 */
	protected void invokeSdkEncryptData(){
		// Decodes the bridge payload, applies DES with the SDK's key, and encodes the result for
		// the page. An empty payload gets back an empty string that is not passed through
		// WebViewDataEnCode.
		mWebView.registerHandler("invokeSdkEncryptData", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				String temp = MIDSDKUtils.WebViewDataDeCode(data);
				if ( MIDSDKUtils.isEmpty(temp) ){
					function.onCallBack("");
				} else {
					temp = MIDSDKUtils.EncryptToDESFromKey(temp);
					function.onCallBack(MIDSDKUtils.WebViewDataEnCode(temp));
				}
			}
		});
	}

	/************************************
	 * invokeSdkDecodeData 函数
	 *
	 * 解密数据
	 */
	protected void invokeSdkDecodeData(){
		// Reverse of the encrypt handler. An empty input still goes through WebViewDataEnCode, so
		// both success and empty cases reply in the encoded form.
		mWebView.registerHandler("invokeSdkDecodeData", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				String temp = MIDSDKUtils.WebViewDataDeCode(data);
				if ( MIDSDKUtils.isEmpty(temp) ){
					temp = "";
				} else {
					temp = MIDSDKUtils.DecryptByDESFromKey(temp);
				}
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode(temp));
			}
		});
	}

	/************************************
	 * invokeSdkNativeToast 函数
	 *
	 * toast
	 */
	protected void invokeSdkNativeToast(){
		// Shows the decoded text as a short toast on the game activity and always replies with
		// encoded "true".
		mWebView.registerHandler("invokeSdkNativeToast", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				String message = MIDSDKUtils.WebViewDataDeCode(data);
				MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), message, Toast.LENGTH_SHORT);
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
		});
	}

	/************************************
	 * invokeSdkClearAppcache 函数
	 *
	 * 清除 application cache
	 */
	protected void invokeSdkClearAppcache(){
		// Lets the page wipe the WebView caches, history, cookies and cache files through
		// clearWebViewCache, and replies with encoded "true" afterwards.
		mWebView.registerHandler("invokeSdkClearAppcache", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				clearWebViewCache();
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
		});
	}

	/***
	 * 调用Base H5页面的 中断回调函数
	 */
	protected void callJS_pageInit() {
		// Builds the context object the page receives through the pageInit handler. Most fields
		// are copied from the map returned by getNetHeader, so that map is filled first. If a JSON
		// or package lookup fails part-way, the catch blocks only log, and the partially filled
		// object is still encoded and sent. The page's reply makes the WebView visible again after
		// onReceivedError has hidden it.
		Logs.i("MIDBaseSDKLog", "  MIDDelSensitiveInfoWebView  callJS_pageInit ");
		HashMap<String, String> mHMap = getNetHeader();
		JSONObject mJsonObject = new JSONObject();

		JSONObject mJsonObject_sdkData = new JSONObject();

		JSONObject mJsonObject_userData = new JSONObject();

		JSONObject mJsonObject_gameData = new JSONObject();

		JSONObject mJsonObject_deviceData = new JSONObject();

		JSONObject mJsonObject_loginResultData = new JSONObject();

		JSONArray mJsonObject_functionData = new JSONArray();
		try {

			// The game name is the host app's label from PackageManager; a NameNotFoundException
			// here jumps to the catch and leaves every section empty except what was already
			// added.
			String gameName = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()
					.getPackageInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(), 0)
					.applicationInfo.loadLabel(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()).toString();

			// SDK 数据
			mJsonObject_sdkData.put("devicePlatformId", "0");
			// The values in this section come from the header map, so they carry whatever
			// getHeaderValue produced for each header, not raw data.
			mJsonObject_sdkData.put("opid", mHMap.get("opid"));
			mJsonObject_sdkData.put("advertising", mHMap.get("advertising_id"));// 谷歌广告標識
			mJsonObject_sdkData.put("oService", mHMap.get("oService"));
			mJsonObject_sdkData.put("deviceGroupId", mHMap.get("deviceGroupId"));
			mJsonObject_sdkData.put("localeId", mHMap.get("localeId"));
			mJsonObject_sdkData.put("oChannel", mHMap.get("oChannel"));
			mJsonObject_sdkData.put("version", mHMap.get("version"));
			mJsonObject_sdkData.put("gameType", mHMap.get("gameType"));
			mJsonObject_sdkData.put("ucenterEntryUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl()));
			mJsonObject_sdkData.put("ucenterCoreUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl()));
			mJsonObject_sdkData.put("bcenterUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl()));
			mJsonObject_sdkData.put("statisUrl", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getStatisticsUrl()));
			mJsonObject_sdkData.put("sdkLogSwitch", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getNetInitData().getLogSwitch()));
			mJsonObject_sdkData.put("actionId", "01");   // 固定为01
			mJsonObject_sdkData.put("nativeLanguage", getCurrentLocale());
			if (MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())){
				mJsonObject_sdkData.put("screenOrientation", "landscape");
			}else{
				mJsonObject_sdkData.put("screenOrientation", "portrait");
			}
			mJsonObject_sdkData.put("pushServerUrl", MIDBaseDataCollector.getInstance().getNetInitData().getPushServerUrl());
			mJsonObject_sdkData.put("identityAuthUrl", MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
			mJsonObject_sdkData.put("debug", Logs.isShowLog);
			mJsonObject_sdkData.put("forceBindUIShowSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch());
			mJsonObject_sdkData.put("sandBoxSwitch", MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch());
			mJsonObject_sdkData.put("forceIdentityAuthBindSwitch", String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getPayIdentityAuth()));

			mJsonObject_sdkData.put("promptNotistyle", String.valueOf(MIDBaseDataCollector.getInstance().getLocalInitData().getPromptNotistyle()));

			mJsonObject.put("sdkData", mJsonObject_sdkData);

			// userData 数据
			mJsonObject_userData.put("sessionId", mHMap.get("sessionId"));
			// User fields are looked up by header key; userName, userPhone and userEmail are the
			// base64encode'd forms that getNetHeader stored.
			mJsonObject_userData.put("oUser", mHMap.get("oUser"));
			mJsonObject_userData.put("userName", mHMap.get("userName"));// 游戏账户名
			mJsonObject_userData.put("palmId", mHMap.get("palmId"));
			mJsonObject_userData.put("userPhone", mHMap.get("userPhone"));// 用户手机号
			mJsonObject_userData.put("userEmail", mHMap.get("userEmail"));// 用户邮箱
			mJsonObject_userData.put("currentUserLoginType", MIDBaseDataCollector.getInstance().getCurrentUserLoginType());
			// Both user-info fields are added only when getUserInfo() returns an object, so the
			// page has to treat them as optional.
			if (MIDBaseDataCollector.getInstance().getUserInfo() != null){
				mJsonObject_userData.put("loginForceBindUIShowSwitch", MIDBaseDataCollector.getInstance().getUserInfo().getSpeedyLoginforceBindUIShowSwitch());
			}
			if (MIDBaseDataCollector.getInstance().getUserInfo() != null){
				mJsonObject_userData.put("bindChannelIds", MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId());
			}

			mJsonObject.put("userData", mJsonObject_userData);


			// gameData 数据
			mJsonObject_gameData.put("gameName", gameName);
			// The game section mixes header values for server and role with a role name read
			// directly from the role info.
			mJsonObject_gameData.put("oServer", mHMap.get("oServer"));// 游戏服务器ID
			mJsonObject_gameData.put("oRole", mHMap.get("oRole"));// 角色ID
			mJsonObject_gameData.put("oRoleName", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));// 角色名
			mJsonObject.put("gameData", mJsonObject_gameData);

			// deviceData 数据

			JSONObject mJsonObject_properties = new JSONObject();
			// The properties block carries raw platform values: the JVM os.version property, the
			// build incremental, SDK_INT as a number, and the device and model names.
			mJsonObject_properties.put("os.version", System.getProperty(("os.version")));
			mJsonObject_properties.put("android.os.Build.VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL);
			mJsonObject_properties.put("android.os.Build.VERSION.SDK_INT", Build.VERSION.SDK_INT);
			mJsonObject_properties.put("android.os.Build.DEVICE", Build.DEVICE);
			mJsonObject_properties.put("android.os.Build.MODEL", Build.MODEL);

			mJsonObject_deviceData.put("properties", mJsonObject_properties);
			mJsonObject_deviceData.put("device", mHMap.get("device"));
			mJsonObject_deviceData.put("deviceIM", mHMap.get("deviceIM"));
			mJsonObject_deviceData.put("workNetType", MIDSDKUtils.getHeaderValue(MIDPhoneState.getInstance().getDeviceType(mContext)));// 網絡狀態
			mJsonObject_deviceData.put("networkSubType", "");// 網絡類型
			mJsonObject_deviceData.put("oUa", mHMap.get("oUa"));
			mJsonObject_deviceData.put("mac", MIDSDKUtils.getHeaderValue(null));// mac相關
			mJsonObject_deviceData.put("idfa", "0");
			mJsonObject_deviceData.put("device_IDFV", "0");
			mJsonObject_deviceData.put("deviceUniqueId", mHMap.get("deviceUniqueID"));
			mJsonObject_deviceData.put("osVersion", MIDSDKUtils.getHeaderValue(null));
			mJsonObject_deviceData.put("ISEmulator", MIDSDKUtils.getHeaderValue(null));// 是否模拟器
			mJsonObject.put("deviceData", mJsonObject_deviceData);

			// 初始化数据
			mJsonObject.put("initData", MIDBaseDataCollector.getInstance().getNetInitData().getInitNetRes());

			// cpu信息
			mJsonObject.put("cpuInfo", "");

			// Login result data is fixed: empty errorCode and errorDesc with status "1".
			mJsonObject.put("deviceAndroidId", mHMap.get("deviceAndroidId"));
			// loginResultData 登陆结果数据
			mJsonObject_loginResultData.put("errorCode", "");
			mJsonObject_loginResultData.put("errorDesc", "");
			mJsonObject_loginResultData.put("status", "1");
			// loginResultData数据
			mJsonObject.put("loginResultData", mJsonObject_loginResultData);

			//functionData
			mJsonObject_functionData.put("invokeSdkEncryptData");
			// The names listed here are the bridge handlers the page may call; a name added to
			// init_webview needs to be added here too if the page should discover it.
			mJsonObject_functionData.put("invokeSdkDecodeData");
			mJsonObject_functionData.put("invokeSdkNativeToast");
			mJsonObject_functionData.put("invokeSdkCloseWebiew");
			mJsonObject_functionData.put("invokeSdkQuitApp");
			mJsonObject_functionData.put("invokeSdkClearAppcache");
			mJsonObject_functionData.put("invokeSdkPageLoadNotify");
			mJsonObject_functionData.put("invokeSdkGetPromptInfo");
			mJsonObject_functionData.put("invokeSdkGetStaticSource");
			mJsonObject_functionData.put("invokeSdkOpenWebview");

			mJsonObject_functionData.put("invokeSdkUbiPrivacySettingGet");
			mJsonObject_functionData.put("invokeSdkUbiPrivacySettingSet");

				mJsonObject_functionData.put("invokeSdkPrivacySetNotify");
				mJsonObject_functionData.put("invokeSdkPrivacySettingSet");
				mJsonObject_functionData.put("invokeSdkPrivacySettingGet");
				mJsonObject_functionData.put("invokeSdkReportEvent");
			mJsonObject.put("functionData", mJsonObject_functionData);
		} catch (JSONException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView callJS == " + e.toString() );
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView callJS == " + e.toString() );
		}
		Logs.i("MIDBaseSDKLog", " Init = " + mJsonObject.toString());
		// Skipped once onStop has cleared the WebView; the reply callback calls setVisibility
		// without a null check.
		if ( mWebView != null ){
			mWebView.callHandler("pageInit", MIDSDKUtils.WebViewDataEnCode(mJsonObject.toString()) ,new CallBackFunction(){
				@Override
				public void onCallBack(String arg0) {
					Logs.i("MIDBaseSDKLog", "pageInit CallBackFunction  == " + arg0);
					mWebView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Asks the page to handle back navigation itself. A decoded reply of "false" means the page
	 * did not handle it, so the dialog closes; any other reply leaves it open. The return value is
	 * always true because the page's answer arrives later through the callback.
	 */
	protected boolean pageBack(){
		mWebView.callHandler("pageBack", "" ,new CallBackFunction(){
			@Override
			public void onCallBack(String arg0) {
				String result = MIDSDKUtils.WebViewDataDeCode(arg0);
				Logs.i("MIDBaseSDKLog", "pageBack CallBackFunction  == " + result);
				if ( result.equals("false") ){
					closeDialog();
				}
			}
		});
		return true;
	}

	/************************************
	 * invokeSdkPageLoadNotify 函数
	 *
	 * Webview页面加载完成回调
	 */
	protected void invokeSdkPageLoadNotify(){
		// Expects a JSON object with status, errorType and errorInfo. Any missing key makes
		// getString throw, which skips the report. When status is "false", a page-error debug
		// point with the current URL and the description is sent. The reply is always encoded
		// "true".
		mWebView.registerHandler("invokeSdkPageLoadNotify", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Logs.i("MIDBaseSDKLog", "pageInit invokeSdkPageLoadNotify ");
				String arg0 =  MIDSDKUtils.WebViewDataDeCode(data);
				try {
					JSONObject info = new JSONObject(arg0);
					String status = info.getString("status");
					// The errorType value is unused, but the lookup makes the key mandatory for
					// the report to be sent.
					info.getString("errorType");
					String description = info.getString("errorInfo");
					if (status.equals("false")){
						MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("sdk-crash-page", "页面显示异常", "页面", "页面",
										 " 页面打开报错，打开了错误页面。 failingUrl:" + (mWebView != null ? mWebView.getUrl() : "") + ",description:" + description);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
		});
	}

	/************************************
	 * invokeSdkPrintConsole 函数
	 *
	 * 控制台对外输出函数
	 */
	protected void invokeSdkPrintConsole(){
		// Ignores the payload and only acknowledges it with encoded "true".
		mWebView.registerHandler("invokeSdkPrintConsole", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
		});
	}

	/************************************
	 * invokeSdkGetStaticSource 函数
	 * 原生访问资源文件
	 */
	protected void invokeSdkGetStaticSource(){
		// Expects {"name","type"} and reads files from the web-file folder in the app's assets.
		// type "content" returns the file's text through getFile_Assets; any other type returns
		// the bytes as Base64. A name rejected by isAssetNameInFolder yields an empty result.
		mWebView.registerHandler("invokeSdkGetStaticSource", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				String arg0 =  data;
				Logs.i("MIDBaseSDKLog", " invokeSdkGetStaticSource arg0 = "+ arg0);
				arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				String result = "";
				try {
					JSONObject jsonInfo = new JSONObject(arg0);
					String filename = jsonInfo.getString("name");
					String type = jsonInfo.getString("type");
					// For example "../x" or "/x" gives an empty reply, while "css/main.css" is
					// read from inside the folder.
					if ( !isAssetNameInFolder(filename) ){
						result = "";
					} else if ( type.equals("content") ){
						result = MIDSDKUtils.getFile_Assets("velnedor_web_file/" + filename);
					} else {
						result = getFile_Assets_Base64("velnedor_web_file/" + filename);
					}
					// Replies through this class's WebViewDataEnCode, so a binary asset is
					// Base64-encoded twice: once by getFile_Assets_Base64 and once here. A parse
					// failure replies with the encoding of an empty string, which is "".
					function.onCallBack(WebViewDataEnCode(result));
				} catch (JSONException e) {
					e.printStackTrace();
					function.onCallBack(WebViewDataEnCode(""));
				}

			}
		});
	}

	/*****************************************************
	 * invokeSdkOpenWebview 函数
	 *
	 * 原生打开特定 Webview页面
	 */
	protected void invokeSdkOpenWebview(){
		// Opens another native or web view on request. type "coffeeForum" opens the SDK's forum
		// entry through MIDBaseSDK. Any other type needs url and navbarView, and navbarView "0"
		// opens the web view without its tab bar. closeCurrentWebview "1" also closes this dialog.
		// Any exception, including a missing key, replies with encoded "false".
		mWebView.registerHandler("invokeSdkOpenWebview", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				String arg0 =  MIDSDKUtils.WebViewDataDeCode(data);
				Logs.i("MIDBaseSDKLog", " MIDDelSensitiveInfoWebView invokeSdkOpenWebview arg0 = "+ arg0);
				try {
					JSONObject jsonInfo = new JSONObject(arg0);
					String type = "";
					if (jsonInfo.has("type")){
						type = jsonInfo.getString("type");
					}
					// closeCurrentWebview is read before either branch runs, so a payload without
					// it fails before anything is opened.
					String isClose = jsonInfo.getString("closeCurrentWebview");
					if (!MIDSDKUtils.isEmpty(type) && type.equals("coffeeForum")){
						//原生进入学会社(咖啡论坛)
						MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseOpenNaverCafeHome();
					}else {
						String url = URLDecoder.decode(jsonInfo.getString("url"));
						String usetype = jsonInfo.getString("navbarView");
						boolean tabflag = true;
						if ( usetype.equals("0") ){
							tabflag = false;
						}
						Logs.i("MIDBaseSDKLog", " MIDDelSensitiveInfoWebView invokeSdkOpenWebview webUrl = "+ url + ", tabflag="+tabflag);
						MIDWebViewEntry.getInstance().OpenSpecificWebView(url, tabflag);
					}
					if ( isClose.equals("1") ){// 是否关闭当前界面
						closeDialog();
					}
					function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
				} catch (Exception e) {
					Logs.e("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView  e=" + e);
					function.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
				}
			}
		});
	}

	/****************************************************
	 * invokeSdkPrivacySetNotify 函数
	 *
	 * 隐私协议同意通知
	 */
	private void invokeSdkPrivacySetNotify(){
		// Sends the acceptPrivacyPolicy analytics event with an empty map when the decoded status
		// is "1", then always replies with encoded "true".
		mWebView.registerHandler("invokeSdkPrivacySetNotify", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				String result = MIDSDKUtils.WebViewDataDeCode(data);
				Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySetNotify data = " + result);
				String privacyStatus = null ;
				try {
					JSONObject json = new JSONObject(result);
					privacyStatus = json.getString("status");
					// The data object is only checked for; if it is missing the exception is
					// logged, but privacyStatus has already been read, so the event still fires.
					json.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!MIDSDKUtils.isEmpty(privacyStatus) && privacyStatus.equals("1")){
					//头调接口
					HashMap<String, Object> map = new HashMap<String, Object>();
					MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("acceptPrivacyPolicy", map);
				}
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
		});
	}
	/************************************
     * invokeSdkQuitApp 函数
     * <p>
     * 退出游戏. 
     */
	private void invokeSdkQuitApp() {
		// Finishes the game activity and then kills the current process; no reply is sent because
		// the process ends.
		Logs.fi("MIDBaseSDKLog", " invokeSdkQuitApp registerHandler");
		mWebView.registerHandler("invokeSdkQuitApp", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Logs.fi("MIDBaseSDKLog", " invokeSdkQuitApp invokeSdkQuitApp");
				MIDBaseDataCollector.getInstance().getmActivity().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	/************************************
	 * invokeSdkPrivacySettingSet 函数
	 * <p>
	 * 隐私设置接口判断
	 */
	private void invokeSdkPrivacySettingSet() {
		// Records the page's agreement decision. privacyVersion and privacyStatus are required;
		// privacyLocale and privacyData are optional, and a missing privacyData is stored as "{}".
		// If parsing fails before privacyStatus is read, it stays "" and the refusal branch runs.
		// Either way the handler replies with encoded "true".
		mWebView.registerHandler("invokeSdkPrivacySettingSet", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				String arg0 = data;
				String result = MIDSDKUtils.WebViewDataDeCode(arg0);
				Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySettingSet data = " + result);

				JSONObject privacyData_Json = null;
				String sdkVersion = "";
				String privacyStatus = "";
				String privacyLocale = "";

				try {
					JSONObject json = new JSONObject(result);
					sdkVersion = json.getString("privacyVersion");
					privacyStatus = json.getString("privacyStatus");
					if (json.has("privacyLocale")) {
						privacyLocale = json.getString("privacyLocale");
					}
					if (json.has("privacyData")) {
						privacyData_Json = json.getJSONObject("privacyData");
					} else {
						privacyData_Json = new JSONObject();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The channel extension receives the status before the branch below, so it is
				// notified for both acceptance and refusal, including the "" status left by a
				// parse failure.
				MIDChannelsManage.getInstance().Channel_Extend("MID_Extend_PrivacyData", privacyStatus);

				// On acceptance, the version, status and data JSON are saved in SharedPreferences
				// under the same keys that invokeSdkPrivacySettingGet reads back.
				if (privacyStatus.equals("1")) {
					MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", sdkVersion);
					MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_status_Key", privacyStatus);
					MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_data_Key", privacyData_Json.toString());

					// Only a locale value ending in "12", for example "0012", forwards the privacy
					// data to callbackUbiGDPR.
					if (privacyLocale.endsWith("12")) {
						// 符合ubi外网发送ubi数据
						MIDBaseDataCollector.getInstance().callbackUbiGDPR(privacyData_Json);
					}
					// 同意了协议之后回调
					MIDBaseUnionCallBack.AgreementListener(false, true, privacyData_Json);
					// Acceptance is reported to the union callback first and then to the listener
					// that show_webview stored.
					mOnClickListener_Agreement.onClickConfirm(true);
				} else {
					// Refusal clears the stored agreement version and sets the local agreement
					// flag to false, leaving the stored status and data unchanged.
					MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "");
					MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", false);
				}
				Logs.i("MIDBaseSDKLog", "invokeSdkPrivacySettingSet end ");
				function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
		});
	}


	/*******************************************************************************
	 * invokeSdkGetPromptInfo 函数
	 * <p>
	 * promptinfo js 接口
	 */
	public void invokeSdkGetPromptInfo() {
		// Replies with notice, update, exit-prompt, activation-code and privacy information taken
		// from the network and local init data. The update block always reports updateType "3"
		// with empty fields. Any exception replies with an empty string that is not encoded.
		mWebView.registerHandler("invokeSdkGetPromptInfo", new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
				Logs.i("MIDBaseSDKLog", " invokeSdkGetPromptInfo  start ");
				try {
					JSONObject data_Json = new JSONObject();
					JSONObject noticeInfo = new JSONObject();
					JSONObject gameUpdateInfo = new JSONObject();
					JSONObject promptInfo = new JSONObject();
					JSONObject activateCode = new JSONObject();

					JSONObject privacyInfo = new JSONObject();

					noticeInfo.putOpt("switch", String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getNoticeSwitch()));
					noticeInfo.putOpt("content", MIDBaseDataCollector.getInstance().getNetInitData().getNoticeContent());

					gameUpdateInfo.putOpt("updateType", String.valueOf(3)); //暂时不提供更新给h5，保持更新类型最新
					gameUpdateInfo.putOpt("version", "");
					gameUpdateInfo.putOpt("versionCode", "");
					gameUpdateInfo.putOpt("description", "");
					gameUpdateInfo.putOpt("fileSize", "");
					gameUpdateInfo.putOpt("updateUrl", "");


					promptInfo.putOpt("message", MIDBaseDataCollector.getInstance().getNetInitData().getTipExitGameText());
					promptInfo.putOpt("type", "0");
					promptInfo.putOpt("hasPromp", MIDBaseDataCollector.getInstance().getNetInitData().isTipExitGame() ? "1" : "0");


					activateCode.putOpt("switch", String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getActivateCodeSwitch()));
					activateCode.putOpt("openActivateWin", String.valueOf(MIDBaseDataCollector.getInstance().getNetInitData().getOpenActivateWin()));

					// privacyStatus is "1" when isOpenAgreement() is true and "0" otherwise; the
					// version is the agreement version from the init data.
					privacyInfo.putOpt("privacyStatus", MIDBaseDataCollector.getInstance().isOpenAgreement() ? "1" : "0");
					privacyInfo.putOpt("privacyVersion", MIDBaseDataCollector.getInstance().getNetInitData().getAgreementVersion());


					data_Json.put("noticeInfo", noticeInfo);
					data_Json.put("gameUpdateInfo", gameUpdateInfo);
					data_Json.put("promptInfo", promptInfo);
					data_Json.put("activateCode", activateCode);
					data_Json.put("privacyInfo", privacyInfo);

					Logs.i("MIDBaseSDKLog", "  promptInfo.toString()  = " + data_Json.toString());

					function.onCallBack(MIDSDKUtils.WebViewDataEnCode(data_Json.toString()));
				} catch (Exception e) {
					e.printStackTrace();
					function.onCallBack("");
				}

			}
		});
	}


	/**
	 * Accepts a relative name with no path segment equal to "..". It splits on both "/" and "\".
	 * For example "img/a.png" passes, "img\\..\\x" fails, "/a" fails, and "..a" passes because
	 * that segment is not exactly "..". A null name is rejected.
	 */
	private static boolean isAssetNameInFolder(String name){
		if ( name == null || name.startsWith("/") || name.startsWith("\\") ){
			return false;
		}
		for ( String part : name.split("[/\\\\]") ){
			if ( "..".equals(part) ){
				return false;
			}
		}
		return true;
	}

	/**
	 * An empty input returns "", anything else returns Base64 of the string's default-charset
	 * bytes; for example "true" becomes "dHJ1ZQ==".
	 */
	public String WebViewDataEnCode(String data){
		if ( MIDSDKUtils.isEmpty(data) ){
			data = "";
		} else {
			String temp = new String(Base64.encodeBase64(data.getBytes()));
			return temp;
		}
		return data;
	}


	/*********
	 * 解析本地页面的协议签署结果
	 */
	private void openUrlAnalysis(String url){
		// Handles a local agreement page that reports its result in the URL after the marker
		// event=agreement|.
		Logs.i("MIDBaseSDKLog", " openUrlAnalysis  url == "+url);
		// split takes a regex, so the pipe is escaped to match it literally; index 1 is everything
		// after the first marker.
		String code[] = url.split("event=agreement\\|");
		try {
			String detail = URLDecoder.decode(code[1], "UTF-8");
			Logs.i("MIDBaseSDKLog", " openUrlAnalysis Opendetail = "+detail);
			JSONObject detail_json = new JSONObject(detail);
			String type = detail_json.getString("type");
			// The suffix is URL-decoded and read as JSON. For example
			// "event=agreement|%7B%22type%22%3A%221%22%7D" decodes to {"type":"1"}. Type "0" shows
			// a reminder toast and leaves the dialog open; any type other than "0" or "1" does
			// nothing.
			if ( type.equals("0") ){// 未签署
				MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_agreement_agree_tip"), Toast.LENGTH_SHORT);
				Logs.i("MIDBaseSDKLog", " type = "+ type);
			} else if ( type.equals("1") ){// 已经签署
				Logs.i("MIDBaseSDKLog", " type = "+ type);
				// A local signature stores the literal version "1.0.9", confirms through the
				// listener and closes the dialog.
				MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "1.0.9");
				mOnClickListener_Agreement.onClickConfirm(true);
				closeDialog();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Close-button and non-sdk2.0 back-key action; subclasses can override it to change what
	 * closing does.
	 */
	protected void closeBtnOnClick(){
		closeDialog();
	}

	/*****************************************************************************************
	 * 方法描述：清除缓存
	 */
	private void clearWebViewCache(){
		// Clears the WebView's in-memory state (cache including disk files, history, form data,
		// focus, find matches, SSL choices) before clearWebviewCacheFile removes files and
		// cookies.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.clearFormData();
		mWebView.clearDisappearingChildren();
		mWebView.clearFocus();
		mWebView.clearMatches();
		mWebView.clearSslPreferences();
		clearWebviewCacheFile();
	}

	/*************************************************************************************************
	 * 方法描述：删除webview缓存
	 */
	private void clearWebviewCacheFile(){
		// Deletes the entire app cache directory, then all cookies, then the two named databases,
		// where any failure is only logged.
		deleteFile(mContext.getCacheDir());
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().removeSessionCookies(null);
		try {
			mContext.deleteDatabase("webview.db");
			mContext.deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This folder lies inside the cache directory deleted above, so it is usually gone already
		// and deleteFile only logs that it does not exist.
		deleteFile(new File(mContext.getCacheDir().getAbsolutePath() + "/webviewCache"));
		// getDir with mode 0 (MODE_PRIVATE) returns, and creates if needed, the app_webview
		// directory in app data, which is then removed recursively.
		deleteFile(mContext.getApplicationContext().getDir("webview", 0));
	}

	/*****************************************************************************************
	 * 方法描述：删除文件夹下所有文件
	 * @param dir
	 */
	private void deleteFile(File dir){
		// Recursive post-order delete: each child is removed before its parent directory. A plain
		// file reaches dir.delete() twice, and the second call has nothing left to delete. A
		// missing path is only logged.
		if( dir.exists() )
		{
			if( dir.isFile() )
			{
				dir.delete();
			}
			else if( dir.isDirectory() )
			{
				File[] files = dir.listFiles();
				for( int i = 0; i < files.length; i++ )
				{
					Logs.i("MIDBaseSDKLog", "BridgeWebViewClient webviewCacheDir deleteFiledeleteFile i  == " +i +" path = " + files[i].getAbsolutePath());
					deleteFile(files[i]);
				}
			}
			dir.delete();
		}
		else
		{
			Logs.i("MIDBaseSDKLog", "BridgeWebViewClient webviewCacheDir deleteFile exists ");
		}
	}

	/**
	 * Reads an asset from the game activity's assets and returns it as Base64 text with a UTF-8
	 * decoded string. The buffer is sized by available() and filled by one read call. Any
	 * exception gives "". The stream is closed by try-with-resources.
	 */
	public String getFile_Assets_Base64(String filename){
		String result = "";
		try (InputStream in = MIDBaseDataCollector.getInstance().getmActivity().getAssets().open(filename)) {
			int size = in.available();
			byte[] buffer = new byte[size];
			in.read(buffer);
			return  new String(Base64.encodeBase64(buffer), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/*************************************************************************
	 * 方法描述：Android file Choose .
	 * @param uploadFile 文件存储
	 */
	private void openFilerChooser(ValueCallback<Uri> uploadFile){
		// Stores the single-Uri callback and starts the system chooser from the game activity, so
		// the result arrives in that activity, not in this dialog.
		mUploadCallbackForLowApi = uploadFile;
		Intent intent = getFilerChooserIntent();
		MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(Intent.createChooser(intent, "File Chooser"), 100000111);
	}

	/**************************************************************************
	 * 方法描述：Android file Choose .
	 * @return  Intent 系统选择界面
	 */
	private Intent getFilerChooserIntent(){
		// ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for any content that can be opened as a
		// stream, with no MIME type restriction set.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}

	/*******************************************************************************
	 * 方法描述：选择回调
	 * @param requestCode	请求码
	 * @param resultCode	结果码
	 * @param intent		结果数据
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// A Dialog never receives activity results, so the host activity has to forward them here.
		// The request code is ignored, so any forwarded result is treated as a file-chooser
		// result.
		afterFileChooseGoing(resultCode, intent);
	}
	/**
	 * Set by openFilerChooser for the single-Uri upload path.
	 */
	private ValueCallback<Uri> mUploadCallbackForLowApi;
	/**
	 * Consumed and cleared by afterFileChooseGoing.
	 */
	private ValueCallback<Uri[]> mUploadCallbackForHighApi;
	/***************************************************************************************
	 * 方法描述：把文件选择结果交给网页
	 * @param resultCode
	 * @param intent
	 */
	private void afterFileChooseGoing(int resultCode, Intent intent){
		// Without a pending multi-Uri callback the result is dropped. Otherwise parseResult turns
		// the result code and intent into a Uri array, or null when the user cancels. The callback
		// is cleared afterwards so a second result cannot reach it.
		if (null == mUploadCallbackForHighApi)
			return;
		mUploadCallbackForHighApi.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
		mUploadCallbackForHighApi = null;
	}

	/***************************************************************************************
	 * 方法描述：返回参数
	 * @return 返回语言环境
	 */
	private String getCurrentLocale(){
		// The user locale from the headers wins; if it is empty, the device locale from
		// MIDSDKUtils is used.
		if ( MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getHeaderUserLocale()) ) {
			return MIDSDKUtils.getLocale();
		}else{
			return MIDBaseDataCollector.getInstance().getHeaderUserLocale();
		}

	}

	/***
	 * 网络请求头
	 */
	private HashMap<String, String> mNetHeaderMap;
	/**
	 * Reuses one map and overwrites every key on each call, so the returned object is shared:
	 * callJS_pageInit and each loadUrl see the values from the latest call. Most values pass
	 * through getHeaderValue, and user ID, user name, phone, email, session token and APK MD5 are
	 * passed through base64encode first.
	 */
	public HashMap<String, String> getNetHeader(){
		if (mNetHeaderMap == null) {
			mNetHeaderMap = new HashMap<String, String>();
		}

		// SDK user agent
		String oUa = "0|"
				+ MIDSDKUtils.getHeaderValue(null) + "|"
				+ MIDSDKUtils.getHeaderValue(null) + "|"
				+ MIDSDKUtils.getHeaderValue(null) + "|"
				+ MIDSDKUtils.getHeaderValue(null) + "|"
				+ MIDSDKUtils.getHeaderValue(null) + "|"
				+ MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(null))
				+ "|"
				+ MIDSDKUtils.getHeaderValue(null);
		// oUa is eight pipe-joined fields starting with the literal "0", so it always contains
		// seven "|" separators.
		mNetHeaderMap.put("oUa", oUa);

		// version has the form SDK version|game version|resource version, each passed through
		// getHeaderValue.
		String version = MIDSDKUtils.getHeaderValue(MIDBaseConstant.SDKVER) + "|"
						+ MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getGameInfo().getGameVersion()) + "|"
						+ MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getGameInfo().getGameResVersion());
		mNetHeaderMap.put("version", version);
		mNetHeaderMap.put("oService", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));
		mNetHeaderMap.put("oChannel", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));
		mNetHeaderMap.put("opid", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getOpid()));

		String device = MIDSDKUtils.getHeaderValue(null) + "|0|0";
		mNetHeaderMap.put("device", device);
		mNetHeaderMap.put("workNetType", MIDSDKUtils.getHeaderValue(null));
		mNetHeaderMap.put("networkSubType", "");

		// getUserInfo() and getRoleInfo() are dereferenced directly here, while callJS_pageInit
		// checks getUserInfo() for null.
		mNetHeaderMap.put("oUser", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())));
		mNetHeaderMap.put("useridV1", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1())));
		mNetHeaderMap.put("palmId", "0");

		mNetHeaderMap.put("oRole", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getPlayerid()));
		mNetHeaderMap.put("oServer", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getServerid()));
		mNetHeaderMap.put("roleLevel", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getRolelevel()));
		mNetHeaderMap.put("roleVipLevel", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getRoleInfo().getViplevel()));
		mNetHeaderMap.put("actionId", "0");
		mNetHeaderMap.put("gameType", "0");

		mNetHeaderMap.put("deviceGroupId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));
		mNetHeaderMap.put("localeId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));

		mNetHeaderMap.put("deviceIM", MIDSDKUtils.getHeaderValue(null));
		mNetHeaderMap.put("deviceSerial", MIDSDKUtils.getHeaderValue(null));

		mNetHeaderMap.put("sessionId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));
		// token 做base64编码
		mNetHeaderMap.put("oToken", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId())));
		mNetHeaderMap.put("userName", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserName())));

		mNetHeaderMap.put("User-Agent", MIDSDKUtils.getHeaderValue(null));

		mNetHeaderMap.put("advertising_id", MIDSDKUtils.getHeaderValue(null));
		mNetHeaderMap.put("deviceUniqueID", MIDSDKUtils.getHeaderValue(null));
		mNetHeaderMap.put("userPhone", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone())));
		mNetHeaderMap.put("userEmail", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail())));
		mNetHeaderMap.put("deviceIDFV", "0");

		mNetHeaderMap.put("cpuInfo", "");
		mNetHeaderMap.put("deviceAndroidId", MIDSDKUtils.getHeaderValue(null));

		mNetHeaderMap.put("apkMd5", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode( MIDBaseDataCollector.getInstance().getApkFileMd5())));
		mNetHeaderMap.put("signKey", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(null)));
		// Several keys are stored with a null value instead of an empty string, so readers of this
		// map have to allow null.
		mNetHeaderMap.put("ISEmulator", null);
		mNetHeaderMap.put("logDeviceId", MIDSDKUtils.getLogDeviceId(mActivity));
		mNetHeaderMap.put("gpuinfo", null);
		mNetHeaderMap.put("phoneinfojson", null);
		// olanguage uses the header locale when set and getHeaderValue("") otherwise, while
		// olocalcode always carries the device locale.
		if(MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getHeaderUserLocale())){
			mNetHeaderMap.put("olanguage", MIDSDKUtils.getHeaderValue(""));
		} else {
			mNetHeaderMap.put("olanguage", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getHeaderUserLocale()));
		}
		mNetHeaderMap.put("olocalcode", MIDSDKUtils.getHeaderValue(MIDSDKUtils.getLocale()));
		mNetHeaderMap.put("houstonDeviceId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getmHoustonDevicesId()));
		mNetHeaderMap.put("oaid", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getmOaid()) );
		mNetHeaderMap.put("appsflyerid", "");
		mNetHeaderMap.put("deviceOAID", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getmOaid()));
		mNetHeaderMap.put("cpuabi", null);
		mNetHeaderMap.put("cpuabilist", null);
		return mNetHeaderMap;
	}

	/**
	 * -1 as an ARGB color int is opaque white (Color.WHITE); nothing happens if init has not run
	 * yet.
	 */
	public void setLayoutBackground() {
		if ( mBaseLayout != null ){
			mBaseLayout.setBackgroundColor(-1);
		}
	}

	/*****************************************************************************************
	 * 方法描述：webviewUpdateSuccess 监听 H5页面加载更新成功
	 * @param url 加载完成的页面地址
	 */
	protected void webviewUpdateFinished(String url){

	}

	/**
	 * Set by show_webview and called with true from closeDialog on the local error page, from
	 * invokeSdkPrivacySettingSet on acceptance, and from openUrlAnalysis on a local signature.
	 */
	private OnClickListener_Agreement mOnClickListener_Agreement ;
	/**
	 * The only callback value used in this class is true.
	 */
	public interface OnClickListener_Agreement {
		/**
		 * 同意回调
		 */
		public void onClickConfirm(boolean isAgreen);

	}

	/**
	 * js与java 基本交互类
	 *
	 * 和 h5页面交互回调, 用于检测页面中 meta 标签 oppage-usetype 是否为 sdk2.0
	 */
	class MID_Base_JavaScriptInterface{

		/**
		 * The page calls this as window.MIDBase_Meta.MetaCallback. JavaScript interface methods
		 * run on a WebView background thread, so the view changes are posted to the activity's UI
		 * thread.
		 */
		@JavascriptInterface
		public void MetaCallback(final String jsResult){
			Logs.i("MIDBaseSDKLog", "BridgeWebViewClient MID_Base_JavaScriptInterface, MetaCallback == " + jsResult + " isError : "+isError);
			// Results that arrive while an error page is showing are ignored, which keeps the
			// close bar and back-key mode from the last good page.
			if ( isError ){
				return;
			}
			MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable(){

				@Override
				public void run() {
					// Only the exact value "sdk2.0" hides the close bar and routes the back key to
					// the page. An empty string, which the probe sends when the meta tag is
					// absent, shows the close bar and makes back close the dialog.
					if ( "sdk2.0".equals(jsResult) ) { //  是出init 使用的，还是原始单独接入H5支付界面使用的。
						mcloselayout.setVisibility(View.GONE);
						isMIDSDK_Web = true;
					} else {
						Logs.i("MIDBaseSDKLog", "BridgeWebViewClient MID_Base_JavaScriptInterface, MetaCallback ==  mHandler" + mHandler);
						mcloselayout.setVisibility(View.VISIBLE);
						isMIDSDK_Web = false;
					}
				}

			});
		}

	}

	/***************************************************
	 * WebViewClient 实现
	 */
	private class MIDBridgeWebViewClient extends WebViewClient{
		/**
		 * Both branches cancel the request, stop the loading overlay and close the dialog. The
		 * first branch also calls the default handler before its own cancel.
		 */
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			if (MIDBaseDataCollector.getInstance().isMIDBaseIsOversea()){
				super.onReceivedSslError(view, handler, error);
				handler.cancel();
				MIDLoading.stop_Loading();
				closeDialog();
			}else{
				handler.cancel();
				MIDLoading.stop_Loading();
				closeDialog();
			}

		}

		/**
		 * Reset by each onPageStarted and set after pageInit is sent, so pageInit goes out at most
		 * once per page start even if onPageFinished fires several times.
		 */
		private boolean isPageStart = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// After onStop has cleared the WebView, every navigation is reported as handled and
			// nothing loads.
			if(mWebView == null || view == null) {
				return true;
			}
			// http, https and null URLs go to the default handling, which lets this WebView load
			// them; every other scheme returns true so the WebView never loads it.
			if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
				return super.shouldOverrideUrlLoading(view, url);
			} else if (url.startsWith("intent://")) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// The parsed intent gets the BROWSABLE category and has its component and
					// selector cleared, so it resolves only through its action, data and
					// categories. startActivityIfNeeded with request code -1 expects no result.
					intent.setComponent(null);
					intent.setSelector(null);
					MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				return true;
			} else {
				Logs.i("MIDBaseSDKLog", "需要打开deeplink 连接");
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// Other schemes are opened with ACTION_VIEW when some activity resolves them.
					if (intent.resolveActivity(MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()) != null) {
						Logs.i("MIDBaseSDKLog", "尝试打开deeplink 连接");
						MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
					} else {
						// With no resolver, the intent is pointed at the stock Android browser
						// class; if that is not installed, the start throws and the catch only
						// logs it.
						intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
						MIDBaseDataCollector.getInstance().getmActivity().startActivityIfNeeded(intent, -1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			isError = false;
			super.onPageStarted(view, url, favicon);
			Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView BridgeWebViewClient onPageStarted, url == "+ url);
			isPageStart = false;
			if (url.endsWith("login_prompt") || (url.endsWith("ucenter/privacy"))){
				MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
			}
			if ( url.indexOf("event=close") != -1 ){
				closeDialog();
			}
			if (url.indexOf("exit://") != -1) {
				closeDialog();
			}

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView BridgeWebViewClient onPageFinished11, url == "+ url);
			if ( mWebView != null ){

				// Injects a script that reads the content attribute of the meta tag named
				// oppage-usetype and passes it to MetaCallback. When the tag is missing,
				// querySelector returns null, getAttribute throws, and the catch sends ''.
				mWebView.loadUrl("javascript:("
						+ " function () { "
						+ "var resultSrc = ''; "
						+ "try {"
						+ "resultSrc = document.querySelector('meta[name=\"oppage-usetype\"]').getAttribute('content');"
						+ "}catch(e){ resultSrc = ''; } "
						+ "window.MIDBase_Meta." + "MetaCallback(resultSrc); " + "})()");
			}
			// Switches the view to a hardware layer after the page finishes, replacing the
			// software layer set in init_webview.
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			super.onPageFinished(view, url);

			// Empty hook that subclasses can override; it runs for every finished URL, before
			// pageInit.
			webviewUpdateFinished(url);
			if ( !isPageStart ){
				callJS_pageInit();
				isPageStart = true;
			}

			Logs.i("MIDBaseSDKLog", "MIDDelSensitiveInfoWebView BridgeWebViewClient onPageFinished, url == "+ url);
			// Local file pages signal closing through event=close in the URL, which is checked
			// again here after the page has loaded.
			if ( url.startsWith("file://") ){ // 本地页面的关闭逻辑
				if ( url.indexOf("event=close") != -1 ){
					closeDialog();
				}
			}

			// A local page that carries event=agreement in its URL has its signing result parsed
			// by openUrlAnalysis.
			if (url.startsWith("file://")){
				if ( url.indexOf("event=agreement") != -1 ){
					openUrlAnalysis(url);
				}
			}

			// The loading overlay is removed one second (1000 ms) after each finish, posted on a
			// Handler bound to the calling thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MIDLoading.stop_Loading();
				}
			}, 1000);

		}


		/**
		 * Marks the load as failed and hides the WebView for every error code. For -2
		 * (ERROR_HOST_LOOKUP) and -1 (ERROR_UNKNOWN) a retry tip is shown; for other codes the
		 * view stays hidden with no prompt.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedError, errorCode =  "+ errorCode + " description = " + description + " failingUrl = "+ failingUrl);
			isError = true;
			mWebView.setVisibility(View.GONE);
			if (errorCode == -2 || errorCode == -1){
				new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(),
						true,
						MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_query_retry"),
						"",
						MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_basewebview_loadurl_error_msg"),
						new MIDTip.OnTipClickListener() {
							@Override
							public void onClickConfirm() {
								if ( mWebView != null ){
									// Retry reloads the WebView's current URL with a freshly built
									// header map and shows the view again; cancel leaves it
									// hidden.
									mWebView.loadUrl(mWebView.getUrl(), getNetHeader());
									mWebView.setVisibility(View.VISIBLE);
								}
							}

							@Override
							public void onClickCancel() {

							}
						}).show();
			}
		}

		/**
		 * HTTP error responses are only logged; the page and dialog state are not changed.
		 */
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
			Logs.i("MIDBaseSDKLog", "BridgeWebViewClient onReceivedHttpError, errorCode = "+ request.getMethod() + " he = " + request.getRequestHeaders() + " description = "+ errorResponse.getReasonPhrase()
					+" ,getEncoding = "+ errorResponse.getEncoding() + " getMimeType = " + errorResponse.getMimeType()
					+ " ,code ="+ errorResponse.getStatusCode() + " failingUrl = "+ view.getUrl());
		}

	}

    /************************************
     * invokeSdkUbiPrivacySettingGet 函数
     * <p>
     * 隐私设置接口读取
     */
    private void invokeSdkUbiPrivacySettingGet() {
        // Reads the two marketing consent flags from SharedPreferences, each defaulting to "0",
        // and replies with them encoded. Any failure replies with an empty string that is not
        // encoded.
        mWebView.registerHandler("invokeSdkUbiPrivacySettingGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkUbiPrivacySettingGet  start ");
                try {
                    JSONObject privacyData_Json = new JSONObject();

                    String personalizedDiscounts;
                    String marketingPurposes;

                    personalizedDiscounts = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),
                            "midbase_sp_personalizedDiscounts_Key", "0");

                    marketingPurposes = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),
                            "midbase_sp_marketingPurposes_Key", "0");

                    privacyData_Json.put("personalizedDiscounts", personalizedDiscounts);
                    privacyData_Json.put("marketingPurposes", marketingPurposes);

                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode(privacyData_Json.toString()));
                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog", " JSONException e: " + e.getMessage());
                    function.onCallBack("");
                } catch (Exception e) {
                    Logs.fi("MIDBaseSDKLog", " Exception e: " + e.getMessage());
                    function.onCallBack("");
                }
            }
        });
    }

    /************************************
     * invokeSdkUbiPrivacySettingSet 函数
     * <p>
     * 隐私设置接口更改
     */
    private void invokeSdkUbiPrivacySettingSet() {
        // Unlike most handlers, the payload is parsed as raw JSON without WebViewDataDeCode. A
        // missing flag is stored as "0", so {"personalizedDiscounts":"1"} stores "1" and "0". The
        // whole JSON then goes to callbackUbiGDPR and AgreementListener. The reply is encoded
        // "true" even when parsing fails.
        mWebView.registerHandler("invokeSdkUbiPrivacySettingSet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog", " invokeSdkUbiPrivacySettingSet  start arg0 ：" + data);
                try {
                    JSONObject privacyData_Json = new JSONObject(data);
                    String personalizedDiscounts;
                    String marketingPurposes;

                    if (privacyData_Json.has("personalizedDiscounts")) {
                        personalizedDiscounts = privacyData_Json.getString("personalizedDiscounts");
                    } else {
                        //如果拿不到标志，拒绝
                        personalizedDiscounts = "0";
                    }

                    if (privacyData_Json.has("marketingPurposes")) {
                        marketingPurposes = privacyData_Json.getString("marketingPurposes");
                    } else {
                        //如果拿不到标志，拒绝
                        marketingPurposes = "0";
                    }
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_personalizedDiscounts_Key", personalizedDiscounts);
                    MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_marketingPurposes_Key", marketingPurposes);
					MIDBaseDataCollector.getInstance().callbackUbiGDPR(privacyData_Json);
					MIDBaseUnionCallBack.AgreementListener(false, true, privacyData_Json);
                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog", " JSONException e: " + e.getMessage());
                } catch (Exception e) {
                    Logs.fi("MIDBaseSDKLog", " Exception e: " + e.getMessage());
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    /************************************
     * invokeSdkPrivacySettingGet 函数
     * <p>
     * 隐私设置接口读取
     */
    private void invokeSdkPrivacySettingGet() {
        // Returns what invokeSdkPrivacySettingSet saved. With no stored data, new JSONObject("")
        // throws after version and status were added, so the reply is
        // {"privacyVersion":"","privacyStatus":""} without privacyData.
        mWebView.registerHandler("invokeSdkPrivacySettingGet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject privacyData_Json = new JSONObject();
                try {
                    String privacySettingForGet_Status;
                    String privacySettingForGet_Version;
                    String privacySettingForGet_Data;

                    privacySettingForGet_Status = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),
                            "sp_agreement_status_Key", "");

                    privacySettingForGet_Version = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),
                            "sp_agreement_version_Key", "");

                    privacySettingForGet_Data = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(),
                            "sp_agreement_data_Key", "");
                    privacyData_Json.put("privacyVersion", privacySettingForGet_Version);
                    privacyData_Json.put("privacyStatus", privacySettingForGet_Status);
                    privacyData_Json.put("privacyData", new JSONObject(privacySettingForGet_Data));
                } catch (JSONException e) {
                    Logs.fi("MIDBaseSDKLog", " JSONException e: " + e.getMessage());
                } catch (Exception e) {
                    Logs.fi("MIDBaseSDKLog", " Exception e: " + e.getMessage());
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkPrivacySettingGet  start arg0 ：" + data);
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode(privacyData_Json.toString()));
            }
        });
    }

    /************************************
     * invokeSdkReportEvent 函数
     * <p>
     * 原生提供JS调用Native头调打点事件给到开发者
     */
    private void invokeSdkReportEvent() {
        // Parses raw JSON with required event and data fields. eventKey is optional and falls back
        // to the literal "eventKey". The data object is turned into a map for sendGameInfoLog. A
        // JSON error skips the report but still replies with encoded "true".
        mWebView.registerHandler("invokeSdkReportEvent", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String arg0 = data;
                Logs.i("MIDBaseSDKLog", " invokeSdkReportEvent  start arg0 ：" + arg0);
                try {
                    String after_key = "eventKey";
                    JSONObject jsonInfo = new JSONObject(arg0);
                    if (jsonInfo.has("eventKey")) {
                        after_key = jsonInfo.getString("eventKey");
                    }
                    String event = jsonInfo.getString("event");
                    JSONObject data1 = jsonInfo.getJSONObject("data");
                    MIDStatisticsEntry.getInstance().sendGameInfoLog(event, after_key, MIDSDKUtils.JsonObjectToHashMap(data1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }
}
