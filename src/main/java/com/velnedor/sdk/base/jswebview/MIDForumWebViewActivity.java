/*
 * Hosts the forum web page in a full activity. On creation it stores itself in the static handle,
 * tells the forum listener that the forum opened, and builds a MIDSpecifyingWebView whose close
 * callback stops the loading indicator and finishes this activity. It then switches that view to
 * forum mode and shows the URL held by MIDWebViewEntry. If the view cannot be built it stops
 * loading and finishes at once. On destroy it clears the handle and tells the listener that the
 * forum closed, and it passes picker-style results for one request code back to the collector's
 * web view base.
 */
package com.velnedor.sdk.base.jswebview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;

/**
 * @Description 论坛webview 容器
 */
public class MIDForumWebViewActivity extends Activity 
{

	/**
	 * Static handle to the live instance. The close callback and the error paths finish the
	 * activity through it, and onDestroy clears it if it still points to this instance.

	 */
	public static MIDForumWebViewActivity mMIDWebViewActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);

		mMIDWebViewActivity = this;

		boolean tabFlag = getIntent().getBooleanExtra("tabFlag", true);

		Logs.i("MIDBaseSDKLog", "MIDForumWebViewActivity tabFlag ="+ tabFlag);
	
		 if(MIDBaseDataCollector.getInstance().getMIDBaseForumListener() !=null){ 
		 MIDBaseDataCollector.getInstance().getMIDBaseForumListener().onOpenForumListener();
		 }

		try {
			// This constructor takes a theme and a close callback but no visibility flag, so
			// mVisibleFlag stays false and the bottom tab bar remains hidden. The built view is
			// stored in the entry singleton, where other code can reach it.
			MIDWebViewEntry.getInstance().mSpecifyWebView = new MIDSpecifyingWebView(mMIDWebViewActivity, android.R.style.Theme_Light_NoTitleBar,
				new MIDJsWebviewBase.MID_Webview_Base_Close_callback() {

					@Override
					public void Close_Webview() 
					{
						MIDLoading.stop_Loading();
						// The activity is finished through the static handle rather than a
						// captured reference.
						MIDForumWebViewActivity.mMIDWebViewActivity.finish();
					}
				});
			
			
			Logs.i("MIDBaseSDKLog", "MIDForumWebViewActivity setForumView  true");
			
			if(MIDWebViewEntry.getInstance().mSpecifyWebView !=null){
			    Logs.i("MIDBaseSDKLog", "MIDForumWebViewActivity setForumView  show show ");
				
			    MIDWebViewEntry.getInstance().mSpecifyWebView.setForumView(true);
			    
				// In MIDSpecifyingWebView this delegates to show_webview(url, null). That calls
				// the base display and then registers the unread-message bridge handler.
				MIDWebViewEntry.getInstance().mSpecifyWebView.show_webview(MIDWebViewEntry.getInstance().getWebUrl());
			}else{
				MIDLoading.stop_Loading();
				mMIDWebViewActivity.finish();
			}
		} catch (Exception e) 
		{
			e.printStackTrace(); 
			MIDLoading.stop_Loading();
			mMIDWebViewActivity.finish();
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		 Logs.i("MIDBaseSDKLog", "MIDForumWebViewActivity onDestroy ");
		// A newer instance may already have replaced the handle in its own onCreate, so the handle
		// is only cleared when it still points to this instance.
		if (mMIDWebViewActivity == this)
		{
			MIDForumWebViewActivity.mMIDWebViewActivity = null;
		}
		 // The close notification is sent on every destroy, whichever path finished the activity.
		 if(MIDBaseDataCollector.getInstance().getMIDBaseForumListener() !=null){ 
			 MIDBaseDataCollector.getInstance().getMIDBaseForumListener().onCloseForumListener();
			 }

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Key handling is left entirely to the platform; the web view's own dispatchKeyEvent
		// handles back and menu keys.
		boolean isOK = super.onKeyDown(keyCode, event);
		return isOK;
	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 super.onActivityResult(requestCode, resultCode, data);
	 Logs.i("MIDBaseSDKLog", " onActivityResult  requestCode:"+ requestCode+ "  resultCode:"+ resultCode);
	 // Only this request code with an OK or CANCELED result is forwarded, and only when the
	 // collector holds a web view base. Every other result is just logged.
	 if( 100000111 == requestCode){
		 if(resultCode == Activity.RESULT_OK || resultCode ==  Activity.RESULT_CANCELED){
			 if(MIDBaseDataCollector.getInstance().mMIDJsWebviewBase !=null){
			     MIDBaseDataCollector.getInstance().mMIDJsWebviewBase.onActivityResult(requestCode,resultCode, data);
				 return;
			 }
		 }
	 }
	

	 }

}
