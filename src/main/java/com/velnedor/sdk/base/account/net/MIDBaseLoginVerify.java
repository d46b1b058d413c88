/*
 * Sends a third-party platform login to the user-centre server and maps the reply into user state,
 * statistics and the account callback. start checks the base URL, builds the body with LoginCheck,
 * sets the encryption mode and starts the task. Response then either passes the whole reply
 * through, when setResponseAllData(true) was called, or reads status, errorCode and errorDesc. On
 * success the user info is filled, statistics are sent unless turned off with
 * setSendLoginLog(false), and either the activation web page is shown or Success gets the "data"
 * object.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.ui.MIDAccountLoginWebview;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseLoginVerify extends MIDBaseAccountNet{
	private final String userPlatformId;
	private static final String LOGINFLAG_Service_ThirdLogin="/api/v2/sdk/user/login/third";

	/**
	 * False by default, so replies go through base handling and parsing unless a caller turns this
	 * on.
	 */
	private boolean isResponseAllData;

	private boolean isSendLoginLog = true;


	public MIDBaseLoginVerify(Context context,String userPlatformId,Account_Net_callback callback) {
		super(context, callback);
		mContext = context;
		this.userPlatformId=userPlatformId;
	}

	public void setResponseAllData(boolean responseAllData){
		this.isResponseAllData = responseAllData;
	}
	
	/**
	 * Fails with code -2 when no user-centre URL is set and with 14 when the body could not be
	 * built; no request is sent in either case.
	 */
	public void start(HashMap<String,String> bindparams)
	{
		String sBaseUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
		if(MIDSDKUtils.isEmpty(sBaseUrl))
		{
			String message = MIDRhelperUtil.getString(mContext, "midbase_net_usercenterurl_error");
			MIDToast.makeText(mContext, message, Toast.LENGTH_SHORT);
			mCallback.Fail(-2,message);
			return;
		}
		String params = LoginCheck(bindparams);
		if(MIDSDKUtils.isEmpty(params))
		{
			String message = MIDRhelperUtil.getString(mContext, "midbase_tip_paramserror");
			MIDToast.makeText(mContext, message, Toast.LENGTH_SHORT);
			mCallback.Fail(14,message);
			return;
		}
		encryptType = "encryptv1,initialized";
		startTask(sBaseUrl+LOGINFLAG_Service_ThirdLogin,params);
	}
	
	/**
	 * 登录获取验证参数
	 */
	private String LoginCheck(HashMap<String,String> map)
	{
		// Builds a body such as {"sessionId":"s1","userPlatformId":"","sdkParams":{"token":"abc"}}
		// from a map {token=abc} and a null platform id; returns null if a JSON put fails.
		String params = null;
		JSONObject cjson_params;
		try {
			cjson_params = new JSONObject();
			
			JSONObject cjson_params_param=new JSONObject();
			
			cjson_params.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
			cjson_params.put("userPlatformId", isStringNull(userPlatformId));
			
			// Each map entry is copied into sdkParams as a string pair; an empty map gives an
			// empty sdkParams object.
			Iterator<String> mIt=map.keySet().iterator();
			while(mIt.hasNext()){
		      String key=mIt.next();
		      String value=map.get(key); 
		      cjson_params_param.put(key, value); 
		    }
			cjson_params.put("sdkParams", cjson_params_param);
			
			Logs.i("MIDBaseSDKLog", " LoginCheck  cjson_params.toString() = "+cjson_params);
			params = cjson_params.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public boolean Response(String data) 
	{
		Logs.i("MIDBaseSDKLog", "LoginCheckResult  data== "+data);


		// Pass-through path: skips base handling, user info and statistics; a non-empty reply that
		// parses as JSON goes whole to Success, an empty or unparseable one to Fail(13).
		if(isResponseAllData){
			Logs.i("MIDBaseSDKLog", "LoginCheckResult  isResponseAllData...");
			if(!TextUtils.isEmpty(data)){
                try {
                    if(mCallback!=null){
                        mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),
                                new JSONObject(data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(mCallback!=null){
                        mCallback.Fail(13,message);
                    }
                }
            }else{
				if(mCallback!=null){
					mCallback.Fail(13,message);
				}
			}
			return true;
		}

		// When base handling rejects the reply, no callback is made here.
		boolean isok = super.Response(data);
		if(!isok)
		{
			return true;
		}

		
		String message = MIDRhelperUtil.getString(mContext, "midbase_net_logincheck_fail");
		if(MIDSDKUtils.isEmpty(data))
		{
			mCallback.Fail(-1,message);
			// Clears the shared login-in-progress flag only on this empty-reply path.
			MIDBaseDataCollector.isExecuteLogin = false;
			return false;
		}

		try {
			JSONObject object =  new JSONObject(data);
			//status=1:success 0:fail
			String status=	object.getString("status");
			String errorCode = object.getString("errorCode");
			message=object.getString("errorDesc");
			// Only the string "1" counts as success; any other status goes to Fail with the
			// server's errorCode and errorDesc.
			if("1".equals(status))
			{
				JSONObject jsonObject = object.getJSONObject("data");
				
				MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server
				(object);
				MIDBaseDataCollector.getInstance().getUserInfo().setUserIsMIDSDKUser(1);

				if(isSendLoginLog){
					if("1".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())){
						MIDStatisticsEntry.getInstance().sendAccountRegister();
					}else if ("0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())){
						MIDStatisticsEntry.getInstance().sendAccountLogin();
					}
				}

				// The "data" object handed to Success always carries an empty userName.
				jsonObject.put("userName", "");

				// An account needing activation opens the activation-code web page instead, and
				// Success is not called from here.
				if(MIDBaseDataCollector.getInstance().getUserInfo().IsActivate())
				{
					MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl());
				}
				else
				{
					mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),jsonObject);
				}
			}
			else
			{
				// A non-numeric errorCode throws here and ends up as Fail(13) with the errorDesc
				// message.
				mCallback.Fail(Integer.parseInt(errorCode),message);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "LoginCheckResult, e == "+e);
			mCallback.Fail(13,message);
		}
		
		return true;
	}
	
	private String isStringNull(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}


	public boolean isSendLoginLog() {
		return isSendLoginLog;
	}

	public void setSendLoginLog(boolean sendLoginLog) {
		isSendLoginLog = sendLoginLog;
	}
}
