/*
 * Logs in with account name and password: Login validates input, hashes the password and posts it
 * to the account-login path. Response turns a status "1" reply into either a raw hand-off or a
 * full SDK login. When the static Login_Net_callback is set, it receives the reply JSON, enriched
 * with a locally stored returnJson, and the base limit dialog is skipped. Otherwise the shared
 * user info is filled, statistics are sent and mCallback.Success is called. The callback is
 * static, so setting it on one instance affects every instance of this class.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.sdk.utils.secret.MIDCreateSecret;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseAccountNetLogin extends MIDBaseAccountNet {
    private static final String LOGINFLAG_Service_Login = "/api/v2/sdk/user/login/account";

    private static Login_Net_callback mLogin_Net_callback;

    public MIDBaseAccountNetLogin(Context con, Account_Net_callback callback) {
        super(con, callback);
    }

    /**
     * Sets the static callback; it stays set until replaced, including with null.
     */
    public void setLoginNetCallback(Login_Net_callback call) {
        mLogin_Net_callback = call;
    }

    public void Login(String account, String pwd, boolean isAccount) {
        //获取用户中心的url
        Url = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        //判断url是否有效
        if (!IsUrl()) {
            return;
        }

        // A null or empty account or password reports Fail(12) before any request is made.
        if (account == null || account.length() <= 0) {
            mCallback.Fail(12, MIDRhelperUtil.getString(mContext, "midbase_tip_regist_account_error"));
            return;
        }

        if (pwd == null || pwd.length() <= 0) {
            mCallback.Fail(12, MIDRhelperUtil.getString(mContext, "midbase_tip_regist_pwd_error"));
            return;
        }
        message = MIDRhelperUtil.getString(mContext, "midbase_dialog_login_login_fail");

        JSONObject cjson_params = new JSONObject();
        try {
            cjson_params.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
            // Only the lower-case digest from CreateToSHA is sent, never the plain password.
            cjson_params.put("userPwd", MIDCreateSecret.CreateToSHA(pwd).toLowerCase());

            String loginkey = "loginName";
            cjson_params.put(loginkey, account);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before sending, so the base Response sees the value for this request.
        isWebStart = mLogin_Net_callback != null;

        // 不记录密码摘要
        Logs.i("MIDBaseSDKLog", "Login "+" loginName = " + account);
        startTask(Url + LOGINFLAG_Service_Login, cjson_params.toString());
    }

    @Override
    protected boolean Response(String data) {
        Logs.i("MIDBaseSDKLog", "MIDBaseAccountNetLogin Response 1");
        boolean bRet = super.Response(data);
        // Failures were already reported by the base class; this override returns true on every
        // path.
        if (!bRet) {
            return true;
        }
        try {
            JSONObject jo = new JSONObject(data);
            JSONObject cjData = jo.getJSONObject("data");
            String userId = cjData.getString("userId");
            if (mLogin_Net_callback != null) {
                // Looked up by the reply's userId in the local user database; used only to fill
                // returnJson when the server left it out.
                MIDUserInfo dbuser = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), userId);
                if (!jo.has("returnJson") && dbuser != null) {
                    jo.put("returnJson", dbuser.getUserReturnJson());
                }
                mLogin_Net_callback.Data_Response(jo.toString());
            } else {
                // Fills the shared user info from the full reply, which the status checks below
                // then read.
                MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jo);
                Logs.i("MIDBaseSDKLog", " MIDBaseAccountNetLogin userInfo returnJson = " + MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson());

                // firstLoginStatus "1" sends both register and login events, "0" only the login
                // event, and any other value neither.
                if ("1".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
                    //首次登录。本次流程为注册流程。
                    MIDStatisticsEntry.getInstance().sendAccountRegister();
                    MIDStatisticsEntry.getInstance().sendAccountLogin();
                } else if ("0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
                    //非第一次登录。本次流程为登陆流程。
                    MIDStatisticsEntry.getInstance().sendAccountLogin();
                }
                mCallback.Success(userId, jo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDBaseAccountNetLogin Response" + " e = " + e);
            // message is the reply's errorDesc at this point, since the base Response overwrote
            // the preset text.
            mCallback.Fail(-6, message);
        }
        return true;
    }

    public interface Login_Net_callback {
        public void Data_Response(String jsonstr);
    }
}
