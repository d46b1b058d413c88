/*
 * Relays the outcome of SDK operations (init, login, account switch, logout, payment, exit,
 * privacy agreement and account binding) to the channel layer, analytics and the game's registered
 * listeners. Each public static method reads and changes shared state held by the
 * MIDBaseDataCollector singleton, such as user, role and charge info, once-only flags and
 * listeners. It then calls MIDChannelsManage.callBackGameToChannels with an event kind and a
 * result, and finally the matching game listener if one is set. Status codes differ per operation:
 * init reports 1 or 0, login 1, 0 or 2, and payment 1, 0 or 3. Login paths also start heartbeats
 * and push-token upload, and payment success adds purchase analytics.
 */
package com.velnedor.sdk.base;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Interface.MIDGameUserData;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.account.net.MIDBaseAccountEventNet;
import com.velnedor.sdk.base.analytics.MIDAnalyticsChannelsManage;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.floatview.MIDBaseFloatView;
import com.velnedor.sdk.base.logo.MIDBaseLogoScreenActivity;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.statistics.MIDStatisticsHeartBeat;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, and the mutable state it touches lives in
 * MIDBaseDataCollector or in static flags of other classes such as MIDBaseNativeNoticeManage.
 */
public class MIDBaseUnionCallBack {


    /**
     * Reports init success only once both the channel init and the base network init have
     * finished, so it can be called from either completion path. The first call that finds both
     * flags true wins; later calls return early.
     */
    public static void InitSuccess() {
        Logs.fi("MIDBaseSDKLog", " InitSuccess isReturnInitCallback:" + MIDBaseDataCollector.getInstance().isReturnInitCallback);
        // isReturnInitCallback is shared with InitFail, so whichever of the two sets it first is
        // the only init result the game ever receives.
        if (MIDBaseDataCollector.getInstance().isReturnInitCallback) {
            return;
        }

        // Returns without setting isReturnInitCallback, so a later call (for example after the
        // network init completes) can still deliver success. With channels done but the network
        // not yet done, this call logs both flags and does nothing else.
        if (!MIDBaseDataCollector.getInstance().isChannelsInitSuccess || !MIDBaseDataCollector.getInstance().isBaseNetInitSuccess) {
            Logs.fi("MIDBaseSDKLog", " isChannelsInitSuccess:" + MIDBaseDataCollector.getInstance().isChannelsInitSuccess + " isBaseNetInitSuccess:" + MIDBaseDataCollector.getInstance().isBaseNetInitSuccess);
            return;
        }
        // Set before the listener is invoked, so a reentrant InitSuccess or InitFail triggered
        // from inside the callbacks below returns immediately.
        MIDBaseDataCollector.getInstance().isReturnInitCallback = true;
        MIDStatisticsEntry.getInstance().sendSdkEventLog("3002", "sdk-init-succes", null);
        //回调渠道初始化成功
        MIDChannelsManage.getInstance().callBackGameToChannels(0, true);
        // A null listener is skipped silently; the channel layer has already been told, so only
        // the game side misses the result.
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            //回调上层初始化成功
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKInitCallBack(1, "");
        }

    }


    /**
     * Delivers init failure at most once, sharing the isReturnInitCallback guard with InitSuccess.
     * Unlike success, it needs no readiness flags and sends a custom point plus an analytics
     * event.
     */
    public static void InitFail(int code, String message) {
        Logs.fi("MIDBaseSDKLog", " BaseUnionCallBack InitFail code = " + code + " message = " + message + " isReturnInitCallback:" + MIDBaseDataCollector.getInstance().isReturnInitCallback);
        // If success or an earlier failure was already reported, this failure is dropped entirely,
        // including its analytics.
        if (MIDBaseDataCollector.getInstance().isReturnInitCallback) {
            return;
        }
        MIDBaseDataCollector.getInstance().isReturnInitCallback = true;
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_init_fail", "初始化失败", "初始化", "初始化", " 返回初始化失败 code:" + code + " message:" + message);
        //回调渠道初始化失败
        MIDChannelsManage.getInstance().callBackGameToChannels(0, false);

        // The game receives 0 and the raw message; code is only written to the log and the custom
        // point.
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKInitCallBack(0, message);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("aceName", "失败回调");
        map.put("aceTypeName", "初始化失败");
        // getHeaderValue is applied to each value before it goes into the map, including the
        // instance id and both phone-info entries read from mMapPhoneInfo.
        map.put("FirebaseAppInstanceId", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().getFirebaseAppInstanceId()));
        // The two phone-info values are joined with a single "|" into one string, android id first
        // and advertising id second.
        map.put("advertising_id", MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().mMapPhoneInfo.get("p_info_androidid"))
                + "|" + MIDSDKUtils.getHeaderValue(MIDBaseDataCollector.getInstance().mMapPhoneInfo.get("p_info_adid")));
        MIDAnalyticsChannelsManage.getInstance().MIDBaseSendAnalyticsInfoLog_channels(9, "", "sdkcustom_SDKInitFail", map);
    }

    /**
     * Ends a failed login: clears the in-progress flags, hides the loading view, informs the
     * channel layer, then reports 0 to the game with the code appended to the message text.
     */
    public static void LoginFail(int code, String message) {
        // Cleared first, before anything that could throw, so the in-progress flag never stays set
        // after a failure callback.
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        //回调渠道登录失败
        MIDChannelsManage.getInstance().callBackGameToChannels(1, false);
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("LoginCallBack", "登录结果回调", "LoginCallBackFailed", "回调登录失败", "LoginFail code = " + code + " message = " + message);
        Logs.fi("MIDBaseSDKLog", " MIDBaseUnionCallBack LoginFail code = " + code + " message = " + message);
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            // The game gets status 0 and a message such as "timeout code = 5" when called with
            // code 5 and message "timeout"; the user data is null.
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKLoginCallBack(0, message + " code = " + code, null);
        }
        // Every login and switch outcome resets this static flag at the end.
        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Handled like LoginFail, with the same channel event (1, false), but the game listener
     * receives status 2 so it can tell a cancel apart from a failure.
     */
    public static void LoginCancel(int code, String message) {
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        //回调渠道取消登录
        MIDChannelsManage.getInstance().callBackGameToChannels(1, false);
        Logs.fi("MIDBaseSDKLog", " MIDBaseUnionCallBack LoginCancel code = " + code + " message = " + message);
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("LoginCallBack", "登录结果回调", "LoginCallBackFailed", "回调登录取消", "LoginCancel code = " + code + " message = " + message);
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKLoginCallBack(2, message + " code = " + code, null);
        }
        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Builds the game-facing MIDGameUserData from the collector's current MIDUserInfo, reports it
     * with status 1, then starts the per-session services. The user info must already be filled in
     * the collector before this is called; tokenId is only logged.
     */
    public static void LoginSuccess(String tokenId, String userInfo) {
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        //回调渠道登录成功
        MIDChannelsManage.getInstance().callBackGameToChannels(1, true);
        Logs.fi("MIDBaseSDKLog", "LoginSuccess tokenId:" + tokenId);
        Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack LoginSuccess tokenId = " + tokenId + " userInfo = " + userInfo);
        // Stores the raw string first so it is kept even if the JSON rewrite below fails.
        MIDBaseDataCollector.getInstance().setmRenturnLoginUserInfo(userInfo);
        Logs.fi("MIDBaseSDKLog","MIDAccountEntry, MIDAccountLogin  checkActivateCodeSwitch == "+(MIDBaseDataCollector.getInstance().checkActivateCodeSwitch()));
        // A non-null role is replaced with an empty MIDRoleInfo so the previous account's role
        // does not carry over; a null role stays null.
        if(MIDBaseDataCollector.getInstance().getRoleInfo()!=null) {
            MIDBaseDataCollector.getInstance().setRoleInfo(null);
            MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
        }

        try {
            // For phone or email logins, userName in the stored JSON is overwritten with the phone
            // number or email address. Any other login type stores the JSON unchanged apart from
            // re-serialization. If userInfo is not valid JSON, the raw string from above remains.
            JSONObject jsonObject = new JSONObject(userInfo);
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")) {
                jsonObject.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")) {
                jsonObject.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail());
            }
            MIDBaseDataCollector.getInstance().setmRenturnLoginUserInfo(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        MIDGameUserData userData = new MIDGameUserData();
        userData.setChannelid(MIDSDKUtils.getCfgValue("channelId"));
        userData.setLogintype(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        userData.setNickname(MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
        // The token handed to the game is the session id from the network init data, not the
        // tokenId argument.
        userData.setToken(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
        userData.setUserServiceCode(MIDBaseDataCollector.getInstance().getServicecode());
        userData.setUid(MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        userData.setUidV1(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1());

        userData.setUsername(MIDBaseDataCollector.getInstance().getUserInfo().getUserName());
        // Empty maps to false, "0" to false, and any other value to true; "1" therefore gives
        // true.
        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
            userData.setFirstLoginStatus(false);
        } else {
            userData.setFirstLoginStatus(!"0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus()));
        }
        // The raw return JSON is passed on as a string only when present; otherwise the setter is
        // never called.
        if (MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson() != null) {
            userData.setReturnJson(MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson().toString());
        }
        userData.setFirstLoginTime(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginTime());

        try {
            // Copies the bound platform ids from the JSONArray into a String[] of the same length;
            // an empty array yields a zero-length String[].
            JSONArray midServiceCodeJsons = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId();
            String[] midServiceCode = new String[midServiceCodeJsons.length()];
            for (int i = 0; i < midServiceCodeJsons.length(); i++) {
                midServiceCode[i] = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId().getString(i);
            }
            userData.setBindChannelIds(midServiceCode);
        } catch (JSONException e) {
            // Here a JSONException aborts LoginSuccess before the listener is called;
            // SwitchingLoginSuccess swallows the same exception instead.
            throw new RuntimeException(e);
        }

        // Float view errors are only logged, so a failure here never blocks the success callback
        // below.
        try {
            MIDBaseFloatView mSDKBaseFloatLogo = MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity());
            mSDKBaseFloatLogo.loginNoticeListener();
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack LoginSuccess e = " + e.toString());
        }
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKLoginCallBack(1, "", userData);
        }


        HashMap<String, Object> map = new HashMap<>();
        map.put("loginType", MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        map.put("cardNo", MIDBaseDataCollector.getInstance().getUserInfo().getIdentityId());
        // Sends the login-complete game log with the login type and identity id; the same event
        // name is sent after an account switch.
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("32", "sdkclient_USERLOGIN_COMPLETE", map);
        //开启账号心跳接口
        MIDBaseDataCollector.getInstance().getSDKAccountHeartBeat().startHeartbeat();

        // The statistics heartbeat object is created lazily on the first login and reused on later
        // ones; CreateStatisticsHeartBeat is still called each time.
        if (MIDBaseDataCollector.getInstance().getStatisticsHeartBeat() == null) {
            MIDBaseDataCollector.getInstance().setStatisticsHeartBeat(new MIDStatisticsHeartBeat());
        }
        //建立统计心跳
        MIDBaseDataCollector.getInstance().getStatisticsHeartBeat().CreateStatisticsHeartBeat();
        //上传推送token
        MIDBaseDataCollector.getInstance().midPushReportPusToken();
        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Only the game listener learns of a failed switch, with status 0, the code appended to the
     * message and no user data; no custom point is sent, unlike LoginFail.
     */
    public static void SwitchingLoginFail(int code, String message) {
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        //回调渠道切换失败
        MIDChannelsManage.getInstance().callBackGameToChannels(4, false);
        Logs.fi("MIDBaseSDKLog", "SwitchingLoginFail code:" + code);
        Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack SwitchingLoginFail code = " + code + " message = " + message);
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKSwitchLoginCallBack(0, message + " code = " + code, null);
        }
        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Runs the same steps as LoginSuccess, but reports through MIDBaseSDKSwitchLoginCallBack, uses
     * channel event kind 4, and first starts an account event request tagged "switch".
     */
    public static void SwitchingLoginSuccess(String tokenId, String userInfo) {
        // The "switch" event request is started before any state changes, so it goes out even if a
        // later step throws.
        new MIDBaseAccountEventNet(MIDBaseDataCollector.getInstance().getmActivity()).start("switch");
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDLoading.stop_Loading();
        //回调渠道切换成功
        MIDChannelsManage.getInstance().callBackGameToChannels(4, true);
        Logs.fi("MIDBaseSDKLog", "SwitchingLoginSuccess tokenId:" + tokenId);
        Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack SwitchingLoginSuccess tokenId = " + tokenId + " userInfo = " + userInfo);
        MIDBaseDataCollector.getInstance().setmRenturnLoginUserInfo(userInfo);
        if(MIDBaseDataCollector.getInstance().getRoleInfo()!=null) {
            MIDBaseDataCollector.getInstance().setRoleInfo(null);
            MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
        }
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone")) {
                jsonObject.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserPhone());
            } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email")) {
                jsonObject.put("userName", MIDBaseDataCollector.getInstance().getUserInfo().getUserEmail());
            }
            MIDBaseDataCollector.getInstance().setmRenturnLoginUserInfo(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        MIDGameUserData userData = new MIDGameUserData();
        userData.setChannelid(MIDSDKUtils.getCfgValue("channelId"));
        userData.setLogintype(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        userData.setNickname(MIDBaseDataCollector.getInstance().getUserInfo().getUserNick());
        userData.setToken(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId());
        userData.setUserServiceCode(MIDBaseDataCollector.getInstance().getServicecode());
        userData.setUid(MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        userData.setUidV1(MIDBaseDataCollector.getInstance().getUserInfo().getUserID_V1());


        // A JSONException here is swallowed, so the switch is still reported, just without bind
        // channel ids set on userData.
        try {
            JSONArray midServiceCodeJsons = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId();
            String[] midServiceCode = new String[midServiceCodeJsons.length()];
            for (int i = 0; i < midServiceCodeJsons.length(); i++) {
                midServiceCode[i] = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId().getString(i);
            }
            userData.setBindChannelIds(midServiceCode);
        } catch (JSONException e) {

        }


        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus())) {
            userData.setFirstLoginStatus(false);
        } else {
            userData.setFirstLoginStatus(!"0".equals(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginStatus()));
        }
        userData.setFirstLoginTime(MIDBaseDataCollector.getInstance().getUserInfo().getFirstLoginTime());
        userData.setUsername(MIDBaseDataCollector.getInstance().getUserInfo().getUserName());

        if (MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson() != null) {
            userData.setReturnJson(MIDBaseDataCollector.getInstance().getUserInfo().getUserReturnJson().toString());
        }

        try {
            MIDBaseFloatView mSDKBaseFloatLogo = MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity());
            mSDKBaseFloatLogo.loginNoticeListener();
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " MIDBaseUnionCallBack SwitchingLoginSuccess e = " + e.toString());
        }
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKSwitchLoginCallBack(1, "", userData);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginType", MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        map.put("cardNo", MIDBaseDataCollector.getInstance().getUserInfo().getIdentityId());
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("32", "sdkclient_USERLOGIN_COMPLETE", map);
        //开启账号心跳接口
        MIDBaseDataCollector.getInstance().getSDKAccountHeartBeat().startHeartbeat();

        if (MIDBaseDataCollector.getInstance().getStatisticsHeartBeat() == null) {
            MIDBaseDataCollector.getInstance().setStatisticsHeartBeat(new MIDStatisticsHeartBeat());
        }
        //建立统计心跳
        MIDBaseDataCollector.getInstance().getStatisticsHeartBeat().CreateStatisticsHeartBeat();

        //上传推送token
        MIDBaseDataCollector.getInstance().midPushReportPusToken();

        MIDBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Resets the stored user and role to empty objects, notifies the float view, and reports 1 to
     * the game. The logout account event and the channel callback are sent before local state is
     * cleared.
     */
    public static void LogoutSuccess() {
        new MIDBaseAccountEventNet(MIDBaseDataCollector.getInstance().getmActivity()).start("logout");
        Logs.fi("MIDBaseSDKLog", " MIDBaseUnionCallBack LogoutSuccess ");
        //回调渠道注销成功
        MIDChannelsManage.getInstance().callBackGameToChannels(3, true);
        MIDStatisticsEntry.getInstance().sendAccountLogout();
        // A non-null user info is swapped for a fresh MIDUserInfo rather than left null, so later
        // calls to getUserInfo() still return an object; a null one stays null.
        if(MIDBaseDataCollector.getInstance().getUserInfo()!=null) {
            MIDBaseDataCollector.getInstance().setUserInfo(null);
            MIDBaseDataCollector.getInstance().setUserInfo(new MIDUserInfo());
        }
        if(MIDBaseDataCollector.getInstance().getRoleInfo()!=null) {
            MIDBaseDataCollector.getInstance().setRoleInfo(null);
            MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
        }
        // Unlike the login paths, this float view call is not wrapped in a try block, so an
        // exception here propagates and the game listener below is not called.
        MIDBaseFloatView mSDKBaseFloatLogo = MIDBaseFloatView.getInstance(MIDBaseDataCollector.getInstance().getmActivity());
        mSDKBaseFloatLogo.logoutNoticeListener();
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKLogoutCallBack(1, "");
        }
    }

    /**
     * Only the channel layer hears of a failed logout; the game listener is not called and local
     * user state is left as is.
     */
    public static void LogoutFail(int code) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> LogoutFail  code = " + code);
        //回调渠道注销失败
        MIDChannelsManage.getInstance().callBackGameToChannels(3, false);
    }

    /**
     * Reports a failed payment using the stored charge info for the prop id and order id. Code 103
     * is logged under the "PaymentCancel" analytics event, any other code under "payment_fail".
     */
    public static void PaymentFail(int code) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> PaymentFail  code = " + code);
        // The pay-in-progress flag and the loading view are reset before any reporting, so they
        // are cleared even when no listener is set.
        MIDBaseDataCollector.isIsExecutePay = false;
        MIDLoading.stop_Loading();
        //回调渠道支付失败
        MIDChannelsManage.getInstance().callBackGameToChannels(2, false);
        if (code == 103) {
            HashMap<String, Object> map = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("PaymentCancel", map);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("payment_fail", map);
        }

        // With no game listener, neither the custom point nor any callback is sent, though the
        // analytics event above already was.
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            if (null != MIDBaseDataCollector.getInstance().getChargeInfo()) {
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_fail", "支付失败", "支付", "支付", " 返回给研发支付失败"+"code:" + code + " order:" + MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                // QR-code payments show a tip dialog instead of calling the game's pay callback.
                if (!MIDBaseDataCollector.getInstance().getChargeInfo().isQRCodePayment()) {
                    MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(0, MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(),
                            MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                } else {
                    String errortip = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_error");
                    MIDPayErrorTip(errortip);
                }
            } else {
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_fail", "支付失败", "支付", "支付", " 返回给研发支付失败"+"code:" + code);
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(0, "", "");
            }

        }

    }

    /**
     * Same as the one-argument PaymentFail, except the prop id and order id come from pbid and
     * ssid, and the custom point is sent whether or not a listener is set.
     */
    public static void PaymentFail(int code, String ssid, String pbid) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> PaymentFail   code = " + code + "  ssid = " + ssid + " pbid = " + pbid);
        MIDBaseDataCollector.isIsExecutePay = false;
        MIDLoading.stop_Loading();
        //回调渠道支付失败
        MIDChannelsManage.getInstance().callBackGameToChannels(2, false);
        if (code == 103) {
            HashMap<String, Object> map = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("PaymentCancel", map);
        } else {
            HashMap<String, Object> map = new HashMap<>();
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("payment_fail", map);
        }
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_fail", "支付失败", "支付", "支付", " 返回给研发支付失败"+"code:" + code + " order:" + ssid);

        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            if (null != MIDBaseDataCollector.getInstance().getChargeInfo()) {
                if (!MIDBaseDataCollector.getInstance().getChargeInfo().isQRCodePayment()) {
                    MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(0, pbid, ssid);
                } else {
                    String errortip = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_error");
                    MIDPayErrorTip(errortip);
                }
            } else {
                // Without charge info the caller-supplied pbid and ssid are passed straight
                // through.
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(0, pbid, ssid);
            }
        }
    }

    /**
     * Reports an order whose final outcome is not yet known: the game receives status 3 and the
     * custom point is logged as "sdkclient_rolepay_unknown". The channel layer is told (2, true),
     * the same as for PaymentSuccess.
     */
    public static void PaymentOrderSuccess() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> PaymentOrderSuccess  ");
        MIDBaseDataCollector.isIsExecutePay = false;
        MIDLoading.stop_Loading();
        //回调渠道支付成功
        MIDChannelsManage.getInstance().callBackGameToChannels(2, true);
        // The bind-account reminder runs on every order result here, whether or not a listener is
        // set.
        MIDAccount.BindAccountPAYRemind(MIDBaseDataCollector.getInstance().getmActivity());
        if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
            if (null != MIDBaseDataCollector.getInstance().getChargeInfo()) {
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_unknown", "支付结果未知", "支付", "支付", " 返回给研发支付结果未知 "+" order:" + MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                if (!MIDBaseDataCollector.getInstance().getChargeInfo().isQRCodePayment()) {
                    MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(3, MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(),
                            MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                } else {
                    String errortip = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_success");
                    MIDPayErrorTip(errortip);
                }
            } else {
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_unknown", "支付结果未知", "支付", "支付", " 返回给研发支付结果未知 ");
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(3, "", "");
            }
        }
    }

    /**
     * Reports a completed payment with status 1, sends a custom success point in every case and,
     * when charge info exists, the purchase analytics.
     */
    public static void PaymentSuccess() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUnionCallBack >> PaymentSuccess  ");
        MIDBaseDataCollector.isIsExecutePay = false;
        MIDLoading.stop_Loading();
        //回调渠道支付成功
        MIDChannelsManage.getInstance().callBackGameToChannels(2, true);


        MIDAccount.BindAccountPAYRemind(MIDBaseDataCollector.getInstance().getmActivity());

        // The custom point and the analytics below do not depend on a game listener being set;
        // only the callback itself does.
        if (null != MIDBaseDataCollector.getInstance().getChargeInfo()) {

            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_success", "支付成功", "支付", "支付", " 支付成功 "+"order:" + MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());

            if (!MIDBaseDataCollector.getInstance().getChargeInfo().isQRCodePayment()) {
                if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
                    MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(1, MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(),
                            MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
                }
            } else {
                String errortip = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_qrcode_order_paysuccess");
                MIDPayErrorTip(errortip);
            }

            // Called for both QR-code and non-QR payments, but only when charge info is present,
            // because it reads that charge info directly.
            sendPaymentSuccessLog(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
        } else {
            // Without charge info the order is logged as "order:null", the game receives empty ids
            // and no purchase analytics are sent.
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_rolepay_success", "支付成功", "支付", "支付", " 支付成功 "+"order:null");
            if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKPayCallBack(1, "", "");
            }
        }

    }

    /**
     * Forwards a key and its values to the game's extend listener as a String[]; with no values
     * the array is empty. When no listener is registered the call is only logged.
     */
    public static void ExtendListener(String key, String... value) {
        Logs.i("MIDBaseSDKLog", "MIDBaseUnionCallBack >> ExtendListener  ");
        if (MIDBaseDataCollector.getInstance().getBaseExtendListener() != null) {
            MIDBaseDataCollector.getInstance().getBaseExtendListener().extendListener(key, value);
        } else {
            Logs.f("MIDBaseSDKLog", " ExtendListener null ,游戏需要接入 BaseSDKSetExtendListener 接口。");
        }

    }

    /**
     * Starts the "exit" account event request, then schedules the exit runnable on the main thread
     * at least 100 ms later. The request is not waited on beyond that delay.
     */
    public static void exitGame() {
        new MIDBaseAccountEventNet(MIDBaseDataCollector.getInstance().getmActivity()).start("exit");
        new Handler(Looper.getMainLooper()).postDelayed(exit, 100);

    }

    /**
     * Runs on the main looper. If the game registered a listener, it gets
     * MIDBaseSDKExitgameCallBack(1, "") and decides how to quit. Otherwise the SDK finishes the
     * activity and kills the process; with no activity stored it does nothing.
     */
    private static Runnable exit = new Runnable() {
        @Override
        public void run() {
            //关闭启动页
            MIDBaseLogoScreenActivity.closeLogoActivity();
            //回调上层结束游戏
            if (null != MIDBaseDataCollector.getInstance().getUnionSDKListener()) {
                MIDBaseDataCollector.getInstance().getUnionSDKListener().MIDBaseSDKExitgameCallBack(1, "");
            } else {
                if (MIDBaseDataCollector.getInstance().getmActivity() != null) {
                    MIDBaseDataCollector.getInstance().getmActivity().finish();
                    System.exit(0);
                }
            }
        }
    };



    /**
     * Opening the agreement only sends the start log. Closing sends the close log and then
     * delivers the user's choice to the agreement listener once. No agreement listener means no
     * logs and no callback.
     */
    public static void AgreementListener(boolean isOpen, boolean isAgree, JSONObject josnAgreementUrls) {
        Logs.fi("MIDBaseSDKLog", " AgreementListener isOpen:" + isOpen + " isAgree:" + isAgree + " isCallBackAgreement:" + MIDBaseDataCollector.getInstance().isCallBackAgreement);
        if (null != MIDBaseDataCollector.getInstance().getmAgreementListener()) {
            if (isOpen) {
                HashMap<String, Object> map = new HashMap<>();
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("5012", "sdkclient_PRIVACY_AGREEMENT_START", map);
            } else {
                HashMap<String, Object> map = new HashMap<>();
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("5013", "sdkclient_PRIVACY_AGREEMENT_CLOSE", map);
                // isCallBackAgreement makes the result one-shot: a second close still sends the
                // close log but does not call UserAgreementResult again.
                if (MIDBaseDataCollector.getInstance().isCallBackAgreement) {
                    return;
                }
                MIDBaseDataCollector.getInstance().isCallBackAgreement = true;
                MIDBaseDataCollector.getInstance().getmAgreementListener().UserAgreementResult(isAgree, josnAgreementUrls);
            }
        }
    }

    /**
     * 账号绑定回调
     *
     * @param isSuccess 是否成功
     * @param code      错误代码
     * @param message   错误提示 or 成功信息
     */
    public static void AccountBindListener(boolean isSuccess, int code, String message) {
        // With no bind listener registered the result is only logged; code and message are passed
        // through unchanged to whichever of the two callbacks applies.
        Logs.fi("MIDBaseSDKLog", " AccountBindListener code:" + code + " value:" + message + " isSuccess:" + isSuccess);
        if (null != MIDBaseDataCollector.getInstance().getMIDBaseAccountBindListener()) {
            if (isSuccess) {
                MIDBaseDataCollector.getInstance().getMIDBaseAccountBindListener().MIDBaseBindSuccess(code, message);
            } else {
                MIDBaseDataCollector.getInstance().getMIDBaseAccountBindListener().MIDBaseBindFail(code, message);
            }
        }
    }



    /**
     * Sends the "purchase" analytics event with the price, currency, order and prop id. For the
     * first five payments it also sends an ordinal event chosen by getPaymentNum: 0 gives
     * "firstPurchase" and 4 gives "fifthPurchase". From 5 up only "purchase" is sent. Any
     * exception is caught, so analytics never interrupt PaymentSuccess.
     */
    private static void sendPaymentSuccessLog(String order) {
        Logs.fi("MIDBaseSDKLog", " sendPaymentSuccessLog sendPayment_analyticslog: " + MIDBaseDataCollector.getInstance().getChargeInfo().toString());
        try {
            // getOtherPrice takes priority; getCurrencyPrice is used only when it is empty.
            String price = MIDBaseDataCollector.getInstance().getChargeInfo().getOtherPrice();
            if (MIDSDKUtils.isEmpty(price)) {
                price = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice();
            }
            Logs.fi("MIDBaseSDKLog", " sendPaymentSuccessLog price  = " + price);
            // Parsed before any event is sent, so a non-numeric price such as "" or "4,99" throws
            // NumberFormatException, and neither the ordinal event nor "purchase" goes out. "4.99"
            // becomes 4.99f.
            float money = Float.parseFloat(price); /*订单总金额*/

            // The currency follows the same fallback as the price, getOthercCurrencyType first and
            // then getCurrencyType, but the two are chosen independently of each other.
            String currencyType = MIDBaseDataCollector.getInstance().getChargeInfo().getOthercCurrencyType();
            if (MIDSDKUtils.isEmpty(currencyType)) {
                currencyType = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyType();
            }

            if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 0) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                map.put("orderId", order);
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("firstPurchase", map);
            } else if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 1) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                map.put("orderId", order);
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("secondPurchase", map);
            } else if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 2) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                map.put("orderId", order);
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("thirdPurchase", map);
            } else if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 3) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                map.put("orderId", order);
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("fourthPurchase", map);
            } else if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 4) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                map.put("orderId", order);
                MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("fifthPurchase", map);
            }
            // Sent for every payment count, including counts of 5 and above that match no branch
            // above; the price goes in as the parsed float, not the original string.
            HashMap<String, Object> map = new HashMap<>();
            map.put("price", money);
            map.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            map.put("orderId", order);
            map.put("currency", currencyType);
            map.put("contentId", MIDBaseDataCollector.getInstance().getChargeInfo().getPropId());
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("purchase", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Shows a confirm-only tip dialog on the stored activity with msg as its text; both click
     * handlers are empty, so closing it triggers no further action.
     */
    private static void MIDPayErrorTip(String msg) {

        new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), null, msg, new MIDTip.OnTipClickListener() {
            @Override
            public void onClickCancel() {
            }

            @Override
            public void onClickConfirm() {
            }
        }).show();

    }
}
