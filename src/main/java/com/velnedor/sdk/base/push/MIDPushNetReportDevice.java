/*
 * Sends a device's push registration to the server. The body holds the session id, the current
 * time zone and a one-element channelParas array holding the caller's device info tagged with the
 * channel name. It is posted through the MIDHttpBase task to the base URL followed by
 * ReportDevice_Url. The base URL is the network init data's user-centre URL when that is
 * non-empty, otherwise the local init URL.
 */
package com.velnedor.sdk.base.push;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDPushNetReportDevice extends MIDHttpBase {

    public static final String ReportDevice_Url = "/api/v2/sdk/push/report/device";
    private MIDPushNetReportDevice_callback mCallback;

    public MIDPushNetReportDevice(Context context) {
        super(context);
    }

    public void startReportDevice(String sdkName, JSONObject deviceInfo, MIDPushNetReportDevice_callback callback) {
        mCallback = callback;
        String userCentreUrl;
        // The network init data is preferred only when it exists and its user-centre URL is
        // non-empty.
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl())) {
            userCentreUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        } else {
            userCentreUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
        }
        String url = userCentreUrl + ReportDevice_Url;
        Logs.i("MIDBaseSDKLog", "  reportPushTokenUrl url:" + url);
        // If no base URL is available, the callback gets false with code -1 and an empty message,
        // and nothing is sent.
        if (MIDSDKUtils.isEmpty(userCentreUrl)) {
            mCallback.Response(false,-1,"");
            return;
        }

        JSONObject requestData = new JSONObject();

        try {
            String timeZone = MIDSDKUtils.getCurrentTimeZone();
            // A null device info becomes an empty object, so the request still carries the channel
            // name.
            if (deviceInfo == null) {
                deviceInfo = new JSONObject();
            }
            // This writes the channel name into the caller's own JSONObject.
            deviceInfo.put("channel", sdkName);

            JSONArray channelParas = new JSONArray();
            channelParas.put(deviceInfo);

            requestData.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());

            requestData.put("timeZone", timeZone);
            requestData.put("channelParas", channelParas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The encryption type is set just before startTask so the request is sent with it.
        encryptType = "encryptv1,logged";
        this.startTask(url, requestData.toString(), true, true);
    }

    @Override
    protected boolean Response(String req) {
        Logs.i("MIDBaseSDKLog", " MIDPushNetReportDevice Response req:" + req);
        return true;
    }

    public interface MIDPushNetReportDevice_callback {
        void Response(boolean isSuccessful, int code, String msg);
    }
}
