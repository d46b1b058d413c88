/*
 * Sends the notice query to the server and turns the reply into a call on a Listener. getData
 * builds a JSON request from the user and init data held by MIDBaseDataCollector, encrypts it with
 * the DES helper in MIDSDKUtils, posts it as the form field jsonStr and stores the listener.
 * Response receives the raw reply as the override of MIDHttpBase, then decrypts and parses it. One
 * instance is shared across the process, so the listener field belongs to the latest getData call.
 */
package com.velnedor.sdk.base.notice;

import android.content.Context;
import android.text.TextUtils;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseActivityNoticeUtil extends MIDHttpBase {
	/**
	 * Replaced by each getData call. Response reports to whichever listener is stored when the
	 * reply arrives.
	 */
	private  Listener mListener;
	/**
	 * volatile, so a thread that sees a non-null value in the unsynchronized check also sees a
	 * fully built object.
	 */
	private static volatile MIDBaseActivityNoticeUtil  instance ;
	
	public MIDBaseActivityNoticeUtil(Context context){
		super(context);
	}
	/**
	 * Double-checked lazy creation. Only the context of the first call is kept; contexts passed
	 * later are ignored.
	 */
	public static  MIDBaseActivityNoticeUtil  getInstance(Context context) {
		if (instance == null) {  
			synchronized (MIDBaseActivityNoticeUtil.class) {  
	             if (instance == null) {  
	            	 instance = new MIDBaseActivityNoticeUtil(context);  
	             }  
	         }  
		}  
       return instance;  
    } 

	public void getData(Listener  listener){
		if(listener == null){
			Logs.i("MIDBaseSDKLog"," listener is null !!!");
			return;

		}
		mListener = listener;

		
		//初始化接口
		String url = MIDSDKUtils.getCfgValue("initGscUrl");	
		
		// With no initGscUrl configured, the listener gets isnothave(null) at once and no request
		// is sent.
		if(TextUtils.isEmpty(url)){
			Logs.i("MIDBaseSDKLog"," initGscUrl is null !!!");
			listener.isnothave(null);
			return;
		}
		Logs.i("MIDBaseSDKLog"," initGscUrl=="+url);
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("interfaceId","1001");
			dataObj.put("tokenId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserToken()));
			dataObj.put("serviceId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));
			dataObj.put("channelId",MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));
			dataObj.put("localeId",MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));
			dataObj.put("deviceGroupId",MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));
			dataObj.put("deviceMac", MIDSDKUtils.getNotNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
			dataObj.put("deviceUniqueId","");//为空


			// The whole request JSON is DES-encrypted and sent as the single form field jsonStr.
			String postData = "jsonStr="+MIDSDKUtils.EncryptToDESFromKey(dataObj.toString());
			startTask(url,postData, false, true);
		} catch (JSONException e) {
			e.printStackTrace();
			mListener.isnothave(null);
		}
	}

	@Override
	protected boolean Response(String result) {
		try {
			Logs.i("MIDBaseSDKLog","result="+result);
			if(result != null){
				// The reply must be encrypted the same way as the request. A decryption or parse
				// failure goes to the catch and reports isnothave(null).
				String res = MIDSDKUtils.DecryptByDESFromKey(result);
				Logs.i("MIDBaseSDKLog","res="+res);
				
				JSONObject datainfo = new JSONObject(res);		

				datainfo.get("status");


					// A notice exists only when status is "0" and reset is "1000". Both are
					// compared as strings, so a numeric 0 or 1000 in the JSON does not match.
					// Status "1", and every other combination, reports isnothave with the parsed
					// reply.
					if ("0".equals(datainfo.get("status"))&&"1000".equals(datainfo.get("reset"))) {
						Logs.i("MIDBaseSDKLog","ActivityNotice  data ="+datainfo.toString());
						mListener.ishave(datainfo);

					} else if ("1".equals(datainfo.get("status"))) {
						Logs.i("MIDBaseSDKLog","ActivityNotice data ="+datainfo.toString());
						mListener.isnothave(datainfo);
					} else {
						Logs.i("MIDBaseSDKLog","ActivityNotice data ="+datainfo.toString());
						mListener.isnothave(datainfo);
					}

			}else{
				// A null reply counts as no notice.
				mListener.isnothave(null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mListener.isnothave(null);
		}


		// Returns false on every path.
		return false;
	}


public interface Listener {
	/**
	 * 初始化 无公告 回调
	 */
	void isnothave(JSONObject res);
	
	/**
	 * 初始化 有公告 回调
	 */
	void ishave(JSONObject res);

}

}
