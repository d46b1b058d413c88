/*
 * Runs a QQ H5 payment. Pay stores the channel data in the shared charge info, reads protocolUrl
 * and opens it with ACTION_VIEW for a result, then closes the web dialog. When the matching
 * activity result arrives, a background thread waits, shows a querying spinner and calls
 * QuerySSID. QuerySSID sends an encrypted request to the billing server and reports through a
 * main-looper handler: message 1 means success, 2 means failure 102, and 3 brings up a retry
 * prompt. The prompt either runs the query again after three seconds or reports failure 102.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONObject;

public class MIDOfficialQQ{

	private final int ActivityResultRequestCode = 21100;// 向QQ请求SSID得到的requestCode
	
	private String deeplink;
	
	public MIDOfficialPayWebView mMIDOfficialPayWebView;
	
	/**
	 * Gates whether a matching activity result starts a query; the failure paths in Pay and payQQ
	 * clear it, so a later result with the same request code does nothing.
	 */
	private Boolean isActivityResult = true;
	
	/**
	 * WebView must be non-null, because closeDialog at the end of every path calls into it.
	 */
	public void Pay(JSONObject channelData,MIDOfficialPayWebView WebView)
	{
		mMIDOfficialPayWebView = WebView;
		
		isActivityResult = true;
		
		Logs.i("MIDBaseSDKLog", " MIDOfficialPayQQPay Pay data =  " + channelData);
		
		// The spinner stays up while the external app is open and is stopped when the matching
		// activity result arrives.
		MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
		
		// The channel data goes into the shared charge info, and protocolUrl is read back from
		// there.
		MIDBaseDataCollector.getInstance().getChargeInfo().setChannelData(channelData);
		
		try {
			
			if(MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().has("protocolUrl"))
				deeplink = MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().getString("protocolUrl");
			
			// A missing or empty protocolUrl reports failure -4 with the parse-error toast instead
			// of opening anything.
			if(!MIDSDKUtils.isEmpty(deeplink))
			{
				payQQ();
			}
			else
			{
				  MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
	                		MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"),
	                		 0);
				  isActivityResult = false;
				  MIDBaseUnionCallBack.PaymentFail(-4);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Logs.e("MIDBaseSDKLog", " Analysis_ChargrInfo, e == " + e);
			MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
            		MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"),
            		 0);
			  isActivityResult = false;
			MIDBaseUnionCallBack.PaymentFail(-4);		}
		
		// Runs on every path, so the web dialog is dismissed both when the QQ app is opened and
		// when the payment fails.
		closeDialog();
	}
	
	public void onActivityResult(int req, int res, Intent data)
    {
		if(req == ActivityResultRequestCode && isActivityResult)
		{
			isActivityResult = true;
			MIDLoading.stop_Loading();
			// Waits off the UI thread, 500 ms before the querying spinner and 2500 ms more before
			// QuerySSID, about 3 s in all. The network query then runs on this background thread,
			// and its outcome reaches the UI through mHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_querying"), false);
						}
					});
					
					try {
						Thread.sleep(2500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Logs.i("MIDBaseSDKLog", "MIDOfficialPayQQPay PAY  ActivityResult  QuerySSID ");
					QuerySSID(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
				}
			}).start();
		}
	}
	
	// 向QQ请求ssid
	private void payQQ() {
		// When no activity can handle the deeplink, startActivityForResult throws; the catch shows
		// the QQ-unavailable toast and reports failure -4.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
			MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(intent, ActivityResultRequestCode);
		} catch (Exception e) {
			e.printStackTrace();
			 MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_qqdisable")
                ,0);
			 isActivityResult = false;
			MIDBaseUnionCallBack.PaymentFail(-4);
		}
	}
	
/**
 * Bound to the main looper, so the callbacks and dialogs below run on the UI thread even though
 * QuerySSID posts from worker threads.
 */
