/*
 * A full-screen dialog that shows a notice page in a WebView and reacts to markers in the URLs the
 * page navigates to. show_webview sets the window's input mode, builds the view tree and starts
 * loading with request headers from MIDBaseDataCollector, then shows the dialog.
 * BridgeWebViewClient keeps each navigation inside the view and drives the shared MIDLoading
 * indicator. Depending on the URL it closes the dialog, opens the system browser or opens a second
 * web view. The back key goes back through page history before it closes the dialog, and onStop
 * destroys the WebView and clears the field.
 */
package com.velnedor.sdk.base.notice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseActivityNoticeWebview extends Dialog {
	/**
	 * The context the dialog was built with. It is also used to create the layout and WebView and
	 * to show the loading indicator.
	 */
	private Context mContext;             //webview 所调用的主界面
	private WebView mWebView;     //webview对象
	/**
	 * The second web view, held after showSpecifyWebview opens it for a type "2" openurl event.
	 */
	private MIDSpecifyingWebView mMIDSpecifyingWebView;


	public MIDBaseActivityNoticeWebview(Context context ,int theme) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mContext = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    /**
     * requestWindowFeature is only accepted before content is set, which is why it comes before
     * setContentView here.
     */
    public void init(final String url){

		LinearLayout mWebviewlayout = new LinearLayout(mContext);		
		mWebviewlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));		
		mWebView = new WebView(mContext);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.requestFocus(View.FOCUS_DOWN);
		// A transparent background lets the translucent dialog window show through until the page
		// draws.
		mWebView.setBackgroundColor(Color.TRANSPARENT); 
		mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));		
		mWebviewlayout.addView(mWebView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MIDSDKUtils.windowsFullscreen(getWindow());
		setContentView(mWebviewlayout); 
		 		
		mWebView.setWebViewClient(new MIDBaseActivityNoticeWebview.BridgeWebViewClient());
		mWebView.setWebChromeClient(new MIDBaseActivityNoticeWebview.BridgeWebViewChromeClient());
		
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setSupportZoom(false); // 不支持缩放
		mWebView.getSettings().setBuiltInZoomControls(false);// 设置出现缩放工具 是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成，默认false 
		mWebView.getSettings().setLoadsImagesAutomatically(true); // 加载图片
		// JavaScript is on for the notice page. Caching is off, so each opening fetches the
		// current page.
		mWebView.getSettings().setJavaScriptEnabled(true);
	 	mWebView.setVerticalScrollBarEnabled(false); //隐藏纵向滚动条 
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		Logs.i("MIDBaseSDKLog","MIDBaseActivityNoticeWebview url == "+url);
		// The headers from getNetHeader(null) go only with this first load. Later navigations
		// through shouldOverrideUrlLoading use plain loadUrl without them.
		mWebView.loadUrl(url,MIDBaseDataCollector.getInstance().getNetHeader(null) );
		
	}
    
    public void show_webview(String url){
    	// The soft input mode is set on the window before init builds the content and show
    	// displays it.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	init( url);
		show();
	}
    
	public void closeDialog() {
		Logs.i("MIDBaseSDKLog","closeDialog()!!!");


		
		// Dismissing the dialog leads to onStop, which destroys the WebView.
		dismiss();
	}
    
	@Override
	protected void onStop() {
		System.gc();
		super.onStop();
		if (mWebView != null) {
			// destroy releases the WebView's resources, and the field is then cleared so the
			// destroyed view is not used again.
			mWebView.destroy();
		}
		mWebView = null;
	}
	
	//webview的监听事件

	private MIDJsWebviewBase.MID_Webview_Base_Close_callback mClose_callback = new MIDJsWebviewBase.MID_Webview_Base_Close_callback(){

		// Given to the second web view. Closing that view only logs here; this dialog stays open.
		@Override
		public void Close_Webview() {
			Logs.i("MIDBaseSDKLog","MIDBaseActivityNoticeWebview MID_Webview_Base_Close_callback  Close_Webview ");
		}

	};

	/**
	 * Handles navigation for the notice page and reads the marker URLs.
	 */
	private class BridgeWebViewClient extends WebViewClient {

		/**
		 * Loading the URL in this view and returning true keeps every navigation inside the dialog
		 * instead of handing it to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logs.i("MIDBaseSDKLog","shouldOverrideUrlLoading, url == " + url);
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			Logs.i("MIDBaseSDKLog","onPageStarted, url == " + url);
			// Each page start shows the loading indicator; onPageFinished or an SSL error stops
			// it.
			MIDLoading.show_Loading(mContext,  MIDRhelperUtil.getString(mContext,"midbase_tip_loading"),false);

			super.onPageStarted(view, url, favicon);
			// Markers are matched as substrings anywhere in the URL, in this order. event=close
			// closes the dialog. event_open_browser= takes everything after the marker,
			// URL-decodes it and opens it in the system browser, so a?event_open_browser=b%2Fc
			// opens b/c. event=openurl goes to openUrlAnalysis.
			if (url.indexOf("event=close") != -1){
				closeDialog();
			}else if(url.indexOf("event_open_browser=") != -1){
				String[] urlList = url.split("event_open_browser=");
				// split drops trailing empty strings, so a URL that ends with the marker gives one
				// element and is ignored.
				if (urlList.length < 2) {
					return;
				}
				String gameDesUrl = null ;

				try {
					gameDesUrl = java.net.URLDecoder.decode(urlList[1], "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				MIDSDKUtils.openBrower(gameDesUrl);
				
			}else if(url.indexOf("event=openurl")!= -1){
				openUrlAnalysis(url);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Logs.i("MIDBaseSDKLog","onPageFinished, url == " + url);
			MIDLoading.stop_Loading();
			super.onPageFinished(view, url);


			Logs.i("MIDBaseSDKLog","MIDBaseActivityNoticeWebview BridgeWebViewClient onPageFinished, url == " + url);
			if (url.startsWith("file://")){
				if(url.indexOf("event=close") != -1){
					closeDialog();
				}

			}

		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			Logs.i("MIDBaseSDKLog","onLoadResource, url == " + url);
			super.onLoadResource(view, url);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, stops the indicator and closes the dialog.
			handler.cancel();// Android默认的处理方式
			MIDLoading.stop_Loading();
			closeDialog();
		}
		
	}
	
	/**
	 * Each override only calls the default WebChromeClient behaviour.
	 */
	private class BridgeWebViewChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
		
		public boolean onJsAlert(WebView view, String url,
				String message, final JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
		
		public boolean onJsConfirm(WebView view, String url,
			 String message, final JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
		
		public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}
	
	/**
	 * Expects a URL ending in event=openurl| followed by URL-encoded JSON with the string fields
	 * url and type. Type "2" opens url in a MIDSpecifyingWebView, type "3" opens it in the system
	 * browser, and any other type is ignored. Decode and JSON errors are only printed. For
	 * example, a decoded body of {"url":"p","type":"3"} opens p in the browser.
	 */
	private void openUrlAnalysis(String url) {
    	Logs.i("MIDBaseSDKLog"," openUrlAnalysis  url == " + url);
    	// The pipe is escaped because split takes a regular expression, in which a bare | means
    	// alternation.
    	String[] urlArray = url.split("event=openurl\\|");
    	if (urlArray.length < 2) {
    		return;
    	}
    	String urlcode = null;
		try {
			urlcode = URLDecoder.decode(urlArray[1], "UTF-8");
			Logs.i("MIDBaseSDKLog"," openUrlAnalysis Opendetail = " + urlcode);
			JSONObject UrlData;
			UrlData = new JSONObject(urlcode);
			String gameDesUrl = UrlData.getString("url");
			String Type = UrlData.getString("type");
			Logs.i("MIDBaseSDKLog"," analysisUrlData gameDesUrl = " + gameDesUrl);
			if(Type.equals("2")){
				showSpecifyWebview(gameDesUrl);
			}else if(Type.equals("3")){
				MIDSDKUtils.openBrower(gameDesUrl);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
    }
	
	/**
     * 指定网页 web初始化
     * @param url
     */
	private void showSpecifyWebview(String url){
		// Built on the activity held by MIDBaseDataCollector, not on this dialog's context, and
		// given mClose_callback.
		mMIDSpecifyingWebView = new MIDSpecifyingWebView(
				MIDBaseDataCollector.getInstance().getmActivity(), true,mClose_callback);
		mMIDSpecifyingWebView.show_webview(url);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
			// Back, menu and search are consumed on press and on release, so none of them reach
			// the default handler. Only the release of back acts: it goes back in page history
			// when it can and otherwise closes the dialog. Other keys go on to the default
			// handling.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					if(mWebView.canGoBack()){
						mWebView.goBack();
					}else{
						Logs.i("MIDBaseSDKLog", "closeDialog-closeDialog");
					   closeDialog();
					}
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
					return true;
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}

		}
		return super.dispatchKeyEvent(event);
	}
	
}
