/*
 * Runs an H5 WeChat payment. Pay stores the channel JSON in the shared charge info, then either
 * opens the "deeplink" it contains or, given only "mweb_url" and "Referer", asks
 * MIDOfficialWXH5Net to fetch one and waits for the callback. The callback hands results to
 * mHandler: message 0 opens the deeplink and message 2 reports failure 102. The isActivityResult
 * flag is cleared on each failure path shown here. It decides whether onActivityResult with
 * request code 21000 reports an order success. Pay closes the given web view dialog before
 * returning, whichever branch ran.
 */
package com.velnedor.sdk.base.Pay.Official;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDOfficialWXH5 {
    /**
     * Set only when the channel data or the net response has a "deeplink" key. Pay never clears
     * it.
     */
    private String deeplink;
    private MIDOfficialWXH5Net mMIDOfficialWXH5Net;
    /**
     * Gates onActivityResult: while true, coming back from request 21000 counts as an order
     * success.
     */
    private Boolean isActivityResult = true;
    public MIDOfficialPayWebView mMIDOfficialPayWebView;

    public void Pay(JSONObject data, MIDOfficialPayWebView mMIDOfficialPayWebView) {
        this.mMIDOfficialPayWebView = mMIDOfficialPayWebView;
        // Re-armed on each payment. Only the failure branches set it back to false.
        isActivityResult = true;


        Logs.i("MIDBaseSDKLog", " MIDOfficialPayWXpayH5 Pay data =  " + data);
        // Later reads go through the collector's charge info, not through the data parameter.
        MIDBaseDataCollector.getInstance().getChargeInfo().setChannelData(data);
        mMIDOfficialWXH5Net = null;
        // A fresh net helper for each payment, bound to the current activity and to this object's
        // callback.
        mMIDOfficialWXH5Net = new MIDOfficialWXH5Net(MIDBaseDataCollector.getInstance().getmActivity(), mPay_WXpayH5_Net_callback);

        try {
            if (MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().has("deeplink")) {
                deeplink = MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().getString("deeplink");
            }

            if (!MIDSDKUtils.isEmpty(deeplink)) {
                Logs.i("MIDBaseSDKLog", " MIDOfficialPayWXpayH5 Pay data payWechat ");
                payWechat();
            } else {
                // getString throws JSONException when a key is absent, so a missing "mweb_url" or
                // "Referer" ends in the catch below with failure -4.
                String wechatUrl = MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().getString("mweb_url");
                String Referer = MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData().getString("Referer");

                if (!MIDSDKUtils.isEmpty(wechatUrl) && !MIDSDKUtils.isEmpty(Referer)) {
                    // Only onActivityResult stops this loading indicator.
                    MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_pay_prepareing"), false);
                    mMIDOfficialWXH5Net.GetWeichatH5Deeplink(wechatUrl, MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId(), Referer);
                } else {
                    isActivityResult = false;
                    // Failure is reported through the handler, not called directly, as the async
                    // path also does.
                    mHandler.sendEmptyMessage(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logs.e("MIDBaseSDKLog", "Analysis_ChargrInfo, e == " + e);
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"), 0);
            isActivityResult = false;
            MIDBaseUnionCallBack.PaymentFail(-4, "", MIDBaseDataCollector.getInstance().getChargeInfo().getPropId());
        }
        // Also runs on the async branch, so the dialog closes before the deeplink request has
        // answered.
        closeDialog();
    }

    /**
     * Opens the deeplink with ACTION_VIEW and request code 21000, so the return lands in
     * onActivityResult. If no app can handle the URI, startActivityForResult throws, which gives
     * failure -4. An empty deeplink gives failure 100.
     */
    private void payWechat() {
        if (!MIDSDKUtils.isEmpty(deeplink)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deeplink));
                MIDBaseDataCollector.getInstance().getmActivity().startActivityForResult(intent, 21000);
            } catch (Exception e) {
                e.printStackTrace();
                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_wechatdisable"), 0);
                isActivityResult = false;
                MIDBaseUnionCallBack.PaymentFail(-4);
            }
        } else {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_pay_webchath5_paydatanull"), 0);
            isActivityResult = false;
            MIDBaseUnionCallBack.PaymentFail(100);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so any return from the opened app reports order success
        // unless a failure cleared the flag.
        if (requestCode == 21000 && isActivityResult) {
            isActivityResult = true;
            MIDLoading.stop_Loading();
            MIDBaseUnionCallBack.PaymentOrderSuccess();
        }
    }

    /**
     * Both methods only set state and post to mHandler. Fail can be called from the OkHttp worker
     * thread.
     */
    public MIDOfficialWXH5Net.Pay_WXpayH5_Net_callback mPay_WXpayH5_Net_callback = new MIDOfficialWXH5Net.Pay_WXpayH5_Net_callback() {
        @Override
        public void Success(String data) {
            try {
                // Expects {"data":{"deeplink":...}}. A missing "data" object throws, which gives
                // failure 102. A "data" object without "deeplink" still sends message 0, and
                // payWechat then uses whatever deeplink is held, failing with 100 if it is empty.
                JSONObject orderDataObj = new JSONObject(data).getJSONObject("data");
                if (orderDataObj.has("deeplink")) {
                    deeplink = orderDataObj.getString("deeplink");
                }
                mHandler.sendEmptyMessage(0);
            } catch (JSONException e) {
                e.printStackTrace();
                isActivityResult = false;
                mHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public void Fail(int FailID, String Msg) {
            isActivityResult = false;
            mHandler.sendEmptyMessage(2);
        }
    };

    public void closeDialog() {
        // Uses the web view passed to the most recent Pay call.
        mMIDOfficialPayWebView.closeDialog();
    }

    /**
     * Built without a Looper argument, so messages run on the looper of the thread that created
     * this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logs.i("MIDBaseSDKLog", " MIDOfficialPayWXH5Pay Pay handleMessage msg.what = " + msg.what);
            switch (msg.what) {
                case 0:
                    Logs.i("MIDBaseSDKLog", " MIDOfficialPayWechatPay Pay handleMessage  0000 ");
                    payWechat();
                    break;
                case 1:
                    MIDBaseUnionCallBack.PaymentSuccess();
                    break;
                case 2:
                    MIDBaseUnionCallBack.PaymentFail(102);
                    break;
            }
        }
    };
}
