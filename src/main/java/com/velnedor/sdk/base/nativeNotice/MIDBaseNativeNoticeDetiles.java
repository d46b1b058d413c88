/*
 * Fetches the details of one notice by id and opens its URL in a directed web view, reporting each
 * outcome to a MIDBaseSDKActivityDetilsListener. sendGetNotice shows a loading indicator and
 * records the id. It then sends the request through MIDBaseNativeNoticeDetilsNet and creates the
 * web view, whose close callback reports MIDBaseSDKActivityDetilsClose. The network callback stops
 * the loading indicator in both branches. A failure or an empty url reports
 * MIDBaseSDKNoActivityDetils, while a non-empty url reports MIDBaseSDKActivityDetilsStart and then
 * shows the page.
 */
package com.velnedor.sdk.base.nativeNotice;

import android.content.Context;
import android.content.Intent;

import com.velnedor.sdk.base.Listener.MIDBaseSDKActivityDetilsListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBaseNativeNoticeDetiles {

    private Context mContext;
    private MIDBaseSDKActivityDetilsListener mMIDBaseSDKActivityDetilsListener;
    private MIDBaseNativeNoticeDetilsNet mMIDBaseNativeNoticeDetilsNet;

    /**
     * The last id passed to sendGetNotice; every listener call reports this id, so a new request
     * replaces it.
     */
    private String mActivityId;
    // 公告的名字
    private String mActivityName;
    // 公告内容
    private String mActivityContent;
    // 公告的链接
    private String mActivtyUrl;
    private MIDSpecifyingWebView mMIDSpecifyingWebView;

    public MIDBaseNativeNoticeDetiles(Context context, MIDBaseSDKActivityDetilsListener callback) {
        this.mContext = context;
        this.mMIDBaseSDKActivityDetilsListener = callback;
        // Java runs the field initializer of mcallback before this constructor body, so the helper
        // receives a non-null callback.
        mMIDBaseNativeNoticeDetilsNet = new MIDBaseNativeNoticeDetilsNet(context, mcallback);
    }

    public void sendGetNotice(String activityId, String serverId,
                              String roleId, String roleLevel, String roleVipLevel) {
        // The loading indicator and the web view use the collector's current activity rather than
        // mContext.
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
        mActivityId = activityId;
        mMIDBaseNativeNoticeDetilsNet.sendGetNotice(activityId, serverId, roleId, roleLevel, roleVipLevel);
        // The web view is created after the request starts. Success dereferences it, so it must
        // exist by the time a response is delivered.
        mMIDSpecifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), true, mClose_callback);

    }

    // 关闭定向webview回掉接口
    private MIDJsWebviewBase.MID_Webview_Base_Close_callback mClose_callback = new MIDJsWebviewBase.MID_Webview_Base_Close_callback() {

        @Override
        public void Close_Webview() {
            Logs.i("MIDBaseSDKLog", "MIDBaseNativeNoticeDetiles MID_Webview_Base_Close_callback  Close_Webview ");
            if (mMIDBaseSDKActivityDetilsListener != null) {

                // Close reports only the id, with null as the second argument.
                mMIDBaseSDKActivityDetilsListener.MIDBaseSDKActivityDetilsClose(mActivityId, null);
            }
        }
    };

    private MIDBaseNativeNoticeDetilsNet.MIDBaseNativeNoticeNet_Net_callback mcallback =
            new MIDBaseNativeNoticeDetilsNet.MIDBaseNativeNoticeNet_Net_callback() {
                @Override
                public void Fail(int code) {
                    // The indicator is stopped before the listener is notified, in this branch as
                    // in Success.
                    MIDLoading.stop_Loading();
                    Logs.i("MIDBaseSDKLog", "MIDBaseNativeNoticeDetiles MIDBaseNativeNoticeNet_Net_callback  Fail code = " + code);
                    if (mMIDBaseSDKActivityDetilsListener != null) {
                        mMIDBaseSDKActivityDetilsListener.MIDBaseSDKNoActivityDetils(mActivityId);
                    }
                }

                @Override
                public void Success(JSONObject data) {
                    Logs.i("MIDBaseSDKLog", "MIDBaseNativeNoticeDetiles MIDBaseNativeNoticeNet_Net_callback  Success data = " + data.toString());
                    MIDLoading.stop_Loading();

                    try {
                        // getString throws on a missing key, which stops the reads at that key.
                        // Fields read before it hold the new values, while that field and the ones
                        // after it keep their earlier values (null on first use).
                        mActivityName = data.getString("activityName");
                        mActivtyUrl = data.getString("url");
                        mActivityContent = data.getString("activityContent");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // When the url is empty, the no-details callback is sent.
                    if (!MIDSDKUtils.isEmpty(mActivtyUrl)) {
                        //成功回调
                        if (mMIDBaseSDKActivityDetilsListener!= null) {
                            // Start is reported before show_webview opens the page.
                            mMIDBaseSDKActivityDetilsListener.MIDBaseSDKActivityDetilsStart(mActivityId);
                        }
                        mMIDSpecifyingWebView.show_webview(mActivtyUrl);
                    } else if (mMIDBaseSDKActivityDetilsListener != null) {
                        mMIDBaseSDKActivityDetilsListener.MIDBaseSDKNoActivityDetils(mActivityId);
                    }
                }
            };

    public void OpenAvtivtyDetilsonActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
