/*
 * Requests the goods list for the current pcode from the billing server and reports the outcome
 * through a GetGSCPropList_Net_callback. startGetPropList stores the callback, chooses the base
 * URL, builds an unencrypted JSON body and passes it to startTask from MIDHttpBase. Response,
 * overriding the MIDHttpBase hook, then parses the reply and calls either Success with the data
 * array or Fail with an error code. The two methods share the mCallback field, so a second request
 * started on the same object before the first reply arrives replaces the callback that the first
 * reply will use.
 */
package com.velnedor.android.channels.RuStorePayLibrary;

import android.content.Context;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_RuStorePay_GetPropList extends MIDHttpBase {

    public static final String b_List_Url = "/api/v2/sdk/order/goods/list";// 获得商品列表

    private GetGSCPropList_Net_callback mCallback;

    public MIDBase_RuStorePay_GetPropList(Context context) {
        super(context);
    }

    /**
     * 开始获得商品列表 getGSCPropList.
     *
     * @param mNet_callback 网络请求回调实例
     */
    public void startGetPropList(GetGSCPropList_Net_callback mNet_callback) {
        mCallback = mNet_callback;

        String billingUrl;
        // 优先使用网络接口的地址
        if (MIDBaseDataCollector.getInstance().getNetInitData() != null &&
                !MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl())) {
            billingUrl = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl();
        } else {
            // Without a usable network URL the local init data supplies it, even when that value
            // is itself empty; the check below catches that case.
            billingUrl = MIDBaseDataCollector.getInstance().getLocalInitData().getInitBillingUrl();
        }

        Logs.i("mid_RuStore", " getGscPropList startGetPropList url:" + billingUrl);
        // 拼接网络地址
        String url = billingUrl + b_List_Url;

        // Only the base matters here: for an empty billingUrl the concatenated url would be just
        // the path, so the request is dropped and the callback gets code -1 with an empty message.
        if (MIDSDKUtils.isEmpty(billingUrl)) {
            mCallback.Fail(-1, "");
            return;
        }
        //请求参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pcode", MIDBaseDataCollector.getInstance().getPcode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 时候进行数据加密 加密:encrypted 未加密:unencrypted
        encryptType = "unencrypted";

        startTask(url, jsonObject.toString(), false, true);
    }

    @Override
    protected boolean Response(String response) {

        Logs.i("MIDBaseSDKLog", "Response data:" + response);
        //接口返回数据为空直接提示 网络错误
        if (MIDSDKUtils.isEmpty(response)) {
            // Only this branch tolerates a missing callback; the other failure and success paths
            // require startGetPropList to have set mCallback first.
            if (mCallback != null) {
                mCallback.Fail(-3, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));
            }
            return false;
        }
        try {

            // getString throws if errorCode, status or errorDesc is absent, and getJSONArray
            // throws if data is missing or not an array; each of these lands in the catch and then
            // ends in Fail(-3), the same as a status other than 1.
            JSONObject jsonObject = new JSONObject(response);
            // 错误代码
            String errorCode = jsonObject.getString("errorCode");
            String status = jsonObject.getString("status");
            String errorDesc = jsonObject.getString("errorDesc");

            Logs.i("MIDBaseSDKLog", "Response status：" + status + " errorCode:" + errorCode + " errorDesc:" + errorDesc);

            // 服务器返回状态为 "1" 时,为请求成功
            if ("1".equals(status)) {

                JSONArray jsonArray = jsonObject.getJSONArray("data");

                //回调商品列表
                mCallback.Success(0, jsonArray);
                // true is returned only after Success has been delivered; every other path reports
                // Fail and returns false.
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mCallback.Fail(-3, MIDRhelperUtil.getString(mContext, "midbase_http_error_nodata"));

        return false;
    }


    /**
     * 请求回调 接口
     */
    public interface GetGSCPropList_Net_callback {

        /**
         * 网络请求回调
         *
         * @param code   回调码
         * @param msg    回调的message
         */
        void Fail(int code, String msg);

        /**
         * 获得商品列表
         *
         * @param code             网络请求回调码
         * @param propStringArr 商品列表信息 array_JSON
         */
        void Success(int code, JSONArray propStringArr);

    }

}
