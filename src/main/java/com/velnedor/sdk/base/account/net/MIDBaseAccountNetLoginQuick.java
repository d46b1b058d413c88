/*
 * Quick login by device id: Login_Quick_net posts the session and device id to the speed-login
 * path with the inherited encryptType set. Response either hands the raw reply to the static
 * Login_Quick_Net_callback or completes an SDK login into the shared user info. The static
 * callback, when set, gets the reply string whatever the base check decided, and it is shared by
 * all instances.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseAccountNetLoginQuick extends MIDBaseAccountNet {
    private static final String LOGINFLAG_Service_Login_Quick = "/api/v2/sdk/user/login/speed";

    private static Login_Quick_Net_callback mLogin_Net_callback;

    public MIDBaseAccountNetLoginQuick(Context con, Account_Net_callback callback) {
        super(con, callback);
    }

    public void setLoginNetCallback(Login_Quick_Net_callback call) {
        MIDBaseAccountNetLoginQuick.mLogin_Net_callback = call;
    }

    /**
     * Only forwards to Login_Quick_net.
     */
    public void Login_Quick(String deviceid) {
        Login_Quick_net(deviceid);
    }

    public void Login_Quick_net(String deviceid) {
        //获取用户中心的url
        Url = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        // Stored before the URL check, so it is kept even when IsUrl fails.
        RandomDeviceId = deviceid;
        //判断url是否有效
        if (!IsUrl()) {
            return;
        }
        message = MIDRhelperUtil.getString(mContext, "midbase_dialog_login_login_fail");

        JSONObject cjson_params = new JSONObject();
        try {
            cjson_params.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());

            cjson_params.put("deviceId", deviceid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i("MIDBaseSDKLog", "Login "+" cjson_params.toString() = " + cjson_params);
        // Set on the field inherited from MIDHttpBase before startTask; the account login leaves
        // it unchanged.
        encryptType = "encryptv1,initialized";
        startTask(Url + LOGINFLAG_Service_Login_Quick, cjson_params.toString());

    }

    @Override
    protected boolean Response(String data) {
        // The base check runs first, so a failed reply may already have produced a toast or Fail
        // before the raw callback below also gets it; isWebStart is not set in this class, so
        // limit codes still open the dialog.
        boolean bRet = super.Response(data);
        if (mLogin_Net_callback != null) {
            // Receives the raw string, which may be null or empty.
            mLogin_Net_callback.Data_Response(data);
            return true;
        }

        if (!bRet) {
            return true;
        }

        try {
            JSONObject jo = new JSONObject(data);
            JSONObject cjData;
            cjData = jo.getJSONObject("data");
            String userId = cjData.getString("userId");
            MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jo);

            // Unlike the account login, a first login ("1") sends only the register event; "0"
            // sends the login event.
            if ("1".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
                //首次登录。注册流程。
                MIDStatisticsEntry.getInstance().sendAccountRegister();
            } else if ("0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
                //非第一次登录。本次流程为登陆流程。
                MIDStatisticsEntry.getInstance().sendAccountLogin();
            }
            mCallback.Success(userId, jo);
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", " Account_Net Response e = " + e);
            // message holds the reply's errorDesc here, set by the base Response.
            mCallback.Fail(-6, message);
        }
        return true;
    }

    public interface Login_Quick_Net_callback {
        public void Data_Response(String jsonstr);
    }
}
