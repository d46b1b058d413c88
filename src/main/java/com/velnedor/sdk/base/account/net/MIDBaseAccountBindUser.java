/*
 * Binds a third-party account to the current session through the user-centre bind endpoint and
 * reports the outcome to an Account_Net_callback. BindThirdUser builds the request body, shows a
 * loading dialog and starts the inherited request. Response closes the dialog and parses the
 * reply. With isResponseAllData set, it hands the caller the whole reply and skips the base class
 * check and the user-info update. Otherwise it goes through super.Response, refreshes the
 * collector's user info and passes on only the data object.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;
import android.text.TextUtils;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定用户接口
 *
 */
public class MIDBaseAccountBindUser extends MIDBaseAccountNet {

    /**
     * Switches Response between handing back the full reply and the default path; set it before
     * the reply arrives.
     */
    private boolean isResponseAllData;//是否返回所有数据
    private static final String BindThirdUser_Service_key = "/api/v2/sdk/user/bind";

    public MIDBaseAccountBindUser(Context mContext, Account_Net_callback callback) {
        super(mContext, callback);

    }

    public void BindThirdUser(String type,HashMap<String, String> params) {
        // The endpoint is the user-centre URL plus the bind path; when IsUrl() rejects it, nothing
        // is sent and no loading dialog appears.
        Url = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        if (!IsUrl()) {
            return;
        }

        String data = null;
        try {
            JSONObject cjson_params = new JSONObject();
            JSONObject sdkParams = new JSONObject();
            // Each map entry becomes a string field of sdkParams; a null map throws
            // NullPointerException out of the method, which the JSONException catch does not
            // cover.
            for (String key : params.keySet()) {
                sdkParams.put(key, params.get(key));
            }

            cjson_params.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId( ));
            cjson_params.put("sdkParams", sdkParams);
            cjson_params.put("type", type);

            Logs.i("MIDBaseSDKLog", " BindThirdUser  type = " + type);

            data = cjson_params.toString( );
        } catch (JSONException e1) {
            e1.printStackTrace( );
        }
        Logs.i("MIDBaseSDKLog", "BindThirdUser  data length = " + (data == null ? 0 : data.length()));

        // 等待动画
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance( ).getmActivity( ), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance( ).getmActivity( ), "midbase_tip_loading"), false);
        encryptType = "encryptv1,logged";
        startTask(Url + BindThirdUser_Service_key, data);
    }

    @Override
    protected boolean Response(String data) {
        MIDLoading.stop_Loading( );
        Logs.i("MIDBaseSDKLog", "MIDBaseAccountBindUser  data== " + data);
        String msg = null;
        try {
            // In full-reply mode, an empty reply fails with code 13 and the raw data.
            if (isResponseAllData) {
                Logs.i("MIDBaseSDKLog", "MIDBaseAccountBindUser  isResponseAllData...");
                if (TextUtils.isEmpty(data)) {
                    if (mCallback != null) {
                        mCallback.Fail(13, data);
                    }
                    return true;
                }
            }

            JSONObject jsonObject = new JSONObject(data);

            // Both status and errorCode must be present, even on success; a missing key throws and
            // is reported as Fail(13, message) by the catch.
            String status = jsonObject.getString("status");
            String errorCode = jsonObject.getString("errorCode");

            // Full-reply mode: status "1" passes the whole JSON object to Success, any other
            // status fails with code 13, and user info is not updated.
            if (isResponseAllData) {
                if ("1".equals(status)) {
                    if (mCallback != null) {
                        mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), jsonObject);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.Fail(13, data);
                    }
                }
                return true;
            }

            // When the base class check returns false, this method stops without any callback.
            if (!super.Response(data)) {
                return true;
            }

            // 登录检验失败
            msg = MIDRhelperUtil.getString(mContext, "midbase_net_logincheck_fail");
            if (MIDSDKUtils.isEmpty(data)) {
                mCallback.Fail(-1, msg);
                MIDBaseDataCollector.isExecuteLogin = false;
                return false;
            }
            msg = jsonObject.getString("errorDesc");
            // On success with a data object, the collector's user info is parsed from the whole
            // reply before Success receives only the data part; without a data key Success gets
            // null.
            if ("1".equals(status)) {
                if (jsonObject.has("data")) {

                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    if (jsonData != null) {
                        MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Server(jsonObject);

                        mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), jsonData);
                    } else {
                        mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), null);
                    }
                } else {
                    mCallback.Success(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), null);
                }
            } else {
                // The server's errorCode becomes the failure code; a non-numeric code throws
                // NumberFormatException and falls to Fail(13, message).
                mCallback.Fail(Integer.parseInt(errorCode), msg);

            }
        } catch (Exception e) {
            e.printStackTrace( );
            Logs.i("MIDBaseSDKLog", "MIDBaseAccountBindUser, e == " + e);
            mCallback.Fail(13, message);
        }
        return true;
    }

    public boolean isResponseAllData() {
        return isResponseAllData;
    }

    public void setResponseAllData(boolean isResponseAllData) {
        this.isResponseAllData = isResponseAllData;
    }

}
