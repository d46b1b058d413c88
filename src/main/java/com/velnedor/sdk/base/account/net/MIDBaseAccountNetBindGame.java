/*
 * Sends the current role's binding details (session, user, role id and name, server and a combined
 * pCode) to the user-core URL, half a second after bindGame is called and on the main thread. It
 * adds no Response override, so the base class only screens the reply and nothing is done with a
 * successful result.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MIDBaseAccountNetBindGame extends MIDBaseAccountNet {

    public MIDBaseAccountNetBindGame(Context con) {
        super(con, null);
    }

    public MIDBaseAccountNetBindGame(Context con, Account_Net_callback callback) {
        super(con, callback);
    }

    /**
     * Reads session, user and role info from the shared collector at send time, so values set
     * during the 500 ms delay are included. IsUrl checks the user-centre URL held in DefineUrl
     * even though the request goes to the user-core URL.
     */
    private void sendNetBindGame() {
        //获取用户中心的url
        Url = MIDBaseDataCollector.getInstance().getNetInitData().getUserCoreUrl();
        //判断url是否有效
        if (!IsUrl()) {
            return;
        }

        JSONObject cjson_params = new JSONObject();
        try {
            cjson_params.put("service", "palm.platform.ucenter.userRoleInfo");
            cjson_params.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
            cjson_params.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            cjson_params.put("roleId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getPlayerid()));
            cjson_params.put("roleName", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            cjson_params.put("serverId", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getRoleInfo().getServerid()));
            // pCode is the four local init ids joined with no separator.
            cjson_params.put("pCode", MIDSDKUtils.getNotNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()
                    + MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()
                    + MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()
                    + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));
            Logs.i("MIDBaseSDKLog", "MIDBaseAccountNetBindGame, jsonstr == " + cjson_params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure abandons the request with no callback.
            return;
        }

        startTask(Url, cjson_params.toString());
    }

    public void bindGame() {
        // postDelayed returns at once; the request is started from the main looper 500 ms later.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendNetBindGame();
            }

        }, 500);
    }
}
