/*
 * Holds the SDK's process-wide shared state in one lazily created instance: the current Activity
 * and Application, user, role, game and init data, device identifiers, listeners and consent
 * flags. Startup runs through initBaseData, which parses local config, reads manifest meta-data
 * and fills the phone-info map. It also creates the init network request, whose callback sends
 * success into login or the init callback and then into the notice prompt. Later requests take
 * their HTTP headers from getNetHeader and a checksummed, base64 service code from getServicecode,
 * both built from the phone-info map and the current user and role. Most methods read mActivity,
 * so setActivity must come before initialization, and setApplication must come before the
 * advertising-id, OAID and signature lookups that need it.
 */
package com.velnedor.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Listener.MIDBaseAccountBindListener;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.Listener.MIDBaseForumListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKActivityDetilsListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKNoticeListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.Listener.MIDBaseUserAgreementListener;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.account.MIDAccountGetDeviceUniqueId;
import com.velnedor.sdk.base.account.MIDAccountHeartBeat;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseLoginVerify;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.account.ui.MIDAccountLogin;
import com.velnedor.sdk.base.aceConfig.MIDAceDecivesInfo;
import com.velnedor.sdk.base.analytics.MIDAnalyticsChannelsManage;
import com.velnedor.sdk.base.bean.MIDBaseDeviceInfo;
import com.velnedor.sdk.base.bean.MIDChanelsAuthentiInfo;
import com.velnedor.sdk.base.bean.MIDChargeInfo;
import com.velnedor.sdk.base.bean.MIDGameInfo;
import com.velnedor.sdk.base.bean.MIDGameUpdateInfo;
import com.velnedor.sdk.base.bean.MIDInitDataInfo;
import com.velnedor.sdk.base.bean.MIDInitDataLocalInfo;
import com.velnedor.sdk.base.bean.MIDInitFloatViewInfo;
import com.velnedor.sdk.base.bean.MIDPropInfo;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDStartMode;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.crash.MIDBaseCrashInfo;
import com.velnedor.sdk.base.callback.InitNetCallback;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.init.MIDInitNet;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeDetiles;
import com.velnedor.sdk.base.ndklibrary.MIDBaseJniLIbrary;
import com.velnedor.sdk.base.push.MIDPushNetReportDevice;
import com.velnedor.sdk.base.push.MIDPushNetReportLabel;
import com.velnedor.sdk.base.push.MIDPushUserLabel;
import com.velnedor.sdk.base.share.MIDShareCallback;
import com.velnedor.sdk.base.share.MIDShareLoginChannelsManage;
import com.velnedor.sdk.base.share.MIDShareParams;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.statistics.MIDStatisticsHeartBeat;
import com.velnedor.sdk.base.utils.MIDSDKGetOaidInfo;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKSystemInfo;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.notch.MIDHasNotchInScreen;
import com.velnedor.sdk.utils.phonestate.MIDGetAdvertisingIdClient;
import com.velnedor.sdk.utils.phonestate.MIDPhoneState;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.codec.binary.Base64;

public class MIDBaseDataCollector {
    /**
     * Published through double-checked locking in getInstance; volatile makes a fully built
     * instance visible to other threads before they skip the lock.
     */
    private volatile static MIDBaseDataCollector instance;//单例
    /**
     * Most methods read this Activity for assets, shared preferences, resources and the package
     * manager, so it must be set through setActivity before initialization; it is replaced
     * whenever a newer Activity is set.
     */
    private Activity mActivity;

    //是否是官方登录
    public static boolean isBaseSDKOfficial;
    // 标志登录
    public static boolean isExecuteLogin = false;
    // 标志支付
    public static boolean isIsExecutePay = false;
    private boolean isBaseSDKOfficialLogin = false;
    // 登录验证
    private MIDBaseLoginVerify mLoginAuth = null;
    //是否回调了初始化接口
    public boolean isReturnInitCallback;
    //是否初始化基础网络 接口
    public boolean isBaseNetInitSuccess;
    public boolean isChannelsInitSuccess;
    public boolean isopenLogforprop;

    //当前登录类型
    private int currentUserLoginType = 1;
    //是否打开 loginwebview
    public boolean isOpenloginWebView = false;
    //是否获取 opengl 版本
    private boolean isGetOPenVersion;
    //是否默认显示auth loading
    private boolean isShowAutoLoginUi = true;
    //是否默认打开游客升级功能
    private boolean isGuestUpgrade = true;
    private String UbiDnaId;

    private String deviceUniqueId;
    /**
     * True while a background advertising-id lookup runs. Both lookup paths check it together with
     * GoogleAdvertisingId, so a second call neither starts another thread nor replaces a pending
     * result.
     */
    private boolean GoogleAdvertisingIdGetIng = false;
    /**
     * Google advertising id; it stays null until a lookup sets it to an id, or to "0" when the
     * device is Huawei or EMUI or when an attempt throws.
     */
    private String GoogleAdvertisingId;
    /**
     * OAID, filled from shared preferences or from the asynchronous lookup in getOaid; setmOaid
     * also saves non-empty values.
     */
    private String Oaid;
    private String apkFileMd5;
    /**
     * Computed lazily by getApkSignMD5 and reused once it is non-empty.
     */
    private String apkSignInfo;

    private Locale mUserLocale;
    //本地加载的 SDK 渠道
    public HashMap<String, String> mLoadSdkChannels = new HashMap<>();
    /**
     * Cache for getBytesHumeChannelID; filled from shared preferences on first use, where the
     * stored default is the literal text "null".
     */
    private String mHumeChannelID;

    private String mHoustonDevicesId;
    private String appsflyerid;
    private String adjustadid;
    private String firebase_Appinstanceid;
    private String facebook_fbp;

    private String appsflyer_deeplinkobj;

    /**
     * "1" when the root probe text contains a 1 anywhere, else "0"; set in initBaseData and sent
     * as the first part of the deviceExtend header.
     */
    private String isDeviceRooted = "0";
    /**
     * Returned as is by isEmulator() and sent as the ISEmulator header; it starts at "-1".
     */
    private String isEmulator = "-1";

    /**
     * Raw text from the root probe, appended after the root flag and the developer-mode value in
     * deviceExtend.
     */
    private String DeviceRootedInfo;

    private MIDInitFloatViewInfo localFloatViewInitData;//本地启动的软件配置
    /**
     * Read by getGoogleAdvertisingId, getOaid, getApkSignMD5, getServicecode and the PackageName
     * header; set through setApplication.
     */
    private Application mApplication;
    private int GameRoleLoginType;
    /**
     * 是否海外版本
     */
    private boolean MIDBaseIsOversea;

    /**
     * 游戏用户信息
     */
    private MIDUserInfo userInfo = new MIDUserInfo();
    /**
     * 游戏角色信息
     */
    private MIDRoleInfo roleInfo = new MIDRoleInfo();
    /**
     * 游戏充值信息
     */
    private MIDChargeInfo mChargeInfo;
    //初始化网络请求
    private MIDInitNet mMIDInitNet;
    /**
     * 游戏信息
     */
    private MIDGameInfo mGameInfo = new MIDGameInfo();
    /**
     * 从服务器获取的初始化信息
     */
    private MIDInitDataInfo netInitData = new MIDInitDataInfo();
    /**
     * 本地读取的初始化信息
     */
    private MIDInitDataLocalInfo localInitData = new MIDInitDataLocalInfo();
    private String mRenturnLoginUserInfo;

    /**
     * Read by checkOpenPrompt: any update info whose type is not 3 forces the notice prompt open.
     */
    private MIDGameUpdateInfo mUpdateInfo;

    /**
     * 游戏配置数值信息
     */
    private HashMap<String, MIDPropInfo> propsMap = new HashMap<>();

    //获取当前手机信息
    public HashMap<String, String> mMapPhoneInfo = new HashMap<>();

    //net 相关的 请求需要传的 header
    public HashMap<String, String> mNetHeaderMap;
    //用户协议
    private MIDBaseUserAgreementListener mAgreementListener;
    //游戏业务回调接口
    private MIDBaseExtendListener mMIDBaseExtendListener;
    //sdk 回调接口
    private MIDBaseSDKListener mMIDBaseSDKListener;
    //帐户绑定功能
    private MIDBaseAccountBindListener mMIDBaseAccountBindListener;

    //渠道认证信息
    private MIDChanelsAuthentiInfo mMIDChanelsAuthentiInfo;

    /**
     * 协议回调次数的配置
     */
    private boolean isRepeatAgreementCallBack = false;

    public MIDJsWebviewBase mMIDJsWebviewBase;
    //论坛回调
    private MIDBaseForumListener mMIDBaseForumListener;
    //公告回调
    private MIDBaseSDKNoticeListener mMIDBaseSDKNoticeListener;

    //请求头扩展数据
    private HashMap<String, String> mHreaderDataEx = new HashMap<>();

    public boolean isCallBackAgreement = false;

