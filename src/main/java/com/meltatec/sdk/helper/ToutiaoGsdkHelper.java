/*
 * Runs the Toutiao channel's three server round trips without any screen: login, order creation
 * and order verification. Each public method checks its input and calls OMDataManager with the
 * fixed type tag. It logs analytics for the start and the outcome and reports the result through
 * OMCallbackManager. createOrder gives the game an MToutiaoOrderBean holding the order and the
 * server's order number, and verifyOrder expects that same bean back, so createOrder must come
 * first. A successful login stores the user in OMSdkState, and verifyOrder later reads that user
 * for the pay result's user id.
 */
package com.meltatec.sdk.helper;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.Utils;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.open.bean.MToutiaoOrderBean;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;

/**
 * Toutiao Gsdk channel without screens: login with the url the game got, order creation and
 * order verification. Results go to the registered Toutiao login and pay callbacks.
 */
public class ToutiaoGsdkHelper {

    /**
     * Sent to the server as the login type and the pay type, used as the analytics label, and put
     * into OMPayResult as the pay type.
     */
    private static final String TYPE = "tou_tiao_v3";

    /**
     * Login; the url is sent to the server as the Toutiao token.
     */
    public static void login(String url) {
        OMLog.log("start toutiao gsdk login");
        // A null or empty url fails with 400 before any request is made. It goes through
        // onLoginFail, so analytics and the login flag end up as they would after a server
        // failure.
        if (TextUtils.isEmpty(url)) {
            onLoginFail(400, "未知错误");
            return;
        }
        OMDataManager.getInstance().loginByToutiao(url, TYPE, new OMHttpResponseCallback<OMUserBean>() {
            @Override
            public void onSuccess(OMUserBean user) {
                OMLog.log("toutiao gsdk login success id:" + user.getUser_id());
                // The user is stored before the game is notified, so the game's callback and a
                // later verifyOrder both find it in OMSdkState.
                OMSdkState.getInstance().setUser(user);
                OMAnalyticsHelper.logByLoginSuccess(TYPE, "success", user.isRegister());
                LoginReportHelper.uploadPushToken();
                // The log worker is started on the application context here, and uploadNow is only
                // requested after the game has been notified.
                com.meltatec.sdk.work.LogUploadWorker.getInstance().start(Utils.getApp());
                OMSdkState.getInstance().setVerifyBeforeLogin(false);
                OMCallbackManager.getInstance().notifyToutiaoLoginSuccess(BeanConvertHelper.toOMUser(user));
                com.meltatec.sdk.work.LogUploadWorker.getInstance().uploadNow();
            }

            @Override
            public void onFail(int code, String msg) {
                onLoginFail(code, msg);
            }
        });
    }

    private static void onLoginFail(int code, String msg) {
        OMLog.log("toutiao gsdk login fail: " + code + " " + msg);
        OMAnalyticsHelper.logByLoginFail(TYPE, "failure", code, msg);
        // The login flag is cleared on every failure, so a failed re-login leaves the SDK logged
        // out even when an earlier login had succeeded.
        OMSdkState.getInstance().setLogin(false);
        OMCallbackManager.getInstance().notifyToutiaoLoginFail(code, msg);
    }

