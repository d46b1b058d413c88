/*
 * Reports a payment result for an order to the billing server at /api/v2/sdk/order/callback and
 * relays the server's verdict to a MIDReportResults_Listener. SendReportResults stores the order
 * id, the other-order id and a flag, then posts {orderId, payChannel, dataVersion, data}.
 * Response() echoes the stored values back as flag, ssid and orderid alongside the server's res.
 * Failure cases answer with fixed string codes instead of throwing.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDChargeReportResults extends MIDHttpBase {

    private MIDReportResults_Listener midReportResultsListener;
    private String GetBilling_Url; // 支付URL
    /**
     * These three fields are kept between the request and Response() so they can be echoed into
     * the result JSON.
     */
    private String mOtherOrder;
    private String mFlag;
    private String mOrderID;

    /**
     * Prefers the billing URL from the network init data. It falls back to the locally configured
     * initial billing URL when the network data is absent or its URL is empty.
     */
    public MIDChargeReportResults(Context mContext) {
        super(mContext);
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl())) {
            GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/api/v2/sdk/order/callback";
        } else {
            GetBilling_Url = MIDBaseDataCollector.getInstance().getLocalInitData().getInitBillingUrl() + "/api/v2/sdk/order/callback";
        }
    }

    /**
     * A blank mDataVer is sent as "default". If GetBilling_Url is empty, the listener gets ("-1",
     * "-2", "", result) with res set to "" and no request is started.
     */
    public void SendReportResults(String mOrderID, String mQueryType, String mDataVer, String mOtherOrder, String mFlag, JSONObject optionsJs, MIDReportResults_Listener listener) {
        midReportResultsListener = listener;
        this.mOtherOrder = mOtherOrder;
        this.mFlag = mFlag;
        this.mOrderID = mOrderID;
        JSONObject mPostJson = new JSONObject();
        try {
            mPostJson.put("orderId", mOrderID);
            mPostJson.put("payChannel", mQueryType);
            if (MIDSDKUtils.isEmpty(mDataVer)) {
                mPostJson.put("dataVersion", "default");
            } else {
                mPostJson.put("dataVersion", mDataVer);
            }
            mPostJson.put("data", optionsJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"), Toast.LENGTH_SHORT);
            JSONObject mResJson = new JSONObject();
            try {
                mResJson.put("flag", mFlag);
                mResJson.put("ssid", mOtherOrder);
                mResJson.put("orderid", mOrderID);
                mResJson.put("res", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            midReportResultsListener.MIDReportResults("-1", "-2", "", mResJson);
            return;
        }
        // encryptType is an inherited field and is assigned before startTask is called.
        encryptType = "encryptv1,initialized";
        startTask(GetBilling_Url, mPostJson.toString());
    }

    /**
     * An empty reply gives ("0", "-1") with res "". A parsed reply passes the server's status,
     * errorCode and errorDesc through. A reply missing any of those keys or the data object falls
     * to the catch and gives ("0", "-1") again. Returns false on every path.
     */
    @Override
    protected boolean Response(String data) {
        Logs.i("MIDBaseSDKLog", " rep:" + data);
        if (MIDSDKUtils.isEmpty(data)) {// 服务器返回NULL数据
            if (midReportResultsListener != null) {
                JSONObject mResJson = new JSONObject();
                try {
                    mResJson.put("flag", mFlag);
                    mResJson.put("ssid", mOtherOrder);
                    mResJson.put("orderid", mOrderID);
                    mResJson.put("res", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                midReportResultsListener.MIDReportResults("0", "-1", "", mResJson);
            }
        } else {
            try {
                JSONObject json = new JSONObject(data);
                String status = json.getString("status");
                String errorCode = json.getString("errorCode");
                String errorDesc = json.getString("errorDesc");
                JSONObject jsonOptions = json.getJSONObject("data");

                if (midReportResultsListener != null) {
                    JSONObject mResJson = new JSONObject();
                    try {
                        mResJson.put("flag", mFlag);
                        mResJson.put("ssid", mOtherOrder);
                        mResJson.put("orderid", mOrderID);
                        // res is copied from data.res whatever the status. When data has no res
                        // key, the result JSON has no res at all.
                        if (jsonOptions.has("res")) {
                            if ("1".equals(status)) {
                                mResJson.put("res", jsonOptions.get("res"));
                            } else {
                                mResJson.put("res", jsonOptions.get("res"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    midReportResultsListener.MIDReportResults(status, errorCode, errorDesc, mResJson);
                }
            } catch (JSONException e) {
                JSONObject mResJson = new JSONObject();
                try {
                    mResJson.put("flag", mFlag);
                    mResJson.put("ssid", mOtherOrder);
                    mResJson.put("orderid", mOrderID);
                    mResJson.put("res", "");
                    midReportResultsListener.MIDReportResults("0", "-1", "", mResJson);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                e.printStackTrace();
            }

        }
        return false;
    }

    public interface MIDReportResults_Listener {
        void MIDReportResults(String status, String errorCode, String errorDesc, JSONObject jsonObject);
    }
}
