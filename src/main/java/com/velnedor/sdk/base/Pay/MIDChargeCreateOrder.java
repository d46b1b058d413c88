/*
 * Creates one payment order on the billing server. start_getChargeInfo_new stores per-order values
 * in fields and calls the listener's start. It then builds a JSON body from its arguments plus
 * user, role, device and init data held by MIDBaseDataCollector, and passes that body to
 * startTask. Response, overriding the base class, parses the reply and reports to the same
 * listener: -1 for a local or parse failure, 0 for a server rejection, 1 for success.
 */
package com.velnedor.sdk.base.Pay;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseConstant;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.net.MIDHttpBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDChargeCreateOrder extends MIDHttpBase {
    /**
     * Holds the gameClient path set in the constructor, which is checked for emptiness, then is
     * overwritten with the order-create path before the request.
     */
    private String GetBilling_Url;// 获取计费地址
    /**
     * Replaced on each start call, so Response reports to whichever listener was set last.
     */
    private GetChargeInfo_Listener mListener;// 获取计费地址接口
    /**
     * Fetched once at construction and read every time an order body is built.
     */
    private final MIDUserInfo mUserInfo;
    private final MIDRoleInfo mRoleInfo;
    /**
     * Set before the body is built, because ReqData_getChargeInfo_new reads these from fields, not
     * parameters.
     */
    private String ExtendParams;
    private String Gameurl;

    public MIDChargeCreateOrder(Context context) {
        super(context);
        this.mContext = context;
        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/gameClient/main.do";
        mUserInfo = MIDBaseDataCollector.getInstance().getUserInfo();
        mRoleInfo = MIDBaseDataCollector.getInstance().getRoleInfo();
    }

    /**
     * The listener's start fires first; then either an immediate -1 result with code "-2" on an
     * empty URL, or the body goes to startTask.
     */
    public void start_getChargeInfo_new(String propId, String propName,
                                        String propCount, String propDes, String roleMoney,
                                        String propCurrencyType, String ExtendParams, String Gameurl, String payToken,
                                        String payTokenName, GetChargeInfo_Listener listener, String roleLevel,
                                        String roleVipLevel) {
        this.ExtendParams = ExtendParams;
        this.Gameurl = Gameurl;
        mListener = listener;
        if (mListener != null)
            mListener.start();
        if (MIDSDKUtils.isEmpty(GetBilling_Url)) {
            MIDToast.makeText(
                    mContext,
                    MIDRhelperUtil.getString(mContext,
                            "midbase_tip_payurlerror"),
                    Toast.LENGTH_SHORT);
            mListener.GetChargeInfo_Res(-1, "-2", "", null);
            return;
        }
        // The endpoint and the inherited encryptType are both set right before startTask sends
        // this request.
        GetBilling_Url = MIDBaseDataCollector.getInstance().getNetInitData().getBillingUrl() + "/api/v2/sdk/order/create";
        encryptType = "encryptv1,logged";
        startTask(GetBilling_Url, ReqData_getChargeInfo_new(propId, propName, propCount, propDes, roleMoney,
                propCurrencyType, payToken, payTokenName, roleLevel, roleVipLevel));
    }

    private String ReqData_getChargeInfo_new(String propId, String propName,
                                             String propCount, String propDes, String roleMoney,
                                             String propCurrencyType, String payToken,
                                             String payTokenName, String roleLevel, String roleVipLevel) {
        JSONObject request = new JSONObject();
        JSONObject options = new JSONObject();
        try {
            // These values and roleLevel and roleVipLevel go in unwrapped; org.json's put removes
            // a key whose value is null, so a null argument omits that key.
            options.put("chargeCash", roleMoney);
            options.put("currencyType", propCurrencyType);
            options.put("propId", isStringNull(propId));
            // virtualCoinUnit takes payToken and virtualCoin takes payTokenName, each defaulting
            // through isStringNull_2.
            options.put("virtualCoinUnit", isStringNull_2(payToken));
            options.put("virtualCoin", isStringNull_2(payTokenName));
            // A count of "1" keeps the bare name; any other count is prefixed, e.g. "5" and "Gems"
            // give "5Gems".
            options.put("propName", isStringNull("1".equals(propCount) == true ? propName : propCount + propName));
            options.put("propCount", isStringNull(propCount));
            options.put("propDes", isStringNull(propDes));
            options.put("extendParams", isStringNull(ExtendParams));
            options.put("deliverUrl", isStringNull(Gameurl));
            options.put("netGameExtendInfo", MIDSDKUtils.StringTransformation(roleLevel) + "|" + MIDSDKUtils.StringTransformation(roleVipLevel));
            options.put("roleLevel", roleLevel);
            options.put("roleVipLevel", roleVipLevel);
            request.put("options", options);
            // Age, adult flag and identity id are added onto the object the channel manager
            // returns, or onto a new one if it returns null.
            JSONObject channelInfo = MIDChannelsManage.getInstance().getPayChannelsData();
            if (channelInfo == null) {
                channelInfo = new JSONObject();
            }
            channelInfo.put("age", isStringNull(mUserInfo.getUserAge()));
            channelInfo.put("isAdult", isStringNull(mUserInfo.getUserisAdult()));
            channelInfo.put("identityId", isStringNull(mUserInfo.getIdentityId()));
            request.put("channelInfo", channelInfo);
            JSONObject device = new JSONObject();
            // idfa and deviceUniqueId are always sent empty.
            device.put("mac", isStringNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_mac")));
            device.put("idfa", "");
            device.put("deviceUniqueId", "");
            device.put("phoneNum", isStringNull((String) MIDBaseDataCollector.getInstance().getMapPhoneInfo().get("p_info_phonenum")));
            request.put("device", device);
            request.put("tokenId", isStringNull(mUserInfo.getUserToken()));
            request.put("sessionId", isStringNull(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId()));
            request.put("serviceId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId()));
            request.put("channelId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId()));
            request.put("deviceGroupId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getDeviceGroupId()));
            request.put("localeId", isStringNull(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId()));
            request.put("gameType", isStringNull("1"));
            request.put("sdkVersion", isStringNull(MIDBaseConstant.SDKVER));
            request.put("gameClientVersion", isStringNull(MIDBaseDataCollector.getInstance().getGameInfo().getGameVersion()));
            request.put("roleId", isStringNull(mRoleInfo.getPlayerid()));
            request.put("roleName", isStringNull(mRoleInfo.getRoleName()));
            request.put("gameServerId", isStringNull(mRoleInfo.getServerid()));
            request.put("userId", isStringNull(mUserInfo.getUserID()));
            request.put("userIdV1", isStringNull(mUserInfo.getUserID_V1()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i("MIDBaseSDKLog", "ReqData_getChargeInfo()  = " + request.toString());
        return request.toString();
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    private String isStringNull(String a) {
        if (a == null)
            return "";
        else
            return a;
    }

    /**
     * Sends "-1" for any value MIDSDKUtils.isEmpty flags, while "Gold" passes through as "Gold".
     */
    private String isStringNull_2(String a) {
        if (!MIDSDKUtils.isEmpty(a))
            return a;
        else
            return "-1";
    }

    /**
     * Returns false only for an empty reply, and true otherwise.
     */
    @Override
    protected boolean Response(String s) {
        String msg = "";
        // An empty reply sends a tracking point and reports -1 with code "-1".
        if (MIDSDKUtils.isEmpty(s)) {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 服务端返回数据为null");
            mListener.GetChargeInfo_Res(-1, "-1", "", null);
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getString throws on a missing key, so a missing status, errorCode or errorDesc goes
            // to the catch with msg still empty.
            String strValue = jsonObject.getString("status");
            String errorCode = jsonObject.getString("errorCode");
            msg = jsonObject.getString("errorDesc");
            // Any status other than "1" reports 0 with the server's code and text, handing over
            // the whole reply rather than data.
            if (!"1".equals(strValue)) {
                mListener.GetChargeInfo_Res(0, errorCode, msg, jsonObject);
                return true;
            }
            // A missing data key throws and ends as a -1 result.
            JSONObject dataObject = jsonObject.getJSONObject("data");
            if (mListener != null)
                mListener.GetChargeInfo_Res(1, errorCode, msg, dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
            mListener.GetChargeInfo_Res(-1, "-1", msg, null);
        }
        return true;
    }

    /**
     * start precedes the request; GetChargeInfo_Res carries result -1, 0 or 1, a code, a message
     * and the order data or reply.
     */
    public interface GetChargeInfo_Listener {
        void start();

        void GetChargeInfo_Res(int resultCode, String code, String msg, JSONObject charge_data);
    }
}
