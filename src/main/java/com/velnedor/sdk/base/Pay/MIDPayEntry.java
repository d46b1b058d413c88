/*
 * Runs payment and reward requests for the game and routes each created order to a payer.
 * MIDPayFormSdk checks the product, network, login, role data and account state, then asks
 * MIDChargeCreateOrder for an order. MIDPayFormSdkQrcode checks a scanned order against local init
 * data and the logged-in user, then asks MIDChargeGetChargeInfo for it. Both parse the reply into
 * a MIDChargeInfo kept on the MIDBaseDataCollector singleton, then pass it to MIDChannelsManage or
 * to MIDOfficialPay. Failures reach the game through MIDBaseUnionCallBack.PaymentFail or show as
 * tip dialogs, and the shared isIsExecutePay flag is cleared when a reply is handled. Gift code
 * exchange and reservation reward requests are forwarded to their own helpers, with the loading
 * view stopped before the results are passed on.
 */
package com.velnedor.sdk.base.Pay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import com.velnedor.sdk.base.Interface.MIDProduct;
import com.velnedor.sdk.base.Listener.MIDBaseGiftCodeListener;
import com.velnedor.sdk.base.Listener.MIDBaseReceivePreRewardListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.Pay.Official.MIDOfficialPay;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.bean.MIDChargeInfo;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDPayEntry {

    /**
     * Server error codes that get a confirm dialog with the server's own message, instead of a
     * toast, when order creation fails with code 0. The three full codes must match exactly. The
     * _start value is a prefix, so any error code that begins with it also gets the dialog.
     */
    private static final String MIDCreateOrder_Fail_TipCode_0 = "50223101";
    private static final String MIDCreateOrder_Fail_TipCode_16 = "50223103";
    private static final String MIDCreateOrder_Fail_TipCode_8 = "50223102";
    private static final String MIDCreateOrder_Fail_TipCode_start = "50298";

    /**
     * Lazily created singleton; see getInstance for which context it keeps.
     */
    private static MIDPayEntry instance;

    /**
     * Context from the first getInstance call. It is used for toasts, the no-network dialog,
     * string lookups and the helper objects created here.
     */
    private Context mContext;
    /**
     * Last product passed to MIDPayFormSdk, exposed through getmProduct; the QR flow does not
     * change it.
     */
    private MIDProduct mProduct;
    /**
     * Prop id read from the scanned order's options. It is held in a field because the async QR
     * callback needs it for the charge info parse and for PaymentFail.
     */
    private String mPropId = "";

    /**
     * Cache for MIDYYBMNQForIOSPay. This class only ever sets it to true, so once the meta-data
     * switch has been read as "0" later checks return true at once.
     */
    public static boolean isYYBMNQIOSPay = false;

    private MIDPayEntry(Context con) {
        mContext = con;
    }

    /**
     * Only the first call creates the instance, so only that call's context is kept; the context
     * passed on any later call is ignored.
     */
    public static MIDPayEntry getInstance(Context context) {
        if (instance == null) {
            synchronized (MIDPayEntry.class) {
                if (instance == null) {
                    instance = new MIDPayEntry(context);
                }
            }
        }
        return instance;
    }

    /**
     * The checks run in a fixed order and each one returns on failure: product id and name,
     * network, login, player id, role name and server id, game role login type, and the account
     * upgrade switch. Only after all of them is an order created. paymentType is not used for
     * routing here; it is passed on to MIDChargeInfo.praseToChargeInfo.
     */
    public void MIDPayFormSdk(final MIDProduct product, final boolean paymentType) {
        Logs.i("MIDBaseSDKLog", "MIDPayFormSdk product == " + product.toString());
        mProduct = product;

        // The old charge info is cleared first, so a purchase that fails a check leaves no order
        // from an earlier purchase on the collector.
        MIDBaseDataCollector.getInstance().setChargeInfo(null);
        if (MIDSDKUtils.isEmpty(product.getProductId())
                || MIDSDKUtils.isEmpty(product.getProductName())) {

            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_pbiderror"), Toast.LENGTH_SHORT);
            MIDBaseUnionCallBack.PaymentFail(100, "", "");
            return;
        }
        // With no network the dialog reports PaymentFail itself when either button is pressed, so
        // no callback is sent here. Only the execute flag is cleared.
        if (!MIDPhoneState.getInstance().NetworkIsAvailable(mContext)) {
            OpennetworkTip(product.getProductId());
            MIDBaseDataCollector.isIsExecutePay = false;
            return;
        }
        if (!MIDBaseDataCollector.getInstance().isLogin()) {
            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_useriderror"), Toast.LENGTH_SHORT);
            MIDBaseUnionCallBack.PaymentFail(100, "", product.getProductId());
            return;
        }
        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getRoleInfo().getPlayerid())
                || MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName())
                || MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getRoleInfo().getServerid())) {

            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_setgameinfoerror"), Toast.LENGTH_SHORT);
            MIDBaseUnionCallBack.PaymentFail(100, "", product.getProductId());
            return;
        }
        // The role must have been logged in with type exactly 1; any other value, including an
        // unset one, fails with code 100.
        if (MIDBaseDataCollector.getInstance().getGameRoleLoginType() != 1) {

            MIDToast.makeText(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_gameinfologin_noset"), Toast.LENGTH_SHORT);
            MIDBaseUnionCallBack.PaymentFail(100, "", product.getProductId());
            return;
        }

        // The bind flow starts only when MIDAccount.checkUserType() is false, PayUpgradeSwitch is
        // "1" and SandBoxSwitch is "0". The method then returns with no order and no PaymentFail;
        // when the webview closes, the callback only logs the product.
        if (!MIDAccount.checkUserType() && "1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch())
                && "0".equals(MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch())) {
            MIDAccount.BindAccountPAY(mContext, new MIDJsWebviewBase.MID_Webview_Base_Close_callback() {
                @Override
                public void Close_Webview() {
                    Logs.i("MIDBaseSDKLog", "MIDPayFormSdk product == " + product.toString());
                }
            });
            return;
        }
        // Product values win over stored role data. For example, a product with an empty roleLv
        // and a stored role level of 35 sends 35, while a product roleLv of 40 sends 40. roleVipLv
        // follows the same rule on the next line.
        String roleLv = MIDSDKUtils.isEmpty(product.getRoleLv()) ? MIDBaseDataCollector.getInstance().getRoleInfo().getRoleLv() : product.getRoleLv();
        String roleVipLv = MIDSDKUtils.isEmpty(product.getRoleVipLv()) ? MIDBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv() : product.getRoleVipLv();

        MIDChargeCreateOrder createOrder = new MIDChargeCreateOrder(mContext);
        // The listener's start shows a loading view on the collector's activity. GetChargeInfo_Res
        // stops it before it looks at the result, so the view is closed on success and on failure
        // alike.
        createOrder.start_getChargeInfo_new(product.getProductId(), product.getProductName(), product.getBuyNum(), product.getProductDesc(), product.getPrice(), product.getCurrencyType(), product.getExtension(), product.getGamedDeliverUrl(), product.getCurrency(), product.getBuyNum(),
                new MIDChargeCreateOrder.GetChargeInfo_Listener() {
                    @Override
                    public void start() {
                        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(),
                                MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_pay_prepareing"), false);
                    }

                    @Override
                    public void GetChargeInfo_Res(int code, String CodeError, String CodeInfo, JSONObject chargeinfo) {
                        MIDLoading.stop_Loading();
                        // Code 1 means an order was created. The reply is parsed into charge info,
                        // which is stored before the null check so that a failed parse leaves null
                        // on the collector.
                        if (code == 1) {
                            MIDBaseDataCollector.getInstance().setChargeInfo(MIDChargeInfo.praseToChargeInfo(product.getProductId(), product.getCurrencyType(), product, paymentType, chargeinfo));
                            if (MIDBaseDataCollector.getInstance().getChargeInfo() == null) {
                                Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 解析支付协议失败 res:" + chargeinfo);
                                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                                        MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"), Toast.LENGTH_SHORT);
                                MIDBaseUnionCallBack.PaymentFail(100, "", product.getProductId());
                                return;
                            }
                            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_success", "SDK下单成功", "支付", "支付", " 下单成功 orderid:" + MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());

                            // Product display fields are copied onto the stored charge info after
                            // parsing, so later readers of the collector's charge info see this
                            // product's name, count and description.
                            MIDBaseDataCollector.getInstance().getChargeInfo().setPropName(product.getProductName());
                            MIDBaseDataCollector.getInstance().getChargeInfo().setPropCount(product.getBuyNum());
                            MIDBaseDataCollector.getInstance().getChargeInfo().setPropDes(product.getProductDesc());
                            MIDBaseDataCollector.getInstance().getChargeInfo().setVirtualCoinUnit(product.getBuyNum());
                            MIDBaseDataCollector.getInstance().getChargeInfo().setVirtualCoin(product.getCurrency());

                            // The order goes to the channel SDK when the charge type is "1" or the
                            // simulator switch is on; otherwise it goes to the official pay flow.
                            // Because of the short-circuit, MIDYYBMNQForIOSPay runs only when the
                            // charge type is not "1".
                            if (MIDBaseDataCollector.getInstance().getChargeInfo().getChargeType().equals("1")
                                    || MIDPayEntry.this.MIDYYBMNQForIOSPay()) {
                                // The channel can pay only if it accepts the order's channel data;
                                // if it refuses, the purchase fails with code 100 and Pay is never
                                // called.
                                if (MIDChannelsManage.getInstance().Analysis_ChargrInfo(MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData())) {
                                    MIDChannelsManage.getInstance().Pay();
                                } else {
                                    Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                                    MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(),
                                            MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror"), Toast.LENGTH_SHORT);
                                    MIDBaseUnionCallBack.PaymentFail(100, "", product.getProductId());
                                }
                            } else {
                                MIDOfficialPay.getInstance().startPay(MIDBaseDataCollector.getInstance().getmActivity(), "");

                            }
                        } else {
                            Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 解析支付协议失败 res:" + chargeinfo);
                            // Only code 0 shows a message to the user, either the server dialog
                            // for the listed codes or a toast with the server text and code. Any
                            // other code that is not 1 fails with no message, but still reports
                            // PaymentFail 102.
                            if (code == 0) {
                                if (MIDCreateOrder_Fail_TipCode_0.equals(CodeError)
                                        || MIDCreateOrder_Fail_TipCode_8.equals(CodeError)
                                        || MIDCreateOrder_Fail_TipCode_16.equals(CodeError)
                                        || CodeError.startsWith(MIDCreateOrder_Fail_TipCode_start)) {
                                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 服务端返回限制 res:" + chargeinfo);
                                    new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true
                                            , MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm")
                                            , MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_cancel")
                                            , CodeInfo, new MIDTip.OnTipClickListener() {

                                        @Override
                                        public void onClickConfirm() {

                                        }

                                        @Override
                                        public void onClickCancel() {

                                        }
                                    }).show();
                                } else {
                                    MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_prasecharginfoerror") + " " + CodeInfo + " code:" + CodeError, Toast.LENGTH_SHORT);
                                }

                            }
                            // Code 102 marks a failed server order, while 100 is used for failed
                            // local checks and failed parsing.
                            MIDBaseUnionCallBack.PaymentFail(102, "", product.getProductId());
                        }
                        MIDBaseDataCollector.isIsExecutePay = false;
                    }
                }, roleLv, roleVipLv);
    }

    /**
     * Shows a dialog with only a confirm button and both click handlers empty, so it can only be
     * dismissed. It runs on the UI thread and stops any loading view first, which makes it
     * callable from background callbacks.
     */
    private void MIDPayErrorTip(final String ErrorDesc) {
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDLoading.stop_Loading();
                new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true
                        , MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm")
                        , null
                        , ErrorDesc, new MIDTip.OnTipClickListener() {

                    @Override
                    public void onClickConfirm() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                }).show();
            }
        });
    }


    /**
     * The work is moved onto the collector's activity UI thread, because the checks can show
     * dialogs and the request starts a loading view.
     */
    public void MIDPayFormSdkQrcode(final JSONObject jsonData, final String QRCodeTokenId) {
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDPayFormSdkQrcode_Main(jsonData, QRCodeTokenId);
            }
        });

    }

    /**
     * The order is rejected before any request is sent when the user is not logged in, the device
     * type is not "0000", the first eight characters of the service id or the locale differ from
     * local init data, or the order's user is not the current user.
     */
    private void MIDPayFormSdkQrcode_Main(JSONObject jsonData, String QRCodeTokenId) {
        Logs.i("MIDBaseSDKLog", "MIDPayFormSdkQrcode jsonData == " + jsonData + " QRCodeTokenId:" + QRCodeTokenId);


        if (!MIDBaseDataCollector.getInstance().isLogin()) {
            MIDPayErrorTip(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_nologin"));
            return;
        }

        MIDBaseDataCollector.getInstance().setChargeInfo(null);

        JSONObject requestData = new JSONObject();
        try {
            // getJSONObject returns the nested objects stored in jsonData, so the puts below also
            // change the caller's jsonData, not a copy.
            JSONObject options = jsonData.getJSONObject("options");
            JSONObject common = jsonData.getJSONObject("common");
            common.put("interfaceId", "0014");
            common.put("channelId", MIDBaseDataCollector.getInstance().getLocalInitData().getChannelId());
            options.put("QRCodeTokenId", QRCodeTokenId);
            options.put("devicepCode", MIDBaseDataCollector.getInstance().getPcode());

            // Both service ids are cut to their first eight characters before they are compared;
            // substring throws if either one is shorter, and that exception is not caught by the
            // JSONException handler below.
            String QRserviceId = common.getString("serviceId").substring(0, 8);
            String QRlocaleId = common.getString("localeId");
            String QRuserId = options.getString("userId");
            String QRdeviceType = options.getString("deviceType");
            mPropId = options.getString("propId");

            String serviceId = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId().substring(0, 8);

            Logs.i("MIDBaseSDKLog", " QRserviceId:" + QRserviceId + " serviceId:" + serviceId);

            if (!"0000".equals(QRdeviceType)) {
                MIDPayErrorTip(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_deviceType"));
                return;
            }
            if (!serviceId.equals(QRserviceId) || !QRlocaleId.equals(MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId())) {
                MIDPayErrorTip(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_serviceId"));
                return;
            }
            if (!QRuserId.equals(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())) {//[当前登录用户不是下单用户]
                MIDPayErrorTip(MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_userId"));
                return;
            }
            requestData.put("common", common);
            requestData.put("options", options);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // A placeholder charge info that is flagged as a QR payment and carries the prop id stays
        // on the collector while the request runs; a successful reply replaces it.
        MIDChargeInfo chargeinfo = new MIDChargeInfo();
        chargeinfo.setQRCodePayment(true);
        chargeinfo.setPropId(mPropId);
        MIDBaseDataCollector.getInstance().setChargeInfo(chargeinfo);

        MIDChargeGetChargeInfo mIDChargeGetChargeInfo = new MIDChargeGetChargeInfo(mContext);
        mIDChargeGetChargeInfo.start_getChargeInfo_qrcode(requestData, new MIDChargeGetChargeInfo.GetChargeInfo_Listener() {
            @Override
            public void start() {
                MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
            }

            @Override
            public void GetChargeInfo_Res(int status, int code, String des, JSONObject res) {
                MIDLoading.stop_Loading();
                // Success needs both code 21000 and status 0. The reply is parsed with no product
                // and an empty currency type, so the product-derived fields are filled with empty
                // strings below.
                if (code == 21000 && status == 0) {
                    MIDBaseDataCollector.getInstance().setChargeInfo(MIDChargeInfo.praseToChargeInfo(mPropId, "", null, true, res));
                    if (MIDBaseDataCollector.getInstance().getChargeInfo() == null) {
                        Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 扫码支付 解析支付协议失败 res:" + res);
                        MIDBaseUnionCallBack.PaymentFail(100, "", mPropId);
                        return;
                    }

                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_success", "SDK下单成功", "支付", "支付", " 下单成功 orderid:" + MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                    Logs.i("MIDBaseSDKLog", " MIDPayFormSdkQrcode GetChargeInfo_Res ChargeInfo：" + MIDBaseDataCollector.getInstance().getChargeInfo().toString());
                    // Display fields are cleared to empty strings because a scanned order has no
                    // local product to take them from.
                    MIDBaseDataCollector.getInstance().getChargeInfo().setPropDes("");
                    MIDBaseDataCollector.getInstance().getChargeInfo().setVirtualCoinUnit("");
                    MIDBaseDataCollector.getInstance().getChargeInfo().setVirtualCoin("");
                    if (MIDBaseDataCollector.getInstance().getChargeInfo().getChargeType().equals("1")
                            || MIDPayEntry.this.MIDYYBMNQForIOSPay()) {
                        if (MIDChannelsManage.getInstance().Analysis_ChargrInfo(MIDBaseDataCollector.getInstance().getChargeInfo().getChannelData())) {
                            MIDChannelsManage.getInstance().Pay();
                        } else {
                            Logs.i("MIDBaseSDKLog", " 解析支付协议失败");
                            MIDBaseUnionCallBack.PaymentFail(100, "", mPropId);
                        }
                    } else {
                        MIDOfficialPay.getInstance().startPay(MIDBaseDataCollector.getInstance().getmActivity(), "");
                    }
                } else {
                    Logs.i("MIDBaseSDKLog", " 解析支付协议失败 错误信息:" + des);
                    // A status of -1 skips the analytics failure point, but the user still sees a
                    // tip with des. This failure path shows the tip without calling PaymentFail.
                    if (status != -1) {
                        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_placeorder_fail", "SDK下单失败", "支付", "支付", " 扫码 解析支付协议失败 res:" + res);
                    }
                    MIDPayErrorTip(des);
                }
                MIDBaseDataCollector.isIsExecutePay = false;
            }
        });
    }

    /**
     * Reads whether the app meta-data asks for the simulator payment route. A cached true returns
     * at once. A stored channel id of "2001" forces false. Otherwise the method returns true only
     * when the meta-data switch is present and its text is "0".
     */
    private boolean MIDYYBMNQForIOSPay() {
        // "yybmnq_ios_pay_switch"  0 代表走应用宝ios支付
        Logs.i("MIDBaseSDKLog", " 应用宝模拟器渠道单独处理");
        if (isYYBMNQIOSPay) {
            //当模拟器应用宝渠道，走ios支付时，此时已经判断过，就跳出
            return true;
        }
        // This check comes before the meta-data read and before the cache is set, so a "2001"
        // channel id returns false without changing isYYBMNQIOSPay.
        if ("2001".equals(MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "mid_yybmnq_channelid", "")))
            return false;
        // If the package lookup fails, appInfo stays null and the next check returns false instead
        // of throwing.
        ApplicationInfo appInfo = null;
        try {
            appInfo = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()
                    .getApplicationInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo == null || appInfo.metaData == null) {
            return false;
        }
        Object obj = appInfo.metaData.get("yybmnq_ios_pay_switch");
        if (null == obj) {
            return false;
        }
        // toString accepts the switch whether the meta-data holds it as a string or as a number; a
        // numeric android:value of 0 becomes "0" and turns the route on.
        String yybmnq_ios_pay_switch = obj.toString();
        if (MIDSDKUtils.isEmpty(yybmnq_ios_pay_switch)) {
            return false;
        }
        if ("0".equals(yybmnq_ios_pay_switch)) {
            Logs.i("MIDBaseSDKLog", " 应用宝模拟器渠道IOS支付");
            isYYBMNQIOSPay = true;
            return isYYBMNQIOSPay;
        }
        return false;
    }

    /**
     * An empty code fails at once with -1 and a localized message and sends no request. Otherwise
     * MIDGiftExchange does the exchange, and its results are forwarded unchanged after the loading
     * view is stopped.
     */
    public void MIDPayExchangeGiftCode(final String code, String language, String countryCode, final MIDBaseGiftCodeListener listener) {
        if (MIDSDKUtils.isEmpty(code)) {
            Logs.f("MIDBaseSDKLog", " giftCode is null, 请输入正确的兑换码");
            listener.GiftCodeFail(-1, MIDRhelperUtil.getString(mContext, "midbase_libao_code_null"));
        } else {
            MIDGiftExchange mIDGiftExchange = new MIDGiftExchange(mContext);
            mIDGiftExchange.MIDPayExchangeGiftCode(code, language, countryCode, new MIDBaseGiftCodeListener() {
                @Override
                public void GiftCodeFail(int code, String msg) {
                    MIDLoading.stop_Loading();
                    Logs.f("MIDBaseSDKLog", " GiftCodeFail code = " + code + " msg: " + msg);
                    listener.GiftCodeFail(code, msg);

                }

                @Override
                public void GiftCodeSuccess(String message, String libaoName) {
                    MIDLoading.stop_Loading();
                    listener.GiftCodeSuccess(message, libaoName);

                }
            });
        }
    }

    /**
     * 领取预约奖励功能。
     * 参数preType：预约类型;
     * 参数url：请求的URL地址；
     * 参数extendParams:拓展参数;
     * 参数listener：接口回调。
     */
    @Deprecated
    public void MIDPayReceivePreReward(String preType, String url, String extendParams, final MIDBaseReceivePreRewardListener listener) {
        // A debug point records the inputs before validation, so calls rejected for an empty
        // preType are still recorded.
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("ReceivePreReward", "领取预约奖励", "debug", "调试日志", "start MIDPayReceivePreReward preType : " + preType + " url : " + url + " extendParams : " + extendParams);
        // An empty preType fails with -1 and an empty message, and no request is sent.
        if (MIDSDKUtils.isEmpty(preType)) {
            Logs.f("MIDBaseSDKLog", " preType is null, 请输入正确的预约类型");
            listener.MIDBaseReceivePreRewardFail(-1, "");
            return;
        }
        MIDChargeGetChargeInfo mIDChargeGetChargeInfo = new MIDChargeGetChargeInfo(mContext);
        mIDChargeGetChargeInfo.startReceivePreReward(preType, url, extendParams, new MIDChargeGetChargeInfo.GetChargeInfo_Listener() {
            @Override
            public void start() {
                MIDLoading.show_Loading(mContext, MIDRhelperUtil.getString(mContext, "midbase_tip_loading"), false);
            }

            @Override
            public void GetChargeInfo_Res(int status, int code, String des, JSONObject res) {
                MIDLoading.stop_Loading();
                MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("ReceivePreReward", "领取预约奖励", "debug", "调试日志", "start MIDPayReceivePreReward status : " + status + " code : " + code + " des : " + des + " res : " + res);
                // The server result is mapped onto the listener: code 21000 with status 0 becomes
                // success(0, ""), and anything else passes the server code and des to the fail
                // callback.
                if (code == 21000 && status == 0) {
                    Logs.fi("MIDBaseSDKLog", " MIDBaseReceivePreRewardSuccess ,code = 0 ");
                    listener.MIDBaseReceivePreRewardSuccess(0, "");
                } else {
                    Logs.fi("MIDBaseSDKLog", " MIDBaseReceivePreRewardFail ,code = " + code + " des: " + des);
                    listener.MIDBaseReceivePreRewardFail(code, des);
                }
            }
        });

    }

    /**
     * Both buttons report PaymentFail 100 with the prop id before doing anything else, so the game
     * gets exactly one failure whichever button is pressed. The dialog is the only place this
     * failure is reported for the no-network case.
     */
    private void OpennetworkTip(String PropId) {
        final String pbid = PropId;
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("");
        alert.setMessage(MIDRhelperUtil.getString(mContext, "midbase_tip_opennetwork"));
        alert.setPositiveButton(MIDRhelperUtil.getString(mContext, "midbase_dialog_open"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MIDBaseUnionCallBack.PaymentFail(100, "", pbid);
                        // Opens the system wireless settings from the collector's activity with
                        // request code 0; the purchase is not retried when the user comes back.
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MIDBaseDataCollector.getInstance().getmActivity()
                                .startActivityForResult(intent, 0);
                    }
                });
        alert.setNegativeButton(MIDRhelperUtil.getString(mContext, "midbase_dialog_cancel"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MIDBaseUnionCallBack.PaymentFail(100, "", pbid);
                    }
                });
        // Returning true consumes back, menu and search key presses. Together with
        // setCancelable(false), this leaves the two buttons as the only way to close the dialog.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_SEARCH;
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Returns the product from the most recent MIDPayFormSdk call, or null if it has not run; the
     * product is stored before validation, so it may belong to a purchase that failed.
     */
    public MIDProduct getmProduct() {
        return mProduct;
    }

}
