/*
 * Sends a pre-registration request to a billing server and reports the outcome through a callback.
 * PreRegistration stores the callback and picks the billing base URL, taking it from the network
 * init data if that has one and otherwise from a bundled asset file. It then builds a JSON body
 * with a "common" header and an "options" section and passes it to startTask, inherited from
 * MIDNetBase. The overridden call and Response hooks do the network work: call encrypts the body
 * and decrypts the reply, and Response turns the reply into Success or Fail on the stored
 * callback.
 */
package com.velnedor.android.channels.RuStorePayLibrary;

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

public class MIDBase_RuStorePay_PreRegistration extends MIDNetBase
{
	/**
	 * Full request URL from the latest PreRegistration call, built from the chosen billing base.
	 */
	private String GetBilling_Url;
	/**
	 * Set at the start of PreRegistration, and both failure paths and Response report through it,
	 * so it must hold a callback before any of them run.
	 */
	private MIDPreRegistration_Net_callback mPreRegistrationCallBack;

	public MIDBase_RuStorePay_PreRegistration(Context context)
	{
		super(context);
	}

    public void PreRegistration(String type,String receipt,MIDPreRegistration_Net_callback cb)
    {
        setmPreRegistrationCallBack(cb);
        Logs.i("mid_RuStore", "mid_RuStore PreRegistrationtype  = " + type);

        String billingUrl = "";
        if (MIDBaseDataCollector.getInstance().getNetInitData()!=null
                && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl()))
            billingUrl=MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl();
        else
            billingUrl=parseLocalData(MIDBaseDataCollector.getInstance().getmActivity());

        // An empty URL from both sources ends the request here with Fail("-1", "") and sends
        // nothing.
        if (MIDSDKUtils.isEmpty(billingUrl))
        {
            mPreRegistrationCallBack.Fail("-1", "");
            return;
        }
        // A base of "X" gives "X/gameClient/main.do".
        GetBilling_Url=billingUrl + "/gameClient/main.do";
        JSONObject jsob = new JSONObject();
        try
        {
            // If a put throws, the exception is only printed and the body is still sent, holding
            // whatever keys were added before the failure.
            jsob.put("common", ReqData_head());
            jsob.put("options", optionsJson(type,receipt));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Logs.i("mid_RuStore", "mid_RuStore PreRegistrationtype  JsonStr= " + jsob.toString());
        startTask(GetBilling_Url, jsob.toString());
    }

