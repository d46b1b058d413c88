/*
 * Redeems a gift code against /api/v2/sdk/order/code/exchange and reports to a
 * MIDBaseGiftCodeListener. MIDPayExchangeGiftCode remembers the code and extend params, rebuilds
 * the URL from the current network init data and shows a loading view. It then posts a flat JSON
 * body of session, user, role, notify URL, code and extend params. Response() first hides the
 * loading view, then calls GiftCodeSuccess with the stored code and params for status "1", and
 * GiftCodeFail otherwise.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.Listener.MIDBaseGiftCodeListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDGiftExchange extends MIDHttpBase{

    private final MIDUserInfo mUserInfo;
    private final MIDRoleInfo mRoleInfo;
    private String GetBilling_Url; // 支付URL
    private MIDBaseGiftCodeListener mListener;
    /**
     * Kept from the request so the success callback can hand the same values back.
     */
    private String mGiftCode,mExtendParams;


    public MIDGiftExchange(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl()+"/api/v2/sdk/order/code/exchange";
        mUserInfo = MIDBaseDataCollector.getInstance().getUserInfo();
        mRoleInfo = MIDBaseDataCollector.getInstance().getRoleInfo();
    }


    /**
     * The URL is read again after the empty check, so the billing URL current at call time is the
     * one used, not the one from construction.
     */
    public void MIDPayExchangeGiftCode(String code, String url, String extendParams,
                                       MIDBaseGiftCodeListener listener) {
        mListener = listener;
        mGiftCode = code;
        mExtendParams = extendParams;
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"), Toast.LENGTH_SHORT);
            if (mListener != null) {
                mListener.GiftCodeFail(-1, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"));
            }
            return;
        }

        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl()+
        "/api/v2/sdk/order/code/exchange";
        // encryptType is inherited and set before startTask; the loading view shown next is
        // stopped at the top of Response().
        encryptType = "encryptv1,logged";
        MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"),false);
        startTask(GetBilling_Url, ReqData_getChargeInfo_new(code, url, extendParams));
    }

    /**
     * Unlike the /gameClient/main.do requests, fields sit at the top level with no common/options
     * split. Nulls become empty strings, so every key is sent.
     */
    private String ReqData_getChargeInfo_new(String code,String url,String extendParams){

        JSONObject jsonData = new JSONObject();
        JSONObject jsonOptions = new JSONObject();

        try {
            jsonData.put("sessionId", isStringNull(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));


            jsonData.put("userId", isStringNull(mUserInfo.getUserID()));
            jsonData.put("userIdV1", isStringNull(mUserInfo.getUserID_V1()));
            jsonData.put("roleId", isStringNull(mRoleInfo.getPlayerid()));
            jsonData.put("roleName", isStringNull(mRoleInfo.getRoleName()));
            jsonData.put("gameServerId", isStringNull(mRoleInfo.getServerid()));
            jsonData.put("roleLevel", isStringNull(mRoleInfo.getRoleLv()));
            jsonData.put("roleVipLevel", isStringNull(mRoleInfo.getRoleVipLv()));

            jsonData.put("notifyUrl", isStringNull(url));
            jsonData.put("code", isStringNull(code));
            jsonData.put("extendParams", isStringNull(extendParams));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i("MIDBaseSDKLog", "ReqData_getChargeInfo()  = " + jsonData.toString());
        return jsonData.toString();
    }

    /**
     * An empty reply logs a custom failure point, reports GiftCodeFail(-1, "") and returns false.
     * For a parsed reply with a status other than "1", errorCode is passed as an int, e.g. "1002"
     * becomes 1002.
     */
    @Override
    protected boolean Response(String data) {
        MIDLoading.stop_Loading();
        if (MIDSDKUtils.isEmpty(data)) {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 服务端返回数据为null");
            mListener.GiftCodeFail(-1, "");
            return false;
        }
        String errorMsg = "";
        try {
            JSONObject json = new JSONObject(data);
            String status = json.getString("status");
            String errorCode = json.getString("errorCode");
            errorMsg = json.getString("errorDesc");

            if ("1".equals(status)) {
                mListener.GiftCodeSuccess(mGiftCode, mExtendParams);
            } else {
                mListener.GiftCodeFail(Integer.parseInt(errorCode), errorMsg);
            }

        } catch (JSONException e) {
            // errorMsg holds errorDesc only if it was read before the failure. Example: a reply
            // with status and errorCode but no errorDesc gives GiftCodeFail(-1, "").
            e.printStackTrace();
            mListener.GiftCodeFail(-1, errorMsg);
        }
        return true;
    }

    private String isStringNull(String data) {
        return data == null ? "" : data;
    }
}
