/*
 * Runs the SDK's account login over three network paths: account and password, guest login by
 * device id, and stored access token. Each path reports to its own callback field, bound in the
 * constructor. The auto-login entry points show a cancellable dialog and post a task that runs
 * after Wait_time milliseconds. That task sends its request only if ClickSwittch is still true.
 * Success callbacks parse the server reply into the shared user info from MIDBaseDataCollector and
 * save it locally. They then open one follow-up web page or report success to the game; failures
 * hand an error JSON to MIDAccount.Login_autom.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;
import android.os.Handler;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLogin;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLoginQuick;
import com.velnedor.sdk.base.account.net.MIDBaseLoginByAccessToken;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: MIDAccountLogin
 * @Description: 登录 帐号等
 */
public class MIDAccountLogin {
	
	/**
	 * Delay in milliseconds between showing the auto-login dialog and sending the request, which
	 * gives the user a window to cancel. Being static, it applies to every instance.
	 */
	public static int Wait_time=3000;
	/**
	 * Dialog shown during the delay. Its click callback cancels the pending login, and
	 * CloseLoading stops it once a reply arrives.
	 */
	private MIDAccountAutoLoginLoadDIalog mAutoLogin_LoadDIalog;
	
	
	/**
	 * Bound to mLogin_Net_callback_Quick in the constructor, so every guest login reply ends up in
	 * that callback.
	 */
	private MIDBaseAccountNetLoginQuick mAccount_Net_Quick;
	/**
	 * Bound to mLogin_Net_callback_login, which handles account and password replies.
	 */
	private MIDBaseAccountNetLogin mAccount_Net_Login;
	/**
	 * Bound to mByAccessTokenCallback, which handles token login replies.
	 */
	private MIDBaseLoginByAccessToken mAccount_Net_ByAccessToken;
	
	private Context mContext;
	private String mAccount;
	private String mPwd;
	/**
	 * Guard shared by every pending delayed task. Each delayed entry point sets it to true, and
	 * the dialog callback sets it to false. The posted Runnable reads it at fire time, so a
	 * cancelled login never sends its request.
	 */
	private boolean  ClickSwittch=true;
	/**
	 * Data JSON string of the last parsed success. The guest callback falls back to it when the
	 * reply object is null.
	 */
	private String Returninfo;
	/**
	 * Set only by the token login methods and read only by the token Fail handler. It chooses
	 * between reporting failure to the game and handing off to Login_autom.
	 */
	private boolean isReturnGame;
	public MIDAccountLogin(Context context){
		this.mContext=context;
		mAccount_Net_Login = new MIDBaseAccountNetLogin(this.mContext, mLogin_Net_callback_login);
		mAccount_Net_Login.setLoginNetCallback(null);
		mAccount_Net_Quick = new MIDBaseAccountNetLoginQuick(this.mContext, mLogin_Net_callback_Quick);
		mAccount_Net_Quick.setLoginNetCallback(null);
		mAccount_Net_ByAccessToken = new MIDBaseLoginByAccessToken(this.mContext, mByAccessTokenCallback);
		mAccount_Net_ByAccessToken.setLoginByAccessCallback(null);
		 
		// Cancels the pending auto-login. Clearing ClickSwittch before the delay ends makes the
		// posted Runnable skip its network call, and control passes to MIDAccount.Login_autom with
		// a null error object.
		mAutoLogin_LoadDIalog=new MIDAccountAutoLoginLoadDIalog(mContext, new MIDAccountAutoLoginLoadDIalog.onClickSwittchBtn_callback() {
			@Override
			public void onClick() {
				ClickSwittch=false;
				mAutoLogin_LoadDIalog.stop_Loading();
				MIDAccount.Login_autom(MIDBaseDataCollector.getInstance().getmActivity(),null);
				
			}
		});
	}
	
	/***
	 * 游客登录
	 * @param userId
	 */
	public void Login_TouristAuth(String userId){
		// A non-empty device id goes through the delayed, cancellable dialog path. An empty id
		// deletes the userId record and calls Login_Quick at once with that empty id, with no
		// dialog and no chance to cancel.
		String Account=MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(mContext);

		//设备ID为空时，删除该用户记录后直接快速登录
		if(!MIDSDKUtils.isEmpty(Account)){
			TouristAuth(Account);
		}else{
			MIDUserInfoDatabase.deleteforid(mContext, userId);
			mAccount_Net_Quick.Login_Quick(Account);
		}

	}