    //{"common":"","options":{}}
    private JSONObject optionsJson(String type,String receipt) throws JSONException
    {
        // Builds the "options" section. The prop and coin fields are always empty strings, and
        // isStringNull turns null values into "" so those keys are still present. The user, role
        // and game keys are left out entirely when their info object is null.
        JSONObject jsob = new JSONObject();
        jsob.put("pCode", MIDBaseDataCollector.getInstance().getPcode()); //计费点
        jsob.put("type", type);
        jsob.put("receipt", receipt);
        jsob.put("extendParams", "");
        jsob.put("propCount", "");
        jsob.put("propId", "");
        jsob.put("propName", "");
        jsob.put("virtualCoin", "");
        jsob.put("virtualCoinUnit", "");
        jsob.put("sdkVersion", isStringNull(MIDBaseConstant.SDKVER));
        if (MIDBaseDataCollector.getInstance().getUserInfo()!=null)
        {
            jsob.put("userId", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())); //用户ID
            jsob.put("userIdV1", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1()));
        }

        if (MIDBaseDataCollector.getInstance().getRoleInfo()!=null)
        {
            jsob.put("gameServerId", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getGameServerId())); //游戏区服ID
            jsob.put("roleId", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId())); //游戏内角色ID
            jsob.put("roleLevel", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleLv()));//角色等级
            jsob.put("roleName", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));//角色名称
            jsob.put("roleVipLevel", isStringNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv()));//角色vip等级
        }

        if (MIDBaseDataCollector.getInstance().getGameInfo()!=null)
        {
            jsob.put("gameClientVersion", isStringNull(MIDBaseDataCollector.getInstance().getGameInfo().getGameVersion()));//游戏客户端版本
            jsob.put("gameType", isStringNull(MIDBaseDataCollector.getInstance().getGameInfo().getGameType()));//游戏类型
        }

        return  jsob;
    }

	@Override
	protected String call(String jsonStr)
	{
        String response = null;

		try
        {
			// Builds a fresh key for each request and sends the DES-encrypted body under
			// "jsonStr". The key itself goes under "dk", encrypted with the default key, and the
			// reply is decrypted with the same fresh key.
			MIDHttpGoHttp goHttp = new MIDHttpGoHttp(mContext);
			String res;
			Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  data = " + jsonStr);
			String Keyskey = MIDSDKUtils.CreateSecretKey();
			String p = MIDCreateSecret.EncryptByDESFromStringKey(jsonStr.toString(), Keyskey);
            String dk = MIDSDKUtils.EncryptByDESFromdefKey(Keyskey);
            String data = "jsonStr="+p+"&dk="+dk;

			// Url is the inherited field, not GetBilling_Url.
			res = goHttp.Get_HttpString(Url, data, true, false, MIDBaseDataCollector.getInstance().getNetHeader(null), 0);

			// A null reply or any exception leaves response null, and Response treats that as a
			// failure.
			if (res != null)
			{
				response = MIDSDKUtils.DecryptByDESFromStringKey(res, Keyskey);
			}
			Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  res = " + response);
		}
        catch (Exception e)
        {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * 返回参数处理
	 */
	@Override
	protected boolean Response(String jsonStr)
	{
		Logs.i("MIDBaseSDKLog", "Response data:" + jsonStr);
        // Stays "-1" if parsing fails before "reset" is read, and that value becomes the Fail
        // code.
        String reset="-1";

		if (jsonStr != null && jsonStr.length() > 0)
        {
			try
			{
				JSONObject resObject = new JSONObject(jsonStr);
				JSONObject jsonObjectCommon = resObject.getJSONObject("common");
                // getString throws JSONException when "common" or a key is missing. The catch then
                // falls through to Fail.
                reset= jsonObjectCommon.getString("reset");
				String errorCode = jsonObjectCommon.getString("status");
				String errorDesc = jsonObjectCommon.getString("desc");
				Logs.i("MIDBaseSDKLog", "Response reset：" + reset + " status:" + errorCode + " desc:" + errorDesc);

				// Both checks must pass. For example, status "0" with reset "120" calls
				// Success("120", desc), while status "0" with reset "100" calls Fail("100", nodata
				// text).
				if ("0".equals(errorCode) && "120".equals(reset))
                {
					mPreRegistrationCallBack.Success(reset,errorDesc);
					return true;
				}
			}
            catch (JSONException e)
            {
				e.printStackTrace();
			}
            mPreRegistrationCallBack.Fail(reset, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
            return false;
		}
        else
        {
            // Only this empty-reply branch checks the callback for null.
            if (mPreRegistrationCallBack != null)
            {
                mPreRegistrationCallBack.Fail("-1", MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
            }
            return false;
		}
	}

	public void setmPreRegistrationCallBack(MIDPreRegistration_Net_callback mPreRegistrationCallBack)
	{
		this.mPreRegistrationCallBack = mPreRegistrationCallBack;
	}

    /**
     * Maps null to "" so JSON values are never null; any other string is returned unchanged.
     */
    private String isStringNull(String s)
    {
        if (s == null)
            s = "";
        return s;
    }

	// 请求head
	private JSONObject ReqData_head()
	{
		// Builds the "common" header. tokenId and sessionId are left out when user info or net
		// init data is null. Local init data and the phone info map are used without a null check,
		// so both must already be set.
		JSONObject jsob = new JSONObject();
		try
		{
            JSONObject content = new JSONObject();

            // 请求协议号
			jsob.put("interfaceId", "0012");
            if (MIDBaseDataCollector.getInstance().getUserInfo()!=null)
                jsob.put("tokenId", isStringNull(MIDBaseDataCollector.getInstance().getUserInfo().getUserToken()));
            if (MIDBaseDataCollector.getInstance().getNetInitData()!=null)
                jsob.put("sessionId", isStringNull(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));
            jsob.put("serviceId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));
            jsob.put("channelId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));
            jsob.put("deviceGroupId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));
            jsob.put("localeId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));

            // A key missing from the phone info map yields null, which becomes "".
            content.put("mac", isStringNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
			content.put("idfa", "");
            content.put("deviceUniqueId", "");
			content.put("phoneNum", isStringNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_phonenum")));

            jsob.put("device", content);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return jsob;
	}

	/**
	 * 获取Properties文件的内容
	 */
	private String getPropertyString(Properties props, String key)
	{
		// Properties.load reads bytes as ISO-8859-1, so re-encoding to those bytes and decoding
		// them as UTF-8 recovers UTF-8 text in the file. A missing key makes getBytes throw on
		// null. The catch logs it, and the method returns null.
		String pinfo = props.getProperty(key);
		try
		{
			pinfo = new String(pinfo.getBytes("ISO-8859-1"), "UTF-8");
		}
        catch (Exception e)
        {
            Logs.fi("MIDBaseSDKLog", "getPropertyString, props == " + props+" key = "+ key);
		}
		return pinfo;
	}

	public String parseLocalData(Context c)
	{
		Properties props = new Properties();
        InputStream bis;
		String billingurl = null;

		try {
			// Any failure to open or read the asset returns null, which PreRegistration treats as
			// having no URL.
			bis = new BufferedInputStream(c.getAssets().open("sdkgameinfo.cfg"));
			props.load(bis);
			billingurl = getPropertyString(props, "initBillingUrl");
			bis.close();
		} catch (Exception e) {
		}

		return billingurl;
	}

	/**
	 * Success gets the server's reset code and desc. Fail gets a reset code (or "-1") and a
	 * message.
	 */
	public interface MIDPreRegistration_Net_callback
	{
		public void Success(String resultcode, String resultInfo);

		public void Fail(String resultcode, String resultmessage);
	}
}
