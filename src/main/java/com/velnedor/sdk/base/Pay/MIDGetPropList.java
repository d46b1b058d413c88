/*
 * Fetches the goods list for the current pcode from the billing server's
 * /api/v2/sdk/order/goods/list endpoint as an unencrypted request. startGetPropList picks the base
 * URL and posts {pcode}. Response() calls Success only when the reply's status is "1", and every
 * other outcome calls Fail.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDGetPropList extends MIDHttpBase {

    public static final String b_List_Url = "/api/v2/sdk/order/goods/list";
    private GetGSCPropList_Net_callback mCallback;


    public MIDGetPropList(Context context) {
        super(context);
    }

    /**
     * 启动网络请求
     */
    public void startGetPropList(GetGSCPropList_Net_callback callback) {
        // Uses the network billing URL and falls back to the local initial one. The full url is
        // built first, but the empty check tests the base: an empty base reports Fail(-1, "") and
        // sends no request.
        mCallback = callback;
        String billingUrl = "";
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null && !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl())) {
            billingUrl = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl();
        } else {
            billingUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitBillingUrl();
        }

        Logs.i("MIDBaseSDKLog", " getGscPropList startGetPropList url:" + billingUrl);
        String url = billingUrl + b_List_Url;

        if (MIDSDKUtils.isEmpty(billingUrl)) {
            mCallback.Fail(-1, "");
            return;
        }

        JSONObject postJson = new JSONObject();
        try {
            postJson.put("pcode", MIDBaseDataCollector.getInstance().getPcode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        encryptType = "unencrypted";
        startTask(url, postJson.toString(), false, true);
    }

    /**
     * Success(0, data) needs status "1" and a data array. A reply missing errorCode, status or
     * errorDesc throws before the status test and, like any other status, ends in Fail(-3) with
     * the no-data message.
     */
    @Override
    protected boolean Response(String data) {
        Logs.i("MIDBaseSDKLog", "Response data:" + data);
        if (MIDSDKUtils.isEmpty(data)) {
            if (mCallback != null) {
                mCallback.Fail(-3, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
            }
        } else {
            try {
                JSONObject json = new JSONObject(data);
                String errorCode = json.getString("errorCode");
                String status = json.getString("status");
                String errorDesc = json.getString("errorDesc");

                Logs.i("MIDBaseSDKLog", "Response status：" + status + " errorCode:" + errorCode + " errorDesc:" + errorDesc);
                if ("1".equals(status)) {
                    JSONArray jsonData = json.getJSONArray("data");
                    mCallback.Success(0, jsonData);
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCallback.Fail(-3, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
        }
        return false;
    }

    /**
     * Success always carries code 0. Fail carries -1 for an empty base URL or -3 for an empty,
     * unsuccessful or unreadable reply.
     */
    public interface GetGSCPropList_Net_callback {
        void Success(int errorCode, JSONArray data);

        void Fail(int errorCode, String errorMsg);
    }
}
