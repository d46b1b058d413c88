/*
 * Sends a pre-registration request to the billing server and reports the result through a
 * callback. PreRegistration takes the billing base URL from the network init data, or else from
 * the initBillingUrl entry of sdkgameinfo.cfg in the app assets. It appends the endpoint path and
 * builds a JSON body from a "common" block (ReqData_head) and an "options" block (optionsJson),
 * then passes it to the inherited startTask. call encrypts that body with a fresh DES key, sends
 * it, and decrypts the reply with the same key. Response reads only the reply's common block and
 * calls Success or Fail on the stored callback.
 */
package com.velnedor.android.channels.GooglePayLibrary;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDNetBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.sdk.utils.secret.MIDCreateSecret;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_GooglePay_PreRegistration extends MIDNetBase {
	
	/**
	 * Full endpoint address, built in PreRegistration as the base URL plus "/gameClient/main.do".
	 */
	private String GetBilling_Url ;
	/**
	 * Response calls this on every reply branch, so it must be set before a reply is handled;
	 * PreRegistration sets it first.
	 */
	private MIDPreRegistration_Net_callback mPreRegistrationCallBack;
	
	public MIDBase_GooglePay_PreRegistration(Context context) {
		super(context);

	}
	/**
	 * type is sent as "type" and other_ssid as "receipt" in the options block. The callback is
	 * stored before anything else so that the empty-URL path can report through it.
	 */
	public void PreRegistration(String type , String other_ssid , MIDPreRegistration_Net_callback net_callback){
		this.setmPreRegistrationCallBack(net_callback);
		Logs.i("mid_GooglePay", "mid_GooglePay PreRegistrationtype  = "+type);
		String InitUrl = null ;
		// The network init data wins when it holds a non-empty billing URL; otherwise the value
		// comes from the local asset file, which may be null.
		if(MIDBaseDataCollector.getInstance().getNetInitData() != null
                && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl())){
            InitUrl = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl();
        }else{
            InitUrl  = parseLocalData(MIDBaseDataCollector.getInstance().getmActivity());
        }
        // With no base URL no request is made, and the callback gets Fail("-1", "").
        if(MIDSDKUtils.isEmpty(InitUrl)){
        	mPreRegistrationCallBack.Fail("-1", "");
            return;
        }
        // For example, a base of host/api becomes host/api/gameClient/main.do.
        GetBilling_Url  = InitUrl + "/gameClient/main.do";
		JSONObject jsonObject = new JSONObject();
		// A JSONException here is only printed, so the request still goes out with whatever keys
		// were added before it.
		try {
			jsonObject.put("common", ReqData_head());
			jsonObject.put("options", optionsJson(type,other_ssid));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logs.i("mid_GooglePay", "mid_GooglePay PreRegistrationtype  JsonStr= "+jsonObject.toString());
		startTask( GetBilling_Url , jsonObject.toString() );
	}

	/**
	 * 请求的 options 参数
	 * @return
	 * @throws JSONException 
	 */
	private JSONObject optionsJson(String type,String other_ssid) throws JSONException {
		// The prop and coin fields are always empty strings. User, role and game fields are added
		// only when the collector holds those objects, so those keys can be absent from the
		// request.
		JSONObject mJsonObject = new JSONObject();
		mJsonObject.put("pCode", MIDBaseDataCollector.getInstance().getPcode());
		mJsonObject.put("type", type);
		mJsonObject.put("receipt", other_ssid);
		mJsonObject.put("extendParams", "");
		mJsonObject.put("propCount","");
		mJsonObject.put("propId","");
		mJsonObject.put("propName","");
		mJsonObject.put("virtualCoin","");
		mJsonObject.put("virtualCoinUnit","");

		mJsonObject.put("sdkVersion", isStringNull(MIDBaseConstant.SDKVER));
		if(MIDBaseDataCollector.getInstance().getUserInfo()!=null){
			mJsonObject.put("userId", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID()));
			mJsonObject.put("userIdV1", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1()));
		}
		if(MIDBaseDataCollector.getInstance().getRoleInfo()!=null){
			mJsonObject.put("gameServerId", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
			mJsonObject.put("roleId", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId()));
			mJsonObject.put("roleLevel", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleLv()));
			mJsonObject.put("roleName", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
			mJsonObject.put("roleVipLevel", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv()));
		}
		if(MIDBaseDataCollector.getInstance().getGameInfo()!=null){
			mJsonObject.put("gameClientVersion", isStringNull(MIDBaseDataCollector.getInstance().getGameInfo().getGameVersion()));
			mJsonObject.put("gameType",isStringNull(MIDBaseDataCollector.getInstance().getGameInfo().getGameType()));
		}
		return mJsonObject;
	}
	@Override
	protected String call(String data) {
		String res = null;
		try {
			MIDHttpGoHttp midHttpGoHttp = new MIDHttpGoHttp(mContext);
			//加密
			Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  data = "+data);
			String CreateSecretKey = MIDSDKUtils.CreateSecretKey();
			String jsonStr = MIDCreateSecret.EncryptByDESFromStringKey(data.toString(), CreateSecretKey);
			String deKey = MIDSDKUtils.EncryptByDESFromdefKey(CreateSecretKey);
			//http请求
			String methodparams = "jsonStr=" + jsonStr +"&dk="+deKey;
			String Get_HttpString = midHttpGoHttp.Get_HttpString(
					Url,
					methodparams,
					true,
					false,
					MIDBaseDataCollector.getInstance().getNetHeader(null),
					0);
			if(Get_HttpString!=null){
				//解密
				res = MIDSDKUtils.DecryptByDESFromStringKey(Get_HttpString,CreateSecretKey);
			}
			Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  res = "+res);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	protected boolean Response(String data) {

		Logs.i("MIDBaseSDKLog", "Response data:" + data);
		String resset = "-1";
		if(data!=null && data.length()>0){
			//只解析common的内容
			try {
				JSONObject jsonObject = new JSONObject(data);
				JSONObject common = jsonObject.getJSONObject("common");
				// reset is read before status and desc, so Fail reports the server's code even if
				// a later key is missing. If parsing fails earlier, the code stays "-1".
				resset = common.getString("reset");
				String status = common.getString("status");
				String desc = common.getString("desc");


				Logs.i("MIDBaseSDKLog", "Response reset："+resset+" status:"+status+" desc:"+desc);
				if( "0".equals(status)) {
					if("120".equals(resset)) {
						mPreRegistrationCallBack.Success(resset,desc);
						return true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mPreRegistrationCallBack.Fail(resset,MIDRhelperUtil.getString(mContext,"midbase_http_error_nodata"));
			return false;
		}else {
			// A null or empty reply gives Fail("-1", no-data message).
			if(mPreRegistrationCallBack!=null)
				mPreRegistrationCallBack.Fail("-1", MIDRhelperUtil.getString(mContext,"midbase_http_error_nodata"));
		}
		return false;
	}

	public void setmPreRegistrationCallBack(MIDPreRegistration_Net_callback nCallback) {
		this.mPreRegistrationCallBack = nCallback;
	}
	/**
	 * 基础数据
	 * @return
	 */
	private JSONObject ReqData_head(){
		JSONObject reqdata = new JSONObject();
		JSONObject devicedata = new JSONObject();
		try {
			reqdata.put("interfaceId", "0012");
			//基本参数
			if(MIDBaseDataCollector.getInstance().getUserInfo()!=null)reqdata.put("tokenId",isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserToken()));
			if(MIDBaseDataCollector.getInstance().getNetInitData()!=null)reqdata.put("sessionId",isStringNull(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));

		    reqdata.put("serviceId",isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));
			reqdata.put("channelId",isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));
			reqdata.put("deviceGroupId",isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));
			reqdata.put("localeId",isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));

			//device
			devicedata.put("mac", isStringNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));

			devicedata.put("idfa", "");
			devicedata.put("deviceUniqueId", "");
			devicedata.put("phoneNum",isStringNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_phonenum")));
			reqdata.put("device", devicedata);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reqdata;
	}
	/**
	 * Maps null to "". org.json's put drops a key whose value is null, so this keeps each key in
	 * the request with an empty value.
	 */
	private String isStringNull(String s){
		if(s == null){
			return "";
		}else{
			return s;
		}
	}
    /**
     * Properties.load reads bytes as ISO-8859-1, so re-decoding them as UTF-8 recovers UTF-8 text
     * in the file. For a missing key, getBytes on null throws; the exception is logged and null is
     * returned.
     */
    private String getPropertyString(Properties props,String key ){
        String value = props.getProperty(key);
        try
        {
            value = new String(value.getBytes("ISO-8859-1"), "UTF-8");
        } catch (Exception e) {
        	Logs.fi("MIDBaseSDKLog", "getPropertyString, props == " + props+ " key = " + key);
        }
        return value;
    }

    /**
     * Returns the initBillingUrl value from assets/sdkgameinfo.cfg. It returns null when the file
     * or key is missing, because every exception here is swallowed.
     */
    public String parseLocalData(Context context ){
        String channelID = null;
        Properties props = new Properties();
        try {
            InputStream in = new BufferedInputStream(
                    context.getAssets().open("sdkgameinfo.cfg"));
            props.load(in);
            channelID = getPropertyString(props, "initBillingUrl");
            in.close();
        }
        catch (Exception e) {
        }
        return channelID;
    }

	/**
	 * Fail receives "-1" when there is no URL or no reply, otherwise the server's reset code.
	 */
	public interface MIDPreRegistration_Net_callback{
		void Success(String resset, String desc);
		
		void Fail(String resset, String desc);
	}

}
