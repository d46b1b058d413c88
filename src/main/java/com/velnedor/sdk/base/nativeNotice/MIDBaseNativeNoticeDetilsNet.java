/*
 * Sends a notice-details request and decodes the reply into one of two callbacks. The URL is fixed
 * once in the constructor, and if it is empty sendGetNotice fails at once with -1. Otherwise the
 * five arguments become a JSON body passed to startTask, and isConnectioning drops further calls
 * until Response clears it. Response requires "desc", "status" and "reset" in the reply. Status
 * "0" hands the "data" object to Success, and every other case ends in Fail(-1).
 */
package com.velnedor.sdk.base.nativeNotice;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取原生活动网络请求类
 */
public class MIDBaseNativeNoticeDetilsNet extends MIDHttpBase {
    private MIDBaseNativeNoticeNet_Net_callback mCallback;
    // 防止出现多次连网的现象
    private boolean isConnectioning = false;

    public interface MIDBaseNativeNoticeNet_Net_callback {
        public void Fail(int code);

        public void Success(JSONObject data);
    }

    protected MIDBaseNativeNoticeDetilsNet(Context context, MIDBaseNativeNoticeNet_Net_callback callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        Url = getNoticetUrl();
    }

    public void sendGetNotice(String activityId, String serverId,
                              String roleId, String roleLevel, String roleVipLevel) {
        // The flag is set just before startTask and cleared only at the top of Response. A second
        // call before the reply therefore returns without any callback.
        if (isConnectioning) {
            return;
        }
        if (MIDSDKUtils.isEmpty(Url)) {
            mCallback.Fail(-1);
            return;
        }
        // A JSONException from put is only logged, which leaves the body with the fields already
        // added. A null value leaves its key out of the object.
        JSONObject object = new JSONObject();
        try {
            object.put("activityId", activityId);
            object.put("serverId", serverId);
            object.put("roleId", roleId);
            object.put("roleLevel", roleLevel);
            object.put("roleVipLevel", roleVipLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isConnectioning = true;
        startTask(Url, object.toString());

    }

    @Override
    protected boolean Response(String str) {
        String status;
        isConnectioning = false;
        if (str != null && str.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // desc and reset are read only to check that they are present. getString throws if
                // either is missing and the catch reports Fail(-1), so
                // {"status":"0","desc":"ok","data":{}} without reset fails.
                jsonObject.getString("desc");
                status = jsonObject.getString("status");
                jsonObject.getString("reset");
                if (!MIDSDKUtils.isEmpty(status) && "0".equals(status)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    mCallback.Success(data);
                } else {
                    mCallback.Fail(-1);
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                mCallback.Fail(-1);
            }
        } else {
            if (mCallback != null) {
                mCallback.Fail(-1);
            }
        }
        return false;
    }

    private String getNoticetUrl() {
        String url;
        // An empty user-centre URL yields "", which sendGetNotice treats as failure -1.
        String service = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
        if (MIDSDKUtils.isEmpty(service)) {
            return "";
        }
        Logs.i("MIDBaseSDKLog", "service gscUrl =" + service);
        url = service + "暂时不用";
        return url;
    }

}