	/***
	 * 游客登录
	 */
	public void Login_Tourist(){
		// Sends the guest login immediately, with no dialog, no delay and no device-id check.
		String Account=MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(mContext);
		mAccount_Net_Quick.Login_Quick(Account);
	}
	
	public interface Login_callback
	{
		
		void Login_Success(int code,String msg,JSONObject jsonObject,boolean isSussess,String addNetWorkInfo);
	}

	/**
	 * mAccount is a field that the Runnable reads when it fires, so a later call made within
	 * Wait_time overwrites the id the earlier task will send.
	 */
	private void TouristAuth(String account) {
		mAccount=account;
		ClickSwittch=true;
		mAutoLogin_LoadDIalog.show(MIDRhelperUtil.getString(mContext, "midbase_dialog_loading_tip_tourist"));
		// A Handler built with no Looper binds to the calling thread's Looper. These methods
		// therefore need a thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
            public void run() {
    		Logs.i("MIDBaseSDKLog", "  RandomDeviceId = "+mAccount);
    		if(ClickSwittch){
            	mAutoLogin_LoadDIalog.stop_Loading();
            	mAccount_Net_Quick.Login_Quick(mAccount);
            }
            }
        }, Wait_time);
	}
	
	/***
	 * 自动登录，网络登录账号。
	 * @param username
	 * @param pwd
	 * @param info
	 */
	public void Login_AutoLogin(final String username,final String pwd,MIDUserInfo info){
		// info must be non-null because its nick labels the dialog. mPwd is stored so the success
		// callback can save the password into the user info.
		ClickSwittch=true;
		mAccount=username;
		this.mPwd=pwd;
		String show_name=info.getUserNick();
		mAutoLogin_LoadDIalog.show(show_name);
		new Handler().postDelayed(new Runnable() {  
            public void run() {
            	Logs.i("MIDBaseSDKLog", "  username = "+username);
            	// Uses the final parameters rather than the fields, so this task sends exactly the
            	// credentials it was given even if the fields change later.
            	if(ClickSwittch){
            		mAutoLogin_LoadDIalog.stop_Loading();
            		mAccount_Net_Login.Login(username, pwd,false);
            	}
            }
        }, Wait_time);
	}
	/**
	 * Convenience overload with isReturnGame false, so a failure hands off to Login_autom.
	 */
	public void Login_AutoLogin_accessToken(final MIDUserInfo  midUserInfo){
		Login_AutoLogin_accessToken(midUserInfo,false);
	}
	/**
	 * Convenience overload with isReturnGame false.
	 */
	public void Login_accessToken(final String showName,final String userinfoToken){
		Login_accessToken( showName, userinfoToken,false);
	}

	/**
	 * Shows showName in the dialog, then sends the token after Wait_time unless the dialog
	 * callback cleared ClickSwittch in the meantime.
	 */
	public void Login_accessToken(final String showName,final String userinfoToken,boolean isReturnGame){

		Logs.i("MIDBaseSDKLog"," Login_accessToken showName:"+showName);
		this.isReturnGame=isReturnGame;
		ClickSwittch=true;
		mAutoLogin_LoadDIalog.show(showName);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if(ClickSwittch){
					mAutoLogin_LoadDIalog.stop_Loading();
					mAccount_Net_ByAccessToken.LoginByAccessToken(userinfoToken);
				}
			}
		}, Wait_time);

	}

	/**
	 * Builds the dialog label, then delegates to Login_accessToken. User type 0 keeps the nick.
	 * Type 2 with other-login type 4, 3, 5 or 6 formats a matching string resource with the nick;
	 * for example, type 2 with type 3 uses the "_GOOGLE" resource. Any other combination keeps the
	 * nick.
	 */
	public void Login_AutoLogin_accessToken(final MIDUserInfo  midUserInfo,boolean isReturnGame){
		Logs.i("MIDBaseSDKLog"," Login_AutoLogin_accessToken userinfoToken:"+midUserInfo.getUserLoginType());
		this.isReturnGame=isReturnGame;
		ClickSwittch=true;
		String show_name=midUserInfo.getUserNick();
		if(midUserInfo.getUserType() == 0){
			show_name=midUserInfo.getUserNick();

		}else if(midUserInfo.getUserType() == 2){
			if(midUserInfo.getUserLoginOtherType() == 4){
				show_name=mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_dialog_loading_tip_otherUser_FB"),midUserInfo.getUserNick());
			}else if(midUserInfo.getUserLoginOtherType() == 3){
				show_name=mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_dialog_loading_tip_otherUser_GOOGLE"),midUserInfo.getUserNick());

			}else if(midUserInfo.getUserLoginOtherType() == 5){
				show_name=mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_dialog_loading_tip_otherUser_AppleSign"),midUserInfo.getUserNick());

			}else if(midUserInfo.getUserLoginOtherType() == 6) {
                show_name = mContext.getString(MIDRhelperUtil.getStringResIDByName(mContext, "midbase_dialog_loading_tip_otherUser_Twitter"), midUserInfo.getUserNick());
            }
		}
		Login_accessToken(show_name,midUserInfo.getUserLoginToken(),isReturnGame);
	}
	
	/**
	 * Handles account and password replies for both Login_AutoLogin and Login_auth. A reply with
	 * no "data" object raises JSONException, which sends a fail event, reports LoginFail(-6) and
	 * stops before anything is saved.
	 */
	private MIDBaseAccountNet.Account_Net_callback mLogin_Net_callback_login =new MIDBaseAccountNet.Account_Net_callback() {
		
		@Override
		public void Success(String token, JSONObject jsonObject) {
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Success");
			CloseLoading();
			JSONObject data=null;
			try {
				data = jsonObject.getJSONObject("data");
				MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail", "自动登录失败", "自动登录", "自动登录", " 账密登录 数据解析失败 data: "+jsonObject);
				MIDBaseUnionCallBack.LoginFail(-6, MIDRhelperUtil.getString(mContext,  "midbase_LoginFail_Login_Error"));
				return;
			}
			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_success", "自动登录成功", "自动登录", "自动登录", " 用户登录-账密成功登录 ");
			
			// mPwd is never cleared here, so a password left over from an earlier call is also
			// written into this login's user info.
			if(!MIDSDKUtils.isEmpty(mPwd)){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
			}
			MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);

			// Maps the server's login type to a user type: "speedy" gives 1; "common", "phone" and
			// "email" give 0; any other value gives 2. getUserLoginType must not be null, or
			// equals throws.
			if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(1);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
			}else{
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(2);
			}
			// When the reply has no returnJson, the copy saved locally for the same user id is
			// restored. Otherwise the save below would write the record without it.
			if(!data.has("returnJson")){
				MIDUserInfo midUserInfo=MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(),MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
				Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  uid = "+MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
				if(midUserInfo!=null && !MIDSDKUtils.isEmpty(midUserInfo.getUserReturnJson().toString())){
					Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  returnJson = "+midUserInfo.getUserReturnJson()+"  ,uid = "+midUserInfo.getUserID());
					MIDBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(midUserInfo.getUserReturnJson());
				}
			}
			//保存登陆
			MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
			Returninfo=data.toString();
			// User type 2 opens the account upgrade page, and LoginSuccess is not called on this
			// path.
			if(MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == 2){
				MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl());
			}else{
				
				// Checked in this order: activation, phone binding need 1, need 2, identity "0".
				// Only the first match opens its page; success is reported only when none match.
				if(MIDBaseDataCollector.getInstance().getUserInfo().IsActivate()){
					Logs.i("MIDBaseSDKLog", "getUserInfo().IsActivate == true");
					MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl());
				}
				else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed()==1){
					Logs.i("MIDBaseSDKLog", "getUserInfo().getUserBindPhoneisNeed ==1 ");
					MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());
				}
				else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed()==2){
					Logs.i("MIDBaseSDKLog", "getUserInfo().getUserBindPhoneisNeed ==2 ");
					MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptBindUrl());
				}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("0")){
					Logs.i("MIDBaseSDKLog", "getUserInfo().getUserIdentity == 0 ");
					MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl(), null);
				}
				else{
					Logs.i("MIDBaseSDKLog", "getUserInfo() 返回 ");
					// Passes the init session id and the raw data string to the game. The floating
					// frame appears only when isShowAutoLoginUi is true.
					MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),data.toString());
					if(MIDBaseDataCollector.getInstance().isShowAutoLoginUi()){
						MIDAccountAutoLoginFloatFrame.getInstance().Show();
					}
				}
			}
		}
		
		@Override
		public void Fail(int code, String msg) {
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Fail  code = "+code+" msg:"+msg);
			CloseLoading();
			HashMap map=new HashMap();
			map.put("detail"," code: "+code+" msg:"+msg);
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("31","sdkclient_USERLOGIN_FAIL",map);
			JSONObject jsonObject=null;
			try {
				jsonObject=new JSONObject();
				jsonObject.put("errorCode", String.valueOf(code));
				jsonObject.put("errorDesc",msg);
				jsonObject.put("status","0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// If a put had thrown, the partly filled object is still passed on.
			MIDAccount.Login_autom(mContext, jsonObject);
		}
		
	};
	
	
	
	/**
	 * Same flow as the account and password callback, with two differences. The login flag comes
	 * from getOtherLoginisAuth (true gives 0, false gives 1). User type 2 gets no upgrade page and
	 * follows the normal check order.
	 */
	private MIDBaseAccountNet.Account_Net_callback mByAccessTokenCallback =new MIDBaseAccountNet.Account_Net_callback() {
		
		@Override
		public void Success(String token, JSONObject jsonObject) {
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Success  userinfo =  "+jsonObject.toString());
			CloseLoading();
			JSONObject data=null;
			try {
				data = jsonObject.getJSONObject("data");
				MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail", "自动登录失败", "自动登录", "自动登录", " token登录 数据解析失败 data: "+jsonObject);
				MIDBaseUnionCallBack.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
				return;
			}
			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_success", "自动登录成功", "自动登录", "自动登录", " 用户登录-token成功登录 ");
			// mPwd is not set by the token entry points, so any non-empty value here comes from an
			// earlier password login.
			if(!MIDSDKUtils.isEmpty(mPwd)){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
			}
			if(MIDBaseDataCollector.getInstance().getOtherLoginisAuth()){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
			}else{
				MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
			}


			if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(1);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")){
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
			}else{
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(2);
			}

			if(!data.has("returnJson")){
				MIDUserInfo midUserInfo=MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(),MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
				Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  uid = "+MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
				if(midUserInfo!=null && !MIDSDKUtils.isEmpty(midUserInfo.getUserReturnJson().toString())){
					Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  returnJson = "+midUserInfo.getUserReturnJson()+"  ,uid = "+midUserInfo.getUserID());
					MIDBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(midUserInfo.getUserReturnJson());
				}
			}
			//保存登陆
			MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
			
			Returninfo=data.toString();
			if(MIDBaseDataCollector.getInstance().getUserInfo().IsActivate()){
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl(), null);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed()==1){
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());
			}
			else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed()==2){
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptBindUrl());
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("0")){
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
			}
			else{
				MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),data.toString());
				if(MIDBaseDataCollector.getInstance().isShowAutoLoginUi()){
					MIDAccountAutoLoginFloatFrame.getInstance().Show();
				}
			}
		}
		
		@Override
		public void Fail(int code, String msg) {
			Logs.i("MIDBaseSDKLog", "mByAccessTokenCallback Fail  code = "+code);
			CloseLoading();
			HashMap map=new HashMap();
			map.put("detail"," code: "+code+" msg:"+msg);
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("31","sdkclient_USERLOGIN_FAIL",map);

			JSONObject jsonObject=null;
			try {
				jsonObject=new JSONObject();
				jsonObject.put("errorCode", String.valueOf(code));
				jsonObject.put("errorDesc",msg);
				jsonObject.put("status","0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Token logins started with isReturnGame true report LoginFail(-6) straight to the
			// game instead of calling Login_autom.
			if(isReturnGame)
				MIDBaseUnionCallBack.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
			else
				MIDAccount.Login_autom(mContext, jsonObject);
		}
		
	};
	
	/***
	 * 网络登录账号。
	 * @param userName
	 * @param pwd
	 */
	public void MIDBase_Login_SupportPreApi(final String userName,final String pwd){
		// Sets both fields and sends immediately behind the plain loading view, with no input
		// checks and no cancellable delay.
		mAccount=userName;
		mPwd=pwd;
		showLoading();
		mAccount_Net_Login.Login(userName, pwd,false);
	}
	
	/***
	 * 网络登录账号。
	 * @param userName
	 * @param pwd
	 */
	public void Login_auth(final String userName,final String pwd){
		// Rejects an empty account or password with a toast and sends nothing. Unlike the other
		// password entry point, it leaves mAccount untouched.
		if( MIDSDKUtils.isEmpty(userName)){
			MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_regist_account_error"), 0);
		}else if(MIDSDKUtils.isEmpty(pwd)){
			MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_regist_pwd_error"), 0);
		}else{
			// getBytes uses the platform default charset, so any non-ASCII character makes the
			// byte count exceed the char count. For example, "ab中" has length 3 but 5 UTF-8 bytes,
			// so it is rejected.
			if(pwd.length() == pwd.getBytes().length && userName.length() == userName.getBytes().length){
				mPwd=pwd;
				showLoading();
				mAccount_Net_Login.Login(userName, pwd,false);
			}else{
				//账号或密码含有多字节字符（如中文）
				MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_account_notchinese_error"), 0);
				return;
			}
		}
	}
	
	/**
	 * Handles every guest login. A null reply is accepted: parsing and saving are skipped, and the
	 * current user info and Returninfo are reused.
	 */
	private MIDBaseAccountNet.Account_Net_callback mLogin_Net_callback_Quick=new MIDBaseAccountNet.Account_Net_callback() {
		
		@Override
		public void Success(String token, JSONObject jsonObject) {
			CloseLoading();
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_Quick Success");
			JSONObject data=null;
			if(jsonObject!=null)//正常成功情况
			{
				try {
					data = jsonObject.getJSONObject("data");
					MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
					MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_fail", "自动登录失败", "自动登录", "自动登录", " 数据解析失败 data: "+jsonObject);
					MIDBaseUnionCallBack.LoginFail(-6, MIDRhelperUtil.getString(mContext,  "midbase_LoginFail_Login_Error"));
					return;
				}
				
				if(!MIDSDKUtils.isEmpty(mPwd)){
					MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
				}
				MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
				// Guest logins always become user type 1, whatever login type the server returned.
				MIDBaseDataCollector.getInstance().getUserInfo().setUserType(1);
				MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
				Returninfo=data.toString();
			}
			else
			{
				data=null;
			}
			
			// The success event is sent even on the null-reply path, where nothing was parsed.
			MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_success", "自动登录成功", "自动登录", "自动登录", " 用户登录-游客成功登录 ");
			if(MIDBaseDataCollector.getInstance().getUserInfo().IsActivate()){
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getCdkPromptUrl(), null);
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed()==1){
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl());
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPhoneisNeed()==2){
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountPromptBindUrl());
			}else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserIdentity().equals("0")){
				MIDAccountLoginWebview.getInstance(mContext).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getIdentityAuthUrl());
			}
			else{
				// With a null reply this sends Returninfo, which is still null if no earlier
				// success set it.
				MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),data!=null?data.toString():Returninfo);
				if(MIDBaseDataCollector.getInstance().isShowAutoLoginUi()){
					MIDAccountAutoLoginFloatFrame.getInstance().Show();
				}
			}
		}
		
		@Override
		public void Fail(int code, String msg) {
			// Same failure handling as the password callback: event "31", an error JSON, then
			// Login_autom regardless of isReturnGame.
			Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_Quick code = "+code+"  msg =  "+msg);
			CloseLoading();
			HashMap map=new HashMap();
			map.put("detail"," code: "+code+" msg:"+msg);
			MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("31","sdkclient_USERLOGIN_FAIL",map);
			JSONObject jsonObject=null;
			try {
				jsonObject=new JSONObject();
				jsonObject.put("errorCode", String.valueOf(code));
				jsonObject.put("errorDesc",msg);
				jsonObject.put("status","0");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			MIDAccount.Login_autom(mContext, jsonObject);
		}
		
	};

	/**
	 * Static and tied to the collector's current activity rather than mContext, so it does not
	 * need this instance's context.
	 */
	private static void showLoading(){
		MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),  "midbase_net_login_loading"), false);
	}
	
	/**
	 * Closes both the auto-login dialog and the plain loading view, because which one is showing
	 * depends on the entry point.
	 */
	private void CloseLoading(){
		if(mAutoLogin_LoadDIalog!=null){
			mAutoLogin_LoadDIalog.stop_Loading();
		}
		MIDLoading.stop_Loading();
	}
}
