/*
 * Hosts account web pages in a dialog and lets those pages read and change the locally stored user
 * accounts through JavaScript bridge handlers. show_webview lets the superclass open the page and
 * then registers every handler on mWebView, so the page can call them only after a show. Most
 * handlers decode the incoming string with WebViewDataDeCode and act on the shared current user
 * held by the MIDBaseDataCollector singleton, or on records in MIDUserInfoDatabase. They reply
 * through the CallBackFunction with a string encoded by WebViewDataEnCode. Token login and
 * third-party login or bind reply later, from listener callbacks, and JSpraseToBaseInfo converts a
 * stored user into the JSON that the page receives.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;
import android.webkit.WebView;

import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLogin;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLoginQuick;
import com.velnedor.sdk.base.account.net.MIDBaseLoginByAccessToken;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.share.MIDLoginCheck;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog whose bridge handlers mostly reply with a plain "true" and do their real work on the
 * side: in-memory changes to the current user, plus persistence through MIDUserInfoDatabase.save.
 */
public class MIDAccountWebview extends MIDJsWebviewBase 
{	
	protected MIDBaseAccountNetLogin mAccount_Net_Login;
	protected MIDBaseAccountNetLoginQuick mAccount_Net_Quick;
	/**
	 * Replaced by a new request object on each invokeSdkUserLogin call, so it always holds the
	 * most recent token-login request and the callbacks attached to it.
	 */
	protected MIDBaseLoginByAccessToken mMIDBaseLoginByAccessToken;

	
	/**
	 * Uses a translucent, fullscreen platform theme with no title bar when the caller gives no
	 * theme.
	 */
	public MIDAccountWebview(Context c)
	{
		super(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
	
	public MIDAccountWebview(Context context, int theme)
	{
		super(context, theme);		
	}
	
	public MIDAccountWebview(Context context,int theme, MID_Webview_Base_Close_callback callback){
		super(context, theme,callback);		
	}

    /**
     * Same default theme as the one-argument constructor, and hands the close callback to the
     * superclass.
     */
    public MIDAccountWebview(Context context, MID_Webview_Base_Close_callback callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, callback);
    }

    @Override
    public void setWebview_Base_Close_callback(MIDJsWebviewBase.MID_Webview_Base_Close_callback paramgetlogin_Account_callback) {
        super.setWebview_Base_Close_callback(paramgetlogin_Account_callback);
    }

	
	/**
	 * Passes a null extra object so that page loading and handler registration stay in the
	 * two-argument version.
	 */
	@Override
	public void show_webview(String paramurl) {
		this.show_webview(paramurl, null);
		return;
	}
	
	@Override
	public void show_webview(String paramurl,JSONObject exp) {
		// The superclass call comes first and the registrations follow. Each call to show_webview
		// registers the same handler names on mWebView again.
		super.show_webview(paramurl, exp);
		Logs.i("MIDBaseSDKLog", "show_webview url = "+ paramurl);
		this.invokeSdkGetFastLoginDeviceId();
		this.invokeSdkGetLoginedUsers();
		this.invokeSdkDelUser();
		this.invokeSdkUserModifyNickNameNotify();
		this.invokeSdkUserModifyPasswordNotify();
		this.invokeSdkUserBindNotify();
		this.invokeSdkUserUpgradeNotify();
		this.invokeSdkUserLogin();
		this.invokeSdkUserUnBindNotify();
		this.invokeSdkRegisterNotify();
		this.invokeSdkUnreadMessageStatus();
		this.invokeSdkThirdLogin();
		this.invokeSdkBindThirdUser();
		return;
	}
	
	
	/**
	 * Only validates the payload and stores nothing. It replies "true" when the decoded text
	 * parses as JSON holding a string messageType and an int status, and "false" on any exception.
	 */
	protected void invokeSdkUnreadMessageStatus() {
		Logs.i("MIDBaseSDKLog", " invokeSdkUnreadMessageStatus");
		mWebView.registerHandler("invokeSdkUnreadMessageStatus", new BridgeHandler() {
			@Override
			public void handler(String arg0, CallBackFunction arg1) {	
				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				Logs.i("MIDBaseSDKLog", " invokeSdkUnreadMessageStatus  start data =  "+ _arg0);
				try 
				{
					JSONObject jsonObjectData = new JSONObject(_arg0);
					// 消息类型 / 返回状态 must both be present
					jsonObjectData.getString("messageType");
					// org.json coerces numeric strings here, so {"messageType":"a","status":"1"}
					// passes, while a missing status or {"status":"x"} jumps to the catch and
					// replies "false".
					jsonObjectData.getInt("status");
				} catch (Exception e1) {
					e1.printStackTrace();
					arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
					return;
				}
				
				arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
		});
	}
	
	
	
	/**
	 * Applies an account-upgrade notice. If the payload's userId matches the current user, the
	 * in-memory user is updated and saved. Otherwise the stored record with that id is loaded,
	 * updated and saved.
	 */
	public void invokeSdkUserUpgradeNotify()
	{
		mWebView.registerHandler("invokeSdkUserUpgradeNotify", new BridgeHandler(){
			@Override
			public void handler(String arg0, CallBackFunction arg1) 
			{
				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				// Logs the current user's id before parsing, so this line runs even when the
				// payload is not valid JSON.
				Logs.i("MIDBaseSDKLog", " invokeSdkUserUpgradeNotify  start ,uid = " + MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
				try
				{
					JSONObject  _json = new JSONObject(_arg0);
					
					Logs.i("MIDBaseSDKLog", " invokeSdkUserUpgradeNotify  ,uid = " + _json.getString("userId"));
					// getString throws when userId is missing. The catch below then skips every
					// update, but the reply is still "true".
					if(null != MIDBaseDataCollector.getInstance().getUserInfo().getUserID() && MIDBaseDataCollector.getInstance().getUserInfo().getUserID().equals(_json.getString("userId")))
					{
						if(_json.has("userName"))
						{
							MIDBaseDataCollector.getInstance().getUserInfo().setUserName(_json.getString("userName"));
						}
						
						// A password is copied only when present and non-empty, so
						// {"userId":"u","password":""} keeps the stored password.
						if(_json.has("password") && !MIDSDKUtils.isEmpty(_json.getString("password")))
						{
							MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(_json.getString("password"));
						}
						
						if(_json.has("loginType"))
						{
							MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginType(_json.getString("loginType"));
						}
						
						if(_json.has("originalUserType"))
						{
							MIDBaseDataCollector.getInstance().getUserInfo().setOriginalUserType(_json.getString("originalUserType"));
						}
						
						if(_json.has("email"))
						{
							MIDBaseDataCollector.getInstance().getUserInfo().setUserEmail(_json.getString("email"));
						}
						// A bindChannelIds key that is missing or JSON null replaces the bindings
						// with an empty array. Leaving the key out therefore clears them; it does
						// not keep the old list.
						if(_json.has("bindChannelIds"))
						{
							if(!_json.isNull("bindChannelIds"))
							{
								JSONArray _jsonarray = _json.getJSONArray("bindChannelIds");
								MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(_jsonarray);
							}
							else
							{
								MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(new JSONArray());
							}
						}
						else
						{
							MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(new JSONArray());
						}
						// After an upgrade the type is forced to 0, the value
						// invokeSdkRegisterNotify gives to the common, phone and email login
						// types.
						MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
						// Persists the singleton user so the change outlives the in-memory copy.
						MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
					}
					else
					{
						// Not the current user, so the update goes to the stored record for this
						// id.
						String  uid = _json.getString("userId");
						Logs.i("MIDBaseSDKLog", " invokeSdkUserUpgradeNotify  ,uid = " + uid );
						if(null != uid)
						{
							// When no stored record has this id, nothing is changed or saved, and
							// the page still gets "true".
							MIDUserInfo _midinfo = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), uid);
							if(null != _midinfo)
							{
								if(_json.has("userName"))
								{
									_midinfo.setUserName(_json.getString("userName"));
								}
								
								if(_json.has("password") && !MIDSDKUtils.isEmpty(_json.getString("password")))
								{
									_midinfo.setUserPwd(_json.getString("password"));
								}
								
								if(_json.has("loginType"))
								{
									_midinfo.setUserLoginType(_json.getString("loginType"));
								}
								
								if(_json.has("originalUserType"))
								{
									_midinfo.setOriginalUserType(_json.getString("originalUserType"));
								}
								
								if(_json.has("email"))
								{
									_midinfo.setUserEmail(_json.getString("email"));
								}
								if(_json.has("bindChannelIds"))
								{
									if(!_json.isNull("bindChannelIds"))
									{
										JSONArray _jsonarray = _json.getJSONArray("bindChannelIds");
										_midinfo.setUserBindPlatformId(_jsonarray);
									}
									else
									{
										_midinfo.setUserBindPlatformId(new JSONArray());
									}
								}
								else
								{
									_midinfo.setUserBindPlatformId(new JSONArray());
								}
								// Only this stored-record branch calls setUserOtherLoginType. The
								// current-user branch above does not.
								_midinfo.setUserOtherLoginType();
								_midinfo.setUserType(0);
								MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), _midinfo);
							}
						}
					}
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Replies "true" whether or not a user was updated, including when parsing failed,
				// so the page cannot tell the outcomes apart from this reply.
				arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
				
			}
		});
	}
	
	
	
