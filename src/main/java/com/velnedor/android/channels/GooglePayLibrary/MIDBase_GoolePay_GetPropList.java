/*
 * Fetches the list of goods from the billing server. startGetPropList takes the base URL from the
 * network init data, or else from the local init data's initBillingUrl. It appends the goods-list
 * path and sends {"pcode": ...} through the inherited startTask with encryption turned off.
 * Response parses the reply and gives the "data" array to the stored callback when status is "1".
 */
package com.velnedor.android.channels.GooglePayLibrary;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_GoolePay_GetPropList extends MIDHttpBase {
	
	/**
	 * Path appended to the billing base URL.
	 */
	public static final String b_List_Url = "/api/v2/sdk/order/goods/list";
	private GetGSCPropList_Net_callback mCallback;

	public MIDBase_GoolePay_GetPropList(Context context) {
		super(context);
	}

	/**
	 * 	获取商品列表
	 */
	public void startGetPropList(GetGSCPropList_Net_callback nCallback){
		this.mCallback = nCallback;
		String InitUrl = null ;
		if(MIDBaseDataCollector.getInstance().getNetInitData() != null
				&& !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl())){
			InitUrl = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl();
		}else{
			InitUrl  = MIDBaseDataCollector.getInstance().getLocalInitData().getInitBillingUrl();
		}
		Logs.i("mid_GooglePay"," getGscPropList startGetPropList url:"+ InitUrl);
		String url =  InitUrl + b_List_Url;
		// The URL is built before this check, but with an empty base no request is sent and the
		// callback gets Fail(-1, "").
		if(MIDSDKUtils.isEmpty(InitUrl)){
			this.mCallback.Fail(-1, "");
			return;
		}
		JSONObject jsonObject = null ;
		jsonObject = new JSONObject();
		try {
			jsonObject.put("pcode", MIDBaseDataCollector.getInstance().getPcode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Inherited field that sets how the reply is decoded; it must be set before startTask.
		encryptType = "unencrypted"; // 设置解密方式
		startTask(url, jsonObject.toString(), false, true);
	}
		
	@Override
	protected boolean Response(String data) {
		Logs.i("MIDBaseSDKLog", "Response data:" + data);
		JSONArray jsonArray = null;
		String status = null ;
		String errorCode = null ;
		String errorDesc = null ;
		try {
			if (MIDSDKUtils.isEmpty(data)) {
				if (this.mCallback != null) {
					this.mCallback.Fail(-3, MIDRhelperUtil.getString(mContext,"midbase_http_error_nodata"));
				}
				return false;
			}else{
				JSONObject jsonObject = new JSONObject(data);
				errorCode = jsonObject.getString("errorCode");
				status = jsonObject.getString("status");
				errorDesc = jsonObject.getString("errorDesc");
				Logs.i("MIDBaseSDKLog", "Response status："+status+" errorCode:"+errorCode+" errorDesc:" + errorDesc);

				if("1".equals(status)){
					jsonArray = jsonObject.getJSONArray("data");
					this.mCallback.Success(0,jsonArray);
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.mCallback.Fail(-3,MIDRhelperUtil.getString(mContext,"midbase_http_error_nodata"));
		return false;
	}

	public interface GetGSCPropList_Net_callback {
		void Success(int resset, JSONArray array);

		void Fail(int resset, String desc);
	}

}
