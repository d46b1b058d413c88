/*
 * Runs the common-API flow, in which the game first logs in with the channel's signed data, then
 * creates an SDK order, then has that order verified. Each step makes one OMDataManager request
 * and reports its outcome through OMCallbackManager. Every failure of all three steps reaches the
 * game through notifyCommonApiFail. State is shared through OMSdkState: login stores the user
 * there, and verifyOrder reads that user back for the payment result. verifyOrder expects the
 * MCommonOrderBean that createOrder handed out, with the channel's order id added, because
 * createOrder never sets it.
 */
package com.meltatec.sdk.helper;

import android.text.TextUtils;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.Utils;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.MCommonOrderBean;
import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;

/**
 * The "common API" for channels that log in and pay on their own: the game hands the SDK the
 * channel's signed login data, gets an SDK order to pay in the channel, and then has the payment
 * verified. Results go to the registered MCommonApiCallback.
 */
public class CommonApiHelper {

    /**
     * One value tags this flow everywhere: it is the login type and the pay type sent to the
     * server, the source in analytics, and the pay type in the OMPayResult given to the game.
     */
    private static final String TYPE = "common_api";

    /**
     * Login with the channel's signed login JSON; extra comes back unchanged with the user.
     */
    public static void login(String signation, final String extra) {
        OMLog.log("start common api login");
        // TextUtils.isEmpty treats null and "" alike, so either fails at once with code 400 and
        // sends no request.
        if (TextUtils.isEmpty(signation)) {
            onLoginFail(400, "signation is empty");
            return;
        }
        // The real name and id card kept in OMSdkState travel with the signed data on every login
        // attempt.
        OMDataManager.getInstance().loginByThrid(OMSdkState.getInstance().getRealName(), OMSdkState.getInstance().getIdCard(), signation, TYPE,
                new OMHttpResponseCallback<OMUserBean>() {
                    @Override
                    public void onSuccess(OMUserBean user) {
                        OMLog.log("common api login success id:" + user.getUser_id());
                        // The user is stored first, so every later step sees it, including the
                        // user id that verifyOrder puts into OMPayResult.
                        OMSdkState.getInstance().setUser(user);
                        OMAnalyticsHelper.logByLoginSuccess(TYPE, "success", user.isRegister());
                        LoginReportHelper.uploadPushToken();
                        // The worker is started here so that the uploadNow call after the game's
                        // callback has something to trigger.
                        com.meltatec.sdk.work.LogUploadWorker.getInstance().start(Utils.getApp());
                        // This flag is reset on each successful login; FunTapLoginHelper does the
                        // same after its own login.
                        OMSdkState.getInstance().setVerifyBeforeLogin(false);
                        OMCallbackManager.getInstance().notifyCommonApiLoginSuccess(BeanConvertHelper.toOMUser(user), extra);
                        com.meltatec.sdk.work.LogUploadWorker.getInstance().uploadNow();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onLoginFail(code, msg);
                    }
                });
    }

    /**
     * Handles both failure paths, the local empty-input check and a server failure, in the same
     * way: analytics, then the login flag is cleared, then the game is told.
     */
    private static void onLoginFail(int code, String msg) {
        OMLog.log("common api login fail: " + code + " " + msg);
        OMAnalyticsHelper.logByLoginFail(TYPE, "failure", code, msg);
        OMSdkState.getInstance().setLogin(false);
        OMCallbackManager.getInstance().notifyCommonApiFail(code, msg);
    }

