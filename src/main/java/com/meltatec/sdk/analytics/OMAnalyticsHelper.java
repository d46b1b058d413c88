/*
 * Collects the SDK's analytics calls as static helpers. Most helpers put fixed keys such as
 * action, type and status into a new Bundle and send it under one of a few event names: sdk_login,
 * sdk_recharge, sdk_ads, sdk_authority or sdk_set_ta_user. They send it through logEvent, which
 * adds game-role fields from OMSdkState and then hands the Bundle to OMAnalyticsManager. Login and
 * purchase helpers also fan out to per-platform methods for Dmp, Toutiao, Hio, TrackingIo and
 * ThinkingData, each a single pass-through to OMAnalyticsManager. The game role, login state and
 * user in OMSdkState must be set first for the extra fields and platform events to appear.
 */
package com.meltatec.sdk.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.meltatec.omgbase.channel.AppChannel;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.config.OMSdkState;

/**
 * 本类中封装了所有平台的埋点方法，统一在此处调用即可，无需关注下层细节
 */
public class OMAnalyticsHelper {


    /**
     * 统计单独事件
     **/
    public static final void logEvent(String event, Bundle bundle) {

        // The game fields are added only when getGameRole() is non-null. putString overwrites caller
        // keys with the same names.
        if (OMSdkState.getInstance().getGameRole() != null) {
            // bundle is written to here, so a caller that may run while a game role is set must
            // pass a non-null Bundle. Every helper in this class passes a fresh one.
            bundle.putString("game_user_id", OMSdkState.getInstance().getGameRole().getPlayerId());
            bundle.putString("game_account_id", OMSdkState.getInstance().getGameRole().getAccountId());
            bundle.putString("game_server_id", OMSdkState.getInstance().getGameRole().getServerId());
            bundle.putString("user_vip_lv", OMSdkState.getInstance().getGameRole().getPlayerVip());
        }

        // Sent whether or not the game fields were added.
        OMAnalyticsManager.getInstance().logEvent(event, bundle);
    }


    /**
     * 统计订单事件
     *
     * @param orderId   订单ID
     * @param price     货币单位
     * @param priceAmount 总价
     */
    public static void createOrderEventByTrackingIo(String orderId, String price, String priceAmount) {
        // Takes the currency unit first and then the total price. This matches
        // logByRechargeStartOrderResult, which passes recharge_unit before recharge_value.
        OMAnalyticsManager.getInstance().logTrackingIoOrder(orderId, price, priceAmount);
    }

    /**
     * 统计广告事件
     *
     * @param action 事件
     * @param status 状态
     */
    public static void logByAd(String action, String status) {
        OMLog.log("添加广告埋点");
        // action and status are passed through as given. This two-argument form has no optional
        // fields, unlike the seven-argument logByAd below.
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("status", status);
        logEvent("sdk_ads", bundle);
    }

    /**
     * 渠道落地统计
     */
    public static void logByChannel() {
        // The channel event is sent only when isChannelUpdate() is true. Otherwise the call does nothing.
        if (OMSdkState.getInstance().isChannelUpdate()) {
            Bundle bundle = new Bundle();
            bundle.putString("ace_channel", AppChannel.getChannelName());
            bundle.putString("ace_channel_id", AppChannel.getChannelId());
            // Sent as sdk_set_ta_user, not sdk_login, even though logByLoginOpen is what triggers
            // it.
            logEvent("sdk_set_ta_user", bundle);
        }
    }

    /**
     * 统计登录点击事件
     *
     * @param type 类型
     */
    public static void logByLoginClick(String type) {
        // Records the click that starts a login of the given type. The result is reported
        // separately, with action set to result.
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("type", type);
        logEvent("sdk_login", bundle);
    }

