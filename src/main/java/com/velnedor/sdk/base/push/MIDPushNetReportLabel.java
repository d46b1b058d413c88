/*
 * Reports user labels to the server. Each MIDPushUserLabel becomes a JSON object with labelCode,
 * labelName and labelValue inside a labels array, sent together with the session id. The request
 * is posted through MIDHttpBase to the base URL followed by ReportDevice_Url. The base URL is
 * chosen the same way as in the device report: the network user-centre URL when it is non-empty,
 * otherwise the local init URL.
 */
package com.velnedor.sdk.base.push;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDPushNetReportLabel extends MIDHttpBase {

    public static final String ReportDevice_Url = "/api/v2/sdk/push/report/label";
    private MIDPushNetReportLabel_callback mCallback;

    public MIDPushNetReportLabel(Context context) {
        super(context);
    }

    public void startReportLabel(ArrayList<MIDPushUserLabel> labels, MIDPushNetReportLabel_callback callback) {
        mCallback = callback;
        String userCentreUrl;
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl())) {
            userCentreUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        } else {
            userCentreUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitUrl();
        }
        // Only the base URL is logged here, not the full request path.
        Logs.i("MIDBaseSDKLog", "  reportPushLabelUrl url:" + userCentreUrl);
        String url = userCentreUrl + ReportDevice_Url;
        // With no base URL, the callback gets false with code -1 and an empty message, and nothing
        // is sent.
        if (MIDSDKUtils.isEmpty(userCentreUrl)) {
            mCallback.Response(false,-1,"");
            return;
        }

        JSONObject requestData = new JSONObject();

        try {
            requestData.put("sessionId", MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());

            JSONArray channelParas = new JSONArray();
            // There is one object per label in list order, and an empty list sends an empty array.
            // Under org.json, a null field removes its key from that label's object.
            for (MIDPushUserLabel label:labels){
                JSONObject obj = new JSONObject();
                obj.put("labelCode",label.labelCode);
                obj.put("labelName",label.labelName);
                obj.put("labelValue",label.labelValue);
                channelParas.put(obj);
            }
            requestData.put("labels", channelParas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The encryption type must be set before startTask, as in the device report.
        encryptType = "encryptv1,logged";
        this.startTask(url, requestData.toString(), true, true);
    }

    @Override
    protected boolean Response(String req) {
        Logs.i("MIDBaseSDKLog", " MIDPushNetReportLabel Response req:" + req);
        return true;
    }

    public interface MIDPushNetReportLabel_callback {
        void Response(boolean isSuccessful, int code, String msg);
    }
}