    /**
     * Creates the order; the game pays it in Toutiao and then asks for its verification.
     */
    public static void createOrder(final OMOrderBean order) {
        // A null order is rejected with 400 before the start-order analytics event, so no start
        // event is logged for it.
        if (order == null) {
            OMCallbackManager.getInstance().notifyToutiaoPayFail(400, "下单参数为空，支付失败");
            return;
        }
        // Each start event is paired with exactly one result event, logged in onSuccess or onFail.
        OMAnalyticsHelper.logByRechargeStartOrder(order.getExtend(), order.getPurchaseId(), order.getPayAmount(), order.getPayCurrency());
        OMDataManager.getInstance().createOrder(order.getServerId(), order.getPlayerId(), order.getPurchaseName(),
                order.getPurchaseId(), TYPE, order.getPayAmount(), order.getPayCurrency(), order.getExtend(),
                new OMHttpResponseCallback<OMPayOrderBean.DataBean>() {
                    @Override
                    public void onSuccess(OMPayOrderBean.DataBean payOrder) {
                        OMLog.log("toutiao gsdk order created: " + payOrder.getPay_order_number());
                        OMAnalyticsHelper.logByRechargeStartOrderResult(order.getExtend(), order.getPurchaseId(),
                                payOrder.getPay_order_number(), "success", order.getPayAmount(), order.getPayCurrency());
                        // Only the order and the server's order number are filled here.
                        // toutiaoAppId, toutiaoOrderId and callbackUrl stay null, and sdkOpenId
                        // stays null when the server sent no gsdk pay result.
                        MToutiaoOrderBean bean = new MToutiaoOrderBean();
                        bean.setOmOrderBean(order);
                        bean.setSdkOrderId(payOrder.getPay_order_number());
                        if (payOrder.getToutiaoGsdkPayResult() != null) {
                            bean.setSdkOpenId(payOrder.getToutiaoGsdkPayResult().getSdkOpenId());
                        }
                        OMCallbackManager.getInstance().notifyToutiaoOrderCreated(bean);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        OMLog.log("toutiao gsdk order failed: " + code + " " + msg);
                        // The result event gets an empty order number because no order was
                        // created.
                        OMAnalyticsHelper.logByRechargeStartOrderResult(order.getExtend(), order.getPurchaseId(), "",
                                "failure", order.getPayAmount(), order.getPayCurrency());
                        OMCallbackManager.getInstance().notifyToutiaoPayFail(code, msg);
                    }
                });
    }

    /**
     * Verifies an order the game paid in Toutiao.
     */
    public static void verifyOrder(final MToutiaoOrderBean orderBean) {
        // Both the wrapper and its inner order are needed, since the inner order supplies the
        // amount, the currency and the analytics fields.
        if (orderBean == null || orderBean.getOmOrderBean() == null) {
            OMCallbackManager.getInstance().notifyToutiaoPayFail(400, "订单参数为空");
            return;
        }
        final OMOrderBean order = orderBean.getOmOrderBean();
        // The JSON carries the Toutiao app id and the SDK order number; the SDK order number is
        // also passed on its own as payVerify's first argument.
        JsonObject json = new JsonObject();
        json.addProperty("app_id", orderBean.getToutiaoAppId());
        json.addProperty("pay_order_number", orderBean.getSdkOrderId());
        OMDataManager.getInstance().payVerify(orderBean.getSdkOrderId(), json.toString(), order.getPayAmount(),
                order.getPayCurrency(), new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
                    @Override
                    public void onSuccess(OMPayResultBean.DataBean result) {
                        // The order counts as paid only when pay status is 5 and game status is 4.
                        // Any other pair, for example 5 with 3, is reported as failure code 30034
                        // even though the request itself succeeded.
                        if (result.getPay_status() == 5 && result.getPay_game_status() == 4) {
                            OMAnalyticsHelper.logByRechargeResult(order.getExtend(), order.getPurchaseId(),
                                    result.getPay_order_number(), "success", result.getOrder_number(),
                                    order.getPayAmount(), order.getPayCurrency());
                            // The user is null if no login is stored, and the pay result then
                            // carries an empty user id.
                            OMUserBean user = OMSdkState.getInstance().getUser();
                            OMCallbackManager.getInstance().notifyToutiaoPaySuccess(new OMPayResult(orderBean.getSdkOrderId(), orderBean.getToutiaoOrderId(),
                                    user != null ? user.getUser_id() : "", TYPE, order.getExtend()));
                        } else {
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
     * Shared by the "not paid" case and the request failure. Both log the bean's SDK order number
     * and an empty order number before telling the game.
     */
    private static void onVerifyFail(OMOrderBean order, MToutiaoOrderBean orderBean, int code, String msg) {
        OMLog.log("toutiao gsdk verify failed: " + code + " " + msg);
        OMAnalyticsHelper.logByRechargeResult(order.getExtend(), order.getPurchaseId(), orderBean.getSdkOrderId(),
                "failure", "", order.getPayAmount(), order.getPayCurrency());
        OMCallbackManager.getInstance().notifyToutiaoPayFail(code, msg);
    }
}
