/*
 * Extends MIDJsWebviewBase with three additions: an optional bottom tab bar (refresh, back,
 * forward, close), a "MIDBase_Meta" JavaScript object through which the page reports whether it is
 * an "sdk2.0" page, and an "invokeSdkUnreadMessageStatus" bridge handler. The mVisibleFlag passed
 * to the constructor decides whether the tab bar is shown and whether its back and forward icons
 * are refreshed after each page update. The isMIDSDK_Web flag set by MetaCallback steers the back
 * key: sdk2.0 pages get pageBack, an open full-screen custom view is hidden, and otherwise the web
 * history is walked back until the view closes. Closing also finishes the MIDWebViewActivity
 * instance held in its static handle.
 */
package com.velnedor.sdk.base.jswebview;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import org.json.JSONObject;

public class MIDSpecifyingWebView extends MIDJsWebviewBase {
	protected ImageView mTabUpdatebtn; // 底部导航栏更新
	protected ImageView mTabBackbtn; // 底部导航栏返回
	protected ImageView mTabForwardbtn; // 底部导航栏向前
	protected LinearLayout mTabClosebtn; // 底部导航栏关闭
	protected RelativeLayout mTablayout;
	/**
	 * This flag is set only by the constructors that take visibleFlag; otherwise it stays false
	 * and the tab bar stays hidden.
	 */
	private boolean mVisibleFlag = false;

	public MIDSpecifyingWebView(Activity activity, boolean visibleFlag) {
		super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.mActivity = activity;
		this.mVisibleFlag = visibleFlag;

		// With the full-screen theme, the title is hidden in landscape and shown in portrait.
		if(MIDSDKUtils.IsLandscape(activity)){
			setShowTitle(false);	
		}else{
			setShowTitle(true);
		}
	}
	
	public MIDSpecifyingWebView(Activity activity, int themeResId, boolean visibleFlag) {
		super(activity, themeResId);
		this.mActivity = activity;
		this.mVisibleFlag = visibleFlag;

		// Unlike the other flag-taking constructors, this one shows the title in landscape and
		// hides it in portrait.
		if(MIDSDKUtils.IsLandscape(activity)){
			setShowTitle(true);	
		}else{
			setShowTitle(false);		
		}
		
	}

	public MIDSpecifyingWebView(Activity activity, boolean visibleFlag,MID_Webview_Base_Close_callback close_callback) {
		super(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen,close_callback);
		this.mActivity = activity;
		this.mVisibleFlag = visibleFlag;

		if(MIDSDKUtils.IsLandscape(activity)){
			setShowTitle(false);	
		}else{
			setShowTitle(true);
		}
	}
	
	public MIDSpecifyingWebView(Activity activity, int themeResId,MID_Webview_Base_Close_callback close_callback) {
		super(activity, themeResId,close_callback);
		// This constructor sets neither the flag nor the title, so the base defaults apply.
		this.mActivity = activity;
	}

