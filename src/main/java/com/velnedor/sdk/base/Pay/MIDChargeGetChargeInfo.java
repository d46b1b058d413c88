/*
 * Builds and sends payment-server requests for three operations: a caller-built request, a
 * gift-code exchange and a recharge-reward claim. All three go to the billing base URL plus
 * /gameClient/main.do. Each start method stores its listener in mListener, calls start() on it,
 * then hands a JSON string to startTask. The two builder methods wrap their fields as {common,
 * options}, where common comes from ReqData_head keyed by an interface flag. call() encrypts the
 * outgoing text under a fresh key before posting and decrypts the reply. Response() parses the
 * reply and reports through mListener, so a later start call replaces the listener Response()
 * reports to.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.net.MIDNetBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.http.MIDHttpGoHttp;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDChargeGetChargeInfo extends MIDNetBase {

    /**
     * Read once in the constructor and shared by both request builders for the user and role
     * fields.
     */
    private final MIDUserInfo mUserInfo;
    private final MIDRoleInfo mRoleInfo;
    // 网络接口标记
    private static final int net_flag_getproplist = 0x01;
    private static final int net_flag_GiftExchange = 0x02;
    private static final int net_flag_ReceivePreReward = 0x03;
    /**
     * Fixed at construction from the network init data and not rebuilt by the start methods.
     */
    private String GetBilling_Url; // 支付URL
    /**
     * Set at the start of every request and read by Response() and the tip's confirm handler.
     */
    private GetChargeInfo_Listener mListener;


    public MIDChargeGetChargeInfo(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/gameClient/main.do";
        mUserInfo = MIDBaseDataCollector.getInstance().getUserInfo();
        mRoleInfo = MIDBaseDataCollector.getInstance().getRoleInfo();
    }

    /**
     * 启动网络请求
     */
    public void start_getChargeInfo_qrcode(JSONObject reqjson, GetChargeInfo_Listener listener) {
        // reqjson is sent exactly as given, with no common header added, so the caller's JSON is
        // the whole request body.
        mListener = listener;
        if (mListener != null) {
            mListener.start();
        }
        // On this path only a toast is shown: the listener has received start() but gets no
        // GetChargeInfo_Res call.
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"), Toast.LENGTH_SHORT);
            return;
        }
        String data = reqjson.toString();
        Logs.i("MIDBaseSDKLog", "ReqData_getChargeInfo  = " + data);
        startTask(GetBilling_Url, data);
    }


    /**
     * 生成支付接口的数据包的抬头
     */
    private JSONObject ReqData_head(int Code) {
        // Builds the common header. Example: Code net_flag_GiftExchange (2) gives interfaceId
        // "0008", while a code with no case leaves interfaceId out entirely. Null token, session
        // and init values become empty strings through isStringNull, so those keys are always
        // present.
        JSONObject jsonCommon = new JSONObject();
        try {
            JSONObject jsonDevice = new JSONObject();
            switch (Code) {
                case net_flag_getproplist:
                    jsonCommon.put("interfaceId", "0001");
                    break;
                case net_flag_GiftExchange:
                    jsonCommon.put("interfaceId", "0008");
                    break;
                case net_flag_ReceivePreReward:
                    jsonCommon.put("interfaceId", "0013");
                    break;
                default:
                    break;
            }
            jsonCommon.put("tokenId", isStringNull(mUserInfo.getUserToken()));
            jsonCommon.put("sessionId", isStringNull(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));
            jsonCommon.put("serviceId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));
            jsonCommon.put("channelId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));
            jsonCommon.put("deviceGroupId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));
            jsonCommon.put("localeId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));
            // mac and phone number come from the collected phone-info map, while idfa and
            // deviceUniqueId are always sent as empty strings.
            jsonDevice.put("mac", isStringNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
            jsonDevice.put("idfa", "");
            jsonDevice.put("deviceUniqueId", "");
            jsonDevice.put("phoneNum", isStringNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_phonenum")));
            jsonCommon.put("device", jsonDevice);
        } catch (JSONException e) {
            // A JSONException keeps whatever keys were already added, and that partial object is
            // still returned.
            e.printStackTrace();
        }
        return jsonCommon;
    }

    /**
     * start() fires before any check. The second argument of GetChargeInfo_Res receives the
     * server's reset value from Response(), not its status.
     */
    public interface GetChargeInfo_Listener {
        void start();

        void GetChargeInfo_Res(int status, int Errorcode, String Errormsg, JSONObject accessOptJs);
    }

    /**
     * Unlike the qrcode path, an empty URL here also reports GetChargeInfo_Res(-1, -2, "", null)
     * after the toast.
     */
    public void start_GiftExchange(GetChargeInfo_Listener listener, String mGiftCode, String mCallbackUrl, String mExtendParams) {
        mListener = listener;
        if (mListener != null) {
            mListener.start();
        }
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_payurlerror"), Toast.LENGTH_SHORT);
            mListener.GetChargeInfo_Res(-1, -2, "", null);
            return;
        }
        startTask(GetBilling_Url, ReqData_GiftExchange(net_flag_GiftExchange, mGiftCode, mCallbackUrl, mExtendParams));
    }

    /**
     * 生成兑换礼包码的数据包
     */
    private String ReqData_GiftExchange(int Code, String gamecode, String CallbackUrl, String ExtendParams) {
        // The body is {common: header with interfaceId "0008", options: code, user, role and
        // callback fields}. gamecode is put without isStringNull, and JSONObject.put drops a key
        // whose value is null, so a null code is sent without that key.
        JSONObject jsonData = new JSONObject();
        JSONObject jsonOptions = new JSONObject();
        try {
            jsonOptions.put("gamecode", gamecode);
            jsonOptions.put("userId", isStringNull(mUserInfo.getUserID()));
            jsonOptions.put("roleId", isStringNull(mRoleInfo.getPlayerid()));
            jsonOptions.put("roleName", isStringNull(mRoleInfo.getRoleName()));
            jsonOptions.put("roleLevel", isStringNull(mRoleInfo.getRolelevel()));
            jsonOptions.put("roleVipLevel", isStringNull(mRoleInfo.getViplevel()));
            jsonOptions.put("gameServerName", isStringNull(mRoleInfo.getServername()));
            jsonOptions.put("gameServerId", isStringNull(mRoleInfo.getServerid()));

            jsonOptions.put("deliverUrl", isStringNull(CallbackUrl));
            jsonOptions.put("extendParams", isStringNull(ExtendParams));

            jsonData.put("common", ReqData_head(Code));
            jsonData.put("options", jsonOptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i("MIDBaseSDKLog", "ReqData_GiftExchange()  = " + jsonData.toString());
        return jsonData.toString();
    }

    /**
     * 领取充值礼包
     *
     * @param mPreRewardId 礼包id
     * @param CallbackUrl  跳转的页面
     * @param callbackInfo cp传的
     * @param mListener    回调
     */
    public void startReceivePreReward(String mPreRewardId, String CallbackUrl, String callbackInfo, GetChargeInfo_Listener mListener) {
        // Same flow as start_GiftExchange, but an empty URL reports (-1, -2, "", null) with no
        // toast.
        this.mListener = mListener;
        if (this.mListener != null) {
            this.mListener.start();
        }
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            this.mListener.GetChargeInfo_Res(-1, -2, "", null);
            return;
        }
        startTask(GetBilling_Url, ReqData_ReceivePreReward(net_flag_ReceivePreReward, mPreRewardId, CallbackUrl, callbackInfo));
    }

    /**
     * 领取充值礼包
     */
    private String ReqData_ReceivePreReward(int Code, String mPreRewardId, String CallbackUrl, String callbackInfo) {
        // Adds type (the reward id), userIdV1 and pCode to the gift-exchange option fields and
        // uses interfaceId "0013". pCode skips isStringNull, so a null value leaves that key out.
        JSONObject jsonData = new JSONObject();
        JSONObject jsonOptions = new JSONObject();
        try {
            jsonOptions.put("type", mPreRewardId);
            jsonOptions.put("userId", isStringNull(mUserInfo.getUserID()));
            jsonOptions.put("userIdV1", isStringNull(mUserInfo.getUserID_V1()));
            jsonOptions.put("roleId", isStringNull(mRoleInfo.getPlayerid()));
            jsonOptions.put("roleName", isStringNull(mRoleInfo.getRoleName()));
            jsonOptions.put("roleLevel", isStringNull(mRoleInfo.getRolelevel()));
            jsonOptions.put("roleVipLevel", isStringNull(mRoleInfo.getViplevel()));
            jsonOptions.put("gameServerName", isStringNull(mRoleInfo.getServername()));
            jsonOptions.put("gameServerId", isStringNull(mRoleInfo.getServerid()));

            jsonOptions.put("deliverUrl", isStringNull(CallbackUrl));
            jsonOptions.put("extendParams", isStringNull(callbackInfo));
            jsonOptions.put("pCode", MIDBaseDataCollector.getInstance().getPcode());
            jsonData.put("common", ReqData_head(Code));
            jsonData.put("options", jsonOptions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i("MIDBaseSDKLog", "ReqData_GiftExchange()  = " + jsonData.toString());
        return jsonData.toString();

    }

    /**
     * Reads common.status, common.reset and common.desc plus the options object, in that order
     * after common and options are fetched.
     */
    @Override
    protected boolean Response(String data) {
        if (data != null && !data.isEmpty()) {
            JSONObject jsonObject = null;
            int errorCode = -1;
            String errorMsg = "";
            int reset = -1;
            try {
                JSONObject json = new JSONObject(data);
                JSONObject commonJs = json.getJSONObject("common");
                jsonObject = json.getJSONObject("options");

                errorCode = commonJs.getInt("status");
                reset = commonJs.getInt("reset");
                errorMsg = commonJs.getString("desc");

                // Status 1 with reset 26000 is a server-side block. It logs a custom point and
                // shows a tip, and the listener hears only when the player confirms, as (-1, -1,
                // "", null). Cancel does nothing further.
                if (errorCode == 1 && reset == 26000) {
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 服务端返回限制 res:" + data);
                    MIDTip tip = new MIDTip(mContext, true, MIDRhelperUtil.getString(mContext, "midbase_tip_backgame"),
                            "", errorMsg, new MIDTip.OnTipClickListener() {

                        @Override
                        public void onClickConfirm() {
                            if (mListener != null) {
                                mListener.GetChargeInfo_Res(-1, -1, "", null);
                            }
                        }

                        @Override
                        public void onClickCancel() {
                        }

                    });
                    tip.show();
                    return true;
                }

            } catch (JSONException e) {
                // A parse failure keeps the values read so far. Example: a reply with options and
                // status but no reset gives (status, -1, "", options). A reply without common
                // gives (-1, -1, "", null).
                e.printStackTrace();
            }
            // Every non-empty reply outside the block case ends here, parsed or not, and returns
            // true.
            if (mListener != null) {
                mListener.GetChargeInfo_Res(errorCode, reset, errorMsg, jsonObject);
            }
            return true;
        }else{
            // A null or empty reply logs the failure point, reports (-1, -1, "", null) and returns
            // false.
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 服务端返回数据为null");
            mListener.GetChargeInfo_Res(-1, -1, "", null);
            return false;
        }
    }


    /**
     * Maps null to an empty string so optional fields are still sent as keys.
     */
    private String isStringNull(String data) {
        return data == null ? "" : data;
    }

    /**
     * A fresh key from CreateSecretKey encrypts the JSON text, and that key is itself encrypted by
     * EncryptByDESFromdefKey. Both go in the form body jsonStr=...&dk=..., sent with the encryptv1
     * header. A non-null reply is decrypted with DecryptByDESFromKey, and any exception or a null
     * reply returns null.
     */
    @Override
    protected String call(String data) {
        String s = null;
        MIDHttpGoHttp httpdo = null;
        try {
            httpdo = new MIDHttpGoHttp(mContext);

            Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  data = " + data);

            String defKey = MIDSDKUtils.CreateSecretKey();
            //变新key加密data
            String dataen = MIDSDKUtils.EncryptByDESFromStringKey(data, defKey);
            //变defkey加密defkey
            String dkEn = MIDSDKUtils.EncryptByDESFromdefKey(defKey);

            Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  dataEn = " + dataen + dkEn);

            String post = "jsonStr=" + dataen + "&dk=" + dkEn;

            s = httpdo.Get_HttpString(this.Url, post, true, false, MIDBaseDataCollector.getInstance().getNetHeader("encryptv1"), 0);

            if (s != null) {
                s = MIDSDKUtils.DecryptByDESFromKey(s);
            }
            Logs.i("MIDBaseSDKLog", "GetData DecryptByDESFromStringKey  res = " + s);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

}
