/*
 * Keeps one lazily created, shared payment entry point. startPay opens a new pay web view at the
 * pay-center index URL from the network init data, and activity results are forwarded to the most
 * recently opened view.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Context;
import android.content.Intent;

import com.velnedor.sdk.base.MIDBaseDataCollector;

public class MIDOfficialPay {
	
	public MIDOfficialPayWebView mPayWebView;
	
	private volatile static MIDOfficialPay instance = null;
	
	public static MIDOfficialPay getInstance()
	{		
		if (instance == null){
			synchronized (MIDOfficialPay.class){
				if (instance == null){
					instance = new MIDOfficialPay();	
				}
			}
		}
		return instance;
	}
	
	public void startPay(Context context,String orderId){
		mPayWebView = new MIDOfficialPayWebView(context);
		mPayWebView.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPcenterIndexUrl(), null);
	}
	
	/**
	 * A result that arrives before any startPay call is dropped, because mPayWebView is still
	 * null.
	 */
	public void onActivityResultPay(int req, int res, Intent data){
		if(mPayWebView != null)
		{
			mPayWebView.onActivityResultPay(req,res,data);
		}
	}
}