	/**
	 * @Description: 初始化WebView 及底部导航栏
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate runs first; the lines below use mWebView and look up views by id in
		// the layout it sets up.
		super.onCreate(savedInstanceState);
		// 添加页面标示
		MIDSDKSpecifying_JavaScriptInterface jsI = new MIDSDKSpecifying_JavaScriptInterface();
		// Page script calls MetaCallback on the object registered under this name.
		mWebView.addJavascriptInterface(jsI, "MIDBase_Meta");

		// WebView 底部导航栏中 各功能按键初始化
		this.mTabUpdatebtn = (ImageView) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "midbase_tab_update_icon"));
		this.mTabUpdatebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				updateWebView();
			}
		});

		this.mTabBackbtn = (ImageView) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "midbase_tab_back_icon"));
		this.mTabBackbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				goBackWebView();
			}
		});

		this.mTabForwardbtn = (ImageView) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "midbase_tab_forward_icon"));
		this.mTabForwardbtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramAnonymousView) 
			{
				goForwardWebView();
			}
		});

		this.mTabClosebtn = (LinearLayout) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "midbase_tab_close_icon"));
		this.mTabClosebtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramAnonymousView) 
			{
				closeDialog();
			}
		});

		this.mTablayout = (RelativeLayout) findViewById(MIDRhelperUtil.getIdResIDByName(mActivity, "midbase_ui_webview_tablayout"));
		// The tab bar starts hidden. With the flag, the web view gets zero height and weight 1, so
		// in its LinearLayout parent it fills whatever space the tab bar leaves.
		this.mTablayout.setVisibility(View.GONE);
		if (this.mVisibleFlag) 
		{
			// 设置参数
			LinearLayout.LayoutParams mWebViewparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		    mWebViewparam.setMargins(0, 0, 0, 0);
			mWebView.setLayoutParams(mWebViewparam);
			// 重新布局
			mWebView.requestLayout();
			this.mTablayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void webviewUpdateFinished(String url){
		super.webviewUpdateFinished(url);
		// The icons are only swapped when the tab bar is shown. For example, on the first loaded
		// page there is no history, so both back and forward show their "_down" drawables.
		if (this.mVisibleFlag) 
		{
			if(mWebView !=null && mWebView.canGoBack()){
				this.mTabBackbtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mActivity,"midbase_webviewtab_back_bg"));
			}else{
				this.mTabBackbtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mActivity,"midbase_webviewtab_back_down"));
			}
			
			if(mWebView !=null && mWebView.canGoForward()){
				this.mTabForwardbtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mActivity,"midbase_webviewtab_forward_bg"));
			}else{
				this.mTabForwardbtn.setImageResource(MIDRhelperUtil.getDrawableResIDByName(mActivity,"midbase_webviewtab_forward_down"));
			}
		}
	}
	
	@Override
	public void show_webview(String url)
	{
		Logs.i("MIDBaseSDKLog", "show_webview url: "+url);
		// The URL is shown with no JSON payload.
		show_webview(url,null);
		
	}
	
	@Override
	public void show_webview(String url,JSONObject mjson)
	{
		super.show_webview(url,mjson);
		
		// Each call registers the handler again under the same name, after the base has shown the
		// page.
		invokeSdkUnreadMessageStatus();
	}
	
	private void invokeSdkUnreadMessageStatus(){
	  Logs.i("MIDBaseSDKLog", " invokeSdkUnreadMessageStatus");
		mWebView.registerHandler("invokeSdkUnreadMessageStatus", new BridgeHandler() {

					@Override
					public void handler(String data,
							CallBackFunction function) 
					{
						// The payload is decoded with the SDK's web view codec before it is
						// parsed, and the reply is encoded with the matching encoder.
						String datadata = MIDSDKUtils.WebViewDataDeCode(data);
						Logs.i("MIDBaseSDKLog", " invokeSdkUnreadMessageStatus  start data =  "+ datadata);

						try {
							if (MIDBaseDataCollector.getInstance().getUserInfo() != null) 
							{
								// Parsing only happens when user info exists and this flag is 0;
								// in every other case the reply is "true". The two getters act as
								// a check only: bad JSON, a missing "messageType" or a "status"
								// that is not an int throws, and the reply becomes "false". For
								// example, {"messageType":"a"} with no status gives "false".
								if (MIDBaseDataCollector.getInstance().getUserInfo().getUserIsMIDSDKUser() == 0) 
								{
									JSONObject Jsonobject = new JSONObject(datadata);
									Jsonobject.getString("messageType");
									Jsonobject.getInt("status");

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							function.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
							return;
						}

						function.onCallBack( MIDSDKUtils.WebViewDataEnCode("true"));

					}
				});
	}
	
	@Override
	protected void closeDialog() 
	{
		// The base close runs first, then the static MIDWebViewActivity handle is finished and
		// cleared. MIDForumWebViewActivity's handle is not touched here.
		Logs.i("MIDBaseSDKLog", "MIDSpecifyingWebView closeDialog");
		super.closeDialog();
		if (MIDWebViewActivity.mMIDWebViewActivity != null) 
		{
			MIDWebViewActivity.mMIDWebViewActivity.finish();
			MIDWebViewActivity.mMIDWebViewActivity = null;
		}
	}

	protected void updateWebView() 
	{
		mWebView.reload();
		// A fresh interface object is registered under the same name, which replaces the one added
		// in onCreate.
		MIDSDKSpecifying_JavaScriptInterface jsI = new MIDSDKSpecifying_JavaScriptInterface();
		mWebView.addJavascriptInterface(jsI, "MIDBase_Meta");
	}

	protected void goBackWebView() 
	{
		mWebView.goBack();
	}

	protected void goForwardWebView() 
	{
		mWebView.goForward();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("MIDBaseSDKLog",
				" MIDSpecifyingWebView dispatchKeyEvent  event.getKeyCode() = "
						+ event.getKeyCode() + " event.getAction()："
						+ event.getAction());
		/*
		 * 此事件为事件的分发 所以只有在用户点击事件分发的时候可以在此作出处理
		 */
		if (event.getAction() == KeyEvent.ACTION_UP) 
		{
			// Key code 4 is KEYCODE_BACK, and it is acted on only on key-up. Its down, multiple
			// and other actions are consumed below, so the base never sees a back press.
			if (event.getKeyCode() == 4) 
			{
				Logs.i("MIDBaseSDKLog", " 点击返回按钮 isMIDSDK_Web："+isMIDSDK_Web);
			    if(isMIDSDK_Web)
			    {
			    	pageBack();
			     }else if(mCustomView !=null){
			    	//被全屏界面 弹回来
			    	wvcc.onHideCustomView();
			     }else{
			    	//退出界面
			    	closePageBack();
			     }
				
				return true;
			}

			// Key codes 84 (SEARCH) and 82 (MENU) are consumed on up, down and multiple. Key code
			// 66 (ENTER) is consumed only on up, so its key-down still reaches super.
			if (event.getKeyCode() == 84) 
			{
				return true;
			}
			if (event.getKeyCode() == 82) 
			{
				return true;
			}
			if (event.getKeyCode() == 66) 
			{
				Logs.i("MIDBaseSDKLog", " MIDSpecifyingWebView"+ "dispatchKeyEvent" + "  按下了");
				return true;
			}

		} 
		else if (event.getAction() == KeyEvent.ACTION_DOWN|| event.getAction() == KeyEvent.ACTION_MULTIPLE) 
		{
			if (event.getKeyCode() == 4) 
			{
				return true;
			}
			if (event.getKeyCode() == 84) 
			{
				return true;
			}
			if (event.getKeyCode() == 82) 
			{
				return true;
			}
		} 
		else 
		{
			if (event.getKeyCode() == 4) 
			{
				return true;
			}
		}

