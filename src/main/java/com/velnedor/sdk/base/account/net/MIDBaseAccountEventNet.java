/*
 * Sends account events to the user-centre service for the current session; of the three event
 * names, only logout issues a request. The raw reply is stored in data and logged.
 */
package com.velnedor.sdk.base.account.net;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseAccountEventNet extends MIDHttpBase {

    private String mNetType;
    private String data;

    private static final String LOGINFLAG_Service_LOGOUT = "/api/v2/sdk/user/logout";

    public MIDBaseAccountEventNet(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public static final String AccountEventNet_Exit = "exit"; // 退出
    public static final String AccountEventNet_Logout = "logout"; // 登出
    public static final String AccountEventNet_Switch = "switch";//切换账号

    /**
     * Records the type first; for logout it posts the session id to the logout path, skipping the
     * request when the user-centre URL is empty, while exit and switch send nothing.
     */
    public void start(String type) {

        this.mNetType = type;

        if (AccountEventNet_Logout.equals(type)) {
            encryptType = "encryptv1,logged";
            String url = MIDBaseDataCollector.getInstance( ).getNetInitData( ).getUserCentreUrl( );
            if (MIDSDKUtils.isEmpty(url)) {
                return;
            }
            JSONObject cjson_params = new JSONObject( );
            try {
                cjson_params.put("sessionId", MIDBaseDataCollector.getInstance( ).getNetInitData( ).getSessionId( ));
            } catch (JSONException e) {
                e.printStackTrace( );
            }

            Logs.i("MIDBaseSDKLog", "LoginCheckResult  start");
            startTask(url + LOGINFLAG_Service_LOGOUT, cjson_params.toString( ));
        }
    }

    @Override
    protected boolean Response(String data) {

        this.data = data;

        Logs.i("MIDBaseSDKLog", "LoginCheckResult  data== " + data);
        return true;
    }
}
