/*
 * Hosts the general SDK web view in a full activity. On creation it stores itself in the static
 * handle and locks orientation to sensor landscape or portrait, following the collector's
 * activity. It then builds a MIDSpecifyingWebView whose tab bar is controlled by the "tabFlag"
 * extra (default true), hides the title and shows the URL held by MIDWebViewEntry. If the view
 * cannot be built it stops loading and finishes. The handle is cleared on destroy, and
 * MIDSpecifyingWebView.closeDialog also finishes and clears it.
 */
package com.velnedor.sdk.base.jswebview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;

/**
 * @Description 官网公告bbs论坛等 webview 容器
 */
public class MIDWebViewActivity extends Activity 
{

	/**
	 * The static handle is set in onCreate. It is cleared in onDestroy when it still points to
	 * this instance, and by MIDSpecifyingWebView.closeDialog.
	 */
	public static MIDWebViewActivity mMIDWebViewActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		mMIDWebViewActivity = this; 
		
		boolean tabFlag = getIntent().getBooleanExtra("tabFlag", true);
		 
		 Logs.i("MIDBaseSDKLog", "MIDWebViewActivity tabFlag ="+tabFlag);
		 
		 // Orientation follows the collector's activity, not this activity's current state.
		 if(MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance()
	                .getmActivity()))
	        {
			// 强制设置横屏
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

	        } else
	        {
	            // 强制设置竖屏
	           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	            
	        }
        try {
			
        	// This uses the full-screen constructor, and tabFlag becomes the view's mVisibleFlag.
        	MIDWebViewEntry.getInstance().mSpecifyWebView = new MIDSpecifyingWebView(mMIDWebViewActivity, tabFlag);
					
			if(MIDWebViewEntry.getInstance().mSpecifyWebView !=null){
               
				// Setting the title after construction replaces the orientation-based choice the
				// constructor made, so the title is hidden in both orientations.
				MIDWebViewEntry.getInstance().mSpecifyWebView.setShowTitle(false);	

				MIDWebViewEntry.getInstance().mSpecifyWebView.show_webview( MIDWebViewEntry.getInstance().getWebUrl());	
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
	        // The handle is cleared only if no newer instance has replaced it.
	        if( mMIDWebViewActivity == this){
	        	MIDWebViewActivity.mMIDWebViewActivity = null;
	        }
	    }
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	      boolean isOK = super.onKeyDown(keyCode, event);
	      return isOK ;
	   }
	    
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	 Logs.i("MIDBaseSDKLog", " onActivityResult  requestCode:"+requestCode+
	    			 "  resultCode:"+resultCode);
	    	 // Results are forwarded under the same rule as in the forum activity: this request
	    	 // code, OK or CANCELED, and a collector web view base present.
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
