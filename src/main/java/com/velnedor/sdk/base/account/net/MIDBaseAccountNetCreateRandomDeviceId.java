/*
 * Asks the user centre for a random device id, stores it in shared preferences and reports it
 * through Success as the user id with null data. CreateRandomDeviceId sends the request. Response
 * first lets the base class screen the envelope and reads data.randomDeviceId only when status was
 * "1".
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MIDBaseAccountNetCreateRandomDeviceId extends MIDBaseAccountNet {
    private static final String LOGINFLAG_Service_CreateRandomDeviceId = "palm.platform.ucenter.createRandomDeviceId";

    /**
     * Holds the same callback as the base class's mCallback, so base-level failures and this
     * class's Success and Fail reach one listener.
     */
    private Account_Net_callback mCallback;

    public MIDBaseAccountNetCreateRandomDeviceId(Context con, Account_Net_callback callback) {
        super(con, callback);
        mCallback = callback;
    }

    public void CreateRandomDeviceId() {
        Url = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        if (!IsUrl()) {
            return;
        }

        // Fallback text for Fail(-6); the base Response replaces it with errorDesc whenever the
        // envelope parses.
        message = MIDRhelperUtil.getString(mContext, "midbase_tip_paramserror");

        JSONObject cjson_params = new JSONObject();
        try {
            cjson_params.put("service", LOGINFLAG_Service_CreateRandomDeviceId);
            cjson_params.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        startTask(Url, cjson_params.toString());
    }

    @Override
    protected boolean Response(String data) {
        boolean bRet = super.Response(data);
        // The base class has already reported the failure, or will after the limit dialog; this
        // override returns true on every path.
        if (!bRet) {
            return true;
        }

        try {
            JSONObject cj = new JSONObject(data);
            JSONObject cjData = cj.getJSONObject("data");
            RandomDeviceId = cjData.getString("randomDeviceId");
            // Saved before Success, so the stored id is in place when the listener runs.
            SaveQuickUserToSDcar(RandomDeviceId);
            if (mCallback != null) {
                mCallback.Success(RandomDeviceId, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", "MIDBaseAccountNetCreateRandomDeviceId Response" + " e = " + e.toString());
            if (mCallback != null) {
                mCallback.Fail(-6, message);
            }
        }
        return true;
    }

    private void SaveQuickUserToSDcar(String deviceid) {
        JSONObject cjson_params = new JSONObject();
        try {
            cjson_params.put("RandomDeviceId", deviceid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reads the implicit-logon entry through the collector's activity, with an empty default.
        String userdata = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_ImplicitLogon", "");

        Logs.i("MIDBaseSDKLog", " SPUtil userdata :" + userdata);

        // Only an empty entry is written, so the first stored id is kept and later ids are not
        // saved; the entry is a JSON object like {"RandomDeviceId":"abc"}.
        if (MIDSDKUtils.isEmpty(userdata)) {
            MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_ImplicitLogon", cjson_params.toString());
        } else {
            Logs.fi("MIDBaseSDKLog", "已经存在了随机设备ID");
        }
    }
}