private Handler mHandler = new Handler(Looper.getMainLooper())
{
	@Override
    public void handleMessage(Message msg) {
		Logs.i("MIDBaseSDKLog", " MIDOfficialPayQQPay Pay handleMessage msg.what = " + msg.what);
		switch (msg.what)
		{
			case 0:
				Logs.i("MIDBaseSDKLog", " MIDOfficialPayQQPay Pay handleMessage " + " 0000 ");
				payQQ();
				break;
			case 1:
				MIDBaseUnionCallBack.PaymentSuccess();
				break;
			case 2:
				MIDBaseUnionCallBack.PaymentFail(102);
				break;
			// Stops the spinner and asks the user whether to query again. Confirm shows the
			// spinner and repeats QuerySSID after 3 s on a new thread, which can lead back here;
			// cancel reports failure 102.
			case 3:
				MIDLoading.stop_Loading();
				new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), false,
	                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_query_retry"), null,
	                    MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_query"), new MIDTip.OnTipClickListener() {
	                        @Override
	                        public void onClickConfirm() {
	                        	MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_querying"), false);
	                        	new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(3 * 1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										} 
										QuerySSID(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
									}
	                        	}).start();
	                        }

	                        @Override
	                        public void onClickCancel() {
	                        	MIDBaseUnionCallBack.PaymentFail(102);
	                        }
	                    }).show();
				break;
		}
	}
};

/**
 * Sends a request shaped
 * {"common":{"interfaceId":"0003","pCode":serviceId+channelId+deviceGroupId+localeId,"netSource":"1"},"options":{"orderId":...}},
 * where the order id is read from the charge info, and posts its outcome to mHandler.
 */
private void QuerySSID(String orderId){
	JSONObject rootObj = new JSONObject();
	String jsonstr = null;
	JSONObject commsObj = new JSONObject();
    JSONObject optssObj = new JSONObject();
	
	try {
		
		commsObj.put("interfaceId", "0003");
		commsObj.put("pCode", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()
				+ MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()
				+ MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId() 
				+ MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));
		commsObj.put("netSource", "1");
		 optssObj.put("orderId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId()));
		 
		 rootObj.put("common", commsObj);
		 rootObj.put("options", optssObj);
		 
		 jsonstr = rootObj.toString();
		 Logs.i("MIDBaseSDKLog", "MIDOfficialPayQQPay query jsonstr == " + jsonstr);
		String url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl();  
		
		// Falls back to the local init billing URL when the network init data has none.
		if(url == null){  
		    url = MIDBaseDataCollector.getInstance().getLocalInitData().getInitBillingUrl();  
		}  
		String hosturl = url + "/webOffical/main.do";  
		// A fresh key is made per request. The body is encrypted with it, the key itself is sent
		// as dk encrypted with the default key, and the same key decrypts the response.
		String key = MIDSDKUtils.CreateSecretKey();  
		String ek = MIDSDKUtils.EncryptByDESFromStringKey(rootObj.toString(), key);  
		String dk = MIDSDKUtils.EncryptByDESFromdefKey(key);  
		String HttpPool = "jsonStr=" + ek + "&dk=" + dk;  
		MIDHttpGoHttp _getHttpSSID = new MIDHttpGoHttp(MIDBaseDataCollector.getInstance().getmActivity());  
		String resultjson = _getHttpSSID.Get_HttpString(hosturl, HttpPool, true, true, MIDBaseDataCollector.getInstance().getNetHeader("encryptv1"), 0);  
		if(resultjson != null)  
		{  
		    String result = MIDSDKUtils.DecryptByDESFromStringKey(resultjson, key);  
		    Logs.i("MIDBaseSDKLog", "result == " + result);  
		    JSONObject obj = new JSONObject(result);  
		    JSONObject comms = obj.getJSONObject("common");  
		    int status = comms.getInt("status");  
		    int reset = comms.getInt("reset");  
		    JSONObject options = obj.getJSONObject("options");  
		    int payCode = options.getInt("payCode");  
		    // Success needs status 0, reset 21000 and payCode 1 together. For example, status 0,
		    // reset 21000 and payCode 0 posts message 2 (failure 102), while a null response or
		    // any exception, such as a missing field or a failed decrypt, posts message 3 for a
		    // retry.
		    if( status == 0 && reset == 21000 && payCode == 1)  
		    {
		    	mHandler.sendEmptyMessage(1);
		    }
		    else 
		    {
		    	mHandler.sendEmptyMessage(2);
		    }
		}else
		{
			mHandler.sendEmptyMessage(3);
		}
		
		
	} catch (Exception e) {
		e.printStackTrace();
		mHandler.sendEmptyMessage(3);
	}
}
	
	/**
	 * Dismisses the web dialog passed to the latest Pay call.
	 */
	public void closeDialog()
	{
		mMIDOfficialPayWebView.closeDialog();
	}
	
}