	/**
	 * Copies bound phone and email into the current user and saves it, only when the payload's
	 * userId matches that user.
	 */
	public void invokeSdkUserBindNotify()
	{
		mWebView.registerHandler("invokeSdkUserBindNotify", new BridgeHandler(){
			@Override
			public void handler(String arg0, CallBackFunction arg1) {
				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				Logs.i("MIDBaseSDKLog", " invokeSdkUserBindNotify  start ");
				try {
					JSONObject _json = new JSONObject(_arg0);
					
					if(null != MIDBaseDataCollector.getInstance().getUserInfo().getUserID() && MIDBaseDataCollector.getInstance().getUserInfo().getUserID().equals(_json.getString("userId")))
					{
						
						// Both keys are required, and they are read one after the other. If
						// bindPhone is present but bindEmail is missing, the phone is already set
						// in memory when the exception skips the save.
						MIDBaseDataCollector.getInstance().getUserInfo().setUserPhone(_json.getString("bindPhone"));
						MIDBaseDataCollector.getInstance().getUserInfo().setUserEmail(_json.getString("bindEmail"));
						
						MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Replies "true" in every case that reaches this line, matched or not.
				arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
		});
	}
	
	
	
	/**
	 * Replaces the current user's password when the ids match. Unlike the upgrade handler, an
	 * empty password string is stored as is.
	 */
	public void invokeSdkUserModifyPasswordNotify()
	{
		mWebView.registerHandler("invokeSdkUserModifyPasswordNotify", new BridgeHandler(){
			@Override
			public void handler(String arg0, CallBackFunction arg1) 
			{
				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				try {
					JSONObject _json = new JSONObject(_arg0);
					
					if(null != MIDBaseDataCollector.getInstance().getUserInfo().getUserID() && MIDBaseDataCollector.getInstance().getUserInfo().getUserID().equals(_json.getString("userId")))
					{
						MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(_json.getString("password"));
						MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
		});
	}
	
	
	
	/**
	 * Updates the current user's nickname when the payload's userId matches, then saves it. A
	 * missing nickName key leaves the user unchanged.
	 */
	public void invokeSdkUserModifyNickNameNotify()
	{
		Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNickNameNotify start");
		mWebView.registerHandler("invokeSdkUserModifyNickNameNotify", new BridgeHandler(){
			@Override
			public void handler(String arg0, CallBackFunction arg1) 
			{
				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				try {
					JSONObject _json = new JSONObject(_arg0);
					
					if(null != MIDBaseDataCollector.getInstance().getUserInfo().getUserID() && MIDBaseDataCollector.getInstance().getUserInfo().getUserID().equals(_json.getString("userId")))
					{
						MIDBaseDataCollector.getInstance().getUserInfo().setUserNick(_json.getString("nickName"));
						MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Logs.i("MIDBaseSDKLog", " invokeSdkUserModifyNickNameNotify end  onCallBack");
				arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
				
				
			}
			
		});
		
	}
	
	
	
	/**
	 * Ignores its input and replies with a JSON array of the stored users, each converted by
	 * JSpraseToBaseInfo.
	 */
	public void invokeSdkGetLoginedUsers()
	{
		mWebView.registerHandler("invokeSdkGetLoginedUsers", new BridgeHandler(){
			@Override
			public void handler(String arg0, CallBackFunction arg1) {
				// The two false flags are passed through to getUserInfoList unchanged.
				List<MIDUserInfo> _list = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), false,false);					
				JSONArray jsArray = new JSONArray();
				for(MIDUserInfo _info : _list)
				{
					// The converter logs each user and never throws, so a user with failing fields
					// still adds a partly filled object to the array.
					jsArray.put(MIDAccountWebview.JSpraseToBaseInfo(_info));
				}
				Logs.i("MIDBaseSDKLog", "invokeSdkGetLoginedUsers count = "+ jsArray.length());	
				// With no stored users the page receives an encoded "[]".
				arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(jsArray.toString()));
			}
		});
	}
	
	
	
	/**
	 * Ignores its input and replies {"deviceId": ...} with the random device id kept by
	 * MIDBaseDataCollector for the current activity.
	 */
	public void invokeSdkGetFastLoginDeviceId() {
		// 获取快捷登录设备号
		Logs.i("MIDBaseSDKLog", "invokeSdkGetFastLoginDeviceId registerHandler = ");
		mWebView.registerHandler("invokeSdkGetFastLoginDeviceId", new BridgeHandler() {
			@Override
			public void handler(String arg0, CallBackFunction arg1) {
				Logs.i("MIDBaseSDKLog", "invokeSdkGetFastLoginDeviceId start ");
				String DeviceId = MIDBaseDataCollector.getInstance().GetUserRandomDeviceId(MIDBaseDataCollector.getInstance().getmActivity());
				Logs.i("MIDBaseSDKLog", "invokeSdkGetFastLoginDeviceId DeviceId: " + DeviceId);
				JSONObject dataJson = new JSONObject();
				try {
					// A null device id makes org.json's put remove the key, so the page then
					// receives "{}".
					dataJson.put("deviceId", DeviceId);
				} catch (JSONException e) {
					// put with a literal key and a String value does not throw, so the
					// JSONException is only wrapped as unchecked.
					throw new RuntimeException(e);
				}
				arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(dataJson.toString()));
			}
		});
	}


	

	@Override
	public void closeDialog() 
	{
		// Only adds a log line before the superclass close.
		Logs.i("MIDBaseSDKLog", " MIDAccountWebview  closeDialog ");
		super.closeDialog();
	}
	/**
	 * Calls the superclass close directly, so any subclass override of closeDialog is bypassed
	 * when this path is used.
	 */
	protected void close_LoginWeb()
	{
		Logs.i("MIDBaseSDKLog", " MIDAccountWebview  close_LoginWeb ");
		super.closeDialog();
	}
	
	/**
	 * Deletes the stored user whose id is in the payload and always ends with a "true" reply.
	 */
	public void invokeSdkDelUser()
	{
		mWebView.registerHandler("invokeSdkDelUser", new BridgeHandler(){
			@Override
			public void handler(String arg0, CallBackFunction arg1) {

				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				Logs.i("MIDBaseSDKLog", " invokeSdkDelUser  arg0=   "+ _arg0);
				// An empty decoded payload deletes nothing and replies at once.
				if(MIDSDKUtils.isEmpty(_arg0))
				{
					arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
					return;
				}
				else
				{
					try {
						JSONObject userData = new JSONObject(_arg0);
						Logs.i("MIDBaseSDKLog", " userData =   "+ userData.getString("userId"));
						// If userId is missing, the getString call in the log line above already
						// throws, so nothing is deleted and the catch only logs.
						MIDUserInfoDatabase.deleteforid(MIDBaseDataCollector.getInstance().getmActivity(), userData.getString("userId"));
					} catch (JSONException e) {
						e.printStackTrace();
						Logs.i("MIDBaseSDKLog", " invokeSdkDelUser  e =   "+ e.toString());
					}
					arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
				}				
					
			}
			
		});
	}
	
	
	
	/**
	 * Clears the bound phone or email of the current user, chosen by unBindType, and saves the
	 * user.
	 */
	protected void invokeSdkUserUnBindNotify()
	{
		mWebView.registerHandler("invokeSdkUserUnBindNotify", new BridgeHandler(){
			@Override
			public void handler(String arg0, CallBackFunction arg1) {
				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				try {
					JSONObject _json = new JSONObject(_arg0);
					String _userid = _json.getString("userId");
					String unBindType = _json.getString("unBindType");//类型  phone Email
					
					// The payload id is the receiver of equals, so a null current-user id simply
					// fails the match and no exception is raised.
					if(_userid.equals(MIDBaseDataCollector.getInstance().getUserInfo().getUserID()))
					{
						// Only the exact lowercase values "phone" and "email" act. Any other
						// unBindType changes and saves nothing. Cleared fields become "", not
						// null.
						if("phone".equals(unBindType))
						{
							MIDBaseDataCollector.getInstance().getUserInfo().setUserPhone("");
							MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
						}
						else if("email".equals(unBindType))
						{
							MIDBaseDataCollector.getInstance().getUserInfo().setUserEmail("");
							MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
						}						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
			
		});
		
	}
	
	
	
	/**
	 * Logs a stored user back in with its saved access token. The reply {"status":"1","data":""}
	 * means no attempt was made; status "0" carries a result or an error from the request.
	 */
	protected void invokeSdkUserLogin() 
	{
		mWebView.registerHandler("invokeSdkUserLogin", new BridgeHandler() {
			@Override
			public void handler(final String arg0, final CallBackFunction arg1) {
				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  arg0 =   " + _arg0);
				// Tests the raw, still-encoded argument, while the parse below uses the decoded
				// text.
				if(MIDSDKUtils.isEmpty(arg0))
				{
					JSONObject wuobject = new JSONObject();
					try {
						wuobject.put("status", "1");
						wuobject.put("data", "");
						arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(wuobject.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return;
				}
				
				// userid stays null when the payload is not JSON or has no userId. The check below
				// then treats it as empty.
				String userid = null;
				try {
					Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  arg0 111=   ");
					JSONObject _json = new JSONObject(_arg0);
					userid = _json.getString("userId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  userid 111=   " + userid);
				
				// No user id means no request: the page gets the status "1" reply.
				if(MIDSDKUtils.isEmpty(userid))
				{
					JSONObject wuobject = new JSONObject();
					try {
						wuobject.put("status", "1");
						wuobject.put("data", "");
						arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(wuobject.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return;
				}
				Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  MIDBaseAccount_Net_Login 111=   ");
				// A fresh request is created on every call and stored in the field. Its Fail
				// callback nests the error, so Fail(401,"expired") replies
				// {"status":"0","data":{"errorCode":401,"errorDesc":"expired","status":"0","data":{}}}.
				mMIDBaseLoginByAccessToken = new MIDBaseLoginByAccessToken(MIDBaseDataCollector.getInstance().getmActivity(), new MIDBaseAccountNet.Account_Net_callback()
				{
					@Override
					public void Fail(int code, String msg) 
					{
						Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  mMIDBaseLoginByAccessToken Fail=   code == "+code +"  msg == " + msg);
						JSONObject dataJson = new JSONObject();
						JSONObject infoJson = new JSONObject();
						try {
							infoJson.put("errorCode", code);
							infoJson.put("errorDesc", msg);
							infoJson.put("status", "0");
							infoJson.put("data", new JSONObject());
							dataJson.put("status", "0");
							dataJson.put("data", infoJson);
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(dataJson.toString()));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
	
					// Success only logs and sends nothing to the page. The reply on that path is
					// left to the Data_Response callback set next.
					@Override
					public void Success(String msg, JSONObject json) {
						Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin  mMIDBaseLoginByAccessToken Success ");
					}
				});
				// Both callbacks are attached before LoginByAccessToken is called, so they are in
				// place before any response can arrive.
				mMIDBaseLoginByAccessToken.setLoginByAccessCallback(new MIDBaseLoginByAccessToken.MIDBaseLoginByAccessToken_callback()
				{
					@Override
					public void Data_Response(String resultJson)
					{
						JSONObject dataJson = new JSONObject();
						try 
						{
							// An empty result becomes status "1". Otherwise the result is put as a
							// string value, so "{\"a\":1}" reaches the page as a quoted string
							// inside data and not as a nested object.
							if(MIDSDKUtils.isEmpty(resultJson))
							{
								dataJson.put("status", "1");
								dataJson.put("data", "");
							}
							else
							{
								dataJson.put("status", "0");
								dataJson.put("data", resultJson);
							}
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(dataJson.toString()));
							Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin mMIDBaseLoginByAccessToken dataJson  =  "+ dataJson.toString());
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}
				});
				
				
				// The token comes from the stored record, not from the payload. The payload only
				// chooses which record is used.
				MIDUserInfo mUserInfo = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), userid);
				Logs.i("MIDBaseSDKLog", " invokeSdkUserLogin mUserInfo  =  "+ mUserInfo);
				// With no stored record for the id, the request object built above is never used
				// and the page gets status "1".
				if(null == mUserInfo)
				{
					JSONObject wuobject = new JSONObject();
					try {
						wuobject.put("status", "1");
						wuobject.put("data", "");
						arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(wuobject.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return;
				}
				// 获取本地账号进行登录
				else
				{
					Logs.i("MIDBaseSDKLog", "  MIDBaseLoginByAccessToken mUserInfo else getUserLoginToken");
					mMIDBaseLoginByAccessToken.LoginByAccessToken(mUserInfo.getUserLoginToken());
				}
			}
		});
	}
	
	
	
	/**
	 * Takes the page's registration or login result into the current user. It derives the user
	 * type, saves the user, sends a statistics event and replies "true".
	 */
	protected void invokeSdkRegisterNotify() {
		mWebView.registerHandler("invokeSdkRegisterNotify", new BridgeHandler(){
			@Override
			public void handler(String arg0, CallBackFunction arg1) {
				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				Logs.i("MIDBaseSDKLog", " invokeSdkRegisterNotify  arg0=   " + _arg0);
				try {
					JSONObject _json = new JSONObject(_arg0);
					
					// loginType must be present
					_json.getString("loginType");
					// praseToBaseInfo_Web fills the shared current user from the page's JSON, and
					// the type checks below read the login type it set.
					MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Web(_json);				
					// Mapping: "speedy" gives type 1; "common", "phone" and "email" give 0; any
					// other login type gives 2.
					if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy"))
					{
						MIDBaseDataCollector.getInstance().getUserInfo().setUserType(1);
					}
					else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common"))
					{
						MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
					}
					else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone"))
					{
						MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
					}
					else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email"))
					{
						MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
					}
					else
					{
						MIDBaseDataCollector.getInstance().getUserInfo().setUserType(2);
					}
					String channelsID = MIDBaseDataCollector.getInstance().getSDKChannelsID();
					// For the three listed channel ids the login flag is set to 1 before saving.
					// Other or empty channel ids leave it unchanged.
					if(!MIDSDKUtils.isEmpty(channelsID) && (channelsID.equals("10521")||channelsID.equals("10522")||channelsID.equals("10523")))
					{
						MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
					}
					
					// Saved before the statistics calls, so the stored record is current when the
					// event is sent.
					MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
					// First-login status "1" sends a register event and "0" sends a login event.
					// Any other value sends no event.
					if("1".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus()))
					{
						MIDStatisticsEntry.getInstance().sendAccountRegister();
					}
					else if("0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus()))
					{
						MIDStatisticsEntry.getInstance().sendAccountLogin();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
			}
			
		});
	}
	

	
	/**
	 * Builds the JSON form of a user for the page. Phone and email appear under two keys each
	 * (bindPhone/phone, bindEmail/email), so either name can be read.
	 */
	public static JSONObject JSpraseToBaseInfo(final MIDUserInfo info)
	{
		JSONObject _jsonback = new JSONObject();
		try {
			// Calls toString on info, so a null info throws a NullPointerException, which the
			// JSONException catch does not handle.
			Logs.i("MIDBaseSDKLog", "JSpraseToBaseInfo_info:" +info.toString());
			_jsonback.put("userId", info.getUserID());
			_jsonback.put("userIdV1", info.getUserID_V1());
			_jsonback.put("userName", info.getUserName());
			_jsonback.put("userPlatformId", info.getUserPlatformID());
			_jsonback.put("nickName", info.getUserNick());
			_jsonback.put("loginType", info.getUserLoginType());
			_jsonback.put("bindPhone", info.getUserPhone());
			_jsonback.put("phone", info.getUserPhone());
			_jsonback.put("bindEmail", info.getUserEmail());
			_jsonback.put("email", info.getUserEmail());
			_jsonback.put("bindTokenId", info.getUserToken());
			_jsonback.put("needBindPhone", info.getUserBindPhoneisNeed());
			_jsonback.put("loginTime", info.getUserLoginTime());
			_jsonback.put("deviceId", info.getUserRandomDeviceId());
			_jsonback.put("returnJson", info.getUserReturnJson());
			// originalUserType goes through getNotNull, unlike the other fields. Elsewhere
			// org.json's put with a null value removes the key, so null fields are simply missing
			// from the result.
			_jsonback.put("originalUserType",MIDSDKUtils.getNotNull(info.getOriginalUserType()));
			_jsonback.put("identityAuthStatus", info.getUserIdentity());//是否已经进行实名认证
			_jsonback.put("loginForceBindUIShowSwitch", info.getSpeedyLoginforceBindUIShowSwitch());//是否是0开关，需要强制绑定
			_jsonback.put("bindChannelIds", info.getUserBindPlatformId());//已绑定第三方
			
			
			// A stored third type string wins. Only when it is empty is thirdType derived from the
			// numeric other-login type: codes 1 to 10 map to names, and any other code gives "".
			if(MIDSDKUtils.isEmpty(info.getUserThirdType()))
			{
				if(info.getUserLoginOtherType() == 3)
				{
					// These ten name strings are exactly the values the invokeSdkThirdLogin
					// handler accepts, so a page can pass thirdType back to it unchanged.
					_jsonback.put("thirdType", "GoogleLogin");
				}
				else if(info.getUserLoginOtherType() == 4)
				{
					_jsonback.put("thirdType", "FBLogin");
				}
				else if(info.getUserLoginOtherType() == 5)
				{
					_jsonback.put("thirdType", "appleLogin");
				}
				else if(info.getUserLoginOtherType() == 6)
				{
					_jsonback.put("thirdType", "TwitterLogin");
				}
				else if(info.getUserLoginOtherType() == 8)
				{
					_jsonback.put("thirdType", "HuaweiLogin");
				}
				else if(info.getUserLoginOtherType() == 1)
				{
					_jsonback.put("thirdType", "QQ");
				}
				else if(info.getUserLoginOtherType() == 2)
				{
					_jsonback.put("thirdType", "Wechat");
				}
				else if(info.getUserLoginOtherType() == 7)
				{
					_jsonback.put("thirdType", "Weibo");
				}
				else if(info.getUserLoginOtherType() == 9)
				{
					_jsonback.put("thirdType", "VKLogin");
				}
				else if(info.getUserLoginOtherType() == 10)
				{
					_jsonback.put("thirdType", "NaverLogin");
				}
				else
				{
					_jsonback.put("thirdType", "");
				}
			}
			else
			{
				_jsonback.put("thirdType", info.getUserThirdType());
			}
			_jsonback.put("deviceType", info.getUserDeviceType());
			_jsonback.put("sdkExtParam", info.getSdkExtParam());
			_jsonback.put("viewType", info.getViewType());
			// The result includes the stored password and access token, and
			// invokeSdkGetLoginedUsers sends it to the page for every stored user.
			_jsonback.put("password", info.getUserPwd());
			_jsonback.put("identityAuthRealName", info.getUserIdentityRealName());
			_jsonback.put("identityAuthIdNum", info.getUserIdentityIdNum());
			_jsonback.put("accessToken", info.getUserLoginToken());
			_jsonback.put("hasUserPassword", info.getHasUserPassword());
		} catch (JSONException e) {
			// A failing put leaves the object partly built, and that partial object is still
			// returned.
			e.printStackTrace();
		}
		return _jsonback;
	}
	
	
	
	/**
	 * Starts a third-party login. The decoded payload is a bare provider string, not JSON. Seven
	 * names go to MIDChannelsManage.Channel_Extend under the same name, and three go to
	 * MIDLoginCheck.ThirdLogin with a numeric code. Any other string replies "false".
	 */
	protected void invokeSdkThirdLogin()
	{
		// 第三方登陆
		mWebView.registerHandler("invokeSdkThirdLogin", new BridgeHandler(){
			@Override
			public void handler(String arg0, final CallBackFunction arg1) {
				String _arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				Logs.i("MIDBaseSDKLog", " invokeSdkThirdLogin...data="+_arg0);
				if("GoogleLogin".equals(_arg0))
				{
					MIDChannelsManage.getInstance().Channel_Extend("GoogleLogin", null, new MIDBaseExtendListener() {
						
						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_GOOGLE 调用谷歌登录");
							// The reply is whatever the listener gets as its first result, passed
							// through unchanged. It is sent only when the listener is invoked, so
							// the page waits until then.
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});
					
				}
				else if("FBLogin".equals(_arg0))
				{
					MIDChannelsManage.getInstance().Channel_Extend("FBLogin", null, new MIDBaseExtendListener() {
						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_FACEBOOK 调用FB登录");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));						
						}
					});
					
				}
				else if("appleLogin".equals(_arg0))
				{
					MIDChannelsManage.getInstance().Channel_Extend("appleLogin", null, new MIDBaseExtendListener() {
						
						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_AppleSign 调用苹果登录");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
							
						}
					});
				}
				else if("TwitterLogin".equals(_arg0))
				{
					MIDChannelsManage.getInstance().Channel_Extend("TwitterLogin", null, new MIDBaseExtendListener() {
						
						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_TwitterSign 调用twitter登录");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
							
						}
					});
				}
				else if("HuaweiLogin".equals(_arg0))
				{
					MIDChannelsManage.getInstance().Channel_Extend("HuaweiLogin", null, new MIDBaseExtendListener() {
						
						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_Huawei 调用huawei登录");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});
					
				}
				else if ("QQ".equals(_arg0))
				{
					Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_QQ");
					// The numeric codes passed to ThirdLogin are used as given; each of the three
					// branches uses its own code.
					MIDLoginCheck.getInstance().ThirdLogin(1001, new MIDBaseExtendListener() {
						
						@Override
						public void extendListener(String event, String... results)
						{
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_QQ...extendListener..."+results[0]);
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});
				}
				else if ("Wechat".equals(_arg0))
				{
					Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_WECHAT");
					// Only this branch shows a loading indicator. It is stopped inside the
					// listener before replying, so the indicator stays up until the listener runs.
					MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), "", false);
					MIDLoginCheck.getInstance().ThirdLogin(1002, new MIDBaseExtendListener() {
						
						@Override
						public void extendListener(String event, String... results)
						{
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_WECHAT...extendListener..."+results[0]);
							MIDLoading.stop_Loading();
							
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});
				}
				else if ("Weibo".equals(_arg0))
				{
					Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_WEIBO");
					MIDLoginCheck.getInstance().ThirdLogin(1003, new MIDBaseExtendListener() {
						
						@Override
						public void extendListener(String event, String... results)
						{
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_THIRD_LOGIN_WEIBO...extendListener..."+results[0]);
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});
				}
				else if ("VKLogin".equals(_arg0))
				{
					MIDChannelsManage.getInstance().Channel_Extend("VKLogin", null, new MIDBaseExtendListener() {
						
						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " BASESDK_OVERSEA_OTHER_LOGIN_VKID 调用vkid登录");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});
					
				}
				else if ("NaverLogin".equals(_arg0))
				{
					MIDChannelsManage.getInstance().Channel_Extend("NaverLogin", null, new MIDBaseExtendListener() {
						
						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " BASESDK_OVERSEA_OTHER_LOGIN_NAVERID 调用naver登录");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});
				}
				else
				{
					// An unknown or empty provider string replies "false" at once, without calling
					// any login flow.
					arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
				}
			}
		});
	}
	
	/**
	 * Starts binding a third-party account. The payload JSON's type, such as a "...Login" name, is
	 * mapped to the matching "...Bind" extend name, and the listener's first result is forwarded.
	 */
	public void invokeSdkBindThirdUser()
	{
		mWebView.registerHandler("invokeSdkBindThirdUser", new BridgeHandler() {
			@Override
			public void handler(String arg0, final CallBackFunction arg1)
			{
				arg0 = MIDSDKUtils.WebViewDataDeCode(arg0);
				String type="";
				Logs.i("MIDBaseSDKLog", " invokeSdkBindThirdUser data："+arg0);
				try {
					JSONObject jsonObject = new JSONObject(arg0);
					// type is assigned before userId is read. A payload with a type but no userId
					// therefore still binds, because only the userId read throws and the exception
					// is only logged.
					type=jsonObject.getString("type");
					jsonObject.getString("userId");
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				// If parsing failed, type keeps "" and the final else replies "false". The three
				// ThirdLogin providers have no bind branch here and also get "false".
				if("GoogleLogin".equals(type))
				{
					MIDChannelsManage.getInstance().Channel_Extend("GoogleBind", null, new MIDBaseExtendListener() {

						@Override
						public void extendListener(String event, String... results)
						{
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_GOOGLE 调用谷歌绑定");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});

				}
				else if("FBLogin".equals(type))
				{
					MIDChannelsManage.getInstance().Channel_Extend("FBBind", null, new MIDBaseExtendListener() {
						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_FACEBOOK 调用FB绑定");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});

				}
				else if("appleLogin".equals(type))
				{
					MIDChannelsManage.getInstance().Channel_Extend("appleBind", null, new MIDBaseExtendListener() {

						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_AppleSign 调用苹果绑定");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));

						}
					});
				}
				else if("TwitterLogin".equals(type))
				{
					MIDChannelsManage.getInstance().Channel_Extend("TwitterBind", null, new MIDBaseExtendListener() {

						@Override
						public void extendListener(String event, String... results) {
							Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_TwitterSign 调用twitter绑定");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));

						}
					});
				}
				else if("HuaweiLogin".equals(type))
				{
					MIDChannelsManage.getInstance().Channel_Extend("HuaweiBind", null, new MIDBaseExtendListener() {

						@Override
						public void extendListener(String event, String... results) {
							// This branch and the two after it log with Logs.fi, not Logs.i.
							Logs.fi("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_huawei 调用huawei绑定");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});

				}
				else if("VKLogin".equals(type))
				{
					MIDChannelsManage.getInstance().Channel_Extend("VKBind", null, new MIDBaseExtendListener() {

						@Override
						public void extendListener(String event, String... results) {
							Logs.fi("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_vk 调用vkid绑定");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});

				}
				else if("NaverLogin".equals(type))
				{
					MIDChannelsManage.getInstance().Channel_Extend("NaverBind", null, new MIDBaseExtendListener() {

						@Override
						public void extendListener(String event, String... results) {
							Logs.fi("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_naverlogin 调用vkid绑定");
							arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode(results[0]));
						}
					});

				}
				else
				{
					arg1.onCallBack(MIDSDKUtils.WebViewDataEnCode("false"));
				}
			}
		});
	}
	
	/**
	 * Only adds a log line; the error handling itself stays in the superclass.
	 */
	@Override
	protected void showErrorHtml(WebView view) {
		Logs.i("MIDBaseSDKLog", "showErrorHtml  用户相关页面，如果错误直接关闭");
		super.showErrorHtml(view);
	}
}