    /**
     * Creates the SDK order for the channel payment; expand stays with the order the game gets.
     */
    public static void createOrder(final OMOrderBean order, final String expand) {
        // A null order fails at once with code 400 and a fixed message, and no analytics event is
        // logged.
        if (order == null) {
            OMCallbackManager.getInstance().notifyCommonApiFail(400, "下单参数为空，支付失败");
            return;
        }
        // The start event is logged before the request, so an attempt is counted even when the
        // request then fails.
        OMAnalyticsHelper.logByRechargeStartOrder(order.getExtend(), order.getPurchaseId(), order.getPayAmount(), order.getPayCurrency());
        OMDataManager.getInstance().createOrder(order.getServerId(), order.getPlayerId(), order.getPurchaseName(),
                order.getPurchaseId(), TYPE, order.getPayAmount(), order.getPayCurrency(), order.getExtend(),
                new OMHttpResponseCallback<OMPayOrderBean.DataBean>() {
                    @Override
                    public void onSuccess(OMPayOrderBean.DataBean payOrder) {
                        OMLog.log("common api order created: " + payOrder.getPay_order_number());
                        OMAnalyticsHelper.logByRechargeStartOrderResult(order.getExtend(), order.getPurchaseId(),
                                payOrder.getPay_order_number(), "success", order.getPayAmount(), order.getPayCurrency());
                        // Joins the game's order, the server's pay order number and the game's
                        // expand string; verifyOrder later needs the order and the SDK order id
                        // from this bean.
                        MCommonOrderBean bean = new MCommonOrderBean();
                        bean.setOmOrderBean(order);
                        bean.setSdkOrderId(payOrder.getPay_order_number());
                        bean.setExpand(expand);
                        OMCallbackManager.getInstance().notifyCommonApiOrderCreated(bean);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        OMLog.log("common api order failed: " + code + " " + msg);
                        // The failure event carries an empty pay order number, because the server
                        // created none.
                        OMAnalyticsHelper.logByRechargeStartOrderResult(order.getExtend(), order.getPurchaseId(), "",
                                "failure", order.getPayAmount(), order.getPayCurrency());
                        OMCallbackManager.getInstance().notifyCommonApiFail(code, msg);
                    }
                });
    }

    /**
     * Verifies an order the game paid in its channel; the channel's order id is the proof.
     */
    public static void verifyOrder(final MCommonOrderBean orderBean) {
        // Both null cases fail with code 400 before any request, because every later line reads
        // the game's order.
        if (orderBean == null || orderBean.getOmOrderBean() == null) {
            OMCallbackManager.getInstance().notifyCommonApiFail(400, "订单参数为空");
            return;
        }
        final OMOrderBean order = orderBean.getOmOrderBean();
        // The server checks the SDK order id together with the channel's order id.
        OMDataManager.getInstance().payVerify(orderBean.getSdkOrderId(), orderBean.getChannelOrderId(),
                new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
                    @Override
                    public void onSuccess(OMPayResultBean.DataBean result) {
                        // Only the pair pay_status 5 with pay_game_status 4 counts as paid; any
                        // other pair, such as 5 with 3, is reported as a failure with code 30034.
                        if (result.getPay_status() == 5 && result.getPay_game_status() == 4) {
                            OMAnalyticsHelper.logByRechargeResult(order.getExtend(), order.getPurchaseId(),
                                    result.getPay_order_number(), "success", result.getOrder_number(),
                                    order.getPayAmount(), order.getPayCurrency());
                            OMUserBean user = OMSdkState.getInstance().getUser();
                            // With no user in OMSdkState the result carries an empty user id
                            // rather than null.
                            OMCallbackManager.getInstance().notifyCommonApiPaySuccess(new OMPayResult(result.getPay_order_number(), result.getOrder_number(),
                                    user != null ? user.getUser_id() : "", TYPE, order.getExtend()));
                        } else {
                            // 30034 is the same code PendingPayVerifyHelper treats as an order
                            // that was never paid.
                            onVerifyFail(order, orderBean, 30034, "未支付");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onVerifyFail(order, orderBean, code, msg);
                    }
                });
    }

    /**
     * The failure event uses the SDK order id from the bean and an empty game order number,
     * because the server returned none.
     */
    private static void onVerifyFail(OMOrderBean order, MCommonOrderBean orderBean, int code, String msg) {
        OMLog.log("common api verify failed: " + code + " " + msg);
        OMAnalyticsHelper.logByRechargeResult(order.getExtend(), order.getPurchaseId(), orderBean.getSdkOrderId(),
                "failure", "", order.getPayAmount(), order.getPayCurrency());
        OMCallbackManager.getInstance().notifyCommonApiFail(code, msg);
    }
}