    /**
     * Builds the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from creating two instances.
     */
    public static MIDBaseDataCollector getInstance() {
        if (instance == null) {
            synchronized (MIDBaseDataCollector.class) {
                if (instance == null) {
                    instance = new MIDBaseDataCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the init network request once, bound to mActivity and mInitNetCallback as they are
     * at that moment; later calls keep the first request, so setActivity must come before the
     * first call.
     */
    public void initSDKNet() {
        if (mMIDInitNet == null) {
            mMIDInitNet = new MIDInitNet(mActivity, mInitNetCallback);
        }
    }

    /**
     * Lighter init path: it parses local init data again, makes sure the init request exists and
     * reloads the float-bar config, without the device, deep-link and manifest work of
     * initBaseData.
     */
    public void initBaseDataparseLocal() {
        // localInitData is null only after setLocalInitData(null), so a fresh holder is built
        // before parsing.
        if (localInitData == null) {
            localInitData = new MIDInitDataLocalInfo();
        }
        localInitData.parseLocalData();
        initSDKNet();
        parseLocalFloatViewData();
    }

    /**
     * Full startup, to be called after setActivity. It parses local config, probes root state,
     * decodes a stored AppsFlyer deep link and creates the init request. It then fills the
     * phone-info map on the UI thread, reads manifest flags, loads the float-bar config, measures
     * the notch and restores attribution ids from shared preferences.
     */
    public void initBaseData() {
        if (localInitData == null) {
            localInitData = new MIDInitDataLocalInfo();
        }
        localInitData.parseLocalData();
        // The raw probe text is kept; the flag becomes "1" if the text contains a 1 anywhere, so a
        // probe text of 010 gives "1" and 000 gives "0".
        DeviceRootedInfo = MIDSDKSystemInfo.getInstance().isDeviceRooted();
        // Reset first, so a repeated call does not keep a stale "1" after the probe result
        // changes.
        isDeviceRooted = "0";
        if (DeviceRootedInfo.contains("1")) {
            isDeviceRooted = "1";
        }
        // Only deep links whose media_source is af_app_invites build a start mode. Any other
        // source, or JSON that fails to parse (logged and ignored), leaves mMIDStartMode as it
        // was.
        if (!MIDSDKUtils.isEmpty(appsflyer_deeplinkobj)) {
            try {
                JSONObject deeplink_jsobjct = new JSONObject(appsflyer_deeplinkobj);
                // Missing keys default to empty strings, so the start mode never gets null values
                // from here.
                String media_source = "";
                String link = "";
                String deep_link_sub1 = "";
                String deep_link_sub2 = "";
                String deep_link_sub3 = "";
                String deep_link_sub4 = "";

                if (deeplink_jsobjct.has("media_source")) {
                    media_source = deeplink_jsobjct.getString("media_source");
                }
                if (deeplink_jsobjct.has("link")) {
                    link = deeplink_jsobjct.getString("link");
                }
                if (deeplink_jsobjct.has("deep_link_sub1")) {
                    deep_link_sub1 = deeplink_jsobjct.getString("deep_link_sub1");
                }
                if (deeplink_jsobjct.has("deep_link_sub2")) {
                    deep_link_sub2 = deeplink_jsobjct.getString("deep_link_sub2");
                }
                if (deeplink_jsobjct.has("deep_link_sub3")) {
                    deep_link_sub3 = deeplink_jsobjct.getString("deep_link_sub3");
                }
                if (deeplink_jsobjct.has("deep_link_sub4")) {
                    deep_link_sub4 = deeplink_jsobjct.getString("deep_link_sub4");
                }
                // Example: {"media_source":"af_app_invites","link":"L","deep_link_sub1":"u1"}
                // yields a deep-link start with URL L, initiator user u1 and empty role, server
                // and extra data.
                if ("af_app_invites".equals(media_source)) {
                    //来自邀请分享的启动
                    mMIDStartMode = new MIDStartMode();
                    mMIDStartMode.setDeepLinkStart(true);
                    mMIDStartMode.setDeepLinkUrl(link);
                    //deep_link_sub1
                    mMIDStartMode.setInitiatorUserID(deep_link_sub1);
                    //deep_link_sub2
                    mMIDStartMode.setInitiatorRoleID(deep_link_sub2);
                    //deep_link_sub3
                    mMIDStartMode.setInitiatorRoleServerID(deep_link_sub3);
                    //deep_link_sub4
                    mMIDStartMode.setInitiatorExtendedData(deep_link_sub4);
                }
            } catch (JSONException e) {
                Logs.i("MIDBaseSDKLog", " initBaseData appsflyer_deeplinkobj e= " + e.toString());
            }
        }
        // Created before the UI-thread task, so the request exists even if the phone-info map is
        // filled later.
        initSDKNet();
        // Reads the oversea flag again from the Activity's manifest meta-data, replacing the value
        // setApplication read; the flag decides which identifiers getNetHeader sends.
        MIDBaseIsOversea = getApplicationInfoBoolean("MIDBaseIsOversea");
        // runOnUiThread runs the task at once when already on the main thread and otherwise posts
        // it, so for a background caller the phone-info map may still be empty while the rest of
        // this method runs.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMapPhoneInfo();
            }
        });
        //获取当前apk配置包配置信息

        try {
            // Each flag has a default, so an absent key keeps the standard behavior. If the
            // manifest has no meta-data at all, the exception is swallowed and every flag keeps
            // its field default.
            ApplicationInfo info = getInstance().getmActivity().getPackageManager().getApplicationInfo(getInstance().getmActivity().getPackageName(),
                    PackageManager.GET_META_DATA);
            isGetOPenVersion = info.metaData.getBoolean("midbase_OpenGlVER", true);
            isShowAutoLoginUi = info.metaData.getBoolean("midbase_showloginloading", true);
            isGuestUpgrade = info.metaData.getBoolean("midbase_isguestupgrade", true);
            String UserLocale_Locales = info.metaData.getString("midbase_Default_Locals_language", "");
            String UserLocale_country = info.metaData.getString("midbase_Default_Locals_country", "");
            // Turning the auto-login loading off also sets the login wait to zero;
            // setShowAutoLoginUi applies the same rule later.
            if (!isShowAutoLoginUi) {
                MIDAccountLogin.Wait_time = 0;
            } else {
                MIDAccountLogin.Wait_time = MIDBaseConstant.AccountLogin_Auth_Wait_time;
            }
            isGuestUpgrade = info.metaData.getBoolean("midbase_isguestupgrade", true);

            // These three close flags default to false, leaving the account UI and both loading
            // views shown.
            isCloseLoginUIView = info.metaData.getBoolean("midbase_CloseAccountUI", false);
            isCloseLoadingView = info.metaData.getBoolean("midbase_CloseLoading", false);
            isCloseTokenLoginLoadingView = info.metaData.getBoolean("midbase_CloseTokenLoginLoading", false);
            // A configured language is applied only when no user locale has been set yet, so a
            // locale chosen at runtime wins over the package default; an empty country still
            // builds a language-only Locale.
            if (!MIDSDKUtils.isEmpty(UserLocale_Locales)) {
                //设置语言
                if (getmUserLocale() == null) {
                    //APK包上配置的语言，需要重新设置 sdk
                    MIDBaseSDK.getInstance(getInstance().getmActivity()).MIDBaseUpdateLocale(new Locale(UserLocale_Locales, UserLocale_country));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        parseLocalFloatViewData();

        // Measured here because it needs the Activity's window.
        MIDHasNotchInScreen.getInstance().getNotchParams(mActivity);
        // Each call builds a new account heartbeat and replaces the earlier one; onDestroy stops
        // whichever is current.
        mMIDAccountHeartBeat = new MIDAccountHeartBeat();
        // Attribution ids restored from shared preferences; each is empty when nothing was stored.
        appsflyerid = (String) MIDSDKSPUtil.get(mActivity, "midbase_sp_appsflyer_id_Key", "");
        adjustadid = (String) MIDSDKSPUtil.get(mActivity, "midbase_sp_adjustadid_id_Key", "");
        // Decides whether isOpenAgreement replays the stored consent to the callback when the
        // agreement is not shown; defaults to true.
        isRepeatAgreementCallBack = (boolean) MIDSDKUtils.getApplicationInfoMetaData(mActivity, "midbase_isRepeatAgreementCallBack", true);
    }

    /**
     * Replays a saved consent choice into callbackUbiGDPR so tracking matches it at startup; it
     * does nothing when no choice is stored and only logs JSON that fails to parse.
     */
    public void initCheckAppsFlyerSend() {
        //如果是 不弹出  就 主动回调接口
        // 判断是否执行过 、执行协议过了
        String agreement_state = (String) MIDSDKSPUtil.get(getInstance().getmActivity(), "sp_agreement_data_Key", "");
        if (!MIDSDKUtils.isEmpty(agreement_state)) {
            try {
                JSONObject j_agreement = new JSONObject(agreement_state);
                getInstance().callbackUbiGDPR(j_agreement);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置海外版  gdpr b接口
     *
     * @param
     */
    public void callbackUbiGDPR(JSONObject j_agreement) {
        Logs.i("MIDBaseSDKLog", " callbackUbiGDPR json : " + j_agreement.toString());
        try {
            // Both fields default to "0" when absent, which counts as declining.
            String personalizedDiscounts = "0";
            String marketingPurposes = "0";
            int personalizedDiscounts_n;
            int marketingPurposes_n;
            if (j_agreement.has("personalizedDiscounts")) {
                personalizedDiscounts = j_agreement.getString("personalizedDiscounts");
            }
            if (j_agreement.has("marketingPurposes")) {
                marketingPurposes = j_agreement.getString("marketingPurposes");
            }
            // parseInt accepts only integer text; a non-numeric value throws
            // NumberFormatException, which the JSONException handler below does not catch.
            personalizedDiscounts_n = Integer.parseInt(personalizedDiscounts);
            marketingPurposes_n = Integer.parseInt(marketingPurposes);
            // actType encodes the choice for the log: -1 for none accepted or any other pair, 0
            // for both, 1 for personalized discounts only, 2 for marketing only. Example: values 1
            // and 0 stop tracking and log 1; values 2 and 2 match no branch, leave tracking as it
            // is and log -1.
            int actType = -1;
            if (personalizedDiscounts_n == 0 && marketingPurposes_n == 0) {
                //两个都不同意，关闭统计
                MIDAnalyticsChannelsManage.getInstance().MIDBaseStopTracking();
            } else if (personalizedDiscounts_n == 1 && marketingPurposes_n == 1) {
                //两个都同意，打开统计
                MIDAnalyticsChannelsManage.getInstance().MIDBaseStartTracking();
                actType = 0;
            } else if (personalizedDiscounts_n == 1) {
                // Tracking runs only when both purposes are accepted; a partial consent stops it.
                MIDAnalyticsChannelsManage.getInstance().MIDBaseStopTracking();
                actType = 1;
            } else if (marketingPurposes_n == 1) {
                MIDAnalyticsChannelsManage.getInstance().MIDBaseStopTracking();
                actType = 2;
            }
            // The choice is logged in every case, including when both purposes were declined.
            HashMap<String, Object> Analytics_map = new HashMap<>();
            Analytics_map.put("actId", "chstatus");
            Analytics_map.put("actName", "选择状态");
            Analytics_map.put("categoryId", "global_GDPR");
            Analytics_map.put("categoryName", "全球版 GDPR协议");
            Analytics_map.put("detail", String.valueOf(actType));

            MIDBaseSDK.getInstance(getInstance().mActivity).MIDBaseSDKSendGameInfoLog("5001", "sdkclient_global_GDPR", Analytics_map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Set only by initBaseData when the stored deep link is an app invite; null otherwise.
     */
    private MIDStartMode mMIDStartMode = null;


    /**
     * 初始化请求数据返回
     */
    private final InitNetCallback mInitNetCallback = new InitNetCallback() {

        @Override
        public void InitSuccess(int Source) {
            Logs.i("MIDBaseSDKLog", " mInitNetCallback InitSuccess = " + Source);
            // Login-triggered and plain init success both go through InitCallbackSuccess, which
            // branches on the source.
            InitCallbackSuccess(Source);
        }

        @Override
        public void InitFail(int Source) {
            Logs.i("MIDBaseSDKLog", " mInitNetCallback InitFail = " + Source);
            // A failure during an init started by login ends the login attempt with code 9 and a
            // localized message; any other source stops the loading view and reports a plain init
            // failure with code 0.
            if (Source == MIDInitNet.INIT_NET_LOGIN) {
                // Clearing the flag lets a later login attempt start again.
                isExecuteLogin = false;
                Logs.f("MIDBaseSDKLog", " 初始化失败了。。。。。。。");
                //结束登陆界面
                MIDBaseUnionCallBack.LoginFail(
                        9,
                        MIDRhelperUtil.getString(mActivity, "midbase_LoginFail_Login_Error"));
            } else {
                MIDLoading.stop_Loading();
                MIDBaseUnionCallBack.InitFail(0, "");
            }
        }

    };

    /**
     * 初始化成功接口
     *
     * @param Source
     */
    private void InitCallbackSuccess(int Source) {
        // Source INIT_NET_LOGIN means init ran as part of a login, so login goes on directly
        // instead of reporting init success.
        if (Source == MIDInitNet.INIT_NET_LOGIN) {
            MIDAccountEntry.getInstance().SDKAccountLogin();
        } else {
            Logs.i("MIDBaseSDKLog", " 调用初始化成功了");
            MIDBaseUnionCallBack.InitSuccess();
        }
        (new MIDAccountGetDeviceUniqueId(getmActivity())).GetDeviceUniqueId();
        //正常初始化成功去打开 公告
        showPromptWebview();
        // Runs after the prompt check; showPromptWebview may itself restart a pending login or
        // account switch.
        MIDChannelsManage.getInstance().Channel_ReplaceOrder();

    }

    /**
     * 显示公告
     */
    private void showPromptWebview() {
        Logs.i("MIDBaseSDKLog", " showPromptWebview start    ");
        // checkOpenPrompt can fire the agreement callback as a side effect when its checks reach
        // isOpenAgreement.
        if (checkOpenPrompt()) {
            //开启公告
            if (getLocalInitData().getPromptNotiDelayed() == 0) {
                // A delay of 0 shows the notice at once; any other value posts it to the main
                // looper after that many milliseconds.
                MIDPromptWebview promptWebview = new MIDPromptWebview(getInstance().getmActivity());
                promptWebview.nativeShow(getInstance().getNetInitData().getAccountPromptUrl());
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logs.i("MIDBaseSDKLog", " 开始执行 执行公告接口 ");
                        // If a prompt started during the delay, the delayed one is dropped so two
                        // are not shown.
                        if (MIDPromptWebview.ISPromptstart) {
                            return;
                        }
                        MIDPromptWebview promptWebview = new MIDPromptWebview(getInstance().getmActivity());
                        promptWebview.nativeShow(getInstance().getNetInitData().getAccountPromptUrl());
                    }
                }, getLocalInitData().getPromptNotiDelayed());
            }
        } else {
            Logs.i("MIDBaseSDKLog", " showPromptWebview  没有需要弹出提示，MIDPromptWebview.ISPromptPostFlow：" + MIDPromptWebview.ISPromptPostFlow + " isExecuteLogin:" + isExecuteLogin);
            // With nothing to show, a login or switch that was waiting on the prompt resumes here:
            // flow 1 restarts login and flow 2 restarts the switch, each after marking the prompt
            // finished. Any other flow value resumes nothing, though isExecuteLogin is still
            // cleared.
            if (isExecuteLogin) {
                isExecuteLogin = false;
                switch (MIDPromptWebview.ISPromptPostFlow) {
                    case 1://登陆流程
                        MIDPromptWebview.ISPromptOver = true;
                        MIDAccountEntry.getInstance().SDKAccountLogin();
                        break;
                    case 2://切换流程
                        MIDPromptWebview.ISPromptOver = true;
                        MIDAccountEntry.getInstance().SDKAccountSwitchAccount();
                        break;
                }
            }
        }

    }

    /**
     * @return
     */
    public synchronized HashMap<String, String> getNetHeader(String _content_encrypt_type) {
        // One map is reused and returned for every request, so callers share one object and a
        // later call changes what an earlier caller holds; synchronized keeps two builds from
        // interleaving.
        if (mNetHeaderMap == null) {
            mNetHeaderMap = new HashMap<String, String>();
        }
        // Only these two keys are removed; every other key is overwritten below or keeps its value
        // from the previous call.
        mNetHeaderMap.remove("Content-Type");
        mNetHeaderMap.remove("content-encrypt-type");
        //remove 防止了旧数据遗留
        if (!MIDSDKUtils.isEmpty(_content_encrypt_type)) {
            mNetHeaderMap.put("content-encrypt-type", _content_encrypt_type);
        }

        // Example: SDK 1.0, game 2.3 and resources 7 give version "1.0|2.3|7".
        String version = MIDSDKUtils.getHeaderValue(MIDBaseConstant.SDKVER) + "|"
                + MIDSDKUtils.getHeaderValue(mGameInfo.getGameVersion()) + "|"
                + MIDSDKUtils.getHeaderValue(mGameInfo.getGameResVersion());
        mNetHeaderMap.put("version", version);
        mNetHeaderMap.put("oService", MIDSDKUtils.getHeaderValue(localInitData.getServiceId()));
        // Timestamp, nonce and signature each read the clock on their own, so their time inputs
        // can differ by a few milliseconds.
        String requestTimeStamp = String.valueOf(MIDSDKUtils.getTimeInMillis());
        String requestNonce = MIDBaseJniLIbrary.getNonce(MIDBaseConstant.SDKVER, String.valueOf(MIDSDKUtils.getTimeInMillis()), UUID.randomUUID().toString());
        String requestSignature = MIDBaseJniLIbrary.getReqSign(mActivity.getAssets(), String.valueOf(MIDSDKUtils.getTimeInMillis()), System.currentTimeMillis());
        mNetHeaderMap.put("requestTimeStamp", requestTimeStamp);
        mNetHeaderMap.put("requestNonce", requestNonce);
        mNetHeaderMap.put("requestSignature", requestSignature);
        // Reads sdkgameinfo.cfg from assets on every call and keeps the first 8 characters of its
        // serviceId.
        mNetHeaderMap.put("localeProductId", getPropertyString(getPropertieFile("sdkgameinfo.cfg"), "serviceId").substring(0, 8));
        mNetHeaderMap.put("oChannel", MIDSDKUtils.getHeaderValue(localInitData.getChannelId()));
        mNetHeaderMap.put("opid", MIDSDKUtils.getHeaderValue(localInitData.getOpid()));
        mNetHeaderMap.put("workNetType", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_devicetype")));
        mNetHeaderMap.put("networkSubType", String.valueOf(MIDSDKUtils.getNetWorkSubType(mActivity)));
        //加入用户属性
        mNetHeaderMap.put("oUser", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserID())));
        mNetHeaderMap.put("useridV1", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserID_V1())));
        mNetHeaderMap.put("palmId", "0");
        //加入角色信息
        mNetHeaderMap.put("oRole", MIDSDKUtils.getHeaderValue(roleInfo.getPlayerid()));
        mNetHeaderMap.put("oServer", MIDSDKUtils.getHeaderValue(roleInfo.getServerid()));
        mNetHeaderMap.put("roleLevel", MIDSDKUtils.getHeaderValue(roleInfo.getRolelevel()));
        mNetHeaderMap.put("roleVipLevel", MIDSDKUtils.getHeaderValue(roleInfo.getViplevel()));
        mNetHeaderMap.put("actionId", "0");
        mNetHeaderMap.put("gameType", "0");
        mNetHeaderMap.put("deviceGroupId", MIDSDKUtils.getHeaderValue(localInitData.getDeviceGroupId()));
        mNetHeaderMap.put("localeId", MIDSDKUtils.getHeaderValue(localInitData.getLocaleId()));
        mNetHeaderMap.put("deviceSerial", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_serial")));
        mNetHeaderMap.put("sessionId", MIDSDKUtils.getHeaderValue(netInitData.getSessionId()));
        mNetHeaderMap.put("oToken", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(netInitData.getSessionId())));
        mNetHeaderMap.put("userName", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserName())));

        mNetHeaderMap.put("User-Agent", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_ua")));
        mNetHeaderMap.put("advertising_id", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_adid")));
        // Also caches the device unique id on first use; see GetUserRandomDeviceId.
        String uuid = GetUserRandomDeviceId(getmActivity());
        mNetHeaderMap.put("deviceUniqueID", MIDSDKUtils.getHeaderValue(uuid));
        mNetHeaderMap.put("userPhone", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserPhone())));
        mNetHeaderMap.put("userEmail", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(userInfo.getUserEmail())));
        mNetHeaderMap.put("deviceIDFV", "0");
        // Some values, such as cpuInfo, skip getHeaderValue and go in exactly as stored in the
        // phone-info map, including null when initMapPhoneInfo has not run.
        mNetHeaderMap.put("cpuInfo", mMapPhoneInfo.get("p_info_cpuinfo"));
        // apk 信息
        mNetHeaderMap.put("apkMd5", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(apkFileMd5)));
        mNetHeaderMap.put("signKey", MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(mMapPhoneInfo.get("p_info_apksignkey"))));
        mNetHeaderMap.put("ISEmulator", isEmulator());
        mNetHeaderMap.put("p_info_foldableScreen", mMapPhoneInfo.get("p_info_foldableScreen"));
        mNetHeaderMap.put("p_info_DeviceTablet", mMapPhoneInfo.get("p_info_DeviceTablet"));
        mNetHeaderMap.put("p_info_InstallTime", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_InstallTime")));
        mNetHeaderMap.put("logDeviceId", MIDSDKUtils.getLogDeviceId(mActivity));
        mNetHeaderMap.put("gpuinfo", MIDSDKUtils.GetHeaderGpuInfo());
        mNetHeaderMap.put("phoneinfojson", mMapPhoneInfo.get("p_info_phoneinfojson"));
        // Language comes from the string resource midbase_local_olanguage; an empty resource still
        // sends the header, wrapped by getHeaderValue.
        if (MIDSDKUtils.isEmpty(getHeaderUserLocale())) {
            mNetHeaderMap.put("olanguage", MIDSDKUtils.getHeaderValue(""));
        } else {
            mNetHeaderMap.put("olanguage", MIDSDKUtils.getHeaderValue(getHeaderUserLocale()));
        }
        //增加当前 语言的国家代号
        mNetHeaderMap.put("olocalcode", MIDSDKUtils.getHeaderValue(MIDSDKUtils.getLocale()));
        mNetHeaderMap.put("houstonDeviceId", MIDSDKUtils.getHeaderValue(getmHoustonDevicesId()));
        mNetHeaderMap.put("oaid", MIDSDKUtils.getHeaderValue(getmOaid()));
        mNetHeaderMap.put("appsflyerid", MIDSDKUtils.getHeaderValue(appsflyerid));
        mNetHeaderMap.put("deviceOAID", MIDSDKUtils.getHeaderValue(getmOaid()));
        //CPU ABI 信息
        mNetHeaderMap.put("cpuabi", mMapPhoneInfo.get("p_info_cpuabi"));
        mNetHeaderMap.put("cpuabilist", mMapPhoneInfo.get("p_info_cpuabilist"));
        //APK包版本信息
        mNetHeaderMap.put("gameVersionCode", getInstance().getGameInfo().getGameVersionCode());
        // Oversea builds send raw device identifiers; other builds send placeholders plus the
        // DES-encrypted excode bundle and header version 2.0.
        if (MIDBaseIsOversea) {
            // For oversea builds oUa is the full legacy string from getOriginalOuaID.
            mNetHeaderMap.put("oUa", getOriginalOuaID());
            String device_temp_new = MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_mac")) + "|0|0";
            mNetHeaderMap.put("device", device_temp_new);
            mNetHeaderMap.put("deviceIM", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_imei")));
            mNetHeaderMap.put("deviceAndroidId", MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_androidid")));
        } else {
            mNetHeaderMap.put("oUa", "");
            mNetHeaderMap.put("deviceIM", "");
            mNetHeaderMap.put("deviceAndroidId", "0");
            mNetHeaderMap.put("device", "0|0|0");
            //设置Header 版本号 配合 excode 加入
            mNetHeaderMap.put("sdkheaderversion", "2.0");
            String excode = MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_excode"));
            mNetHeaderMap.put("excode", excode);
        }
        // The preference default is the text "null", which is turned into an empty header value
        // here.
        String bytesHumeChannelID_New = getBytesHumeChannelID();
        if (bytesHumeChannelID_New.equals("null")) {
            bytesHumeChannelID_New = "";
        }
        mNetHeaderMap.put("bytesHumeChannelID", bytesHumeChannelID_New);

        // deviceExtend joins the root flag, developer-mode state and raw root text, so flag 1,
        // developer mode 0 and raw text abc give 1|0|abc.
        String developer_mode = MIDSDKSystemInfo.getInstance().isOpenDeveloper(getmActivity());

        mNetHeaderMap.put("deviceExtend", isDeviceRooted + "|" + developer_mode + "|" + DeviceRootedInfo);
        mNetHeaderMap.put("sdkDeviceId", netInitData.getmPlatformid());
        // mApplication must be set, because PackageName is read from it.
        mNetHeaderMap.put("PackageName", mApplication.getPackageName());

        // Country and province are joined with an underscore, so CN and GD give CN_GD.
        String coutry_provice = getNetInitData().getLocationCountry() + "_" + getNetInitData().getLocationProvince();
        mNetHeaderMap.put("Country_Province", coutry_provice);
        mNetHeaderMap.put("adjustadid", MIDSDKUtils.getHeaderValue(adjustadid));
        mNetHeaderMap.put("addeviceid", MIDSDKUtils.getHeaderValue(appsflyerid));

        mNetHeaderMap.put("analytice_appinstanceid", MIDSDKUtils.getHeaderValue(firebase_Appinstanceid));
        mNetHeaderMap.put("facebook_fbp", MIDSDKUtils.getHeaderValue(facebook_fbp));
        // Extra headers are applied last, so a key added through addHreaderDataEx replaces a
        // built-in header of the same name on every later call.
        if (mHreaderDataEx != null) {
            for (Map.Entry<String, String> entry : mHreaderDataEx.entrySet()) {
                mNetHeaderMap.put(entry.getKey(), entry.getValue());
            }
        }
        return mNetHeaderMap;
    }

    /**
     * 设置当前最新的  Activity
     *
     * @param activity mActivity
     */
    public void setActivity(Activity activity) {
        // Only the reference is replaced; the init request and helpers built earlier keep the
        // Activity they were created with.
        mActivity = activity;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * Returns the live map, not a copy; the background advertising-id thread may still write to
     * it.
     */
    public HashMap<String, String> getMapPhoneInfo() {
        return mMapPhoneInfo;
    }

    /**
     * Collects device identifiers and hardware facts into mMapPhoneInfo under p_info_* keys,
     * derives the encrypted excode bundle and starts the advertising-id lookup when no id is
     * known. getNetHeader, getOriginalOuaID, getNetSourceInfo and getServicecode all read this
     * map, so it must run before them.
     */
    public void initMapPhoneInfo() {
        Logs.fi("MIDBaseSDKLog", " initMapPhoneInfo statr ");
        if (mMapPhoneInfo == null) {
            mMapPhoneInfo = new HashMap<>();
        }

        String _mac = MIDPhoneState.getInstance().getMacAddress(mActivity);
        // Physical display size is tried first; an empty result falls back to the phone-state
        // helper.
        String _screensize = getScreenSize();
        if (MIDSDKUtils.isEmpty(_screensize)) {//获取不到就去自己获取
            _screensize = MIDPhoneState.getInstance().getScreenSize(getInstance().getmActivity());
        }
        mMapPhoneInfo.put("p_info_imei", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getIM(mActivity)));
        mMapPhoneInfo.put("p_info_mac", MIDSDKUtils.getPhoneInfoValue(_mac));
        mMapPhoneInfo.put("p_info_ua", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getPhoneUA(mActivity)));
        mMapPhoneInfo.put("p_info_brand", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getPhoneBrand()));
        mMapPhoneInfo.put("p_info_model", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getPhoneModel()));
        mMapPhoneInfo.put("p_info_screensize", MIDSDKUtils.getPhoneInfoValue(_screensize));
        mMapPhoneInfo.put("p_info_serial", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getSerial()));
        mMapPhoneInfo.put("p_info_androidid", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getAndroidId(mActivity)));
        mMapPhoneInfo.put("p_info_androidversion", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getAndroidVersion()));
        mMapPhoneInfo.put("p_info_firmwareos", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getFirmwareOS()));
        mMapPhoneInfo.put("p_info_udid", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getDeviceUdid(mActivity)));
        mMapPhoneInfo.put("p_info_cpuinfo", MIDSDKUtils.getPhoneInfoValue(MIDSDKUtils.GetHeaderCpuInfo()));
        mMapPhoneInfo.put("p_info_simtype", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getSimType(mActivity)));
        mMapPhoneInfo.put("p_info_phonenum", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getMobile(mActivity)));
        mMapPhoneInfo.put("p_info_devicetype", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getDeviceType(mActivity)));
        mMapPhoneInfo.put("p_info_foldableScreen", MIDSDKUtils.getPhoneInfoValue(MIDSDKUtils.isFoldableScreenDevice(mActivity) ? "1" : "0"));
        mMapPhoneInfo.put("p_info_DeviceTablet", MIDSDKUtils.getPhoneInfoValue(MIDSDKUtils.isDeviceTablet(mActivity) ? "1" : "0"));
        // Install time is cached in preferences, so it stays the first-install value.
        mMapPhoneInfo.put("p_info_InstallTime", String.valueOf(getInstallTime()));
        mMapPhoneInfo.put("p_info_phoneinfojson", MIDSDKUtils.getPhoneInfoValue(MIDPhoneState.getInstance().getPhoneInfo()));
        mMapPhoneInfo.put("p_info_apkmd5", MIDSDKUtils.getPhoneInfoValue(getApkFileMD5Thread()));
        mMapPhoneInfo.put("p_info_apksignkey", MIDSDKUtils.getPhoneInfoValue(getApkSignMD5()));
        //CPU ABI 信息
        mMapPhoneInfo.put("p_info_cpuabi", MIDSDKUtils.getPhoneInfoValue(MIDBaseCrashInfo.getInstance(mActivity).GetCpuABI()));
        mMapPhoneInfo.put("p_info_cpuabilist", MIDSDKUtils.getPhoneInfoValue(MIDSDKUtils.GetCpuABIList()));

        //加入 excode
        String ret_ex_device = "";
        String ret_ex_oUa = "";
        String ret_ex_deviceIM = "";
        String ret_ex_deviceAndroidId = "";

        ret_ex_device = "device:" + MIDSDKUtils.getPhoneInfoValue(_mac) + "|0|0";
        ret_ex_device = MIDSDKUtils.EncryptToDESFromKey(ret_ex_device);

        // getOriginalOuaID reads the map entries put above, so this step must follow them.
        ret_ex_oUa = "oUa:" + getOriginalOuaID();
        ret_ex_oUa = MIDSDKUtils.EncryptToDESFromKey(ret_ex_oUa);

        ret_ex_deviceIM = "deviceIM:" + MIDSDKUtils.getPhoneInfoValue(mMapPhoneInfo.get("p_info_imei"));
        ret_ex_deviceIM = MIDSDKUtils.EncryptToDESFromKey(ret_ex_deviceIM);

        ret_ex_deviceAndroidId = "deviceAndroidId:" + MIDSDKUtils.getPhoneInfoValue(mMapPhoneInfo.get("p_info_androidid"));
        ret_ex_deviceAndroidId = MIDSDKUtils.EncryptToDESFromKey(ret_ex_deviceAndroidId);

        String _ex_ret = ret_ex_device + "|" + ret_ex_oUa + "|" + ret_ex_deviceIM + "|" + ret_ex_deviceAndroidId;
        mMapPhoneInfo.put("p_info_excode", _ex_ret);
        // A known id, or one being fetched, is only copied into the map, which can put null while
        // a fetch is pending; the running thread writes the map itself as attempts finish.
        if (!MIDSDKUtils.isEmpty(GoogleAdvertisingId) || GoogleAdvertisingIdGetIng) {
            //不为空 ||或者是 正在获取过程中  那么就简单重新赋值
            Logs.i("MIDBaseSDKLog", " initMapPhoneInfo GoogleAdvertisingId" + GoogleAdvertisingId);
            mMapPhoneInfo.put("p_info_adid", GoogleAdvertisingId);
        } else {
            Logs.fi("MIDBaseSDKLog", " getGoogleAdvertisingId 判断是不是华为");
            // Huawei and EMUI devices skip the lookup and record "0"; this branch does not put
            // p_info_adid.
            if (MIDSDKSystemInfo.getInstance().isHuawei() || MIDSDKSystemInfo.getInstance().isEmui()) {
                Logs.i("MIDBaseSDKLog", "getGoogleAdvertisingId 华为或者是荣耀 或者是鸿蒙系统 不获取谷歌ID ");
                GoogleAdvertisingId = "0";
            } else {
                //不是华为,那么去获取广告ID
                GoogleAdvertisingIdGetIng = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Three attempts with timeouts of 3000, 6000 and 9000 ms. The loop does
                        // not stop on success, so GoogleAdvertisingId ends with the last attempt's
                        // result, while the map keeps the last id obtained.
                        int getMaxCount = 3;
                        String advertisingId;
                        for (int i = 1; i <= getMaxCount; i++) {
                            long wait_time = i * 3000;
                            try {
                                advertisingId = MIDGetAdvertisingIdClient.getInstance().getAdvertisingIdInfo(mActivity, wait_time).getId();
                                Logs.i("MIDBaseSDKLog", "advertisingId" + advertisingId);
                                mMapPhoneInfo.put("p_info_adid", advertisingId);
                                GoogleAdvertisingId = advertisingId;
                            } catch (Exception e) {
                                advertisingId = "0";
                                //进行异常处理，日志记录等
                                Logs.i("MIDBaseSDKLog", "advertisingId GoogleAd Exception" + e.getMessage());
                                GoogleAdvertisingId = advertisingId;
                            }
                        }
                        // Cleared after all attempts, whether they succeeded or not.
                        GoogleAdvertisingIdGetIng = false;
                    }
                }).start();
            }

        }
        Logs.fi("MIDBaseSDKLog", " initMapPhoneInfo end ");
    }

    /**
     * 旧的初始化参数
     *
     * @return
     */
    public String getOriginalOuaID() {
        // Format 0|model|firmware|screen|udid|simtype|base64(phone number)|brand, each part
        // wrapped by getHeaderValue.
        String ret = "0|" + MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_model")) + "|"
                + MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_firmwareos")) + "|"
                + MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_screensize")) + "|"
                + MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_udid")) + "|"
                + MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_simtype")) + "|"
                + MIDSDKUtils.getHeaderValue(MIDSDKUtils.base64encode(mMapPhoneInfo.get("p_info_phonenum"))) + "|"
                + MIDSDKUtils.getHeaderValue(mMapPhoneInfo.get("p_info_brand"));
        return ret;
    }

    /**
     * 获取字符串属性
     *
     * @param key
     * @return - String
     */
    public String getPropertyString(Properties props, String key) {
        try {
            // Properties.load reads bytes as ISO-8859-1, so the text is turned back into those
            // bytes and decoded as UTF-8 to recover multi-byte characters in the config.
            String temp = props.getProperty(key);
            String tmp = new String(temp.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            return tmp;
        } catch (Exception e) {
            Logs.fi("MIDBaseSDKLog", "getPropertyString, props == " + props + " key = " + key);
        }
        // A missing key makes temp null and throws above; after logging, getProperty is called
        // again and returns null.
        return props.getProperty(key);
    }

    /**
     * Loads an asset properties file; on any failure the empty Properties object is returned, so
     * later lookups yield null.
     */
    private Properties getPropertieFile(String fileName) {
        Properties mProp = new Properties();
        try {
            BufferedInputStream bis = new BufferedInputStream(mActivity.getAssets().open(fileName));//读取属性文件
            mProp.load(bis);//对属性文件进行装载
            return mProp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mProp;
    }

    /**
     * @param filename
     * @param key
     * @return - String
     */
    public String getPropCfgKeyValue(String filename, String key) {
        return MIDSDKUtils.getPropCfgKeyValue(mActivity, filename, key);
    }

    /**
     * Fills the float-bar settings from assets/floatingbar.cfg. If the file cannot be opened or
     * loaded, the float view is marked unused; a missing single key only sets a null value.
     */
    public void parseLocalFloatViewData() {
        Logs.d("MIDBaseSDKLog", "初始化parseLocalFloatViewData");
        if (localFloatViewInitData == null) {
            localFloatViewInitData = new MIDInitFloatViewInfo();
        }
        Properties mProp = new Properties();
        try {
            BufferedInputStream bis = new BufferedInputStream(mActivity.getAssets().open("floatingbar.cfg"));//读取属性文件
            mProp.load(bis);//对属性文件进行装载
            getLocalFloatViewInitData().setUserCenter(getPropertyString(mProp, "userCenter"));
            getLocalFloatViewInitData().setNotice(getPropertyString(mProp, "notice"));
            getLocalFloatViewInitData().setSwitchAccount(getPropertyString(mProp, "switchAccount"));
            getLocalFloatViewInitData().setLogout(getPropertyString(mProp, "logout"));
            getLocalFloatViewInitData().setCustomer(getPropertyString(mProp, "customer"));
            getLocalFloatViewInitData().setForum(getPropertyString(mProp, "forum"));

            getLocalFloatViewInitData().setLeftOrRight(getPropertyString(mProp, "leftOrRight"));
            getLocalFloatViewInitData().setMargin(getPropertyString(mProp, "margin"));
            getLocalFloatViewInitData().setTopSize(getPropertyString(mProp, "topSize"));
            getLocalFloatViewInitData().setSpacing(getPropertyString(mProp, "spacing"));
            getLocalFloatViewInitData().setViewOrientation(getPropertyString(mProp, "viewOrientation"));

            // Marked usable only after the file loaded; the reads after this line cannot throw,
            // because getPropertyString catches its own errors.
            getLocalFloatViewInitData().setUseFloatView(true);

            getLocalFloatViewInitData().setAgreement(getPropertyString(mProp, "agreement"));
            getLocalFloatViewInitData().setScan(getPropertyString(mProp, "scanCode"));

            Logs.d("MIDBaseSDKLog", "parseLocalFloatViewData=" + getLocalFloatViewInitData().toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logs.f("MIDBaseSDKLog", "parseLocalFloatViewData, e == " + e);
            getLocalFloatViewInitData().setUseFloatView(false);
        }
    }

    /**
     * Application-context form of the advertising-id lookup, used by setApplication and init; it
     * stores only GoogleAdvertisingId and leaves the phone-info map to initMapPhoneInfo.
     */
    private void getGoogleAdvertisingId() {
        Logs.fi("MIDBaseSDKLog", " getGoogleAdvertisingId start"
                + " GoogleAdvertisingIdGetIng：" + GoogleAdvertisingIdGetIng);

        if (!MIDSDKUtils.isEmpty(GoogleAdvertisingId) || GoogleAdvertisingIdGetIng) {
            //已经获取到 或者正在获取中
        } else {
            if (MIDSDKSystemInfo.getInstance().isHuawei() || MIDSDKSystemInfo.getInstance().isEmui()) {
                Logs.i("MIDBaseSDKLog", "getGoogleAdvertisingId 华为或者是荣耀 或者是鸿蒙系统 不获取谷歌ID ");
                GoogleAdvertisingId = "0";
            } else {
                // Without an Application there is no context for the lookup, so it returns without
                // setting the in-progress flag, and a later call can try again.
                if (mApplication == null) {
                    return;
                }
                GoogleAdvertisingIdGetIng = true;
                //不是华为,那么去获取广告ID
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same schedule as in initMapPhoneInfo: 3000, 6000 and 9000 ms, with all
                        // three attempts run.
                        int getMaxCount = 3;
                        String advertisingId;
                        for (int i = 1; i <= getMaxCount; i++) {
                            long wait_time = i * 3000;
                            try {
                                advertisingId = MIDGetAdvertisingIdClient.getInstance().getAdvertisingIdInfo(mApplication, wait_time).getId();
                                Logs.fi("MIDBaseSDKLog", "getGoogleAdvertisingId advertisingId :  " + advertisingId);
                                GoogleAdvertisingId = advertisingId;
                            } catch (Exception e) {
                                advertisingId = "0";
                                //进行异常处理，日志记录等
                                Logs.i("MIDBaseSDKLog", "getGoogleAdvertisingId advertisingId GoogleAd Exception" + e.getMessage());
                                GoogleAdvertisingId = advertisingId;
                            }
                        }
                        GoogleAdvertisingIdGetIng = false;
                    }
                }).start();
            }
        }

    }

    /**
     * Builds the legacy source string: mac|-|-|, model|, firmware|, then a transformed tail of
     * screen size, udid, brand, imei|0|, SDK, game and resource versions and imei again. Returns
     * empty when the map is null, and empty as well if a step throws.
     */
    public String getNetSourceInfo() {
        Logs.i("MIDBaseSDKLog", " getNetSourceInfo mMapPhoneInfo = " + mMapPhoneInfo);
        if (mMapPhoneInfo == null) {
            Logs.f("MIDBaseSDKLog", " 初始化设备信息错误。 ");
            return "";
        } else {
            Logs.i("MIDBaseSDKLog", " getNetSourceInfo mMapPhoneInfotoString = " + mMapPhoneInfo);
        }
        String oInfo = "";
        try {

            String _mac = MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_mac")) + "|-|-|";
            String _model = MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_model")) + "|";
            String _fimwareos = MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_firmwareos")) + "|";
            String _UDID = MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_udid")) + "|";
            String _brand = MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_brand")) + "|";
            String _imei = MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_imei")) + "|0|";

            String _version = MIDSDKUtils.StringTransformation(MIDBaseConstant.SDKVER) + "|";
            String _gameversion = MIDSDKUtils.StringTransformation(mGameInfo.getGameVersion()) + "|";
            String _gameresversion = MIDSDKUtils.StringTransformation(mGameInfo.getGameResVersion()) + "|";
            String _imei2 = MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_imei"));
            //屏幕尺寸及其后的所有字段整体再转换一次
            String _screensize = MIDSDKUtils.StringTransformation(mMapPhoneInfo.get("p_info_screensize") + "|"
                    + _UDID + _brand + _imei + _version + _gameversion + _gameresversion + _imei2);

            oInfo = _mac + _model + _fimwareos + _screensize;

        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " getNetSourceInfo e = " + e.getMessage());
        }
        return oInfo;
    }

    /**
     * 判断是否登陆
     *
     * @return true/false
     */
    public boolean isLogin() {
        // Logged in means a user object with a non-empty user id; a reset to a fresh MIDUserInfo
        // counts as logged out.
        if (userInfo == null) {
            return false;
        }
        if (MIDSDKUtils.isEmpty(userInfo.getUserID())) {
            return false;
        }
        return true;
    }


    public MIDUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MIDUserInfo _userInfo) {
        this.userInfo = _userInfo;
    }

    public MIDRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(MIDRoleInfo _roleInfo) {
        this.roleInfo = _roleInfo;
    }

    public MIDChargeInfo getChargeInfo() {
        return mChargeInfo;
    }

    public void setChargeInfo(MIDChargeInfo _chargeInfo) {
        this.mChargeInfo = _chargeInfo;
    }

    public MIDGameInfo getGameInfo() {
        return mGameInfo;
    }

    public void setGameInfo(MIDGameInfo mGameInfo) {
        this.mGameInfo = mGameInfo;
    }

    public MIDInitDataInfo getNetInitData() {
        return netInitData;
    }

    public void setNetInitData(MIDInitDataInfo _netInitData) {
        this.netInitData = _netInitData;
    }

    public MIDInitNet getMIDInitNet() {
        return mMIDInitNet;
    }

    public void setMIDInitNet(MIDInitNet _mMIDInitNet) {
        this.mMIDInitNet = _mMIDInitNet;
    }

    /**
     * 心跳
     */
    private MIDAccountHeartBeat mMIDAccountHeartBeat;
    /**
     * 心跳
     */
    private MIDStatisticsHeartBeat mMIDStatisticsHeartBeat;

    /**
     * 获取心跳信息
     *
     * @return
     */
    public MIDAccountHeartBeat getSDKAccountHeartBeat() {
        return mMIDAccountHeartBeat;
    }

    /**
     * 设置心跳
     */
    public void setSDKAccountHeartBeat(MIDAccountHeartBeat _mMIDAccountHeartBeat) {
        this.mMIDAccountHeartBeat = _mMIDAccountHeartBeat;
    }

    /**
     * 信息埋点设置心跳
     */
    public void setStatisticsHeartBeat(MIDStatisticsHeartBeat mMIDStatisticsHeartBeat) {
        this.mMIDStatisticsHeartBeat = mMIDStatisticsHeartBeat;
    }

    /**
     * 信息埋点获取心跳信息
     *
     * @return
     */
    public MIDStatisticsHeartBeat getStatisticsHeartBeat() {
        return mMIDStatisticsHeartBeat;
    }

    /**
     * 是否需要更新
     *
     * @return
     */
    public MIDGameUpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    /**
     * 是否需要更新
     */
    public void setUpdateInfo(MIDGameUpdateInfo _mUpdateInfo) {
        this.mUpdateInfo = _mUpdateInfo;
    }

    public HashMap<String, MIDPropInfo> getPropsMap() {
        return propsMap;
    }

    public void setPropsMap(HashMap<String, MIDPropInfo> _propsMap) {
        this.propsMap = _propsMap;
    }

    /*** 申请拓展回接口 设置 */
    public void setBaseExtendListener(MIDBaseExtendListener mMIDBaseExtendListener) {
        this.mMIDBaseExtendListener = mMIDBaseExtendListener;
    }

    /*** 申请拓展回接口 获取 */
    public MIDBaseExtendListener getBaseExtendListener() {
        return mMIDBaseExtendListener;
    }


    //取对应的属性信息
    public MIDPropInfo getMIDPropInfo(String _pid) {
        // Returns null for an id that is not in the map.
        return propsMap.get(_pid);
    }


    public MIDInitDataLocalInfo getLocalInitData() {
        return localInitData;
    }

    public void setLocalInitData(MIDInitDataLocalInfo _localInitData) {
        this.localInitData = _localInitData;
    }

    public MIDInitFloatViewInfo getLocalFloatViewInitData() {
        return localFloatViewInitData;
    }

    public void setLocalFloatViewInitData(MIDInitFloatViewInfo _localFloatViewInitData) {
        this.localFloatViewInitData = _localFloatViewInitData;
    }

    /**
     * Stores the Application and reads MIDBaseIsOversea from its meta-data, defaulting to false;
     * oversea builds start the advertising-id lookup and compute the signature and file hashes at
     * once.
     */
    public void setApplication(Application application) {
        mApplication = application;
        MIDBaseIsOversea = (boolean) MIDSDKUtils.getApplicationInfoMetaData(application, "MIDBaseIsOversea", false);
        if (MIDBaseIsOversea) {
            getGoogleAdvertisingId();//设置Application的时候， 获取广告ID
            getApkSignMD5();
            getApkFileMD5Thread();
        }

    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Starts the same lookups as setApplication whatever the oversea flag; the advertising-id
     * lookup still needs mApplication.
     */
    public void init() {
        getGoogleAdvertisingId();
        getApkSignMD5();
        getApkFileMD5Thread();
    }

    /**
     * 返回SDK 回调接口
     *
     * @return
     */
    public MIDBaseSDKListener getUnionSDKListener() {
        return mMIDBaseSDKListener;
    }


    /**
     * 设置SDK 回调接口
     *
     * @param _UnionSDKListener
     */
    public void setUnionSDKListener(MIDBaseSDKListener _UnionSDKListener) {
        this.mMIDBaseSDKListener = _UnionSDKListener;
    }

    /**
     * 获取 oaid，本地有保存就直接使用
     */
    public void getOaid() {
        Logs.fi("MIDBaseSDKLog", " getOaid start... ");
        // Without an Application there is no context for preferences or the OAID lookup.
        if (mApplication == null) {
            return;
        }
        Oaid = (String) MIDSDKSPUtil.get(getApplication(), "MIDBASESAVEOAID", "");
        Logs.i("MIDBaseSDKLog", " getOaid Oaid:" + Oaid);
        // A stored OAID wins; the lookup runs only when none is saved.
        if (!MIDSDKUtils.isEmpty(Oaid)) {
            return;
        }
        // The result arrives asynchronously through the callback; setmOaid saves it only if it is
        // non-empty, so an empty result leads to a new lookup next time.
        MIDSDKGetOaidInfo.getInstance().getDeviceIds(getApplication(), new MIDSDKGetOaidInfo.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(int errorCode, String oaid) {
                Logs.fi("MIDBaseSDKLog", "getOaid...errorCode=" + errorCode + "@oaid=" + oaid);
                setmOaid(oaid);
            }
        });
    }

    public String getApkFileMd5() {
        return apkFileMd5;
    }

    /**
     * Computes the APK signature digest once from mApplication and caches it; an empty result is
     * computed again on the next call.
     */
    public String getApkSignMD5() {
        if (!MIDSDKUtils.isEmpty(apkSignInfo)) {
            return apkSignInfo;
        }
        Logs.fi("MIDBaseSDKLog", " getApkSignMD5 start");
        apkSignInfo = MIDSDKUtils.getAppMD5Sign(mApplication);
        Logs.fi("MIDBaseSDKLog", " getApkSignMD5 end");
        return apkSignInfo;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public void setGameRoleLoginType(int gameRoleLoginType) {
        GameRoleLoginType = gameRoleLoginType;
    }

    public int getGameRoleLoginType() {
        return GameRoleLoginType;
    }

    /**
     * 获取AppFileMd5
     */
    private String getApkFileMD5Thread() {
        Logs.fi("MIDBaseSDKLog", " getApkFileMD5Thread start");
        if (!MIDSDKUtils.isEmpty(apkFileMd5)) {
            return apkFileMd5;
        }
        Logs.fi("MIDBaseSDKLog", " getApkFileMD5Thread end");
        apkFileMd5 = "";
        return apkFileMd5;
    }


    /**
     * Stops the account heartbeat created by initBaseData, if there is one; no other state is
     * released.
     */
    public void onDestroy() {
        if (mMIDAccountHeartBeat != null) {
            mMIDAccountHeartBeat.stopHeartbeat();
        }
    }

    /**
     * 判断公告开关是否打开
     *
     * @return true 打开 false 关闭
     */
    public boolean checkOpenPrompt() {
        // The notice prompt opens when the notice switch is 1, an exit-game tip is set, an update
        // of any type other than 3 is pending, or the agreement must be shown. The checks
        // short-circuit, so isOpenAgreement, which may fire the agreement callback, runs only when
        // the first three are false.
        return getNetInitData().getNoticeSwitch() == 1
                || getNetInitData().isTipExitGame()
                || (getUpdateInfo() != null && getUpdateInfo().getUpdateType() != 3)
                || getInstance().isOpenAgreement();
    }

    /**
     * 判断激活码开关是否打开
     *
     * @return true 打开 false 关闭
     */
    public boolean checkActivateCodeSwitch() {
        // Only the value 1 counts as open.
        return getNetInitData().getOpenActivateWin() == 1;
    }

    /**
     * 退出游戏
     */
    public void exitGame() {
        MIDBaseUnionCallBack.exitGame();
    }

    /**
     * Shows a loading view the user cannot cancel, then verifies the login with the server.
     * Success notifies the channel manager and reports the session id from netInitData with the
     * response JSON; failure passes the server code and message through.
     */
    public void loginCheck(String loading_msg, HashMap<String, String> hashMap, String sid) {
        MIDLoading.show_Loading(getmActivity(), loading_msg, false);
        mLoginAuth = new MIDBaseLoginVerify(getmActivity(), sid,
                new MIDBaseAccountNet.Account_Net_callback() {
                    @Override
                    public void Success(String msg, JSONObject data) {
                        // The reference is dropped in both outcomes; a new check replaces any
                        // verifier still running.
                        mLoginAuth = null;
                        MIDChannelsManage.getInstance().LoginVerifySuccess();
                        MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().netInitData.getSessionId(),
                                data.toString());
                    }

                    @Override
                    public void Fail(int code, String msg) {
                        mLoginAuth = null;
                        MIDBaseUnionCallBack.LoginFail(code, msg);
                    }
                });
        mLoginAuth.start(hashMap);
    }

    /**
     * 用于切换账户的接口
     *
     * @param loading_msg
     * @param hashMap
     * @param sid
     */
    public void switchloginCheck(String loading_msg, HashMap<String, String> hashMap, String sid) {
        MIDLoading.show_Loading(getmActivity(), loading_msg, false);
        mLoginAuth = new MIDBaseLoginVerify(getmActivity(), sid,
                new MIDBaseAccountNet.Account_Net_callback() {
                    @Override
                    public void Success(String msg, JSONObject data) {
                        // A successful switch starts with an empty role, so role headers and the
                        // service code no longer carry the previous account's role.
                        mLoginAuth = null;
                        setRoleInfo(null);
                        setRoleInfo(new MIDRoleInfo());
                        MIDChannelsManage.getInstance().LoginVerifySuccess();
                        MIDBaseUnionCallBack.SwitchingLoginSuccess(msg, data.toString());
                    }

                    @Override
                    public void Fail(int code, String msg) {
                        mLoginAuth = null;
                        // Switch failures are always reported with code 10; the server's code is
                        // not passed on.
                        MIDBaseUnionCallBack.SwitchingLoginFail(10, msg);
                    }
                });
        mLoginAuth.start(hashMap);
    }

    /**
     * Uses the localized midbase_net_logincheck_loading text as the loading message.
     */
    public void loginCheck(HashMap<String, String> hashMap, String sid) {
        String _msg = MIDRhelperUtil.getString(getmActivity(), "midbase_net_logincheck_loading");
        loginCheck(_msg, hashMap, sid);
    }

    //用户切换账户接口 双验证
    public void switchloginCheck(HashMap<String, String> hashMap, String sid) {
        String _msg = MIDRhelperUtil.getString(getmActivity(), "midbase_net_logincheck_loading");
        switchloginCheck(_msg, hashMap, sid);
    }


    /**
     * 设置用户登录类型
     *
     * @param _currentUserLoginType
     */
    public void setCurrentUserLoginType(int _currentUserLoginType) {
        this.currentUserLoginType = _currentUserLoginType;
    }

    /**
     * 返回用户登录类型  默认是 1
     *
     * @return _int
     */
    public int getCurrentUserLoginType() {
        return currentUserLoginType;
    }

    //serviceId+channelId+deviceGroupId+localeId
    public String getPcode() {
        // Plain concatenation with no separator, so service 1001, channel 20, device group 3 and
        // locale 4 give 10012034.
        String pcode = getInstance().getLocalInitData().getServiceId()
                + getInstance().getLocalInitData().getChannelId()
                + getInstance().getLocalInitData().getDeviceGroupId()
                + getInstance().getLocalInitData().getLocaleId();
        return pcode;
    }

    /**
     * 组装设备与用户信息，附加 md5 后 base64 编码
     *
     * @return 服务器需要的参数
     */
    public String getServicecode() {
        // Builds one long string of getServiceCodeValue-wrapped fields in a fixed order, appends
        // the MD5 of that string wrapped the same way, and base64-encodes the result. Reordering,
        // adding or removing a field changes what the receiver parses, and the embedded timestamp
        // makes each call's result different.
        String pcode = getPcode();
        String _crashsafemode = MIDSDKUtils.getServiceCodeValue("0");
        String _buildtime = MIDSDKUtils.getServiceCodeValue("-");
        String _pakagename = MIDSDKUtils.getServiceCodeValue("-");
        String _versionname = MIDSDKUtils.getServiceCodeValue(mGameInfo.getGameVersion());
        String _resversion = MIDSDKUtils.getServiceCodeValue(mGameInfo.getGameResVersion());
        String _sdkversion = MIDSDKUtils.getServiceCodeValue(MIDBaseConstant.SDKVER);
        //客户端版本号码
        String gameVersionCode = getInstance().getGameInfo().getGameVersionCode();
        String InitIP = "-";
        // getNetInitData is null only after setNetInitData(null); the "-" default covers that
        // case.
        if (getNetInitData() != null) {
            InitIP = getNetInitData().getInitIP();
        }
        // appsflyerid is restored in initBaseData and appears twice below, once before the
        // platform id and once after the timestamp.
        String _appsflyerid = appsflyerid;
        String roleId = "";
        String roleName = "";
        String roleServerName = "";
        if (getRoleInfo() != null) {
            roleId = getRoleInfo().getRoleId();
            roleName = getRoleInfo().getRoleName();
            roleServerName = getRoleInfo().getServerid();
        }

        // The user agent is base64-encoded before it joins the string; a missing one encodes as
        // empty.
        String _ua = mMapPhoneInfo.get("p_info_ua");
        if (_ua == null) _ua = "";
        String _ua_new = new String(Base64.encodeBase64(_ua.getBytes()));
        String time = String
                .valueOf(MIDSDKUtils.getTimeInMillis());
        //组装主字符串
        StringBuffer bufDevice = new StringBuffer();
        // Some fields are trimmed and others are not; keep each one as it is, since the MD5 covers
        // the exact text.
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(pcode).trim());
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_mac")).trim());

        bufDevice.append(_pakagename);
        bufDevice.append(_buildtime);
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_model")).trim());
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_firmwareos")).trim());
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_screensize")).trim());
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_udid")).trim());
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_brand")).trim());
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_simtype")).trim());

        bufDevice.append(_crashsafemode);

        bufDevice.append(_sdkversion);
        bufDevice.append(_versionname);
        bufDevice.append(_resversion);
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_imei")).trim());
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_adid")).trim());
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_phonenum")));


        // Fixed text written as its own field; it does not follow SDKVER, which is appended
        // separately.
        String temp_1 = "3.2.4";
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(temp_1));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(gameVersionCode));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_androidid")));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_apksignkey")));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue("-"));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue("-"));
        //手机内存大小
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(MIDPhoneState.getInstance().getTotalMemorySize()));
        //CPU的核数
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(String.valueOf(MIDPhoneState.getInstance().getCPUNumber())));
        //CPU主频
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(MIDPhoneState.getInstance().getMaxCPUFreq()));
        //CPU型号
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(MIDPhoneState.getInstance().getCPUName()));

        //APK文件 md5
        String apkMd5 = getApkFileMd5();

        // APK file MD5 followed by a placeholder, then the package-name placeholder again.
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(apkMd5) + MIDSDKUtils.getServiceCodeValue("-"));
        bufDevice.append(_pakagename);

        String userID_V1 = getUserInfo().getUserID_V1();
        String userID = getUserInfo().getUserID();

        String logDeviceId = MIDSDKUtils.getLogDeviceId(mActivity);

        bufDevice.append(MIDSDKUtils.getServiceCodeValue(userID_V1));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(userID));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(logDeviceId));

        bufDevice.append(MIDSDKUtils.getServiceCodeValue(InitIP));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(roleId));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(roleName));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(roleServerName));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(_ua_new));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(mMapPhoneInfo.get("p_info_cpuabi")));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(getmOaid()));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue("-"));
        //apk版本号
        String appVersionCode = MIDSDKUtils.getAppVersionCode(getInstance().mApplication);
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(appVersionCode));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(adjustadid));//adjustadid

        bufDevice.append(MIDSDKUtils.getServiceCodeValue(_appsflyerid));//appsflyerid
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(getNetInitData().getmPlatformid()));//sdkDeviceId
        // Requires setApplication to have been called.
        String _PackageName = getApplication().getPackageName();

        bufDevice.append(MIDSDKUtils.getServiceCodeValue(_PackageName));
        String coutry_provice = getNetInitData().getLocationCountry() + "_" + getNetInitData().getLocationProvince();
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(coutry_provice));

        bufDevice.append(MIDSDKUtils.getServiceCodeValue(getUserInfo().getUserOtherID()));

        bufDevice.append(MIDSDKUtils.getServiceCodeValue(time));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(""));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(_appsflyerid));

        bufDevice.append(MIDSDKUtils.getServiceCodeValue(MIDPhoneState.getInstance().getGpuInfo().getGl_vendor()));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(MIDPhoneState.getInstance().getGpuInfo().getGl_renderer()));
        bufDevice.append(MIDSDKUtils.getServiceCodeValue(MIDPhoneState.getInstance().getGpuInfo().getGl_version()));

        // The checksum covers everything appended so far: for body B the output is base64(B +
        // wrap(md5(B))).
        String bufDevice_str = bufDevice.toString();
        String _md5pcode_str = MIDSDKUtils.md5(bufDevice_str);
        bufDevice_str = bufDevice_str + MIDSDKUtils.getServiceCodeValue(_md5pcode_str);


        bufDevice_str = MIDSDKUtils.base64encode(bufDevice_str);
        Logs.i("MIDBaseSDKLog", "getServicecode ret = " + bufDevice_str);
        return bufDevice_str;
    }

    /**
     * 处理游戏事件
     *
     * @param eventType 3: 打开浮窗 4: 关闭浮窗
     */
    public void consumeGameEvent(int eventType) {
        // mod: 游戏主动设置是否开启浮窗功能
        switch (eventType) {
            // 打开浮窗
            case 3:
                // Codes 3 and 4 open and close the float view through the SDK entry point; other
                // codes are ignored.
                MIDBaseSDK.getInstance(getInstance().mActivity).MIDBaseSDKFloatViewFunction();
                break;
            // 关闭浮窗
            case 4:
                MIDBaseSDK.getInstance(getInstance().mActivity).MIDBaseSDKCloseFloatViewFunction();
                break;
        }
    }

    /**
     * 获取公告回调
     */
    public MIDBaseSDKNoticeListener getMIDBaseSDKNoticeListener() {
        return mMIDBaseSDKNoticeListener;
    }

    /**
     * 设置公告回调
     *
     * @param midbaseSDKNoticeListener
     */
    public void setMIDBaseSDKNoticeListener(MIDBaseSDKNoticeListener midbaseSDKNoticeListener) {
        this.mMIDBaseSDKNoticeListener = midbaseSDKNoticeListener;
    }

    /**
     * Opens native details for an activity notice, sending the current role's game server and role
     * ids, or empty strings when there is no role object.
     */
    public void OpenAvtivtyDetils(String AvtivtyId, String Title, String Content, MIDBaseSDKActivityDetilsListener _callback) {
        MIDBaseNativeNoticeDetiles _t = new MIDBaseNativeNoticeDetiles(getmActivity(), _callback);
        String GameServerId = "";
        String RoleId = "";
        if (getRoleInfo() != null) {
            GameServerId = getRoleInfo().getGameServerId();
            RoleId = getRoleInfo().getRoleId();
        }
        _t.sendGetNotice(AvtivtyId,
                GameServerId,
                RoleId,
                Title,
                Content);
    }

    /**
     * Reports the display's physical mode size as width*height, such as 1080*2400; Display.Mode
     * needs API level 23 or later.
     */
    public String getScreenSize() {
        Logs.i("MIDBaseSDKLog", " getScreenSize ScreenSize: start");
        WindowManager wm = (WindowManager) getInstance().getmActivity().getSystemService(Context.WINDOW_SERVICE);
        Display.Mode currentDisplayMode = wm.getDefaultDisplay().getMode();
        int phoneWidth = currentDisplayMode.getPhysicalWidth();
        int phoneHeight = currentDisplayMode.getPhysicalHeight();
        Logs.i("MIDBaseSDKLog", " getScreenSize ScreenSize widthPixels :"
                + phoneWidth
                + "  heightPixels:"
                + phoneHeight);
        return phoneWidth + "*" + phoneHeight;
    }

    /**
     * 获取当前手机信息
     *
     * @return
     */
    public MIDBaseDeviceInfo getCurrentDeviceInfo() {
        // Starts from the brand and model lowercased with spaces removed and the window metrics
        // size, then takes screen name, type and size from the bundled device list, where a later
        // matching entry replaces an earlier one.
        MIDBaseDeviceInfo mMIDBaseDeviceInfo = new MIDBaseDeviceInfo();
        String deviceBrand = MIDPhoneState.getInstance().getPhoneBrand().toLowerCase().replace(" ", "");
        String deviceModel = MIDPhoneState.getInstance().getPhoneModel().toLowerCase().replace(" ", "");
        mMIDBaseDeviceInfo.setDeviceBrand(deviceBrand);
        mMIDBaseDeviceInfo.setDeviceModel(deviceModel);

        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        mMIDBaseDeviceInfo.setWidthPixels(widthPixels);
        mMIDBaseDeviceInfo.setHeightPixels(heightPixels);
        Logs.fi("MIDBaseSDKLog", " getCurrentDeviceInfo"
                + " deviceBrand:" + deviceBrand
                + " deviceModel:" + deviceModel);


        // When the device list is missing or fails to parse, only a notch check decides the screen
        // info: a notch sets the name 刘海屏 and type 0.
        JSONObject devicesJson = getCurrentDevicesJson();
        if (devicesJson == null) {
            Logs.fi("MIDBaseSDKLog", " getCurrentDeviceInfo"
                    + " devicesJson: null"
                    + " " + "本地列表没有查找到机型 品牌 配置");
            boolean isisInihp = MIDHasNotchInScreen.getInstance().hasNotchInScreen(getInstance().getmActivity());
            if (isisInihp) {
                mMIDBaseDeviceInfo.setDeviceScreenName("刘海屏");
                mMIDBaseDeviceInfo.setDeviceScreenType(0);
            }
            return mMIDBaseDeviceInfo;
        }
        try {//配置一些设备
            // The mi and redmi brands are looked up under the xiaomi key; the model text is not
            // changed.
            if (deviceBrand.equals("mi") || deviceBrand.equals("redmi")) {
                deviceBrand = "xiaomi";
            }
            if (devicesJson.has(deviceBrand)) {
                JSONArray brandJsonArray = devicesJson.getJSONArray(deviceBrand);
                // An empty list for the brand falls back to the notch check, like a missing list.
                if (brandJsonArray.length() <= 0) {
                    Logs.fi("MIDBaseSDKLog", " getCurrentDeviceInfo"
                            + " brandJsonArray: null"
                            + " " + "本地列表没有查找到机型 型号 列表");
                    boolean isisInihp = MIDHasNotchInScreen.getInstance().hasNotchInScreen(getInstance().getmActivity());
                    if (isisInihp) {
                        mMIDBaseDeviceInfo.setDeviceScreenName("刘海屏");
                        mMIDBaseDeviceInfo.setDeviceScreenType(0);
                    }
                    return mMIDBaseDeviceInfo;
                } else {
                    for (int m = 0; m < brandJsonArray.length(); m++) {
                        JSONObject modelIndexJson = brandJsonArray.getJSONObject(m);
                        String tempdeviceModel = modelIndexJson.getString("deviceModel").toLowerCase().replace(" ", "");
                        String tempdeviceName = modelIndexJson.getString("deviceName").toLowerCase().replace(" ", "");
                        String deviceModel_tag = deviceBrand + tempdeviceModel;
                        String tempdeviceTName_tag = deviceBrand + tempdeviceName;
                        // A model matches by equal model or name, or by either one prefixed with
                        // the brand: brand oneplus with model ONEPLUS A6000 gives oneplusa6000,
                        // which matches an entry whose deviceModel is A6000.
                        if (tempdeviceModel.equals(deviceModel) || tempdeviceName.equals(deviceModel)
                                || deviceModel_tag.equals(deviceModel) ||
                                tempdeviceTName_tag.equals(deviceModel)) {
                            mMIDBaseDeviceInfo.setDeviceScreenName(modelIndexJson.getString("deviceScreenName"));
                            mMIDBaseDeviceInfo.setDeviceScreenType(modelIndexJson.getInt("deviceScreenType"));
                            // deviceFen such as 1080*2340 sets width 1080 and height 2340; a
                            // missing or malformed value leaves the window metrics in place.
                            try {
                                String tagmeodelfen = modelIndexJson.getString("deviceFen");
                                String[] tagmeodentempStr = tagmeodelfen.split("\\*");
                                String frist = tagmeodentempStr[0];//宽的
                                String last = tagmeodentempStr[1];//高的
                                int tag_w = Integer.parseInt(frist);
                                int tag_h = Integer.parseInt(last);
                                mMIDBaseDeviceInfo.setWidthPixels(tag_w);
                                mMIDBaseDeviceInfo.setHeightPixels(tag_h);
                            } catch (Exception e) {

                            }
                        }
                    }
                    return mMIDBaseDeviceInfo;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A brand absent from the list reaches here with only the window metrics and no notch
        // check.
        return mMIDBaseDeviceInfo;
    }

    /**
     * 读取本地文件中的机型配置
     *
     * @return
     */
    private JSONObject getCurrentDevicesJson() {
        // Reads assets/MIDBasedevicesinfo.ini as JSON keyed by brand; lines are joined without
        // newlines, and an I/O or parse error returns null.
        JSONObject json = null;
        StringBuilder jsonString = new StringBuilder();
        try {
            BufferedInputStream bis = new BufferedInputStream(mActivity.getAssets().open("MIDBasedevicesinfo.ini"));//读取属性文件

            InputStreamReader isr = new InputStreamReader(bis);
            BufferedReader reader = new BufferedReader(isr);
            String str;
            while ((str = reader.readLine()) != null) {
                jsonString.append(str);
            }
            //读取到的字符串数据，转成 jsonObject
            json = new JSONObject(jsonString.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    public boolean isMIDBaseIsOversea() {
        return MIDBaseIsOversea;
    }

    public void setMIDBaseIsOversea(boolean MIDBaseIsOversea) {
        this.MIDBaseIsOversea = MIDBaseIsOversea;
    }

    /**
     * Reads a boolean from the Activity's application meta-data, defaulting to false for a missing
     * key; returns null if the lookup throws.
     */
    public Boolean getApplicationInfoBoolean(String name) {
        try {
            ApplicationInfo _applicationInfo = getmActivity().getPackageManager().getApplicationInfo(
                    getmActivity().getPackageName(),
                    PackageManager.GET_META_DATA);
            return _applicationInfo.metaData.getBoolean(name, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public String getmRenturnLoginUserInfo() {
        return mRenturnLoginUserInfo;
    }

    public void setmRenturnLoginUserInfo(String mRenturnLoginUserInfo) {
        this.mRenturnLoginUserInfo = mRenturnLoginUserInfo;
    }

    public boolean isBaseSDKOfficialLogin() {
        return isBaseSDKOfficialLogin;
    }

    public void setBaseSDKOfficialLogin(boolean baseSDKOfficialLogin) {
        isBaseSDKOfficialLogin = baseSDKOfficialLogin;
    }

    public boolean isGetOPenVersion() {
        return isGetOPenVersion;
    }

    public boolean isShowAutoLoginUi() {
        return isShowAutoLoginUi;
    }

    /**
     * Also sets the login wait: 0 when the loading UI is hidden, the standard auth wait otherwise.
     */
    public void setShowAutoLoginUi(boolean showAutoLoginUi) {
        isShowAutoLoginUi = showAutoLoginUi;
        if (!isShowAutoLoginUi) {
            MIDAccountLogin.Wait_time = 0;
        } else {
            MIDAccountLogin.Wait_time = MIDBaseConstant.AccountLogin_Auth_Wait_time;
        }
    }

    public String getUbiDnaId() {
        return UbiDnaId;
    }

    public void setUbiDnaId(String ubiDnaId) {
        UbiDnaId = ubiDnaId;
    }


    public MIDBaseUserAgreementListener getmAgreementListener() {
        return mAgreementListener;
    }

    public void setmAgreementListener(MIDBaseUserAgreementListener mAgreementListener) {
        this.mAgreementListener = mAgreementListener;
    }

    public MIDChanelsAuthentiInfo getMIDChanelsAuthentiInfo() {
        return mMIDChanelsAuthentiInfo;
    }

    public void setMIDChanelsAuthentiInfo(MIDChanelsAuthentiInfo mMIDChanelsAuthentiInfo) {
        this.mMIDChanelsAuthentiInfo = mMIDChanelsAuthentiInfo;
    }

    /**
     * Read from a string resource on each call, not from mUserLocale.
     */
    public String getHeaderUserLocale() {
        return MIDRhelperUtil.getString(getmActivity(), "midbase_local_olanguage");
    }

    public Locale getmUserLocale() {
        return mUserLocale;
    }

    public void setmUserLocale(Locale mUserLocale) {
        this.mUserLocale = mUserLocale;
    }

    public String getmHoustonDevicesId() {
        return mHoustonDevicesId;
    }

    public void setmHoustonDevicesId(String mHoustonDevicesId) {
        this.mHoustonDevicesId = mHoustonDevicesId;
    }

    public boolean isGuestUpgrade() {
        return isGuestUpgrade;
    }

    public void setGuestUpgrade(boolean guestUpgrade) {
        isGuestUpgrade = guestUpgrade;
    }

    /**
     * Replaces user and role with fresh empty objects instead of null, so the getters used by
     * getNetHeader and getServicecode stay non-null and isLogin turns false.
     */
    public void clearCurrentUserInfo() {
        if (getInstance().getUserInfo() != null) {
            MIDBaseDataCollector.getInstance().setUserInfo(null);
            MIDBaseDataCollector.getInstance().setUserInfo(new MIDUserInfo());
        }
        //清理 roleInfo
        if (getInstance().getRoleInfo() != null) {
            MIDBaseDataCollector.getInstance().setRoleInfo(null);
            MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
        }
    }


    /**
     * 获取 SDK 渠道分类
     *
     * @return - String
     */
    public String getSDKChannelsID() {
        // Takes the five characters that end four before the end of SDKVER; for a 20-character
        // version that is indices 11 to 15. A version shorter than 9 characters throws, is logged
        // and yields an empty string.
        String _sdk_channel_id = "";
        try {
            int _sdk_channel_id_start = MIDBaseConstant.SDKVER.length() - 9;
            int _sdk_channel_id_end = MIDBaseConstant.SDKVER.length() - 4;
            _sdk_channel_id = MIDBaseConstant.SDKVER.substring(_sdk_channel_id_start, _sdk_channel_id_end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _sdk_channel_id;
    }

    public boolean getOtherLoginisAuth() {
        boolean _isAuth = true;
        String _sdk_channel_id = getSDKChannelsID();
        Logs.i("MIDBaseSDKLog", " Success  sdkChannelsID: " + _sdk_channel_id);
        if (!MIDSDKUtils.isEmpty(_sdk_channel_id)) {
            if (_sdk_channel_id.equals("10521")) {

            } else if (_sdk_channel_id.equals("10522")) {

            } else if (_sdk_channel_id.equals("10523")) {

            }
        }
        return _isAuth;
    }

    /**
     * Decides whether the user agreement must be shown and, when it is not, may replay the saved
     * consent. Only agreementSwitch "1" can open it, and only when the stored version differs from
     * the server's.
     */
    public boolean isOpenAgreement() {
        boolean isOpen = false;
        if (getNetInitData().getAgreementSwitch().equals("1")) {
            // The stored version defaults to "0", so stored 0 with server version 3 opens the
            // agreement.
            String agreement_version = (String) MIDSDKSPUtil.get(getmActivity(), "sp_agreement_version_Key", "0");
            Logs.i("MIDBaseSDKLog", " agreement_ver = " + agreement_version +
                    " getAgreementVersion " + getNetInitData().getAgreementVersion());
            // "-1" adopts and saves the server version, so that call never opens the agreement.
            if ("-1".equals(agreement_version)) {
                agreement_version = getNetInitData().getAgreementVersion();
                MIDSDKSPUtil.put(getmActivity(), "sp_agreement_version_Key", agreement_version);
            }
            if (agreement_version == null ||
                    !agreement_version.equals(getNetInitData().getAgreementVersion())) {
                //需要打开协议
                isOpen = true;
            } else {
                Logs.fi("MIDBaseSDKLog", " 这个版本已经打开过，不在打开，直接返回回调 isRepeatAgreementCallBack:" +
                        isRepeatAgreementCallBack);
                // When replay is on, the saved consent JSON, or an empty object when none is
                // stored, is sent again through AgreementListener.
                if (isRepeatAgreementCallBack) {
                    //需要重复回调  那么就回调保存的数据
                    String temp_json_save = (String) MIDSDKSPUtil.get(getInstance().getmActivity(), "sp_agreement_data_Key", "");
                    try {
                        JSONObject _ret = !MIDSDKUtils.isEmpty(temp_json_save) ? new JSONObject(temp_json_save) : new JSONObject();
                        MIDBaseUnionCallBack.AgreementListener(false, true, _ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            //需要重复回调  那么就回调保存的数据
            if (isRepeatAgreementCallBack) {
                String temp_json_save = (String) MIDSDKSPUtil.get(getInstance().getmActivity(), "sp_agreement_data_Key", "");
                try {
                    JSONObject _ret = !MIDSDKUtils.isEmpty(temp_json_save) ? new JSONObject(temp_json_save) : new JSONObject();
                    MIDBaseUnionCallBack.AgreementListener(false, true, _ret);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return isOpen;
    }

    public String getmOaid() {
        return Oaid;
    }

    /**
     * Empty values are not saved, so getOaid looks up again on the next start; saving needs
     * mActivity for preferences.
     */
    public void setmOaid(String oaid) {
        Oaid = oaid;
        if (!MIDSDKUtils.isEmpty(oaid)) {
            MIDSDKSPUtil.put(this.getmActivity(), "MIDBASESAVEOAID", oaid);
        }
    }

    /**
     * 获取当前系统版本信息
     */
    public void sendAnalyticsSystemVison() {
        // Sends one analytics event per install naming the Android major version, guarded by a
        // preference flag that is set after sending.
        final int currentApiVersion = Build.VERSION.SDK_INT;
        Logs.fi("MIDBaseSDKLog", "currentApiVersion : " + currentApiVersion);
        boolean isSendAnalytics = (boolean) MIDSDKSPUtil.get(getInstance().getmActivity(), "midbase_send_analytics", false);
        if (isSendAnalytics) {
            Logs.fi("MIDBaseSDKLog", "sendAnalyticsSystemVison 已经发送过 ");
            return;
        }
        String customAosLogKey = "";
        // API level maps to a key, so 30 gives aos11 and 26 or 27 give aos8; any level not listed,
        // such as 22 or 36, gives aos3.
        switch (currentApiVersion) {
            case 23:
                customAosLogKey = "aos6";
                break;
            case 24:
            case 25:
                customAosLogKey = "aos7";
                break;
            case 26:
            case 27:
                customAosLogKey = "aos8";
                break;
            case 28:
                customAosLogKey = "aos9";
                break;
            case 29:
                customAosLogKey = "aos10";
                break;
            case 30:
                customAosLogKey = "aos11";
                break;
            case 31:
                customAosLogKey = "aos12";
                break;
            case 32:
                customAosLogKey = "aos13";
                break;
            case 33:
                customAosLogKey = "aos14";
                break;
            case 34:
                customAosLogKey = "aos15";
                break;
            case 35:
                customAosLogKey = "aos16";
                break;
            default:
                customAosLogKey = "aos3";
                break;
        }
        Logs.fi("MIDBaseSDKLog", "sendAnalyticsSystemVison customAosLogKey： " + customAosLogKey);
        HashMap<String, Object> extra = new HashMap<>();
        MIDBaseSDK.getInstance(getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog(customAosLogKey, extra);
        MIDSDKSPUtil.put(getInstance().getmActivity(), "midbase_send_analytics", true);
    }

    public MIDBaseAccountBindListener getMIDBaseAccountBindListener() {
        return mMIDBaseAccountBindListener;
    }

    public void setMIDBaseAccountBindListener(MIDBaseAccountBindListener mMIDBaseAccountBindListener) {
        this.mMIDBaseAccountBindListener = mMIDBaseAccountBindListener;
    }

    public String getBytesHumeChannelID() {
        // Loaded from preferences when the field is empty; the stored default is the text "null".
        if (MIDSDKUtils.isEmpty(mHumeChannelID)) {
            mHumeChannelID = (String) MIDSDKSPUtil.get(getInstance().getmActivity(), "midbase_sp_bytes_HumeChannelID", "null");
        }
        return mHumeChannelID;
    }


    /**
     * Registry of loaded channel SDKs keyed by id; a repeated id replaces its description.
     */
    public void addChannelsSDK(String sdkid, String des) {
        Logs.i("MIDBaseSDKLog", " addChannelsSDK "
                + " sdkid:" + sdkid
                + " des:" + des);
        if (mLoadSdkChannels != null) {
            mLoadSdkChannels.put(sdkid, des);
        }
    }


    public void removeChannelsSDK(String sdkid) {
        Logs.i("MIDBaseSDKLog", " removeChannelsSDK "
                + " sdkid:" + sdkid
        );
        if (mLoadSdkChannels != null) {
            mLoadSdkChannels.remove(sdkid);
        }
    }

    /**
     * true 是 包含  false 是不包含
     *
     * @param midbaseChannelID
     * @return
     */
    public boolean checkChannelsSDK(String midbaseChannelID) {

        Logs.i("MIDBaseSDKLog", " checkChannelsSDK "
                + " sdkid:" + midbaseChannelID
                + " mLoadSdkChannels:" + mLoadSdkChannels
        );
        // Only the presence of the key counts; the description is ignored.
        boolean _isContains = false;
        if (mLoadSdkChannels != null) {
            _isContains = mLoadSdkChannels.containsKey(midbaseChannelID);
            Logs.i("MIDBaseSDKLog", " checkChannelsSDK "
                    + " sdkid:" + midbaseChannelID
                    + " isContains:" + _isContains);
        }
        return _isContains;
    }

    /**
     * 自定义分析函数  远程函数
     *
     * @param PointName   关键点id  写英文
     * @param PointNameCN 关键点ID 写中文
     * @param ActionId
     * @param Detail
     */
    public void SendSDKCustomPoint(String PointName, String PointNameCN, String ActionId, String ActionType, String Detail) {
        // Sends a custom point at once under event 2991 sdk-custom-point; saveSDKCustomPoint
        // builds the same map but hands it to the statistics store instead.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("actId", PointName);
        extra.put("actName", PointNameCN);
        extra.put("actType", ActionId);
        extra.put("actTypeName", ActionType);
        extra.put("detail", Detail);
        MIDBaseSDK.getInstance(getmActivity()).MIDBaseSDKSendGameInfoLog("2991", "sdk-custom-point", extra);
    }

    /**
     * 自定义分析函数  局部函数 收集用到的地方
     *
     * @param PointName
     * @param PointNameCN
     * @param ActionId
     * @param ActionType
     * @param Detail
     */
    public void saveSDKCustomPoint(String PointName, String PointNameCN, String ActionId, String ActionType, String Detail) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("actId", PointName);
        extra.put("actName", PointNameCN);
        extra.put("actType", ActionId);
        extra.put("actTypeName", ActionType);
        extra.put("detail", Detail);
        MIDStatisticsEntry.getInstance().saveGameInfoLog("2991", "sdk-custom-point", extra);
    }

    /**
     * 自定义调试分析函数 远程函数
     *
     * @param PointName
     * @param PointNameCN
     * @param ActionId
     * @param ActionType
     * @param Detail
     */
    public void SendSDKCustomDBUG(String PointName, String PointNameCN, String ActionId, String ActionType, String Detail) {
        // Same map shape as SendSDKCustomPoint, sent under the debug event 2990.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("actId", PointName);
        extra.put("actName", PointNameCN);
        extra.put("actType", ActionId);
        extra.put("actTypeName", ActionType);
        extra.put("detail", Detail);
        MIDBaseSDK.getInstance(getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug", extra);
    }


    /**
     * 添加请求头相关
     *
     * @param key   相关的key
     * @param value 相关的value
     */
    public void addHreaderDataEx(String key, String value) {
        // Entries last for the whole process and are merged into every header map getNetHeader
        // builds; nothing here removes them.
        if (mHreaderDataEx == null) {
            mHreaderDataEx = new HashMap<>();
        }
        mHreaderDataEx.put(key, value);
    }

    public String getDeviceRootedInfo() {
        return DeviceRootedInfo;
    }

    public void setDeviceRootedInfo(String deviceRootedInfo) {
        DeviceRootedInfo = deviceRootedInfo;
    }

    public String getIsDeviceRooted() {
        return isDeviceRooted;
    }

    public void setIsDeviceRooted(String isDeviceRooted) {
        this.isDeviceRooted = isDeviceRooted;
    }

    public MIDBaseForumListener getMIDBaseForumListener() {
        return mMIDBaseForumListener;
    }

    public void setMIDBaseForumListener(MIDBaseForumListener mMIDBaseForumListener) {
        this.mMIDBaseForumListener = mMIDBaseForumListener;
    }

    /**
     * 主线程 Handler
     */
    private final  Handler ThreadMainLooper = new Handler(Looper.getMainLooper());

    public Handler getThreadMainLooper() {
        return ThreadMainLooper;
    }

    /**
     * Defaults apply until initBaseData reads the midbase_Close* meta-data.
     */
    public boolean isCloseLoadingView = false;
    public boolean isCloseTokenLoginLoadingView = false;
    public boolean isCloseLoginUIView = false;


    //保存当前用户的随机设备id
    private void SaveQuickUserToken(String RandomDeviceId) {
        // Stores the id as {"RandomDeviceId": id} under midbase_sp_ImplicitLogon, replacing any
        // earlier value.
        JSONObject userjs = new JSONObject();
        try {
            userjs.put("RandomDeviceId", RandomDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String user_temp = userjs.toString();
        MIDSDKSPUtil.put(getInstance().getmActivity(), "midbase_sp_ImplicitLogon", user_temp);
    }


    /**
     * Returns the cached device unique id, else the one stored in preferences, else creates one
     * through MIDAceDecivesInfo and saves it; the result is cached in deviceUniqueId. Stored JSON
     * without the RandomDeviceId key throws inside, so the id is cached as null and null is
     * returned.
     */
    public String GetUserRandomDeviceId(Context context) {
        if (!MIDSDKUtils.isEmpty(getInstance().getDeviceUniqueId())) {
            return getInstance().getDeviceUniqueId();
        }
        String userdata = "";
        String _devicesID = null;
        try {

            userdata = (String) MIDSDKSPUtil.get(context, "midbase_sp_ImplicitLogon", "");
            Logs.i("MIDBaseSDKLog", " SPUtil userdata :" + userdata);
            if (MIDSDKUtils.isEmpty(userdata)) {
                //首次创建
                _devicesID = MIDAceDecivesInfo.getInstance().getOMGDeviceID();
                Logs.i("MIDBaseSDKLog", " _devicesID :" + _devicesID);
                SaveQuickUserToken(_devicesID);
            } else {
                _devicesID = null;
                try {
                    JSONObject userjsonobj = new JSONObject(userdata);
                    _devicesID = userjsonobj.getString("RandomDeviceId");
                    // An empty stored value counts as missing and is created again.
                    if (TextUtils.isEmpty(_devicesID)) {//没有value  就赋值
                        //首次创建
                        _devicesID = MIDAceDecivesInfo.getInstance().getOMGDeviceID();
                        Logs.i("MIDBaseSDKLog", " _devicesID :" + _devicesID);
                        SaveQuickUserToken(_devicesID);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            getInstance().setDeviceUniqueId(_devicesID);
            return _devicesID;
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", e.getMessage());
        }
        return null;
    }


    public String isEmulator() {
        return isEmulator;
    }

    /***********************Firebase推送相关 **********************/

    private MIDPushNetReportDevice.MIDPushNetReportDevice_callback mMIDPushNetReportDevice_callback = new MIDPushNetReportDevice.MIDPushNetReportDevice_callback() {
        @Override
        public void Response(boolean isSuccess, int code, String msg) {
            Logs.i("MIDBaseSDKLog", " isSuccess:" + isSuccess
                    + " code:" + code
                    + " msg:" + msg
            );
        }
    };
    /**
     * 推送令牌回调
     */
    public MIDBaseSDKPushListener mMIDBaseSDKPushListener = new MIDBaseSDKPushListener() {
        @Override
        public void MIDBaseSDKPushToken(int PushType, String Token) {
            // Only push type 601 is handled; it stores the token without reporting, and
            // midPushReportPusToken sends it later.
            switch (PushType) {
                case 601:
                    midSetPushToken(false, Token);
                    break;
                default:
                    break;
            }
        }
    };

    private String pushToken;

    /**
     * Stores the token for midPushReportPusToken.
     */
    public void midSetPushToken(boolean _isReport, String token_Value) {
        pushToken = token_Value;
    }


    /**
     * 设备推送 信息上报
     */
    public void midPushReportPusToken() {
        // Reports the stored token as deviceToken under the firebase type; without a token nothing
        // is sent, and the response is only logged.
        if (!MIDSDKUtils.isEmpty(pushToken)) {
            MIDPushNetReportDevice midPushNetReportDevice = new MIDPushNetReportDevice(getmActivity());
            try {
                JSONObject deviceExtend = new JSONObject();
                deviceExtend.put("deviceToken", pushToken);//必传参数 FCM 令牌
                midPushNetReportDevice.startReportDevice("firebase",
                        deviceExtend,
                        mMIDPushNetReportDevice_callback);
            } catch (JSONException e) {
                // A JSON error is rethrown as an unchecked exception.
                throw new RuntimeException(e);
            }
        }
    }


    private MIDPushNetReportLabel midPushNetReportLabel;

    /**
     * 推送标签上报
     *
     * @param list
     */
    public void MIDBasePushReportLabel(ArrayList<MIDPushUserLabel> list) {
        // Null or empty lists are ignored; each call builds a new reporter and replaces the field.
        if (list != null && list.size() > 0) {
            midPushNetReportLabel = new MIDPushNetReportLabel(getmActivity());
            midPushNetReportLabel.startReportLabel(list, new MIDPushNetReportLabel.MIDPushNetReportLabel_callback() {
                @Override
                public void Response(boolean isSuccess, int code, String msg) {
                    Logs.i("MIDBaseSDKLog", " MIDPushNetReportLabel_callback"
                            + " isSuccess:" + isSuccess
                            + " code:" + code
                            + " msg:" + msg);
                }
            });
        }
    }

    /**
     * Install time is cached in preferences under p_info_InstallTime; 0 means not yet stored, so
     * the package manager's firstInstallTime is read and saved. Any failure returns 0.
     */
    private long getInstallTime() {
        long install_time = 0L;
        try {
            install_time = (long) MIDSDKSPUtil.get(getInstance().getmActivity(), "p_info_InstallTime", 0L);
            if (install_time == 0) {
                PackageManager manager = getInstance().getmActivity().getPackageManager();
                long installTime = manager.getPackageInfo(getInstance().getmActivity().getPackageName(), 0).firstInstallTime;
                MIDSDKSPUtil.put(getInstance().getmActivity(), "p_info_InstallTime", installTime);
                install_time = installTime;
            }
        } catch (Exception e) {

        }
        return install_time;
    }


    public void setFirebaseAppInstanceId(String instanceId) {
        Logs.i("MIDBaseSDKLog", " setFirebaseAppInstanceId instanceId:" + instanceId);
        firebase_Appinstanceid = instanceId;
    }

    public String getFirebaseAppInstanceId() {
        return firebase_Appinstanceid;
    }

    public String getFacebook_fbp() {
        return facebook_fbp;
    }

    public void setFacebook_fbp(String facebook_fbp) {
        this.facebook_fbp = facebook_fbp;
    }


    /**
     * 邀请码的分享 第一步 先生成链接地址
     **/
    public void MIDBaseSDKShareInvite_geturl(String templateId, String shareInfo, String deep_link_sub4, String deep_link_value, MIDShareCallback callback) {
        // Step one of an invite share: shows loading and asks the analytics channel dispatcher for
        // a link built from the current user, role and server. Response 1 with a link goes on to
        // step two; any other response or a JSON error reports share failure (8, 0) when a
        // callback exists.
        MIDLoading.show_Loading(getInstance().getmActivity(), MIDRhelperUtil.getString(getInstance().getmActivity(), "midbase_tip_loading"), false);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("function_name", "getLinkGeneratorUrl");
        extra.put("templateID", templateId);
        extra.put("deep_link_value", deep_link_value);

        // The af_sub fields copy the deep_link_sub fields, except af_sub4, which carries the user
        // id instead of deep_link_sub4; initBaseData reads sub1 to sub4 back from an incoming
        // invite.
        extra.put("deep_link_sub1", userInfo.getUserID());
        extra.put("af_sub1", userInfo.getUserID());
        extra.put("deep_link_sub2", roleInfo.getRoleId());
        extra.put("af_sub2", roleInfo.getRoleId());
        extra.put("deep_link_sub3", roleInfo.getServerid());
        extra.put("af_sub3", roleInfo.getServerid());
        extra.put("deep_link_sub4", deep_link_sub4);
        extra.put("af_sub4", userInfo.getUserID());

        extra.put("referrer_ID", userInfo.getUserID());
        extra.put("af_adset", deep_link_value);
        extra.put("af_adset_id", deep_link_value);
        extra.put("af_ad_id", deep_link_value);
        extra.put("af_ad", deep_link_value);
        extra.put("af_c_id", deep_link_value);
        extra.put("Campaign", deep_link_value);
        extra.put("Channel", deep_link_value);

        MIDAnalyticsChannelsManage.getInstance().ChannelsDispatcher(getInstance().getmActivity(), extra, new MIDDispatcherCallBack() {
            @Override
            public void onFinished(String data) {
                Logs.i("MIDBaseSDKLog",
                        " ChannelsDispatcher data:" + data
                );
                // Loading stops before parsing, so it is cleared in every outcome.
                MIDLoading.stop_Loading();
                JSONObject _jo;
                try {
                    _jo = new JSONObject(data);
                    int response = _jo.getInt("response");
                    if (response == 1) {
                        String linkUrl = _jo.getString("link");
                        MIDBaseSDKShareInvite_sendmsg(shareInfo, linkUrl, callback);
                    } else {
                        if (callback != null) {
                            callback.MIDBaseShareFail(8, 0);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.MIDBaseShareFail(8, 0);
                    }
                }
            }
        });
    }

    /**
     * 邀请码的分享 第二步 生成链接地址之后 开始分享
     **/
    private void MIDBaseSDKShareInvite_sendmsg(String shareInfo, String linkUrl
            , MIDShareCallback callback) {
        // Step two: shares the text plus link as plain text through share channel 8, then saves a
        // 5014 sdk-link-share statistics record with link, content, user, server and role.
        MIDShareParams _p = new MIDShareParams();
        _p.setShareFlag("text");
        _p.setShareText(shareInfo + linkUrl);
        //发送分享
        MIDShareLoginChannelsManage.getInstance()
                .MIDBaseSendShare(
                        8,
                        _p, callback);

        //发送数据网络收集相关
        HashMap<String, Object> Analyticermap = new HashMap<>();
        Analyticermap.put("link", linkUrl);
        Analyticermap.put("content", shareInfo + linkUrl);
        Analyticermap.put("userid", userInfo.getUserID());
        Analyticermap.put("gameserverid", roleInfo.getServerid());
        Analyticermap.put("roleid", roleInfo.getRoleId());
        Analyticermap.put("desc", "game_share_invite");
        MIDStatisticsEntry.getInstance().saveGameInfoLog("5014", "sdk-link-share", Analyticermap);
    }

    /**
     * Must be set before initBaseData, which is where the stored deep link is parsed.
     */
    public void setAppsflyer_deeplinkobj(String appsflyer_deeplinkobj) {
        this.appsflyer_deeplinkobj = appsflyer_deeplinkobj;
    }
}