		// Every other key goes to the base dispatch.
		return super.dispatchKeyEvent(event);
	}
	
	private void  closePageBack(){
		if (mWebView != null) {
        	// When the view is three pages deep, two presses return to the first page and the
        	// third closes the view.
        	if(mWebView.canGoBack()){
        		mWebView.goBack();
        	 }else{
               closeDialog();
        	 }
         }else{
 			closeDialog();
 		 }
	}

	class MIDSDKSpecifying_JavaScriptInterface 
	{
		@JavascriptInterface
		public void MetaCallback(final String jsResult)
		{
			String mjsResult = jsResult;
			Logs.i("MIDBaseSDKLog", "MIDSpecifyingWebView MIDSDKSpecifying_JavaScriptInterface, MetaCallback == " +mjsResult+" isError:"+isError);
			if(isError)
			{
				return;
			}
			
			MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
				public void run()
				{
					// Only the exact string "sdk2.0" sets the flag. "sdk2.0 " or null gives false.
					// Both branches cancel the pending runnable on mHandler.
					if("sdk2.0".equals(jsResult))
					{
						Logs.i("MIDBaseSDKLog", " is sdk2.0 , isMIDSDK_Web = true; ");
						if(mHandler !=null){
							mHandler.removeCallbacks(runnable);
						 }
						isMIDSDK_Web = true;
					}else{
						Logs.i("MIDBaseSDKLog", " is not sdk2.0 , isMIDSDK_Web = false; ");
						if(mHandler !=null){
							mHandler.removeCallbacks(runnable);
						}
						isMIDSDK_Web = false;
					}

				}
			});

		}

	}

}
