/*
 * Sends the notice-status request to a path under the user-centre URL and passes the reply on to
 * the callback as Success with its "data" object or as Fail. A single in-flight flag drops
 * overlapping sends, and Response clears it.
 */
package com.velnedor.sdk.base.nativeNotice;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseNativeNoticeNet extends MIDHttpBase {

	public interface MIDBaseNativeNoticeNet_Net_callback {
		void Success(JSONObject message);

		void Fail(int code, String response);
	}

	private MIDBaseNativeNoticeNet_Net_callback mCallback;
	/**
	 * Set just before startTask and cleared at the start of Response. A send made while it is set
	 * returns without calling either callback.
	 */
	private boolean isConnectioning = false;

	protected MIDBaseNativeNoticeNet(Context context, MIDBaseNativeNoticeNet_Net_callback callback) {
		super(context);
		mContext = context;
		mCallback = callback;
		// Computed once, here. If init data has no user-centre URL, every send fails immediately
		// with code -1.
		Url = getNoticetUrl();
	}

	public void sendGetNotice(String type, String serverId) {
		if (isConnectioning)
			return;
		if (MIDSDKUtils.isEmpty(Url)) {
			mCallback.Fail(-1, "");
			return;
		}
		JSONObject parames = new JSONObject();
		try {
			// An explicit serverId takes priority. Otherwise the role info's server id is used,
			// and if neither is present the key is left out.
			if (!MIDSDKUtils.isEmpty(serverId)) {
				parames.put("serverId", serverId);
			} else {
				if (MIDBaseDataCollector.getInstance().getRoleInfo() != null) {
					String serverIds = MIDBaseDataCollector.getInstance().getRoleInfo().getServerid();
					if (!MIDSDKUtils.isEmpty(serverIds)) {
						parames.put("serverId", serverIds);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		isConnectioning = true;
		encryptType = "encryptv1,initialized";
		startTask(Url, parames.toString());
	}

	@Override
	protected boolean Response(String response) {
		isConnectioning = false;
		if (response != null && response.length() > 0) {
			try {
				JSONObject json = new JSONObject(response);
				String status = json.getString("status");
				// The status must be the string "1". Any other value passes the whole reply to
				// Fail. A missing status or data key throws, and the catch turns that into
				// Fail(-1, "").
				if (MIDSDKUtils.isEmpty(status) || !"1".equals(status)) {
					mCallback.Fail(-1, json.toString());
					return false;
				}
				mCallback.Success(json.getJSONObject("data"));
			} catch (Exception e) {
				e.printStackTrace();
				mCallback.Fail(-1, "");
			}
		} else {
			if (mCallback != null)
				mCallback.Fail(-1, "");
		}
		// Returns false on every path, whether the callback received Success or Fail.
		return false;
	}

	private String getNoticetUrl() {
		String userCentreUrl = MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl();
		if (MIDSDKUtils.isEmpty(userCentreUrl)) {
			return "";
		}
		String gscUrl = userCentreUrl + "/api/v2/sdk/user/notice/status";
		Logs.i("MIDBaseSDKLog", "service gscUrl =" + gscUrl);
		return gscUrl;
	}

}