    /**
     * 统计登录失败事件
     *
     * @param type      类型(分三类：fb、gg、guest。 {facebook:fb},{google:gg},{guest:guest})
     * @param status    状态
     * @param errorCode 错误码
     * @param errorLog  失败原因
     */
    public static void logByLoginFail(String type, String status, int errorCode, String errorLog) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "result");
        bundle.putString("type", type);
        bundle.putString("status", status);
        // Bundle values are all strings here, so the int error code is stored as its decimal text;
        // for example, 401 becomes "401".
        bundle.putString("error_code", String.valueOf(errorCode));
        bundle.putString("error_log", errorLog);
        logEvent("sdk_login", bundle);

        // After the sdk_login event, the failure also goes to the Toutiao and Dmp login methods
        // with success false. No register or user-id calls are made on failure.
        loginEventByToudiao(type, false);
        loginEventByDmp(type, false);
    }

    /**
     * 登录弹窗打开埋点
     */
    public static void logByLoginOpen() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "open");
        logEvent("sdk_login", bundle);

        // Opening the login dialog also triggers logByChannel, which sends only when
        // isChannelUpdate() is true.
        logByChannel();
    }

    /**
     * 统计登录成功事件
     *
     * @param type      类型(分三类：fb、gg、guest。 {facebook:fb},{google:gg},{guest:guest})
     * @param status    状态
     * @param newCreate 是否是新建用户：yes，no
     */
    public static void logByLoginSuccess(String type, String status, boolean newCreate) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "result");
        bundle.putString("type", type);
        bundle.putString("status", status);
        // The boolean is sent as the text yes or no, not true or false.
        bundle.putString("new_create", newCreate ? "yes" : "no");
        logEvent("sdk_login", bundle);

        // The sdk_login event above is always sent. Platform events and user ids are forwarded
        // only when isLogin() is true and the user id is non-empty.
        if (OMSdkState.getInstance().isLogin()) {
            String uuid = OMSdkState.getInstance().getUser().getUser_id();
            if (!TextUtils.isEmpty(uuid)) {
                // Hio gets the user id as its first value and an empty second value on every
                // successful login, whether the account is new or returning.
                loginEventByHio(uuid, "");
                //第一次登录
                if (newCreate) {
                    // newCreate picks the register methods for a new account and the login methods
                    // otherwise. Dmp and Toutiao get the type with success true, while TrackingIo
                    // gets the user id.
                    registerEventByDmp(type, true);
                    registerEventByToutiao(type, true);
                    registerEventByTrackingIo(uuid);
                } else {
                    loginEventByDmp(type, true);
                    loginEventByToudiao(type, true);
                    loginEventByTrackingIo(uuid);
                }
                // In both branches, the user id is bound in Toutiao, Dmp and ThinkingData after
                // the register or login events.
                setUserIdByToutiao(uuid);
                setUserIdByDmp(uuid);
                setUserIdByThinkingData(uuid);
            }
        }
    }

    /**
     * 统计登录流程
     *
     * @param action    操作
     * @param type      类型(分三类：fb、gg、guest。 {facebook:fb},{google:gg},{guest:guest})
     * @param status    状态
     * @param errorCode 错误码
     */
    public static void logByLoginTry(String action, String type, String status, int errorCode) {
        // Unlike logByLoginFail, this only sends the sdk_login event with the caller's action and
        // makes no platform calls.
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("type", type);
        bundle.putString("status", status);
        bundle.putString("error_code", String.valueOf(errorCode));
        logEvent("sdk_login", bundle);
    }

    /**
     * 统计系统权限
     *
     * @param action 操作
     */
    public static void logByPermission(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        // type is always sys for this event; only action varies.
        bundle.putString("type", "sys");
        logEvent("sdk_authority", bundle);
    }

    /**
     * 统计支付成功事件
     *
     * @param channelCode 支付渠道
     * @param orderId     游戏方订单号
     * @param linkOrderId SDK订单号
     * @param product_id  商品ID
     * @param amount      支付金额
     * @param currency    支付币种
     * @param regionCode  地区
     */
    public static void logByPurchaseSuccess(String channelCode, String orderId, String linkOrderId, String product_id, String amount, String currency, String regionCode) {
        // Nothing at all is sent when the user id is null or empty. Otherwise four platform
        // purchase calls run in the order Hio, Toutiao, Dmp, TrackingIo. No sdk_recharge event is
        // sent from here.
        String uuid = OMSdkState.getInstance().getUser().getUser_id();
        if (!TextUtils.isEmpty(uuid)) {
            purchaseEventByHio(uuid, amount, currency, product_id);
            purchaseEventByToutiao(channelCode, orderId, linkOrderId, true, product_id);
            purchaseEventByDmp(channelCode, orderId, linkOrderId, true, product_id);
            purchaseEventByTrackingIo(currency, linkOrderId, regionCode, product_id);
        }
    }

    /**
     * 统计支付结果
     *
     * @param action         操作
     * @param product_id     商品ID
     * @param recharge_order 订单编号
     * @param status         状态
     * @param type           充值类型
     * @param recharge_value 充值金额
     * @param recharge_unit  充值币种
     */
    public static void logByRechargePayResult(String action, String product_id, String recharge_order, String status, String type, String recharge_value, String recharge_unit) {
        Bundle bundle = new Bundle();
        // action is fixed to real_charge_result and the caller's action goes into extent. So this
        // method and logByRechargeResult share sdk_recharge but differ by action.
        bundle.putString("action", "real_charge_result");
        bundle.putString("extent", action);
        bundle.putString("product_id", product_id);
        bundle.putString("order_id", recharge_order);
        bundle.putString("status", status);
        bundle.putString("pay_id", type);
        bundle.putString("recharge_value", recharge_value);
        bundle.putString("recharge_unit", recharge_unit);
        logEvent("sdk_recharge", bundle);
    }

    /**
     * 统计充值结果
     *
     * @param extent         操作
     * @param product_id     商品ID
     * @param recharge_order 订单编号
     * @param status         状态
     * @param pay_id         充值类型
     * @param recharge_value 充值金额
     * @param recharge_unit  充值币种
     */
    public static void logByRechargeResult(String extent, String product_id, String recharge_order, String status, String pay_id, String recharge_value, String recharge_unit) {
        // action is fixed to verify_charge_result, and extent carries the caller's stage.
        Bundle bundle = new Bundle();
        bundle.putString("action", "verify_charge_result");
        bundle.putString("extent", extent);
        bundle.putString("product_id", product_id);
        bundle.putString("order_id", recharge_order);
        bundle.putString("status", status);
        bundle.putString("pay_id", pay_id);
        // recharge_order is stored twice, under order_id and under recharge_order_id.
        bundle.putString("recharge_order_id", recharge_order);
        bundle.putString("recharge_value", recharge_value);
        bundle.putString("recharge_unit", recharge_unit);
        logEvent("sdk_recharge", bundle);
    }

    /**
     * 统计用户发起支付订单
     *
     * @param extent         操作
     * @param product_id     商品ID
     * @param recharge_value 充值金额
     * @param recharge_unit  充值币种
     */
    public static void logByRechargeStartOrder(String extent, String product_id, String recharge_value, String recharge_unit) {
        // This step sends no order id or status, only the product, extent and amount fields.
        Bundle bundle = new Bundle();
        bundle.putString("action", "submit_order_start");
        bundle.putString("product_id", product_id);
        bundle.putString("extent", extent);
        bundle.putString("recharge_value", recharge_value);
        bundle.putString("recharge_unit", recharge_unit);
        logEvent("sdk_recharge", bundle);
    }

    /**
     * 统计用户发起支付订单结果
     *
     * @param extent         操作
     * @param product_id     商品ID
     * @param linkOrderId    SDK订单号
     * @param status         状态
     * @param recharge_value 充值金额
     * @param recharge_unit  充值币种
     */
    public static void logByRechargeStartOrderResult(String extent, String product_id, String linkOrderId, String status, String recharge_value, String recharge_unit) {
        // Sent as sdk_recharge with action submit_order_result whatever the status. The TrackingIo
        // order follows only on success.
        Bundle bundle = new Bundle();
        bundle.putString("action", "submit_order_result");
        bundle.putString("extent", extent);
        bundle.putString("product_id", product_id);
        bundle.putString("order_id", linkOrderId);
        bundle.putString("status", status);
        bundle.putString("recharge_value", recharge_value);
        bundle.putString("recharge_unit", recharge_unit);
        logEvent("sdk_recharge", bundle);
        // status must be non-null, since equals is called on it. Only the exact, case-sensitive
        // string success also records the TrackingIo order.
        if (status.equals("success")) {
            createOrderEventByTrackingIo(linkOrderId, recharge_unit, recharge_value);
        }
    }

    /**
     * 添加网络监测埋点
     *
     * @param interval 网络延迟
     */
    public static void logByRequestTime(long interval) {
        OMLog.log("添加网络监测埋点");
        Bundle bundle = new Bundle();
        bundle.putString("action", "speed_test");
        // Reported under sdk_login with action speed_test. The delay itself goes in status as
        // decimal text; for example, 250 becomes "250".
        bundle.putString("status", String.valueOf(interval));
        logEvent("sdk_login", bundle);
    }


    /**************Dmp埋点start*****************/
    public static void loginEventByDmp(String type, boolean success) {
        // Each platform method below is a one-line pass-through, with the same argument order, to
        // the matching OMAnalyticsManager method.
        OMAnalyticsManager.getInstance().logDmpLogin(type, success);

    }

    public static void registerEventByDmp(String type, boolean success) {
        OMAnalyticsManager.getInstance().logDmpRegister(type, success);

    }

    public static void setUserIdByDmp(String uuid) {
        OMAnalyticsManager.getInstance().setDmpUserId(uuid);

    }

    public static void purchaseEventByDmp(String extent,
                                             String product_id, String orderId,
                                             boolean success, String price) {

        OMAnalyticsManager.getInstance().logDmpPurchase(extent, product_id, orderId, success, price);
    }
    /**************Dmp埋点end********************/

    /**************Toutiao埋点start**************/
    public static void loginEventByToudiao(String type, boolean success) {

        OMAnalyticsManager.getInstance().logToutiaoLogin(type, success);
    }

    public static void registerEventByToutiao(String type, boolean success) {
        OMAnalyticsManager.getInstance().logToutiaoRegister(type, success);
    }

    public static void setUserIdByToutiao(String uuid) {
        OMAnalyticsManager.getInstance().setToutiaoUserId(uuid);
    }

    public static void purchaseEventByToutiao(String extent,
                                                 String product_id, String orderId,
                                                 boolean success, String price) {
        OMAnalyticsManager.getInstance().logToutiaoPurchase(extent, product_id, orderId, success, price);
    }

    /********************Toutiao埋点end******************/

    /******************HioGame埋点start******************/
    public static void loginEventByHio(String extra_1, String extra_2) {
        OMAnalyticsManager.getInstance().logHioLogin(extra_1, extra_2);
    }

    public static void purchaseEventByHio(String uuid,
                                             String orderId, String price,
                                             String priceAmount) {
        OMAnalyticsManager.getInstance().logHioPurchase(uuid, orderId, price, priceAmount);
    }

    /**************************HioGame埋点end******************/

    /**************************TrackingIo埋点****************/
    public static void loginEventByTrackingIo(String uuid) {
        OMAnalyticsManager.getInstance().logTrackingIoLogin(uuid);
    }

    public static void registerEventByTrackingIo(String uuid) {
        OMAnalyticsManager.getInstance().logTrackingIoRegister(uuid);
    }

    public static void purchaseEventByTrackingIo(String orderId,
                                                    String platformId, String price,
                                                    String priceAmount) {
        OMAnalyticsManager.getInstance().logTrackingIoPurchase(orderId, platformId, price, priceAmount);
    }

    /**************************TrackingIo埋点end****************/

    public static void setUserIdByThinkingData(String uuid) {
        // Called from logByLoginSuccess with the user id, after the Toutiao and Dmp user ids are
        // set.
        OMAnalyticsManager.getInstance().setThinkingDataAccount(uuid);
    }


    /**
     * Each optional field is put only when present: strings when non-empty, and the response time
     * when it is not -1. The keys differ from the parameter names: ad_type goes to status, country
     * to type, ad_network_name to id, ad_respon_time to error_code and errorCode to content.
     */
    public static void logByAd(String status, String ad_type, String ad_unitid, String ad_network_name, String country, int ad_respon_time, String errorCode) {
        OMLog.log("添加广告埋点");
        Bundle bundle = new Bundle();
        bundle.putString("action", status);
        bundle.putString("status", ad_type);
        if (!TextUtils.isEmpty(country)) {
            bundle.putString("type", country);
        }
        if (!TextUtils.isEmpty(ad_network_name)) {
            bundle.putString("id", ad_network_name);
        }
        if (!TextUtils.isEmpty(ad_unitid)) {
            bundle.putString("unit_ads_id", ad_unitid);
        }
        // -1 marks a missing response time. So 0 is still sent as "0", but -1 leaves error_code
        // out.
        if (ad_respon_time != -1) {
            bundle.putString("error_code", String.valueOf(ad_respon_time));
        }

        if (!TextUtils.isEmpty(errorCode)) {
            bundle.putString("content", errorCode);
        }
        // Uses the same sdk_ads event name as the two-argument logByAd, so both forms land in one
        // event with different sets of keys.
        logEvent("sdk_ads", bundle);
    }


}
