/*
 * Lazily created singleton that carries the URL and the built web view between SDK callers and the
 * two host activities. Each open method stores the URL, then starts MIDWebViewActivity or
 * MIDForumWebViewActivity on the collector's activity's UI thread with a "tabFlag" extra. The
 * started activity reads the URL back through getWebUrl in its onCreate and stores the view it
 * builds in mSpecifyWebView. The URL is a single shared field, so a second open call made before
 * the first activity's onCreate changes the URL that activity shows.
 */
package com.velnedor.sdk.base.jswebview;

import android.content.Intent;

import com.velnedor.sdk.base.MIDBaseDataCollector;

public class MIDWebViewEntry 
{
	/**
	 * The instance is created on the first getInstance call.
	 */
	private static  MIDWebViewEntry instance;

	private String mWebUrl;
	/**
	 * The host activities assign this field in their onCreate.
	 */
	public MIDSpecifyingWebView mSpecifyWebView;
	
	private MIDWebViewEntry()
	{
		
	}
	public static MIDWebViewEntry getInstance()
	{
		if(instance == null)
		{
			instance = new MIDWebViewEntry();
		}
		return instance;
	}
	
	
	/**
	 * @Description: 通过Web链接启动 SDK WebView
	 * @param url  webview里 打开的链接
	 */
	public void OpenSpecificWebView(String url) {
		// The URL must be stored before the activity starts, because the activity reads it in
		// onCreate.
		this.mWebUrl = url;
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(MIDBaseDataCollector.getInstance().getmActivity(), MIDWebViewActivity.class);
				// This overload always asks for the tab bar.
				intent.putExtra("tabFlag",true);
				MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);
			}
		});
	}
	/**
	 * @Description: 通过Web链接启动 SDK WebView
	 * @param url  webview里 打开的链接
	 * @param tabFlag  是否显示底部导航栏
	 */
	public void OpenSpecificWebView(String url,final boolean tabFlag) {
		
		this.mWebUrl = url;
		
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(MIDBaseDataCollector.getInstance().getmActivity(), MIDWebViewActivity.class);
				intent.putExtra("tabFlag", tabFlag);
				MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);
			}
		});
	}
	
	public void OpenForumWebView(String url,final boolean tabFlag){
		this.mWebUrl = url;
		
		MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Same flow as the overloads above, but it starts the forum activity.
				Intent intent = new Intent(MIDBaseDataCollector.getInstance().getmActivity(), MIDForumWebViewActivity.class);
				intent.putExtra("tabFlag", tabFlag);
				MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);
			}
		});
	}
	public String getWebUrl(){
		// Returns null until one of the open methods has run.
		return this.mWebUrl;
	}

}
