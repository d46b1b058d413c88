/*
 * Logs a user in without a login form, showing only a loading indicator while a request runs. Each
 * public entry method stores the password or clears it, shows the loading view and starts one of
 * three network requests. The matching inner callback closes the loading view and parses the
 * server reply into the shared user info held by MIDBaseDataCollector. It then sets the login flag
 * and user type, saves the record to MIDUserInfoDatabase and reports to the caller's
 * Login_callback. The password field is shared state: each callback reads whatever the most recent
 * entry method stored. Every failure path reports code -6 with the same localized message.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLogin;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNetLoginQuick;
import com.velnedor.sdk.base.account.net.MIDBaseLoginByAccessToken;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静默登录
 * <p>
 * 使用帐号快速登录、帐号密码登录或 accessToken 登录，只显示 loading，
 * 登录结果通过 Login_callback 回调。
 */
public class MIDAccountLoginSilence {


    private Context mContext;


    private MIDBaseAccountNetLogin mAccount_Net_Login;

    private MIDBaseAccountNetLoginQuick mAccount_Net_Quick;


    /**
     * Callback for the quick, account-only login. A successful reply here always sets user type 1
     * and login flag 0, whatever login type the server reports.
     */
    private MIDBaseAccountNet.Account_Net_callback mLogin_Net_callback_Quick = new MIDBaseAccountNet.Account_Net_callback() {

        @Override
        public void Success(String deviceToken, JSONObject userinfo) {
            CloseLoading();
            /*
             * 登陆成功
             * 解析并保存用户信息
             * */
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_Quick Success  token = " + deviceToken);

            // A null reply counts as a failure and is reported just like a network failure, with
            // code -6.
            if (userinfo != null) {
                JSONObject data = null;
                try {
                    // "data" is read before the user info is parsed, so a reply without a "data"
                    // object fails here and leaves the shared user info untouched. getJSONObject
                    // throws JSONException when the key is missing or is not an object.
                    data = userinfo.getJSONObject("data");

                    //解析账号信息到本地
                    MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(userinfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mLogin_callback != null) {
                        mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
                    }
                    return;
                }


                // Only a non-empty password replaces the stored one. Quick login clears mPwd, so
                // the user info keeps whatever password it already held.
                if (!MIDSDKUtils.isEmpty(mPwd)) {
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
                }
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(1);
                // The record is saved before the caller is notified, so a caller that reads the
                // database inside LoginSuccess sees the new user.
                MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
                if (mLogin_callback != null) {
                    // The reported token is the session ID from the init data, not the deviceToken
                    // this callback received. The second argument is the "data" object as a JSON
                    // string.
                    mLogin_callback.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), data.toString());
                }
            } else {
                if (mLogin_callback != null) {
                    mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
                }
            }
        }

        @Override
        public void Fail(int code, String msg) {
            // The server's code and message are only logged. The caller always gets -6 and the
            // generic login-error string.
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_Quick code = " + code + "  msg =  " + msg);
            CloseLoading();
            if (mLogin_callback != null) {
                mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
            }
        }
    };

    /**
     * Callback for account-and-password login. Unlike the quick path, it derives the user type
     * from the login type that praseToBaseInfo_Server stored on the user info.
     */
    private MIDBaseAccountNet.Account_Net_callback mLogin_Net_callback_login = new MIDBaseAccountNet.Account_Net_callback() {

        @Override
        public void Success(String deviceToken, JSONObject userinfo) {
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Success  token = " + deviceToken);
            CloseLoading();
            /*
             * 登陆成功
             * 解析并保存用户信息
             * */
            JSONObject data = null;
            try {
                data = userinfo.getJSONObject("data");
                //解析账号信息到本地
                MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(userinfo);
            } catch (JSONException e) {
                e.printStackTrace();
                if (mLogin_callback != null) {
                    mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
                }
                return;
            }

            if (!MIDSDKUtils.isEmpty(mPwd)) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
            }
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
            // "speedy" maps to type 1, and "common", "phone" and "email" map to 0. Any other value
            // maps to 2, so a login type of "phone" stores 0 and "guest" stores 2.
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(1);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            } else {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(2);
            }

            // When the reply has no "returnJson", the value comes from the record already saved
            // under the same user ID, so the save below keeps it. Nothing is copied if no such
            // record exists or its returnJson string is empty.
            if (!data.has("returnJson")) {
                // 服务器未返回 returnJson 时沿用本地已保存的
                MIDUserInfo info = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  uid = " + MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                if (info != null) {
                    if (!MIDSDKUtils.isEmpty(info.getUserReturnJson().toString())) {
                        Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  returnJson = " + info.getUserReturnJson() + "  ,uid = " + info.getUserID());
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(info.getUserReturnJson());
                    }
                }

            }
            MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
            if (mLogin_callback != null) {
                mLogin_callback.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), data.toString());
            }
        }

        @Override
        public void Fail(int code, String msg) {
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Fail  code = " + code);
            CloseLoading();
            if (mLogin_callback != null) {
                mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
            }
        }
    };


    /**
     * Account from the last quick or password login. The accessToken path leaves it unchanged.
     */
    private String mAccount;


    /**
     * Password from the last entry method, read by every success callback. It is null after a
     * quick or accessToken login.
     */
    private String mPwd;


    private Login_callback mLogin_callback;

    public interface Login_callback {
        void LoginSuccess(String deviceToken, String data);

        void LoginFail(int code, String mes);
    }


    /**
     * Field initializers run before this constructor body. Each inner callback, including
     * mByAccessTokenCallback declared further down, therefore already exists when it is passed to
     * its request object here.
     */
    public MIDAccountLoginSilence(Context context, Login_callback callback) {
        mContext = context;
        mAccount_Net_Login = new MIDBaseAccountNetLogin(mContext, mLogin_Net_callback_login);
        mAccount_Net_Login.setLoginNetCallback(null);
        mAccount_Net_Quick = new MIDBaseAccountNetLoginQuick(mContext, mLogin_Net_callback_Quick);
        mAccount_Net_Quick.setLoginNetCallback(null);

        mAccount_Net_ByAccessToken = new MIDBaseLoginByAccessToken(mContext, mByAccessTokenCallback);
        mAccount_Net_ByAccessToken.setLoginByAccessCallback(null);


        // May be null: every report checks for null before calling it.
        mLogin_callback = callback;

    }

    /**
     * 使用帐号快速登录
     *
     * @param account 帐号
     */
    public void TouristAuth_SupportPreApi(String account) {
        // Clearing mPwd keeps a password from an earlier account login from being written onto the
        // quick-login user.
        this.mAccount = account;
        this.mPwd = null;
        showLoading();
        mAccount_Net_Quick.Login_Quick(mAccount);
    }


    /**
     * 使用用户信息中的 accessToken 登录
     *
     * @param userInfo 用户信息
     */
    @Deprecated
    public void Login_AutoLogin_accessToken_SupportPreApi(MIDUserInfo userInfo) {
        // Only the password is cleared. The token comes from userInfo, which must be non-null.
        this.mPwd = null;
        showLoading();
        mAccount_Net_ByAccessToken.LoginByAccessToken(userInfo.getUserLoginToken());
    }

    /**
     * 使用帐号，密码登录
     *
     * @param account  帐号
     * @param password 密码
     */
    public void MIDBase_Login_SupportPreApi(String account, String password) {
        this.mAccount = account;
        this.mPwd = password;
        showLoading();
        mAccount_Net_Login.Login(mAccount, mPwd, false);
    }

    /**
     * Static because it takes the activity from MIDBaseDataCollector instead of mContext. The
     * loading text is looked up from that activity's resources.
     */
    private static void showLoading() {
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_login_loading"), false);
    }

    private void CloseLoading() {
        MIDLoading.stop_Loading();
    }


    /**
     * Request object for token login, built in the constructor with mByAccessTokenCallback.
     */
    private MIDBaseLoginByAccessToken mAccount_Net_ByAccessToken;

    private MIDBaseAccountNet.Account_Net_callback mByAccessTokenCallback = new MIDBaseAccountNet.Account_Net_callback() {

        @Override
        public void Fail(int code, String msg) {
            Logs.i("MIDBaseSDKLog", "mByAccessTokenCallback Fail  code = " + code);
            CloseLoading();
            if (mLogin_callback != null) {
                mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
            }

        }

        @Override
        public void Success(String deviceToken, JSONObject userinfo) {
            // The log line calls userinfo.toString() before anything else, so this path needs a
            // non-null reply.
            Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login Success  token = " + deviceToken + " userinfo =  " + userinfo.toString());
            CloseLoading();
            JSONObject data = null;
            try {
                data = userinfo.getJSONObject("data");

                //解析账号信息到本地
                MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(userinfo);
            } catch (JSONException e) {
                e.printStackTrace();
                if (mLogin_callback != null) {
                    mLogin_callback.LoginFail(-6, MIDRhelperUtil.getString(mContext, "midbase_LoginFail_Login_Error"));
                }
                return;
            }

            if (!MIDSDKUtils.isEmpty(mPwd)) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserPwd(mPwd);
            }

            // Login flag rule differs from the other two paths: it is 0 when getOtherLoginisAuth()
            // returns true, otherwise 1.
            if (MIDBaseDataCollector.getInstance().getOtherLoginisAuth()) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
            } else {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
            }


            // Same mapping from login type to user type as the password path: "speedy" gives 1,
            // "common", "phone" and "email" give 0, anything else gives 2.
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(1);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")) {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            } else {
                MIDBaseDataCollector.getInstance().getUserInfo().setUserType(2);
            }

            // Same returnJson fallback as the password path: a locally saved, non-empty value is
            // reused when the reply lacks one.
            if (!data.has("returnJson")) {
                // 服务器未返回 returnJson 时沿用本地已保存的
                MIDUserInfo info = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  uid = " + MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                if (info != null) {
                    if (!MIDSDKUtils.isEmpty(info.getUserReturnJson().toString())) {
                        Logs.i("MIDBaseSDKLog", "mLogin_Net_callback_login  returnJson = " + info.getUserReturnJson() + "  ,uid = " + info.getUserID());
                        MIDBaseDataCollector.getInstance().getUserInfo().setUserReturnJson(info.getUserReturnJson());
                    }
                }

            }
            // Saved before the caller is told of success, as in the other two callbacks.
            MIDUserInfoDatabase.save(mContext, MIDBaseDataCollector.getInstance().getUserInfo());
            if (mLogin_callback != null) {
                mLogin_callback.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), data.toString());
            }
        }
    };

}
