/*
 * Runs a third-party login and reports the result to an extend listener as a JSON string with
 * status, data and reset fields. ThirdLogin stores the listener and starts the channel login. A
 * channel success goes to loginCheck, which shows loading and verifies the token and user info
 * with the server through MIDBaseLoginVerify. Channel failure and cancel become codes 10 and 11,
 * and every failure is mapped by UnionCallBackLoginFail. The listener is one shared field, so
 * ThirdLogin must run first, and any later call replaces the listener for all pending results.
 */
package com.velnedor.sdk.base.share;

import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseLoginVerify;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDLoginCheck {

    private static MIDLoginCheck instance;

    /**
     * Lazily creates the shared instance on first use.
     */
    public static MIDLoginCheck getInstance() {
        if (instance == null) {
            synchronized (MIDLoginCheck.class) {
                if (instance == null) {
                    instance = new MIDLoginCheck();
                }
            }
        }
        return instance;
    }

    /**
     * Read by both result paths with no null check, so it must be set before any callback fires.
     */
    MIDBaseExtendListener mExtendListener;

    public MIDLoginCheck() {

    }


    /**
     * loginstate is passed to the channel manager as the login channel. Channel failure maps to
     * code 10 and cancel to code 11.
     */
    public void ThirdLogin(int loginstate,MIDBaseExtendListener listener) {
        this.mExtendListener = listener;
        MIDShareLoginChannelsManage.getInstance().Login(loginstate,new MIDLoginCallback() {

            @Override
            public void MIDBaseLoginSuccess(String accesstoken,HashMap<String,String> userinfo,String errorstr) {
                UnionCallBackLoginSuccess(userinfo,accesstoken);
            }

            @Override
            public void MIDBaseLoginFail(String errorstr) {
                UnionCallBackLoginFail(10,errorstr);
            }

            @Override
            public void MIDBaseLoginCancle(String errorstr) {
                UnionCallBackLoginFail(11,errorstr);
            }

        });
    }

    /**
     * 用户中心 联合登陆成功回调
     */
    public void UnionCallBackLoginSuccess(HashMap<String, String> userinfo, String accesstoken) {
        loginCheck(userinfo, accesstoken);
    }

    /* *
     * 用户中心 联合登陆对象
     */
    private MIDBaseLoginVerify mLoginAuth = null;

    /**
     * 用户中心 联合登陆回调
     */
    public void loginCheck(HashMap<String, String> userinfodata, String accesstoken) {

        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_logincheck_loading"), false);

        // Kept in a field while the request runs and cleared in both callbacks.
        mLoginAuth = new MIDBaseLoginVerify(MIDBaseDataCollector.getInstance().getmActivity(), accesstoken, new MIDBaseAccountNet.Account_Net_callback() {

            @Override
            public void Success(String message, JSONObject jsonObject) {
                mLoginAuth = null;
                Logs.i("MIDBaseSDKLog", " onComplete_Success...userinfo=" + jsonObject);
                JSONObject jObj = new JSONObject();
                try {
                    jObj.put("status", "0");
                    // data carries the server JSON as a string rather than a nested object, so the
                    // receiver has to parse it a second time.
                    jObj.put("data", jsonObject.toString());
                    jObj.put("reset", "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                MIDLoading.stop_Loading();
                mExtendListener.extendListener("", jObj.toString());
            }

            @Override
            public void Fail(int i, String s) {
                Logs.i("MIDBaseSDKLog", " onComplete_Fail...code=" + i + "  message=" + s);
                mLoginAuth = null;

                MIDLoading.stop_Loading();
                // Server failure codes pass through unchanged, so a code outside those handled
                // below yields an empty "{}" payload.
                UnionCallBackLoginFail(i, s);
            }
        });
        mLoginAuth.setResponseAllData(true);
        mLoginAuth.start(userinfodata);
    }


    /**
     * Maps a failure code to a payload: -2, -1 and 14 give status "1" and reset "2"; 10 gives
     * reset "4"; 11 gives reset "1"; 13 gives status "0" and reset "3". Any other code sends "{}".
     * For example, a cancel arrives as 11 and produces {"status":"1","data":tip,"reset":"1"}.
     */
    public void UnionCallBackLoginFail(int state, String tip) {
        JSONObject jObj = new JSONObject();
        try {
            if (state == -2 || state == -1 || state == 14) {
                //异常

                jObj.put("status", "1");
                jObj.put("data", tip);
                jObj.put("reset", "2");

            } else if (state == 10) {
                //相关异常
                jObj.put("status", "1");
                jObj.put("data", tip);
                jObj.put("reset", "4");
            } else if (state == 11) {
                //相关异常
                jObj.put("status", "1");
                jObj.put("data", tip);
                jObj.put("reset", "1");
            } else if (state == 13) {
                //状态为不能取消
                jObj.put("status", "0");
                jObj.put("data", tip);
                jObj.put("reset", "3");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mExtendListener.extendListener("", jObj.toString());
    }
}
