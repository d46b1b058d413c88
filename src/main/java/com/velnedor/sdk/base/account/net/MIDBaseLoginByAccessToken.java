/*
 * Sends an access-token login request to the user-centre server and turns the reply into either a
 * raw-data hand-off or a success or failure callback. LoginByAccessToken builds the JSON body from
 * the stored session id and the token, may show a loading view, sets the encryption mode and
 * starts the task. Response, run with the server reply, stops the loading view and runs the base
 * handling first. When the secondary callback is set, it gets the raw reply and the parsing path
 * below is skipped.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseLoginByAccessToken extends MIDBaseAccountNet {
	private static final String LOGINFLAG_Service_Login="/api/v2/sdk/user/login/accessToken";
	/**
	 * Static, so the callback set last through any instance is the one every instance's Response
	 * uses.
	 */
	private static MIDBaseLoginByAccessToken_callback mMIDBaseLoginByAccessToken_callback;
	public interface MIDBaseLoginByAccessToken_callback
	{
		public void Data_Response(String data);
	}
	
	public void setLoginByAccessCallback(MIDBaseLoginByAccessToken_callback callback)
	{
		mMIDBaseLoginByAccessToken_callback = callback;
	}

	public MIDBaseLoginByAccessToken(Context context,
			Account_Net_callback callback) {
		super(context, callback);
		mContext = context;
	}
	
	public void LoginByAccessToken(String token)
	{
		// The URL is read again on each call; if IsUrl rejects it the method returns without any
		// callback or loading view.
		Url = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
		if(!IsUrl())
		{
			return;
		}
		// Stays null if building the JSON fails, and the task is still started with that null
		// body.
		String params = null;
		JSONObject cjson_params;
		try {
			cjson_params = new JSONObject();
			cjson_params.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
			cjson_params.put("accessToken", token);
			Logs.i("MIDBaseSDKLog", " LoginByAccessToken  cjson_params.toString() = "+cjson_params);
			params = cjson_params.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logs.i("MIDBaseSDKLog", "LoginByAccessToken  cjson_params.toString() = "+params);
		if (!MIDBaseDataCollector.getInstance().isCloseTokenLoginLoadingView) {
			MIDLoading.show_Loading(((MIDBaseDataCollector.getInstance().getmActivity())),
					MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"),
					false);
		}
		// Must be set before startTask so the request is sent with this encryption mode.
		encryptType = "encryptv1,initialized";
		startTask(Url+LOGINFLAG_Service_Login,params);
	}

	@Override
	protected boolean Response(String data) 
	{
		Logs.i("MIDBaseSDKLog", "MIDBaseLoginByAccessToken  data== "+data);
		MIDLoading.stop_Loading();
		// Base handling runs first, even when the secondary callback takes the reply; its result
		// only matters when no secondary callback is set.
		boolean isok = super.Response(data);
		if(mMIDBaseLoginByAccessToken_callback!=null)
		{
			mMIDBaseLoginByAccessToken_callback.Data_Response(data);
			return true;
		}
		else if(!isok)
		{
			return true;
		}
		String message = MIDRhelperUtil.getString(mContext, "midbase_net_logincheck_fail");
		if(MIDSDKUtils.isEmpty(data))
		{
			MIDToast.makeText(mContext, message, Toast.LENGTH_SHORT);
			mCallback.Fail(-1,message);
			return false;
		}
		try{
			JSONObject object =  new JSONObject(data);
			message=object.getString("errorDesc");
			// Read only for its check: a reply without a "data" object throws, which goes to
			// Fail(13) with the errorDesc already read as the message.
			object.getJSONObject("data");
				
			MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(object);
			MIDBaseDataCollector.getInstance().getUserInfo().setUserIsMIDSDKUser(1);
			// "1" counts as a first login and sends a registration statistic, "0" sends a login
			// statistic, and any other value sends neither.
			if("1".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())){
				MIDStatisticsEntry.getInstance().sendAccountRegister();						
			}else if ("0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())){
				MIDStatisticsEntry.getInstance().sendAccountLogin();
			}

			mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),object);
		}catch (Exception e) {
			e.printStackTrace();
			Logs.i("MIDBaseSDKLog", "LoginCheckResult, e == "+e);
			MIDToast.makeText(mContext, message, Toast.LENGTH_SHORT);
			mCallback.Fail(13,message);
		}
		return true;
	}
}
