/*
 * Exposes the game-facing entry points of the SDK as one shared object that forwards each call to
 * the account, payment, channel, analytics, push, share, verification and ad managers, often by
 * posting the work onto the main thread through a single Handler. Nearly all shared state lives in
 * MIDBaseDataCollector, which holds the current activity, init data, game info and user info, and
 * getInstance refreshes that activity on every call. MIDBaseSDKInit must run first: it may stop at
 * a local agreement dialog, and otherwise MainLooperInit fills in game data and starts logging,
 * the channel managers and the network init. Login, switch-account, pay and exit calls are
 * debounced by flags that a delayed main-thread task clears. The Activity lifecycle methods fan
 * out to the managers, each optionally followed by a debug check log.
 */
package com.velnedor.sdk.base.Interface;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.velnedor.sdk.base.Listener.MIDBaseAccountBindListener;
import com.velnedor.sdk.base.Listener.MIDBaseCheckAllowedCommentListener;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.Listener.MIDBaseForumListener;
import com.velnedor.sdk.base.Listener.MIDBaseForumPageListener;
import com.velnedor.sdk.base.Listener.MIDBaseGameNoticeListener;
import com.velnedor.sdk.base.Listener.MIDBaseGiftCodeListener;
import com.velnedor.sdk.base.Listener.MIDBaseLaunchCommentListener;
import com.velnedor.sdk.base.Listener.MIDBaseQuestionnaireUrlListener;
import com.velnedor.sdk.base.Listener.MIDBaseReceivePreRewardListener;
import com.velnedor.sdk.base.Listener.MIDBaseResetConfigLoginListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKActivityDetilsListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKNoticeListener;
import com.velnedor.sdk.base.Listener.MIDBaseSDKPushListener;
import com.velnedor.sdk.base.Listener.MIDBaseUpdatePCDNPathListener;
import com.velnedor.sdk.base.Listener.MIDBaseUserAgreementListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseSnidMapping;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.Pay.MIDPayEntry;
import com.velnedor.sdk.base.Pay.Official.MIDOfficialPay;
import com.velnedor.sdk.base.Verification.MIDVerificationCallback;
import com.velnedor.sdk.base.Verification.MIDVerificationChannelsManage;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.account.MIDAccountEntry;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseLoginVerify;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.account.ui.MIDAccountLoginWebview;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinBannerListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinCoreListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsApplovinListener;
import com.velnedor.sdk.base.ads.applovin.MIDAdsChannelsManage;
import com.velnedor.sdk.base.analytics.MIDAnalyticsChannelsManage;
import com.velnedor.sdk.base.bean.MIDBaseDeviceInfo;
import com.velnedor.sdk.base.bean.MIDPhoneNotchInfo;
import com.velnedor.sdk.base.bean.MIDProductData;
import com.velnedor.sdk.base.bean.MIDPushLocalData;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.crash.MIDBaseCrashHandler;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.base.callback.MIDPreDownloadCallBack;
import com.velnedor.sdk.base.callback.MIDSelectServerCallBack;
import com.velnedor.sdk.base.channels.MIDChannelsBaseInterface;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.init.MIDInitNet;
import com.velnedor.sdk.base.jswebview.MIDSpecifyingWebView;
import com.velnedor.sdk.base.jswebview.MIDWebViewEntry;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.notice.MIDBaseActivityNotice;
import com.velnedor.sdk.base.notice.MIDBaseGameNotice;
import com.velnedor.sdk.base.opservice.MIDOpServiceEntry;
import com.velnedor.sdk.base.push.MIDPushChannelsManage;
import com.velnedor.sdk.base.push.MIDPushUserLabel;
import com.velnedor.sdk.base.question.MIDBaseQuestion;
import com.velnedor.sdk.base.share.MIDShareCallback;
import com.velnedor.sdk.base.share.MIDShareLoginChannelsManage;
import com.velnedor.sdk.base.share.MIDShareParams;
import com.velnedor.sdk.base.statistics.MIDStatisticsEntry;
import com.velnedor.sdk.base.utils.MIDLocaleUtils;
import com.velnedor.sdk.base.utils.MIDSDKSPUtil;
import com.velnedor.sdk.base.utils.MIDSDKSystemInfo;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.utils.MIDScreenUtils;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreementGlobal_NativeView;
import com.velnedor.sdk.base.view.MIDBase_LocalAgreement_NativeView;
import com.velnedor.sdk.base.view.MIDExit;
import com.velnedor.sdk.base.view.MIDTip;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.MIDPermission.MIDPermissions;
import com.velnedor.sdk.utils.MIDPermission.OnPermissionCallback;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the main-thread Handler, the debounce flags, the agreement dialog and the check-log
 * switch; everything else is read from or written to the MIDBaseDataCollector singleton, so even a
 * second instance built with the public constructor would share that state.
 */
public class MIDBaseSDK {

    /**
     * Volatile so that the double-checked creation in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    private static volatile MIDBaseSDK instance;
    /**
     * Bound to the main looper at construction, so any thread may call the public methods;
     * runnables posted here run on the UI thread in the order they were posted.
     */
    private Handler mMainHandler;
    /**
     * Starts false and is set only by MainLooperInit from manifest meta-data, so every
     * sendCheckLog call made before init has run is skipped.
     */
    private boolean useCheckLog = false;

    public MIDBaseSDK() {
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance once under the class lock, then updates the stored activity on every
     * call, including the internal calls that pass getmActivity() straight back in.
     */
    public static MIDBaseSDK getInstance(Activity activity) {
        if (instance == null) {
            synchronized (MIDBaseSDK.class) {
                if (instance == null) {
                    instance = new MIDBaseSDK();
                }
            }
        }
        // Runs outside the lock on every call, so the activity from the most recent caller
        // replaces the one all managers read through MIDBaseDataCollector.
        instance.setActivity(activity);
        return instance;
    }

    private void setActivity(Activity activity) {
        MIDBaseDataCollector.getInstance().setActivity(activity);
    }

    /**
     * 设置日志开关
     */
    public void setLogs(boolean isShowLog) {

        // Once MIDBaseSDKInit has forced logging on through the system property, isopenLogforprop
        // is true and this call is ignored, so the game can neither enable nor disable logging; a
        // toast is shown only when logging is turned on.
        if (!MIDBaseDataCollector.getInstance().isopenLogforprop) {
            Logs.isShowLog = isShowLog;
            if (isShowLog) {
                MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_setlog_true"), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 基础SDK初始化
     */
    public void MIDBaseSDKInit(final String gameResVer, final MIDBaseSDKListener listener) {

        // Captured before any other work so the last step can either run MainLooperInit directly
        // or post it to the main thread.
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKInit isMainThread = " + isMainThread);

        // The system property must hold exactly this app's package name to force logging on; a
        // property naming another package, or an empty one, leaves the log switch as it was.
        String debugBaseSDKProp = MIDSDKUtils.getprop("debug.mid.MIDbase.openlog.app");
        String getPackageName = MIDBaseDataCollector.getInstance().getApplication().getPackageName();
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKInit debugBaseSDKProp:" + debugBaseSDKProp);
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKInit getPackageName:" + getPackageName);
        if (!MIDSDKUtils.isEmpty(debugBaseSDKProp) && debugBaseSDKProp.equals(getPackageName)) {
            MIDBaseDataCollector.getInstance().isopenLogforprop = true;
            Logs.isShowLog = true;
            Logs.i("MIDBaseSDKLog", " attachBaseContext debugBaseSDKProp:" + debugBaseSDKProp);
        }

        MIDBaseDataCollector.getInstance().init();
        // Reset at the start of each init so the init result can be reported again for this call.
        MIDBaseDataCollector.getInstance().isReturnInitCallback = false;

        // If init data from an earlier init carries the limit value "21", this and every later
        // init call returns here without calling the listener.
        if (null != MIDBaseDataCollector.getInstance().getNetInitData()) {
            String isLimit = MIDBaseDataCollector.getInstance().getNetInitData().getIsLimit();
            if ("21".equals(isLimit)) {
                String tip = MIDBaseDataCollector.getInstance().getNetInitData().getTipExitGameText();
                Logs.fi("MIDBaseSDKLog", " MIDBaseSDKInit " + "初始化被限制了 限制类型为21, 不让进游戏， 在调用初始化也没用:" + tip);
                return;
            }
        }

        // The manifest meta-data flag MIDBaseClearData (default false) wipes three stored values
        // by writing empty strings, before any later step reads them.
        boolean clearData = (boolean) MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance().getmActivity(), "MIDBaseClearData", false);
        if (clearData) {
            Logs.i("MIDBaseSDKLog", " MIDBaseSDKInit clearData  data");
            MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_ImplicitLogon", "");
            MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "mid_sdk_logdeviceid", "");
            MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_SDKPlatFormID", "");
        }

        MIDBaseDataCollector.getInstance().getOaid();

        // The agreement dialog is needed only when all three hold: the manifest asks for the local
        // agreement, the player has not agreed yet, and the stored agreement version is "0" (its
        // default) or empty. For example meta true, agreed false, version "0" shows the dialog,
        // while version "3" skips it. MIDBaseCheckUserAgreement applies the same test.
        boolean isAgree = (boolean) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", false);
        boolean isShowAgreemwnt = (boolean) MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_localInit_agreement", false);
        String agreement_ver = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "0");
        Logs.i("MIDBaseSDKLog", " MIDBaseSDKInit isAgree = " + isAgree + " isShowAgreemwnt = " + isShowAgreemwnt + " agreement_ver = " + agreement_ver);
        if (isShowAgreemwnt && !isAgree && ("0".equals(agreement_ver) || "".equals(agreement_ver))) {

            // Only local init data is parsed here because network init has not started;
            // MainLooperInit runs later only if the player accepts in the dialog.
            MIDBaseDataCollector.getInstance().initBaseDataparseLocal();
            OpenPrePrivacyProtocol(gameResVer, listener);
            return;
        }

        // Both branches end with MainLooperInit on the main thread, so everything it starts is
        // created on the UI thread.
        if (isMainThread) {
            MainLooperInit(gameResVer, listener);
        } else {

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainLooperInit(gameResVer, listener);
                }
            });
        }
    }

    /**
     * Holds the agreement dialog shown by OpenPrePrivacyProtocol; each call replaces it with a new
     * view.
     */
    private MIDBase_LocalAgreement_NativeView mLocalAgreement_View;

    /**
     * Posts the dialog to the main thread. When the player confirms with agreement, the flag is
     * saved so later inits skip the dialog, and init continues through MainLooperInit; a confirm
     * without agreement does nothing, so init stays pending and the listener is not called.
     */
    public void OpenPrePrivacyProtocol(final String gameResVer, final MIDBaseSDKListener listener) {
        Logs.fi("MIDBaseSDKLog", "OpenPrePrivacyProtocol  gameResVer:" + gameResVer);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLocalAgreement_View = new MIDBase_LocalAgreement_NativeView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                mLocalAgreement_View.show_view(new MIDBase_LocalAgreement_NativeView.OnClickListener_Agreement() {
                    @Override
                    public void onClickConfirm(boolean isAgree) {
                        if (isAgree) {
                            MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", true);
                            MainLooperInit(gameResVer, listener);
                        }
                    }
                });
                // The agreement listener is invoked right after the dialog is shown, not after the
                // player's choice.
                MIDBaseUnionCallBack.AgreementListener(true, true, null);
            }
        });
    }

    /**
     * Runs on the main thread and performs the real initialization; the order matters because the
     * listener, base data and game info must be in place before the managers and the network init
     * that use them are started.
     */
    private void MainLooperInit(final String gameResVersion, final MIDBaseSDKListener listener) {

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKInit MainLooperInit start ");

        // With a null listener nothing below runs and nothing is reported, though the earlier
        // steps of MIDBaseSDKInit have already been applied.
        if (listener == null) {
            Logs.f("MIDBaseSDKLog", "MIDBaseSDKInit  listener == null");
            return;
        }

        // Only the exact meta-data value "NO" disables check logs; a missing key or any other
        // value enables them. If the application has no meta-data bundle, the resulting exception
        // is caught and useCheckLog keeps its previous value, which is false on the first run.
        try {
            ApplicationInfo appInfo = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager().getApplicationInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                String useLog = appInfo.metaData.getString("useCheckLog");
                if (useLog != null && "NO".equals(useLog)) {
                    useCheckLog = false;
                } else {
                    useCheckLog = true;
                }
                Logs.i("MIDBaseSDKLog", "useCheckLog == " + useCheckLog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MIDPromptWebview.ISPromptstart = false;

        // The listener is stored before initBaseData and the managers start, so callbacks raised
        // during the following steps can reach it.
        MIDBaseDataCollector.getInstance().setUnionSDKListener(listener);

        MIDBaseDataCollector.getInstance().initBaseData();

        MIDBaseCrashHandler.getInstance().init_xcrash(MIDBaseDataCollector.getInstance().getmActivity());

        // Game info gets the resource version from the caller, the trimmed app version name and
        // the app version code, before any statistics or check log that reads them is sent.
        MIDBaseDataCollector.getInstance().getGameInfo().setGameResVersion(gameResVersion);

        String appVerStr = MIDSDKUtils.getAppVersion(MIDBaseDataCollector.getInstance().getmActivity()).trim();
        MIDBaseDataCollector.getInstance().getGameInfo().setGameVersion(appVerStr);

        MIDBaseDataCollector.getInstance().getGameInfo().setGameVersionCode(MIDSDKUtils.getAppVersionCode(MIDBaseDataCollector.getInstance().getmActivity()));

        Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，初始化日志统计模块，将启动日志添加到数据库 ");
        // The statistics module is started before the analytics, share and push managers and
        // before the "open" event and check log below, which both go through these modules.
        MIDStatisticsEntry.getInstance().initStatisticsLog(MIDBaseDataCollector.getInstance().getmActivity());


        Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，sdk初始化被调用打点 ");

        Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，游戏端发送第三方的日志 初始化   ");
        MIDAnalyticsChannelsManage.getInstance().init();

        Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，启动崩溃日志上传&检查服务   ");
        MIDShareLoginChannelsManage.getInstance().init(MIDBaseDataCollector.getInstance().getmActivity());


        Logs.i("MIDBaseSDKLog", "  基础数据设置完毕， 发送检查日志  ");
        MIDPushChannelsManage.getInstance().init(MIDBaseDataCollector.getInstance().getmActivity());

        MIDBaseDataCollector.getInstance().sendAnalyticsSystemVison();

        // Channel init and network init are each skipped once their success flag is set, so a
        // repeated MIDBaseSDKInit call redoes the data setup but not these two steps.
        if (!MIDBaseDataCollector.getInstance().isChannelsInitSuccess) {
            MIDChannelsManage.getInstance().init();
        }

        Logs.i("MIDBaseSDKLog", "  基础数据设置完毕，准备发起联网 biubiubiu..... ");
        if (!MIDBaseDataCollector.getInstance().isBaseNetInitSuccess) {
            MIDBaseDataCollector.getInstance().getMIDInitNet().startInit(MIDInitNet.INIT_NET_INIT);
        }

        // The payload is sent as a JSON string such as gameType "1" plus the game version, version
        // code and resource version.
        if (useCheckLog) {
            JSONObject initjson = new JSONObject();
            try {
                initjson.put("gameType", "1");
                initjson.put("gameVer", MIDBaseDataCollector.getInstance().getGameInfo().getGameVersion());
                initjson.put("gameVerCode", MIDBaseDataCollector.getInstance().getGameInfo().getGameVersionCode());
                initjson.put("gameResVer", gameResVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendCheckLog("MIDBase_Init", initjson.toString());
        }

        Logs.i("MIDBaseSDKLog", "  基础数据设置完毕， 接口 调用完成 ");
        HashMap<String, Object> logValue = new HashMap<>();
        // Sends the "open" analytics event with an empty map; the call goes back through
        // getInstance, which stores the same activity again.
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("open", logValue);

        // The push listener is attached last, after the push manager was initialized above.
        MIDPushChannelsManage.getInstance().setPushListener(MIDBaseDataCollector.getInstance().mMIDBaseSDKPushListener);
    }

    /**
     * One debounce flag shared by MIDBaseSDKShowLoginView and SDKSwitchAccount; it is read and set
     * under the instance lock and cleared by a task on the main thread.
     */
    private volatile boolean isClickLogin = false;

    /**
     * 登录
     */

    public void MIDBaseSDKShowLoginView() {

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKShowLoginView  ");

        // A call is accepted only while the flag is false. For example a call at 0 ms is accepted,
        // a call at 1000 ms is dropped, and a call at 1600 ms is accepted again after the clearing
        // task has run at 1500 ms.
        synchronized (this) {
        if (isClickLogin) {
            Logs.i("MIDBaseSDKLog", "MIDBaseSDKShowLoginView isClickLogin == true ");
            return;
        } else {
            isClickLogin = true;
            // postAtTime with uptimeMillis plus 1500 behaves like a 1500 ms delay; the flag is
            // cleared only when the main thread gets to this task, so a busy main thread keeps
            // calls blocked longer.
            mMainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    Logs.i("MIDBaseSDKLog", "MIDBaseSDKShowLoginView isClickLogin == false ======== ");
                    isClickLogin = false;
                }
            }, SystemClock.uptimeMillis() + 1500);
        }
        }

        // The login itself always runs on the main thread, whichever thread called this method.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                sdkLogin();
            }
        });

    }

    /**
     * Records the login start in statistics and custom points, asks the account entry whether
     * login may start, starts the account login, then clears the current user info; a check log
     * follows when enabled.
     */
    private void sdkLogin() {

        Logs.fi("MIDBaseSDKLog", " sdkLogin starts  ");
        // 日志统计
        MIDStatisticsEntry.getInstance().sendSdkEventLog("3004", "sdk-login-start", null);
        // 自定义打点
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_login_call", "游戏调用登录", "注册登录", "注册登录", " 调用登录接口");

        // 判断是否可以登录
        if (!MIDAccountEntry.getInstance().checkLogin(MIDInitNet.INIT_NET_LOGIN)) {
            // When checkLogin refuses, no login starts, current user info is left as is and no
            // check log is sent.
            return;
        }

        MIDAccountEntry.getInstance().SDKAccountLogin();

        MIDBaseDataCollector.getInstance().clearCurrentUserInfo();

        if (useCheckLog) {
            sendCheckLog("MIDBase_Login", "");
        }
    }

    /**
     * Delegates to MIDAccount; MIDBaseSDKSpecifyAutomLogin uses this result to choose between a
     * token login and a failure callback.
     */
    public boolean isAutomLogin() {
        Logs.fi("MIDBaseSDKLog", " isAutomLogin  ");
        return MIDAccount.isAutomLogin();
    }

    /**
     * 设置dna id
     */
    public void MIDBaseSDKSetUbiDnaId(String dnaId) {
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSetUbiDnaId dnaId： " + dnaId);
        HashMap<String, Object> logValue = new HashMap<>();
        logValue.put("user_id", dnaId);
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("ubiOpen", logValue);
        MIDBaseDataCollector.getInstance().setUbiDnaId(dnaId);
    }

    /**
     * 设置游戏角色信息
     */
    public void MIDBaseSDKRoleInfo(MIDRoleInfo roleinfo) {

        if (roleinfo == null) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), "角色信息设置错误，对象为空", Toast.LENGTH_LONG);
            return;
        }
        Logs.i("MIDBaseSDKLog", " roleinfo: " + roleinfo.toString());

        // Without a logged-in user the call is dropped with only a log line, unlike a null
        // roleinfo, which also shows a toast.
        boolean isLogin = MIDBaseDataCollector.getInstance().isLogin();
        if (!isLogin) {
            Logs.fi("MIDBaseSDKLog", " 当前没有账户登录信息");
            return;
        }

        // An unparsable send type stays 0 and the call continues; only values above 3 are
        // rejected. For example "2" gives 2, "x" gives 0, and "5" shows the error toast and
        // returns.
        int sendType = 0;
        try {
            sendType = Integer.parseInt(roleinfo.getSendtype());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logs.fi("MIDBaseSDKLog", " sendType = " + sendType);
        if (sendType > 3) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), "角色信息设置错误，数据上报类型错误 sendType = " + sendType, Toast.LENGTH_LONG);
            return;
        }

        // Send type 1 first updates the consecutive-start counter in sendStartAppDayLog before the
        // role data is forwarded.
        if (sendType == 1) {
            sendStartAppDayLog();
        }

        // Any exception from forwarding is caught and logged, and the method carries on to the
        // steps below.
        try {
            MIDAccountEntry.getInstance().MIDAccountSetGameInfo(sendType, roleinfo);
        } catch (Exception e) {
            e.printStackTrace();
            Logs.i("MIDBaseSDKLog", " e = " + e.getMessage());
        }

        // After type 3 is forwarded, the stored role is replaced with an empty MIDRoleInfo and no
        // check log is sent; other types keep the role and send the check log.
        if (sendType == 3) {
            MIDBaseDataCollector.getInstance().setRoleInfo(new MIDRoleInfo());
        } else {

            if (useCheckLog) {
                JSONObject initjson = new JSONObject();
                try {
                    initjson.put("sendType", sendType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendCheckLog("MIDBaseSDKRoleInfo", initjson.toString());
            }
        }
    }

    /**
     * 以 sendType = 1 设置角色信息
     */
    public void MIDBaseSDKRoleInfoLogin(MIDRoleInfo roleinfo) {

        if (roleinfo == null) {
            return;
        }
        int sendType = 1;

        try {
            MIDAccountEntry.getInstance().MIDAccountSetGameInfo(sendType, roleinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 登出
     */
    public void MIDBaseSDKLogout() {

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKLogout start ");

        MIDAccountEntry.getInstance().MIDAccountLogout();

        if (useCheckLog) {
            sendCheckLog("MIDBase_Logout", "");
        }
    }

    /**
     * 切换账号
     */

    public void MIDBaseSDKSwitchAccount() {

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSwitchAccount ");

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                SDKSwitchAccount();
            }
        });
    }

    /**
     * Runs on the main thread; it mirrors sdkLogin but calls the account switch and does not clear
     * the current user info.
     */
    private void SDKSwitchAccount() {

        Logs.fi("MIDBaseSDKLog", " SDKSwitchAccount start ");

        // Uses the same flag as MIDBaseSDKShowLoginView, so a login call within 1.5 s blocks a
        // switch, and the reverse.
        synchronized (this) {
        if (isClickLogin) {
            Logs.i("MIDBaseSDKLog", "MIDBaseSDKSwitchAccount isClickLogin == true ");
            return;
        } else {
            isClickLogin = true;
            mMainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    isClickLogin = false;
                }
            }, SystemClock.uptimeMillis() + 1500);
        }
        }

        // 日志统计
        MIDStatisticsEntry.getInstance().sendSdkEventLog("3004", "sdk-login-start", null);
        // 自定义打点
        MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_login_call", "游戏调用登录", "注册登录", "注册登录", " 调用切换登录接口");

        // 判断是否可以登录
        if (!MIDAccountEntry.getInstance().checkLogin(MIDInitNet.INIT_NET_LOGIN)) {
            return;
        }

        // Reached only when checkLogin allows it; a refusal returns before the switch and before
        // the check log.
        MIDAccountEntry.getInstance().SDKAccountSwitchAccount();

        if (useCheckLog) {
            sendCheckLog("MIDBase_SwitchAccount", "");
        }
    }

    /**
     * 进入用户中心
     */
    public void MIDBaseSDKShowUserCenter() {

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKShowUserCenter ");

        MIDAccountEntry.getInstance().MIDAccountGoCenter();

        if (useCheckLog) {
            sendCheckLog("MIDBase_GoCenter", "");
        }
    }

    /**
     * 打开悬浮窗
     */
    public void MIDBaseSDKFloatViewFunction() {
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKFloatViewFunction ");

        // The float view opens 100 ms later on the main thread, while the check log below is sent
        // right away, before the view appears.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MIDAccountEntry.getInstance().MIDFloatViewFunction();
            }
        }, 100);

        if (useCheckLog) {
            sendCheckLog("MIDBase_FloatViewFunction", "");
        }
    }

    /**
     * 关闭悬浮窗
     */
    public void MIDBaseSDKCloseFloatViewFunction() {
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKCloseFloatViewFunction ");
        MIDAccountEntry.getInstance().MIDCloseFloatViewFunction();

        if (useCheckLog) {
            sendCheckLog("MIDBase_FloatViewFunctionClose", "");
        }
    }

    /**
     * 账号绑定界面
     */
    public void MIDBaseSDKBindAccount() {

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKBindAccount ");

        // The URL is the server-provided page base plus "/ucenter/bind", so network init data must
        // already exist; the page opens in the shared login webview.
        String bindUrl = MIDBaseDataCollector.getInstance().getNetInitData().getSdkPageUrl() + "/ucenter/bind";
        MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).show_webview(bindUrl, null);
    }

    /**
     * 支付接口
     */
    private boolean isClickPayment = false;

    /**
     * Drops calls within 1.5 s of an accepted one, logs the start event, rejects a null product,
     * blocks a second payment while one is running, then starts the pay UI on the activity's UI
     * thread.
     */
    public void MIDBaseSDKPay(final MIDProduct product) {

        Logs.fi("MIDBaseSDKLog", " product: " + (product == null ? " null " : product.toString()));

        if (isClickPayment) {
            Logs.i("MIDBaseSDKLog", "MIDBaseSDKPay isClickPayment == true ");
            return;
        } else {
            isClickPayment = true;
            mMainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    isClickPayment = false;
                }
            }, SystemClock.uptimeMillis() + 1500);
        }
        // The start event is logged before the null check, so rejected calls still show up with
        // detail "null".
        HashMap<String, Object> logValue = new HashMap<>();
        logValue.put("detail", (product == null) ? "null" : product.toString());
        MIDStatisticsEntry.getInstance().sendSdkEventLog("3005", "sdk-pay-start", logValue);

        if (product == null) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), " 道具信息为空。", Toast.LENGTH_LONG);
            return;
        }
        // Second guard on a static flag; this method only sets it and never clears it, so while it
        // stays true every later call returns here.
        if (MIDBaseDataCollector.isIsExecutePay) {
            Logs.e("MIDBaseSDKLog", "MIDPayFormSdk IsExecute == true");
            return;
        } else {
            MIDBaseDataCollector.isIsExecutePay = true;
        }

        // An empty description is filled with the product name on the caller's own object before
        // it is handed to the pay flow.
        if (MIDSDKUtils.isEmpty(product.getProductDesc())) {
            product.setProductDesc(product.getProductName());
        }

        // The pay UI is started on the UI thread, while the analytics event and check log below
        // run at once on the calling thread, before any payment result exists.
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDPayFormSdk(product, false);

            }
        });

        // The PaymentStart event sends the product extension as orderId together with the current
        // user id.
        HashMap<String, Object> logValue1 = new HashMap<>();
        logValue1.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        logValue1.put("orderId", product.getExtension());
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("PaymentStart", logValue1);

        if (useCheckLog) {
            sendCheckLog("MIDBase_Pay", product.toString());
        }
    }

    /**
     * 日志统计上报
     */
    public void MIDBaseSDKSendGameInfoLog(String logID, String logKey, HashMap<String, Object> logValue) {

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSendGameInfoLog logID:" + logID + " logKey : " + logKey);
        if (logValue == null) {
            Logs.i("MIDBaseSDKLog", " MIDBaseSDKSendGameInfoLog_value logID:" + logID + " logKey : " + logKey + " logValue: " + "null");
        } else {
            Logs.i("MIDBaseSDKLog", " MIDBaseSDKSendGameInfoLog_value logID:" + logID + " logKey : " + logKey + " logValue: " + logValue.toString());
        }

        MIDStatisticsEntry.getInstance().sendGameInfoLog(logID, logKey, logValue);

        MIDChannelsManage.getInstance().MIDChannelSendGameEvent(logID, logKey, logValue);

    }

    /**
     * 日志统计上报 特殊字段相关接口
     */

    public void MIDBaseSDKSetSpecAttr(HashMap<String, String> logValue) {
        MIDStatisticsEntry.getInstance().setSpecialAttributes(logValue);
    }

    public void MIDBaseSDKCleanSpecAttr() {
        MIDStatisticsEntry.getInstance().cleanSpecialAttributes();
    }

    /**
     * 第三方数据分析统计上报
     */
    public void MIDBaseSDKSendAnalyticsInfoLog(String logkey, HashMap<String, Object> logValue) {
        Logs.fi("MIDBaseSDKLog", "logKey : " + logkey + "  logValue : " + (logValue == null ? "" : logValue.toString()));
        MIDAnalyticsChannelsManage.getInstance().MIDBaseSendAnalyticsInfoLog("", logkey, logValue);
    }

    /**
     * 第三方数据分析统计上报
     */
    public void MIDBaseSDKSendAnalyticsInfoLog_channels(final int channel, String logkey, HashMap<String, Object> logValue) {
        Logs.fi("MIDBaseSDKLog", "channel:"+channel + " logKey : " + logkey + "  logValue : " + (logValue == null ? "" : logValue.toString()));

        // Channel 11 does not go to the analytics manager; the values and key go through the map
        // overload of MIDBaseSDKChannelExtend with a fixed method-name string. Every other number
        // goes to the analytics manager with the channel number.
        if (channel == 11) {
            MIDBaseSDKChannelExtend(logValue, "MethodName_Huawei_analytics", logkey);
        } else {
            MIDAnalyticsChannelsManage.getInstance().MIDBaseSendAnalyticsInfoLog_channels(channel, "", logkey, logValue);

        }
    }

    public void MIDBaseSDKOpenFrame() {
        MIDChannelsManage.getInstance().ShowFloatFrame();
    }

    public void MIDBaseSDKCloseFrame() {
        MIDChannelsManage.getInstance().CloseFloatFrame();
    }

    /**
     * Replaces the resource version that MIDBaseSDKInit stored in the shared game info.
     */
    public void MIDBaseSDKsetGameResVersion(String gameResVersion) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKsetGameResVersion gameResVersion:" + gameResVersion);
        MIDBaseDataCollector.getInstance().getGameInfo().setGameResVersion(gameResVersion);
    }

    /**
     * 退出游戏 点击退出游戏时调用
     */
    private boolean isClickExit = false;

    public void MIDBaseSDKExitGame() {
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKExitGame ");

        if (isClickExit) {
            Logs.i("MIDBaseSDKLog", "MIDBaseSDKExitGame isClickExit == true ");
            return;
        } else {
            isClickExit = true;
            mMainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    isClickExit = false;
                }
            }, SystemClock.uptimeMillis() + 800);
        }

        // The channel gets the first chance to handle exit; only when its Exit returns false does
        // the SDK show its own MIDExit dialog.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!MIDChannelsManage.getInstance().Exit()) {
                    new MIDExit(MIDBaseDataCollector.getInstance().getmActivity()).show();
                }
            }
        });

        if (useCheckLog) {
            sendCheckLog("MIDBase_ExitGame", "");
        }
    }

    /**
     * A null listener shows a plain toast and stops; otherwise the exchange runs on the UI thread
     * with the code, url and extra parameters passed on unchanged.
     */
    public void MIDBaseSDKGiftCodeExchange(final String giftCode, final String url, final String extendParams, final MIDBaseGiftCodeListener listener) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKGiftCodeExchange, start ");
        if (listener == null) {
            Toast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_callbackerror"), Toast.LENGTH_SHORT).show();
            return;
        }
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDPayExchangeGiftCode(giftCode, url, extendParams, listener);

            }
        });
    }


    /**
     * 渠道扩展接口
     */
    public String MIDBaseSDKChannelExtend(String... arg) {

        // A null array or an empty first value returns "" without reaching the channel.
        if (arg == null || MIDSDKUtils.isEmpty(arg[0])) {
            return "";
        } else if (arg[0].equals("MIDBaseSDK_loadchannels_sdkid")) {
            MIDBaseDataCollector.getInstance().addChannelsSDK(arg[1], arg[2]);
            return "";
        } else {
            return MIDChannelsManage.getInstance().Channel_Extend(arg);
        }
    }

    /**
     * Passes the map and arguments to the channel with no empty check and returns its result.
     */
    public String MIDBaseSDKChannelExtend(HashMap<String, Object> logValues, Object... arg) {

        return MIDChannelsManage.getInstance().Channel_Extend(logValues, arg);

    }

    public void MIDBaseSDKSetExtendListener(MIDBaseExtendListener listener) {
        MIDBaseDataCollector.getInstance().setBaseExtendListener(listener);
    }

    /**
     * 是否显示用户中心
     */
    public boolean isUserCenterEnable() {

        // In the official build this returns true at once; otherwise the channel decides, and the
        // three methods below follow the same rule.
        if (MIDBaseDataCollector.isBaseSDKOfficial) {
            return true;
        }

        return MIDChannelsManage.getInstance().isUserCenterEnable();
    }

    /**
     * 是否显示切换账号
     */
    public boolean isSwitchAccountEnable() {

        if (MIDBaseDataCollector.isBaseSDKOfficial) {
            return true;
        }

        return MIDChannelsManage.getInstance().isSwitchAccountEnable();
    }

    public boolean MIDSDKGetIsAgreement() {

        if (MIDBaseDataCollector.isBaseSDKOfficial) {
            return true;
        }

        return MIDChannelsManage.getInstance().IsAgreement();
    }

    /**
     * 是否显示登出账号
     */
    public boolean isLogoutEnable() {

        if (MIDBaseDataCollector.isBaseSDKOfficial) {
            return true;
        }

        return MIDChannelsManage.getInstance().isLogoutEnable();
    }

    /**
     * 是否显示客服反馈
     */
    public boolean isFeedbackEnable() {

        // True when the channel offers its own service page or the server switch is "1"; network
        // init data must already exist because it is read directly.
        if (MIDChannelsManage.getInstance().MIDChannelIsServiceQuestion() || "1".equals(MIDBaseDataCollector.getInstance().getNetInitData().getCustomerServiceSwitch())) {
            return true;
        }

        return false;

    }

    /**
     * sns 分享
     */
    public void MIDBaseSDKSendShare(final int type, final MIDShareParams logValue, final MIDShareCallback callback) {

        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKSendShare type：" + type);
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDShareLoginChannelsManage.getInstance().MIDBaseSendShare(type, logValue, callback);
            }
        });
    }

    public void MIDBaseSDKSendShare(final MIDShareParams logValue, final MIDShareCallback callback) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKSendShare ");
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDShareLoginChannelsManage.getInstance().MIDBaseSendShare(logValue, callback);
            }
        });
    }

    public void MIDBaseSendShareTask(final int type, final String taskid, final MIDShareParams logValue, final MIDShareCallback callback) {

        Logs.fi("MIDBaseSDKLog", "MIDBaseSendShareTask type：" + type);
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDShareLoginChannelsManage.getInstance().MIDBaseSendShareTask(type, taskid, logValue, callback);
            }
        });
    }

    public void MIDBaseSendShareTask(final String taskid, final MIDShareParams logValue, final MIDShareCallback callback) {

        Logs.fi("MIDBaseSDKLog", "MIDBaseSendShareTask taskid：" + taskid);
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDShareLoginChannelsManage.getInstance().MIDBaseSendShareTask(taskid, logValue, callback);
            }
        });
    }

    /**
     * 检查当前账户是否是游客
     */
    public boolean MIDBaseCheckUserisgGuest() {

        // Only a tour value of exactly 1 counts as a guest; any other value returns false.
        if (MIDBaseDataCollector.getInstance().getUserInfo().isTour() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 直接调用第三方渠道的绑定账号接口
     */
    public void MIDBaseChannelBindAccount(MIDBaseAccountBindListener listener) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseChannelBindAccount ");

        // Starts the channel's own bind flow with the given listener, while
        // MIDBaseSetBindAccountListener below only stores a listener in the shared data.
        MIDChannelsManage.getInstance().bindAccount(listener);
    }

    /**
     * 设置绑定账号的Listener
     */
    public void MIDBaseSetBindAccountListener(MIDBaseAccountBindListener listener) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSetChannelBindAccount start");
        MIDBaseDataCollector.getInstance().setMIDBaseAccountBindListener(listener);
    }

    /**
     * 客服中心
     */
    public void MIDBaseSDKFeedback() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKFeedback, start ");

        // On the main thread the channel's service page wins; otherwise the SDK service entry
        // opens only when the server switch is "1", and in any other case nothing opens and
        // nothing is reported.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (MIDChannelsManage.getInstance().MIDChannelIsServiceQuestion()) {
                    MIDChannelsManage.getInstance().MIDChannelOpenServiceQuestion();
                } else {
                    String CustomerServiceSwitch = MIDBaseDataCollector.getInstance().getNetInitData().getCustomerServiceSwitch();
                    Logs.d("MIDBaseSDKLog", "mCustomerView getCustomerServiceSwitch:" + CustomerServiceSwitch);
                    if ("1".equals(CustomerServiceSwitch)) {

                        Logs.d("MIDBaseSDKLog", "mCustomerView getAihelpFloatOpen:" + MIDBaseDataCollector.getInstance().getLocalInitData().getAihelpFloatOpen());
                        MIDOpServiceEntry.getInstance().EnterServiceQuestion();
                    }
                }
            }
        });
    }

    /**
     * 打开任意输入webview链接的webview
     */
    public void MIDBaseSDKOpenSpecificWebView(final String webUrl) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKOpenSpecificWebView, webUrl : " + webUrl);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The URL is passed on unchanged when the posted task runs, with no empty check at
                // this level.
                MIDWebViewEntry.getInstance().OpenSpecificWebView(webUrl);
            }
        });
    }

    public void MIDBaseSDKGoSnsShare(final int thirdType, final Bundle bundle) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKGoSnsShare, thirdType : " + thirdType);
        // The bundle is read on the UI thread when the task runs; a missing key gives null for
        // that field.
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message_title = bundle.getString("message_title");
                String message_content = bundle.getString("message_content");
                String local_img_path = bundle.getString("local_img_path");
                String net_url = bundle.getString("net_url");

                MIDChannelsManage.getInstance().GoSnsShare(thirdType, message_title, message_content, local_img_path, net_url);
            }
        });
    }

    public void MIDBaseSDKGetGameNotice(int noticetype, MIDBaseGameNoticeListener gameNoticeListener) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKGetGameNotice, noticeType : " + noticetype);
        // A new notice object is built per call, and the request starts on the calling thread.
        MIDBaseGameNotice baseGameNoticely = new MIDBaseGameNotice(MIDBaseDataCollector.getInstance().getmActivity());
        baseGameNoticely.getGameNotice(noticetype, gameNoticeListener);
    }

    public void MIDBaseSDKQueryNotice(MIDBaseActivityNotice.ActivityNoticeListener activityNoticelistener) {
        MIDBaseActivityNotice.getInstance().isNotice(MIDBaseDataCollector.getInstance().getmActivity(), activityNoticelistener);
    }

    public void MIDBaseSDKOpenNotice() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKOpenNotice, start");

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDBaseActivityNotice.getInstance().OpenNoticeWebView(MIDBaseDataCollector.getInstance().getmActivity());
            }
        });
    }

    public MIDChannelsBaseInterface MIDBaseSDKGetChannelsObject() {
        return MIDChannelsManage.getInstance().getChannelsObject();
    }

    public String MIDBaseSDKgetServicecode() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDKgetServicecode statrt");
        return MIDBaseDataCollector.getInstance().getServicecode();
    }

    /**
     * 获取CdnPathList
     */
    public void MIDBaseSDKgetUpdateCDNPath(final MIDBaseUpdatePCDNPathListener updatePathListener) {

        if (updatePathListener == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            getUpdateCDNPath(updatePathListener);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getUpdateCDNPath(updatePathListener);
                }
            });
        }
    }

    private void getUpdateCDNPath(final MIDBaseUpdatePCDNPathListener updatePathListener) {

        // Falls back through three sources: network init data, then the stored copy, then local
        // init data. A value of three characters or fewer counts as unusable in the first two; for
        // example "{}" from the network moves on to the stored copy. The local value is taken
        // whatever its length.
        String CdnPathList = MIDBaseDataCollector.getInstance().getNetInitData().getCdnPathList();

        if (MIDSDKUtils.isEmpty(CdnPathList) || CdnPathList.length() <= 3) {
            CdnPathList = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_cdnPathlList_Key", "");
            if (MIDSDKUtils.isEmpty(CdnPathList) || CdnPathList.length() <= 3) {
                CdnPathList = MIDBaseDataCollector.getInstance().getLocalInitData().getCdnPathList();
            }
        }

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKgetUpdateCDNPath 33 CdnPathList = " + CdnPathList);
        // Both an empty result and text that is not a JSON object report 501 through getPathFail;
        // success passes the parsed object.
        if (MIDSDKUtils.isEmpty(CdnPathList)) {
            updatePathListener.getPathFail(501);
        } else {

            JSONObject updatePathData = null;

            try {
                updatePathData = new JSONObject(CdnPathList);
            } catch (JSONException e) {
                e.printStackTrace();
                updatePathListener.getPathFail(501);
                return;
            }
            updatePathListener.getPathSuccess(updatePathData);
        }
    }

    public void MIDBaseSDKResetConfigLogin(String sessionId, String signIn, MIDBaseResetConfigLoginListener resetListener) {
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKResetConfigLogin  start ");
    }

    public void MIDBaseSDKCloudGameExit() {
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKCloudGameExit  start ");

    }

    /**
     * Wraps the function name and its JSON string under the keys function and params, and sends
     * them as game log "114" with key "sdk-debug"; callers check useCheckLog first.
     */
    private void sendCheckLog(String function, String json) {
        Logs.fi("MIDBaseSDKLog", "function == " + function + ", json == " + json);
        HashMap<String, Object> map = new HashMap<>();
        map.put("function", function);
        map.put("params", json);
        MIDStatisticsEntry.getInstance().sendGameInfoLog("114", "sdk-debug", map);
    }

    /**
     * 获取serviceId
     */
    public String getServiceId() {
        // These getters read fixed keys from the SDK config through MIDSDKUtils and return
        // whatever it gives.
        return MIDSDKUtils.getCfgValue("serviceId");
    }

    public String getChannelId() {
        return MIDSDKUtils.getCfgValue("channelId");
    }

    public String getChannelName() {
        return MIDSDKUtils.getCfgValue("channelName");
    }

    public String getDeviceGroupId() {
        return MIDSDKUtils.getCfgValue("deviceGroupId");
    }

    public String getsnId() {
        // The id is looked up from the service id through the mapping table and logged before
        // being returned.
        String snid = MIDBaseSnidMapping.getInstance().getSnidForServiceId(getServiceId());
        Logs.fi("MIDBaseSDKLog", "snid=" + snid);
        return snid;
    }

    public String getOpId() {
        return MIDSDKUtils.getCfgValue("opid");
    }

    public String getGameAbout() {
        return MIDSDKUtils.getInfoValue("game", "about");
    }

    public String getLocaleId() {
        return MIDSDKUtils.getCfgValue("localeId");
    }


    public boolean channelsDispatcher(Activity activity, HashMap<String, Object> params, MIDDispatcherCallBack middiCallBack) {
        return MIDChannelsManage.getInstance().ChannelsDispatcher(activity, params, middiCallBack);
    }


    @Deprecated
    public void MIDBaseSDKOpenWebviewWithNavbar(final String webUrl) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseSDKOpenWebviewWithNavbar ");
        // Kept only as a forward to MIDBaseSDKOpenSpecificWebView with the same URL.
        MIDBaseSDKOpenSpecificWebView(webUrl);
    }

    /**
     * WebView 对外开放链接
     */
    public void MIDBaseSDKOpenWebview(final String url) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseSDKOpenWebview url:" + url);

        // A new webview is built on the main thread for each call; an empty URL is dropped when
        // the task runs, and this overload always passes true as the visibility flag.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!MIDSDKUtils.isEmpty(url)) {
                    MIDSpecifyingWebView specifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), true);
                    specifyingWebView.show_webview(url);
                }
            }
        });
    }

    public void MIDBaseSDKOpenWebview(final String url, final boolean visibleFlag) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseSDKOpenWebview url:" + url);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!MIDSDKUtils.isEmpty(url)) {
                    MIDSpecifyingWebView specifyingWebView = new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), visibleFlag);
                    specifyingWebView.show_webview(url);
                }
            }
        });
    }

    /**
     * 实名认证 对外开放
     */
    public void MIDBaseStartVerification(final String extend, final MIDVerificationCallback callback) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseStartVerification extend = " + extend + " callback = " + callback);

        // Verification starts on the UI thread with the extend string and callback passed on
        // unchanged.
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDVerificationChannelsManage.getInstance().startVerification(extend, callback);
            }
        });
    }

    /**
     * 游戏进度上报对外开放
     */
    public void MIDBaseSendGameProcess(int gameEvent) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseSendGameProcess event = " + gameEvent);
        // Hands the event number to the shared data collector on the calling thread.
        MIDBaseDataCollector.getInstance().consumeGameEvent(gameEvent);
    }

    public void MIDBaseSetSDKNoticeListener(MIDBaseSDKNoticeListener listener) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseSetSDKNoticeListener listener =  " + listener);
        MIDBaseDataCollector.getInstance().setMIDBaseSDKNoticeListener(listener);
    }

    public void MIDBaseOpenLoginNotice() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseOpenLoginNotice  ");
        // Both notice overloads only move the display onto the UI thread; the second one passes
        // the role's server id so the notice can be chosen for it.
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDBaseNativeNoticeManage.getInstance().showNotice();
            }
        });
    }

    public void MIDBaseOpenLoginNotice(final String roleServerId) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseOpenLoginNotice roleServerId： " + roleServerId);
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDBaseNativeNoticeManage.getInstance().showNotice(roleServerId);
            }
        });
    }

    public void MIDBaseOpenActivityNotice() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseOpenActivityNotice  ");
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDBaseNativeNoticeManage.getInstance().showGameNotice();
            }
        });

    }

    public void MIDBaseOpenAvtivtyDetils(String activityId, String roleLevel, String roleVipLevel, MIDBaseSDKActivityDetilsListener listener) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseOpenAvtivtyDetils  ");
        // The parameters are captured by the runnable and passed to the data collector on the UI
        // thread.
        MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MIDBaseDataCollector.getInstance().OpenAvtivtyDetils(activityId, roleLevel, roleVipLevel, listener);
            }
        });
    }

    public void MIDBaseSetPushStatus(boolean status) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseSetPushStatus status = " + status);
        // Push on/off is stored and read through the channel manager, not the push manager.
        MIDChannelsManage.getInstance().setPushStatus(status);
    }

    public boolean MIDBaseGetPushStatus() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBaseGetPushStatus ");
        return MIDChannelsManage.getInstance().getPushStatus();
    }

    public void MIDBasePushReportLabel(ArrayList<MIDPushUserLabel> list) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, MIDBasePushReportLabel ");
        MIDBaseDataCollector.getInstance().MIDBasePushReportLabel(list);
    }

    public void MIDBaseUpdateLocale(final Locale pNewUserLocale) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseUpdateLocale   start ");
        // A null locale is ignored; otherwise it is applied to the activity and stored, so
        // onResume can apply it again later.
        if (pNewUserLocale != null) {

            Logs.fi("MIDBaseSDKLog", "MIDBaseUpdateLocale   pNewUserLocale:" + pNewUserLocale.toString());
            MIDLocaleUtils.baseUpdateLocale(MIDBaseDataCollector.getInstance().getmActivity(), pNewUserLocale);
            MIDBaseDataCollector.getInstance().setmUserLocale(pNewUserLocale);
        }
    }

    public void MIDBaseSetAgreementListener(MIDBaseUserAgreementListener agreementListener) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSetAgreementListener, start");
        // Stores the listener in the shared data; MIDBaseOpenUserAgreement reports through the
        // union callback when the channel does not open its own agreement.
        MIDBaseDataCollector.getInstance().setmAgreementListener(agreementListener);
    }

    public void MIDBaseOpenUserAgreement() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseOpenUserAgreement, start");

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // When the channel reports that it did not open an agreement, the union callback
                // is called with false as the first value.
                if (!MIDChannelsManage.getInstance().openUserAgreement()) {
                    MIDBaseUnionCallBack.AgreementListener(false, true, null);
                }
            }
        });
    }

    /**
     * Returns false exactly when MIDBaseSDKInit would show the local agreement dialog, using the
     * same three stored and manifest values; otherwise true.
     */
    public boolean MIDBaseCheckUserAgreement() {


        boolean isAgree = (boolean) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_sp_localInitagreement_agreen", false);
        boolean isShowAgreemwnt = (boolean) MIDSDKUtils.getApplicationInfoMetaData(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_localInit_agreement", false);
        String agreement_ver = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "sp_agreement_version_Key", "0");
        Logs.i("MIDBaseSDKLog", " MIDBaseSDKInit isAgree = " + isAgree + " isShowAgreemwnt = " + isShowAgreemwnt + " agreement_ver = " + agreement_ver);

        if (isShowAgreemwnt && !isAgree && (agreement_ver.equals("0") || "".equals(agreement_ver))) {

            return false;
        }

        return true;
    }

    /* 生命周期接口 对外开放 */

    public void onPause() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onPause");

        // Lifecycle calls are forwarded in a fixed order; not every manager receives every
        // callback, for example only the channel and verification managers get back presses.
        MIDChannelsManage.getInstance().onPause();
        MIDShareLoginChannelsManage.getInstance().onPause();
        MIDAnalyticsChannelsManage.getInstance().onPause();
        MIDVerificationChannelsManage.getInstance().onPause();
        MIDPushChannelsManage.getInstance().onPause();

        if (useCheckLog) {
            sendCheckLog("onPause", "");
        }

    }

    public void onStart() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onStart");
        MIDChannelsManage.getInstance().onStart();
        MIDShareLoginChannelsManage.getInstance().onStart();
        MIDAnalyticsChannelsManage.getInstance().onStart();
        MIDVerificationChannelsManage.getInstance().onStart();
        MIDPushChannelsManage.getInstance().onStart();

        if (useCheckLog) {
            sendCheckLog("onStart", "");
        }
    }

    public void onResume() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onResume");

        // The stored user locale is applied again before the managers resume, so a locale set
        // through MIDBaseUpdateLocale survives the activity coming back.
        if (MIDBaseDataCollector.getInstance().getmUserLocale() != null) {
            // 设置UserLocale
            MIDLocaleUtils.updateLocale(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getmUserLocale());
        }

        MIDChannelsManage.getInstance().onResume();
        MIDShareLoginChannelsManage.getInstance().onResume();
        MIDAnalyticsChannelsManage.getInstance().onResume();
        MIDVerificationChannelsManage.getInstance().onResume();
        MIDPushChannelsManage.getInstance().onResume();

        if (useCheckLog) {
            sendCheckLog("onResume", "");
        }

    }

    public void onRestart() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onRestart");
        MIDChannelsManage.getInstance().onRestart();
        MIDShareLoginChannelsManage.getInstance().onRestart();
        MIDAnalyticsChannelsManage.getInstance().onRestart();
        MIDVerificationChannelsManage.getInstance().onRestart();
        MIDPushChannelsManage.getInstance().onRestart();

        if (useCheckLog) {
            sendCheckLog("onRestart", "");
        }
    }

    public void onBackPressed() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onBackPressed");

        MIDChannelsManage.getInstance().onBackPressed();
        MIDVerificationChannelsManage.getInstance().onBackPressed();

        if (useCheckLog) {
            sendCheckLog("onBackPressed", "");
        }

    }

    public void onNewIntent(Intent intent) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onNewIntent");

        MIDChannelsManage.getInstance().onNewIntent(intent);
        MIDShareLoginChannelsManage.getInstance().onNewIntent(intent);
        MIDAnalyticsChannelsManage.getInstance().onNewIntent(intent);
        MIDVerificationChannelsManage.getInstance().onNewIntent(intent);
        MIDPushChannelsManage.getInstance().onNewIntent(intent);

        if (useCheckLog) {
            sendCheckLog("onNewIntent", "");
        }

    }

    public void onStop() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onStop");
        MIDChannelsManage.getInstance().onStop();
        MIDShareLoginChannelsManage.getInstance().onStop();
        MIDAnalyticsChannelsManage.getInstance().onStop();
        MIDVerificationChannelsManage.getInstance().onStop();
        MIDPushChannelsManage.getInstance().onStop();

        if (useCheckLog) {
            sendCheckLog("onStop", "");
        }

    }

    public void onDestroy() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onDestroy");

        // Besides the managers, statistics and the data collector are torn down; the check log is
        // sent after that.
        MIDChannelsManage.getInstance().Destroyed();
        MIDShareLoginChannelsManage.getInstance().Destroyed();
        MIDAnalyticsChannelsManage.getInstance().Destroyed();
        MIDVerificationChannelsManage.getInstance().Destroyed();
        MIDPushChannelsManage.getInstance().Destroyed();
        MIDStatisticsEntry.getInstance().destroyStatistics();

        MIDBaseDataCollector.getInstance().onDestroy();

        if (useCheckLog) {
            sendCheckLog("onDestroy", "");
        }
    }

    public void onActivityResult(int i, int j, Intent intent) {

        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onActivityResult  requestCode = " + i + " resultCode = " + j);

        // For request code 100000111 with RESULT_OK (-1) or RESULT_CANCELED (0), only the JS
        // webview gets the result and the method returns; any other result code for that request
        // falls through to all managers.
        if (100000111 == i && (-1 == j || 0 == j)) {
            if (MIDBaseDataCollector.getInstance().mMIDJsWebviewBase != null) {
                MIDBaseDataCollector.getInstance().mMIDJsWebviewBase.onActivityResult(i, j, intent);
            }
            return;
        }

        MIDChannelsManage.getInstance().onActivityResult(i, j, intent);
        MIDShareLoginChannelsManage.getInstance().onActivityResult(i, j, intent);
        MIDAnalyticsChannelsManage.getInstance().onActivityResult(i, j, intent);
        MIDVerificationChannelsManage.getInstance().onActivityResult(i, j, intent);
        MIDPushChannelsManage.getInstance().onActivityResult(i, j, intent);

        if (useCheckLog) {
            sendCheckLog("onActivityResult", "");
        }

        // The official pay flow receives every result not taken by the webview branch, after the
        // managers and the check log.
        MIDOfficialPay.getInstance().onActivityResultPay(i, j, intent);
    }


    public void onSaveInstanceState(Bundle outState) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onSaveInstanceState");
        MIDChannelsManage.getInstance().onSaveInstanceState(outState);
        MIDVerificationChannelsManage.getInstance().onSaveInstanceState(outState);

        if (useCheckLog) {
            sendCheckLog("onSaveInstanceState", "");
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {

        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onConfigurationChanged");
        // The locale is re-applied only when an activity is stored; the managers are notified in
        // either case.
        if (MIDBaseDataCollector.getInstance().getmActivity() != null) {
            MIDLocaleUtils.onConfigurationChangedLocale(newConfig, MIDBaseDataCollector.getInstance().getmActivity());
        }
        MIDChannelsManage.getInstance().onConfigurationChanged(newConfig);
        MIDShareLoginChannelsManage.getInstance().ConfigurationChanged(newConfig);
        MIDAnalyticsChannelsManage.getInstance().ConfigurationChanged(newConfig);
        MIDVerificationChannelsManage.getInstance().onConfigurationChanged(newConfig);

        if (useCheckLog) {
            sendCheckLog("onConfigurationChanged", "");
        }

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onRequestPermissionsResult requestCode + " + requestCode);
        MIDChannelsManage.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        MIDVerificationChannelsManage.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        MIDAnalyticsChannelsManage.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (useCheckLog) {
            sendCheckLog("onRequestPermissionsResult", "");
        }

    }

    public void onWindowFocusChanged(boolean hasFocus) {

        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onWindowFocusChanged hasFocus + " + hasFocus);
        // Only the channel manager gets focus changes, and no check log is sent.
        MIDChannelsManage.getInstance().onWindowFocusChanged(hasFocus);

    }


    public void attachBaseContext(Context base) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, attachBaseContext ");
        MIDChannelsManage.getInstance().attachBaseContext(base);
        MIDVerificationChannelsManage.getInstance().attachBaseContext(base);
        if (useCheckLog) {
            sendCheckLog("attachBaseContext", "");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, onCreate ");

        MIDChannelsManage.getInstance().onCreate(savedInstanceState);
        MIDShareLoginChannelsManage.getInstance().onCreate(savedInstanceState);
        MIDAnalyticsChannelsManage.getInstance().onCreate(savedInstanceState);
        MIDVerificationChannelsManage.getInstance().onCreate(savedInstanceState);
        MIDPushChannelsManage.getInstance().onCreate(savedInstanceState);

        if (useCheckLog) {
            sendCheckLog("onCreate", "");
        }

    }

    /**
     * Both dispatch methods ignore what the managers do and always return false, so the activity
     * keeps handling the event itself.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, dispatchKeyEvent ");

        MIDChannelsManage.getInstance().dispatchKeyEvent(event);
        MIDVerificationChannelsManage.getInstance().dispatchKeyEvent(event);

        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {

        Logs.fi("MIDBaseSDKLog", "MIDBaseSDK, dispatchTouchEvent ");

        MIDChannelsManage.getInstance().dispatchTouchEvent(ev);
        MIDVerificationChannelsManage.getInstance().dispatchTouchEvent(ev);

        return false;
    }

    public void MIDPushAddLocalNotification(MIDPushLocalData data) {
        // The data object is logged through toString, so a null argument fails here before
        // reaching the push manager.
        Logs.fi("MIDBaseSDKLog", "MIDPushAddLocalNotification, MIDPushLocalData = " + data.toString());
        MIDPushChannelsManage.getInstance().addLocalNotification(data);
    }

    public void MIDPushRemoveLocalNotification(String pushID) {
        Logs.fi("MIDBaseSDKLog", "MIDPushRemoveLocalNotification, pushID = " + pushID);
        MIDPushChannelsManage.getInstance().RemoveLocalNotification(pushID);
    }

    public void MIDPushClearAllNotification() {
        Logs.fi("MIDBaseSDKLog", "MIDPushClearAllNotification ");
        MIDPushChannelsManage.getInstance().ClearAllNotification();
    }

    /**
     * Unlike the notification methods above, this and the next method remove local pushes by id or
     * all at once.
     */
    public void MIDPushRemoveLocalPush(String pushID) {
        Logs.fi("MIDBaseSDKLog", "MIDPushClearAllNotification ");
        MIDPushChannelsManage.getInstance().removeLocalPush(pushID);
    }

    public void MIDPushRemoveAllLocalPush() {
        Logs.fi("MIDBaseSDKLog", "MIDPushRemoveAllLocalPush ");
        MIDPushChannelsManage.getInstance().removeAllLocalPush();
    }

    public void MIDPushGetPushToken() {
        Logs.fi("MIDBaseSDKLog", "MIDPushGetPushToken start");
        MIDPushChannelsManage.getInstance().getPushToken();
    }

    public void MIDPushSetPushListener(MIDBaseSDKPushListener pushListener) {
        Logs.fi("MIDBaseSDKLog", "setPushListener start");
        MIDPushChannelsManage.getInstance().setPushListener(pushListener);
    }

    public void MIDBaseSetHoustonDevices_id(String devicesid) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseSetHoustonDevices_id devicesid:" + devicesid);
        // The id is first sent as the dna id, which logs "ubiOpen", and then stored under its own
        // field.
        MIDBaseSDKSetUbiDnaId(devicesid);
        MIDBaseDataCollector.getInstance().setmHoustonDevicesId(devicesid);
    }

    /**
     * tabJoyAd 广告位名字
     */
    public void MIDBaseToTabJoyAd(String placementName) {
        Logs.fi("MIDBaseSDKLog", "MIDBaseToTabJoyAd placementName:" + placementName);
        // Calls the channel extend with a fixed method string and the placement name as the second
        // value; the returned string is discarded.
        MIDBaseSDKChannelExtend("MIDBaseToTapJoyAd", placementName);
    }

    /**
     * 打开 Naver Cafe 首页
     */
    public void MIDBaseOpenNaverCafeHome() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseToTabJoyAd MIDBaseOpenNaverCafeHome");
        // Calls the channel extend with only a fixed method string and discards the result.
        MIDBaseSDKChannelExtend("MIDBaseOpenNaverCafeHome");

    }


    /**
     * 主动打开协议
     */
    public void MIDBaseOpenAgreement() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseOpenAgreement start");
        // The global agreement dialog ignores the player's answer, and the agreement listener is
        // called right after the dialog is shown.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDBase_LocalAgreementGlobal_NativeView mLocalAgreementGlobal_View;
                mLocalAgreementGlobal_View = new MIDBase_LocalAgreementGlobal_NativeView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                mLocalAgreementGlobal_View.show_view(new MIDBase_LocalAgreementGlobal_NativeView.OnClickListener_Agreement() {

                    @Override
                    public void onClickConfirm(boolean isAgree) {

                    }
                });
                MIDBaseUnionCallBack.AgreementListener(true, true, null);
            }
        });

    }

    /**
     * 返回设备信息
     */
    public MIDBaseDeviceInfo MIDBaseGetCurrentDeviceInfo() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseGetCurrentDeviceInfo start");

        MIDBaseDeviceInfo info = MIDBaseDataCollector.getInstance().getCurrentDeviceInfo();
        // The info is logged through toString, so the collector must return a non-null object.
        Logs.fi("MIDBaseSDKLog", "MIDBaseGetCurrentDeviceInfo info:" + info.toString());

        return info;
    }

    public String MIDBaseGetClientIP() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseGetClientIP start");

        // Each client IP getter returns "" before network init data exists, and otherwise the
        // value from that data.
        if (MIDBaseDataCollector.getInstance().getNetInitData() == null){
            return "";
        }

        String ip = MIDBaseDataCollector.getInstance().getNetInitData().getInitIP();

        return ip;
    }

    public String MIDBaseGetClientIPCountry() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseGetClientIPCountry start");
        if (MIDBaseDataCollector.getInstance().getNetInitData() == null){
            return "";
        }

        String country = MIDBaseDataCollector.getInstance().getNetInitData().getLocationCountry();

        return country;
    }

    public String MIDBaseGetClientIPProvince() {
        Logs.fi("MIDBaseSDKLog", "MIDBaseGetClientIPProvince start");

        if (MIDBaseDataCollector.getInstance().getNetInitData() == null){
            return "";
        }

        String Province = MIDBaseDataCollector.getInstance().getNetInitData().getLocationProvince();

        return Province;
    }

    /**
     * 下单异常提示框
     */

    public void MIDBaseShowOrderErrorTip(){

        Logs.fi("MIDBaseSDKLog", " MIDBaseShowOrderErrorTip start");

        // On the main thread a debug point is recorded and a confirm-only tip is shown; confirming
        // logs the account out, and no cancel action is set.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("SDK_OrderErrorTip", "下单异常提示框", "", "", "");

                String tip = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_game_errortip_order_tip");

                MIDTip errorTip = new MIDTip(MIDBaseDataCollector.getInstance().getmActivity(), true, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_confirm"), null, tip, new MIDTip.OnTipClickListener() {
                    @Override
                    public void onClickConfirm() {
                        Logs.fi("MIDBaseSDKLog", " MIDBaseShowOrderErrorTip onClickConfirm");
                        MIDAccount.logout();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                errorTip.show();
            }
        });
    }

    /**
     * Tracks consecutive start days with three stored values: the last start time, the running day
     * count (default 1) and the highest milestone already reported (default 0). Each milestone
     * event of 2, 3, 7 or 15 days is sent once, and the start time is always updated at the end.
     */
    private void sendStartAppDayLog() {

        final long saveTime = (long) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_startAppKey", 0l);
        int days = (int) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuity_startAppDay_Key", 1);
        Logs.i("MIDBaseSDKLog", " sendStartAppDayLog saveTime:" + saveTime);

        // A saved time of 0 means no earlier start, so only the current time is stored.
        if (saveTime > 0) {

            int continuity_startAppDay = 1;

            Date saveDate = new Date(saveTime);
            Date currentDate = new Date(System.currentTimeMillis());
            int differentdays = MIDSDKUtils.differentDays(saveDate, currentDate);
            Logs.i("MIDBaseSDKLog", " sendStartAppDayLog saveDate:" + saveDate.toString() + " currentDate:" + currentDate.toString() + " differentDays:" + differentdays + " 已经连续天数:" + days);
            // A difference of exactly one day extends the streak. For example a stored count of 2
            // with yesterday's start gives 3, sends login_day_3 if the reported milestone is below
            // 3, and stores 3 both as the count and as the milestone.
            if (differentdays == 1) {

                int reportDay = (int) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 0);
                Logs.i("MIDBaseSDKLog", " sendContinuityStartApp :" + reportDay);
                int intdoubleconitinuity = days + 1;
                // A milestone fires only when the new count equals 2, 3, 7 or 15; a count of 4
                // sends nothing but is still stored.
                if (2 == intdoubleconitinuity) {
                    // The reported milestone is never reset when a streak breaks, so after 15 has
                    // been reported a later streak reaching 2, 3 or 7 sends nothing.
                    if (reportDay < 2) {
                        Logs.fi("MIDBaseSDKLog", " 发送连续2天启动登录 ");
                        HashMap<String, Object> value = new HashMap<>();

                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login_day_2", value);

                        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 2);
                    }

                } else if (3 == intdoubleconitinuity) {

                    if (reportDay < 3) {
                        Logs.fi("MIDBaseSDKLog", " 发送连续3天启动登录 ");
                        HashMap<String, Object> value = new HashMap<>();

                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login_day_3", value);

                        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 3);
                    }

                } else if (7 == intdoubleconitinuity) {

                    if (reportDay < 7) {
                        Logs.fi("MIDBaseSDKLog", " 发送连续7天启动登录 ");
                        HashMap<String, Object> value = new HashMap<>();

                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login_day_7", value);

                        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 7);
                    }
                } else if (15 == intdoubleconitinuity) {

                    if (reportDay < 15) {
                        Logs.fi("MIDBaseSDKLog", " 发送连续15天启动登录 ");
                        HashMap<String, Object> value = new HashMap<>();

                        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login_day_15", value);

                        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuitystartApp_LogDay_Key", 15);
                    }
                }

                MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuity_startAppDay_Key", intdoubleconitinuity);

            } else if (MIDSDKUtils.differentDays(saveDate, currentDate) > 1) {
                Logs.fi("MIDBaseSDKLog", " 相差多天，时间重置 ");
                MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_continuity_startAppDay_Key", continuity_startAppDay);
            }
        }

        MIDSDKSPUtil.put(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_hk_startAppKey", System.currentTimeMillis());
    }

    /**
     * 打开问卷
     */
    public void MIDBaseOpenQuestionnaire(String QuestionId, String roleLv, String roleVipLv, HashMap<String, String> mapValue) {
        Logs.fi("MIDBaseSDKLog", " MIDBaseOpenQuestionnaire QuestionId:" + QuestionId);

        // Opening and URL lookup both use a new MIDBaseQuestion on the main thread, with the id,
        // role levels and extra map passed on unchanged.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
               new MIDBaseQuestion().openQuestion(QuestionId,roleLv, roleVipLv, mapValue);
            }
        });
    }

    /**
     * 获取问卷url
     */
    public void MIDBaseGetQuestionnaireUrl(String QuestionId, String roleLv, String roleVipLv, HashMap<String, String> mapValue, MIDBaseQuestionnaireUrlListener urlListener) {
        Logs.fi("MIDBaseSDKLog", " MIDBaseGetQuestionnaireUrl QuestionId:" + QuestionId);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
               new MIDBaseQuestion().getQuestion(QuestionId,roleLv, roleVipLv, mapValue,urlListener);
            }
        });

    }

    /**
     * @return true 已绑定第三方账号，false 未绑定第三方账号
     */
    public boolean MIDBaseIsCurrentAccounBinded() {
        // True only when the user info holds a non-empty array of bound platform ids; null user
        // info or a missing or empty array gives false.
        if (MIDBaseDataCollector.getInstance().getUserInfo() != null) {
            JSONArray jsonArray = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId();
            if (null != jsonArray && jsonArray.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开扫码界面
     */
    public void MIDBaseOpenScan() {

        Logs.fi("MIDBaseSDKLog", "MIDBaseOpenScan start");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The scan activity is loaded by class name at run time; if that class is
                    // absent the error is logged and nothing opens.
                    Class<?> scanClass = Class.forName("com.velnedor.sdk.base.qrcode.MIDBase_QrcodeActivity");
                    Intent cintent = new Intent(MIDBaseDataCollector.getInstance().getmActivity(), scanClass);
                    MIDBaseDataCollector.getInstance().getmActivity().startActivity(cintent);
                } catch (ClassNotFoundException e1) {
                    Logs.f("MIDBaseSDKLog", " MIDBaseOpenScan " + "请检查是否存在扫码插件库. 或者联系技术支持.");
                }
            }
        });
    }

    /** 预下载的接口 */

    public boolean MIDBasegetPreDownloadIsSupport() {
        Logs.fi("MIDBaseSDKLog", " getPreDownloadIsSupport  return flase ");

        // The pre-download methods pass their arguments to the channel manager on the calling
        // thread.
        boolean ps = MIDChannelsManage.getInstance().getPreDownloadIsSupport();

        Logs.i("MIDBaseSDKLog", " MIDBase_Charging getPreDownloadIsSupport  isSupport : " + ps);

        return ps;
    }

    public void MIDBasegetPreDownloadQueryList(String queryFileName ,String queryFileMd5){
        Logs.fi("MIDBaseSDKLog", " MIDBasegetPreDownloadQueryList fileName："+queryFileName+" fileMd5："+queryFileMd5);
        MIDChannelsManage.getInstance().getPreDownloadQueryList(queryFileName ,queryFileMd5);
    }

    public void MIDBaseopenPreDownloadInputStream_begin(Uri fileUri){
        Logs.fi("MIDBaseSDKLog", " MIDBaseopenPreDownloadInputStream_begin fileUri："+fileUri);
        MIDChannelsManage.getInstance().openPreDownloadInputStream_begin(fileUri);
    }

    public void MIDBaseopenPreDownloadInputStream_end(){
        Logs.fi("MIDBaseSDKLog", " MIDBaseopenPreDownloadInputStream_end ");
        MIDChannelsManage.getInstance().openPreDownloadInputStream_end();
    }

    public void MIDBasesubmitPreDownloadUpdateResult(int status, String msg){
        Logs.fi("MIDBaseSDKLog", " MIDBasesubmitPreDownloadUpdateResult status : "+status+ " fileName:"+msg);
        MIDChannelsManage.getInstance().submitPreDownloadUpdateResult(status,msg);
    }

    public void MIDBasesetPreDownloadCallBack(MIDPreDownloadCallBack callBack){
        Logs.fi("MIDBaseSDKLog", " setPreDownloadCallBack callback : "+callBack);
    }

    @Deprecated
    public void MIDBaseReceivePreReward(String type, String data, String orderId, MIDBaseReceivePreRewardListener listener){
        Logs.fi("MIDBaseSDKLog", " MIDBaseReceivePreReward preType : "+type);
        MIDPayEntry.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDPayReceivePreReward(type,data,orderId,listener);
    }

    public void MIDBaseOpenForum() {
        try {
            // The forum link keeps only the scheme and host of the user-centre URL, so its path
            // and port are dropped, and appends the session id, the first eight characters of the
            // service id and the locale id without URL encoding.
            URL userCentreUrl = new URL(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl());

            String bbsPageUrl = "";
            if (userCentreUrl != null) {
                bbsPageUrl = userCentreUrl.getProtocol() + "://" + userCentreUrl.getHost() + "/api/v2/sdk/user/bbs/redirect";
                bbsPageUrl = bbsPageUrl + "?sessionId=" + MIDBaseDataCollector.getInstance().getNetInitData().getSessionId();
                // A service id shorter than eight characters makes substring throw; only
                // MalformedURLException is caught here, so that exception reaches the caller.
                String product = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId().substring(0, 8);
                bbsPageUrl = bbsPageUrl + "&productId=" + product;
                bbsPageUrl = bbsPageUrl + "&localeId=" + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId();
            }
            Logs.i("MIDBaseSDKLog", " MIDBaseOpenForum bbsUrl:" + bbsPageUrl);
            MIDWebViewEntry.getInstance().OpenForumWebView(bbsPageUrl, false);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void MIDBaseOpenForum(String customParas) {
        try {
            URL userCentreUrl = new URL(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl());

            String bbsPageUrl = "";
            if (userCentreUrl != null) {
                bbsPageUrl = userCentreUrl.getProtocol() + "://" + userCentreUrl.getHost() + "/api/v2/sdk/user/bbs/redirect";
                bbsPageUrl = bbsPageUrl + "?sessionId=" + MIDBaseDataCollector.getInstance().getNetInitData().getSessionId();
                String product = MIDBaseDataCollector.getInstance().getLocalInitData().getServiceId().substring(0, 8);
                bbsPageUrl = bbsPageUrl + "&productId=" + product;
                bbsPageUrl = bbsPageUrl + "&localeId=" + MIDBaseDataCollector.getInstance().getLocalInitData().getLocaleId();
                // Custom parameters are added base64-encoded under customparas only when not
                // empty; otherwise the link matches the overload above.
                if (!MIDSDKUtils.isEmpty(customParas)) {
                    bbsPageUrl = bbsPageUrl + "&customparas=" + MIDSDKUtils.base64encode(customParas);
                }
            }
            Logs.i("MIDBaseSDKLog", " MIDBaseOpenForum bbsUrl:" + bbsPageUrl);
            MIDWebViewEntry.getInstance().OpenForumWebView(bbsPageUrl, false);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


   public void MIDBaseOpenPersonalInfolist(){
       Logs.fi("MIDBaseSDKLog", " MIDBaseOpenPersonalInfolist start");
       // The channel gets the first chance; when it returns false, the SDK opens the URL from
       // network init data, full screen in landscape and non-full-screen in portrait.
       if (!MIDChannelsManage.getInstance().MIDBaseOpenPersonalInfolist()){

           mMainHandler.post(new Runnable() {
               @Override
               public void run() {
                   if (MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())){
                       new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, false).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPersonalInfolistUrl());
                   }else {
                       new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar, false).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPersonalInfolistUrl());
                   }
               }
           });

       }
   }

    public void MIDBaseOpenThirdInfolist(){
        Logs.fi("MIDBaseSDKLog", " MIDBaseOpenThirdInfolist start");
        if (!MIDChannelsManage.getInstance().MIDBaseOpenThirdInfolist()){

            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (MIDSDKUtils.IsLandscape(MIDBaseDataCollector.getInstance().getmActivity())){
                        new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, false).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getThirdInfolist());
                    }else {
                        new MIDSpecifyingWebView(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar, false).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getThirdInfolist());
                    }
                }
            });
        }
    }

    public boolean MIDBaseChannels_isForumPageEnable(){
        Logs.fi("MIDBaseSDKLog", " MIDBaseChannels_getForumPage orientation ");
        // Forum-page availability is a synchronous channel query, while init, open and scene calls
        // below are posted to the main thread.
        return MIDChannelsManage.getInstance().isForumPageEnable();
    }

    public void MIDBaseChannels_initForumPage(final int orientation, final MIDBaseForumPageListener listener){
        Logs.fi("MIDBaseSDKLog", " MIDBaseChannels_initForumPage orientation:"+orientation +" listener:"+listener);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDChannelsManage.getInstance().initForumPage(orientation,listener);
            }
        });
    }

    public void MIDBaseChannels_openForumPage(){
        Logs.fi("MIDBaseSDKLog", " MIDBaseChannels_openForumPage ");

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDChannelsManage.getInstance().openForumPage();
            }
        });
    }

    public void MIDBaseChannels_checkScene(final String sceneId) {
        Logs.fi("MIDBaseSDKLog", " MIDBaseChannels_checkScene sceneId:" + sceneId);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDChannelsManage.getInstance().checkScene(sceneId);
            }
        });
    }

    public void MIDBaseChannels_openScene(final String sceneId){
        Logs.fi("MIDBaseSDKLog", " MIDBaseChannels_openScene sceneId:" + sceneId);

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDChannelsManage.getInstance().openScene(sceneId);
            }
        });
    }

    public void MIDBaseSetForumListener(MIDBaseForumListener middbaseforumlistener) {

        Logs.fi("MIDBaseSDKLog", " setMIDBaseForumListener listener:"+middbaseforumlistener);

        MIDBaseDataCollector.getInstance().setMIDBaseForumListener(middbaseforumlistener);

    }

    public boolean MIDBaseCheckPermission(String permiss) {
        Logs.fi("MIDBaseSDKLog", " MIDBaseCheckPermission permiss:"+permiss);
        return MIDPermissions.isGranted(MIDBaseDataCollector.getInstance().getmActivity(), permiss);
    }

    public boolean MIDBaseCheckPermissions(String... permiss) {
        Logs.fi("MIDBaseSDKLog", " MIDBaseCheckPermissions permiss");
        return MIDPermissions.isGranted(MIDBaseDataCollector.getInstance().getmActivity(), permiss);
    }

    public void MIDBaseRequestPermission(String permiss, OnPermissionCallback onPermissionCallback) {
        // Check mode is turned off before every request, then the request runs against the current
        // activity and reports through the callback.
        MIDPermissions.setCheckMode(false);
        MIDPermissions.with(MIDBaseDataCollector.getInstance().getmActivity()).permission(permiss).request(onPermissionCallback);
    }

    public void MIDBaseRequestPermissions(String[] permiss, OnPermissionCallback onPermissionCallback) {
        MIDPermissions.setCheckMode(false);
        MIDPermissions.with(MIDBaseDataCollector.getInstance().getmActivity()).permission(permiss).request(onPermissionCallback);
    }

    public void MIDBaseSelectServerData(ArrayList<MIDProductData> mProductList, final MIDSelectServerCallBack mCallBack) {
        Logs.fi("MIDBaseSDKLog", " MIDBaseSelectServerData");
        // A null callback ends the call; a null product list reports failure 23 through the
        // callback.
        if (mCallBack == null) {
            return;
        }

        MIDAccountLoginWebview mView = new MIDAccountLoginWebview(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // The callback is attached to the view before the null-list check, so even the failure
        // path reports through the callback.
        mView.setSelectServerCallBack(mCallBack);
        if (mProductList == null) {
            mCallBack.onSelectServerFail(23);
            return;
        }
        JSONObject param = new JSONObject();
        JSONArray productlist = new JSONArray();
        try {
            // Each product becomes an object with id, extendParams and customVersion inside
            // productList; if building fails, the exception is logged and whatever was built so
            // far is sent.
            for (int i = 0; i < mProductList.size(); i++) {
                JSONObject productdata = new JSONObject();
                MIDProductData productData = mProductList.get(i);
                productdata.put("id", productData.getId());
                productdata.put("extendParams", productData.getExtendParams());
                productdata.put("customVersion", productData.getCustomVersion());
                productlist.put(productdata);
            }

            param.put("productList", productlist);
            Logs.i("MIDBaseSDKLog", " MIDBaseSelectServerData...productList:" + param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mView.setRouterParams(param);
        mView.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountSelectServer(), null);
    }

    public String getDeviceName() {
        // Joins the brand and the sales name with one space.
        return MIDSDKSystemInfo.getInstance().getDeviceBrand() + " " + MIDSDKSystemInfo.getInstance().getDeviceSaleName();
    }

    public String getDeviceCpuName() {
        return MIDSDKSystemInfo.getInstance().getDeviceCpu();
    }

    public String getDeviceMemory() {
        return MIDSDKSystemInfo.getInstance().getDeviceMemory();
    }

    public MIDPhoneNotchInfo MIDBaseGetDeviceNotchInfo() {
        Logs.fi("MIDBaseSDKLog", " getDeviceNotchInfo");
        return MIDScreenUtils.getPhoneNotchInfoBean();
    }

    public void MIDAdsShowDebug() {

        Logs.fi("MIDBaseSDKLog", " MIDAdsShowDebug");
        // The ad methods only post to the main thread; the activity is read when the task runs,
        // not when the method is called.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 测试模式
                MIDAdsChannelsManage.getInstance().MIDAdsShowDebug();
            }
        });


    }

    /**
     * 广告请求回调
     */
    public void setMIDAdsApplovinListener(final MIDAdsApplovinListener mMIDAdsApplovinListener) {
        // 广告回调
        Logs.fi("MIDBaseSDKLog", " setMIDAdsApplovinListener:listener:"+mMIDAdsApplovinListener);
        // Since listeners are set through the same FIFO handler, a load call posted after this one
        // runs after the listener is in place.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().setMIDAdsApplovinListener(mMIDAdsApplovinListener);
            }
        });


    }

    /**
     * 广告请求
     */
    public void MIDLoadRewardedAd(final String adID) {
        Logs.fi("MIDBaseSDKLog", " MIDLoadRewardedAd:adid:"+adID);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDLoadRewardedAd(MIDBaseDataCollector.getInstance().getmActivity(), adID);
            }
        });
    }

    /**
     * 显示广告
     */
    public void MIDShowRewardedAd() {
        Logs.fi("MIDBaseSDKLog", " MIDShowRewardedAd");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDShowRewardedAd(MIDBaseDataCollector.getInstance().getmActivity());
            }
        });
    }

    /**
     * 显示广告
     */
    public void MIDShowRewardedAd(final String placement) {
        Logs.fi("MIDBaseSDKLog", " MIDShowRewardedAd:placement:"+placement);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDShowRewardedAd(MIDBaseDataCollector.getInstance().getmActivity(), placement);
            }
        });
    }

    /**
     * 加载广告
     */
    public void MIDLoadShowRewardedAd(final String mAdID) {
        Logs.fi("MIDBaseSDKLog", " MIDLoadShowRewardedAd:adid:"+mAdID);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDLoadShowRewardedAd(MIDBaseDataCollector.getInstance().getmActivity(), mAdID);
            }
        });
    }


    /**
     * 加载广告
     */
    public void MIDLoadShowRewardedAd(final String mAdID, final String placement) {
        Logs.fi("MIDBaseSDKLog", " MIDLoadShowRewardedAd:adid:"+mAdID+" placement:"+placement);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDLoadShowRewardedAd(MIDBaseDataCollector.getInstance().getmActivity(), mAdID, placement);
            }
        });
    }

    /**
     * 用于判断是否加载过激励视频
     */
    public boolean MIDisPlayRewardVideo() {
        Logs.fi("MIDBaseSDKLog", " MIDisPlayRewardVideo ");
        // Answers synchronously from the ad manager without going through the handler, unlike the
        // load and show calls.
        return MIDAdsChannelsManage.getInstance().isPlayRewardVideo();
    }

    /**
     * 广告请求回调
     */
    public void setMIDAdsApplovinCoreListener(final MIDAdsApplovinCoreListener mMIDCoreAdsApplovinListener) {
        // 广告回调
        Logs.fi("MIDBaseSDKLog", " setMIDAdsApplovinCoreListener:listener:"+mMIDCoreAdsApplovinListener);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().setMIDAdsApplovinCoreListener(mMIDCoreAdsApplovinListener);
            }
        });
    }


    /**
     * 请求广告
     */
    public void MIDLoadInterstitialAd(final String adID) {
        Logs.fi("MIDBaseSDKLog", " MIDLoadInterstitialAd:adid:"+adID);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDLoadInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity(), adID);
            }
        });
    }

    /**
     * 显示广告
     */
    public void MIDShowInterstitialAd() {
        Logs.fi("MIDBaseSDKLog", " MIDShowInterstitialAd");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDShowInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity());
            }
        });
    }

    /**
     * 显示广告
     */
    public void MIDShowInterstitialAd(final String placement) {
        Logs.fi("MIDBaseSDKLog", " MIDShowInterstitialAd:placement:"+placement);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDShowInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity(), placement);
            }
        });
    }

    /**
     * 加载广告
     */
    public void MIDLoadShowInterstitialAd(final String mAdID) {
        Logs.fi("MIDBaseSDKLog", " MIDLoadShowInterstitialAd:adid:"+mAdID);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDLoadShowInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity(), mAdID);
            }
        });
    }


    /**
     * 加载广告
     */
    public void MIDLoadShowInterstitialAd(final String mAdID, final String placement) {
        Logs.fi("MIDBaseSDKLog", " MIDLoadShowInterstitialAd:adid:"+mAdID+" placement:"+placement);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDLoadShowInterstitialAd(MIDBaseDataCollector.getInstance().getmActivity(), mAdID, placement);
            }
        });
    }

    /**
     * 用于判断是否加载过插页视频
     */
    public boolean MIDisPlayInterstitialVideo() {
        Logs.fi("MIDBaseSDKLog", " MIDisPlayInterstitialVideo ");
        return MIDAdsChannelsManage.getInstance().isPlayInterstitialVideo();
    }


    /**
     * 广告回调
     */
    public void setMIDAdsApplovinBannerListener(final MIDAdsApplovinBannerListener mMIDAdsApplovinBannerListener) {

        Logs.fi("MIDBaseSDKLog", " setMIDAdsApplovinBannerListener:listener:"+mMIDAdsApplovinBannerListener);
        // 广告回调
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().setMIDAdsApplovinBannerListener(mMIDAdsApplovinBannerListener);
            }
        });
    }


    /**
     * 显示广告
     */
    public void MIDShowBannerAd(final String adID, final int gravity, final int BackgroundColor, final int marginTop,
                                final int marginBottom, final int marginLeft, final int marginRight) {
        Logs.fi("MIDBaseSDKLog", " MIDShowBannerAd:adid:" + adID + " gravity:" + gravity + " BackgroundColor:" + BackgroundColor +
                " marginTop:" + marginTop+" marginBottom:" + marginBottom+" marginLeft:" + marginLeft+" marginRight:" + marginRight);
        // The margins are passed through unchanged; the shorter overload below leaves them to the
        // ad manager.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDShowBannerAd(MIDBaseDataCollector.getInstance().getmActivity(), adID, gravity, BackgroundColor, marginTop, marginBottom, marginLeft, marginRight);
            }
        });
    }

    /**
     * 显示广告
     */
    public void MIDShowBannerAd(final String adID, final int gravity, final int BackgroundColor) {
        Logs.fi("MIDBaseSDKLog", " MIDShowBannerAd:adid:" + adID + " gravity:" + gravity + " BackgroundColor:" + BackgroundColor);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDShowBannerAd(MIDBaseDataCollector.getInstance().getmActivity(), adID, gravity, BackgroundColor);
            }

        });
    }

    /**
     * 开始自动刷新广告
     */
    public void MIDBannerStartAutoRefresh() {
        Logs.fi("MIDBaseSDKLog", " MIDBannerStartAutoRefresh");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDBannerStartAutoRefresh();
            }
        });
    }

    /**
     * 停止自动刷新广告
     */
    public void MIDBannerstopAutoRefresh() {
        Logs.fi("MIDBaseSDKLog", " MIDBannerstopAutoRefresh");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDBannerstopAutoRefresh();
            }
        });
    }

    /**
     * 加载广告
     */
    public void MIDBannerLoad() {
        Logs.fi("MIDBaseSDKLog", " MIDBannerLoad");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDBannerLoad();
            }
        });
    }

    /**
     * 关闭广告
     */
    public void MIDBannerClose() {
        Logs.fi("MIDBaseSDKLog", " MIDBannerClose");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MIDAdsChannelsManage.getInstance().MIDBannerClose();
            }
        });
    }

    public void MIDBaseSendLogWithFile(String filepath, String crash_sdk) {
        Logs.fi("MIDBaseSDKLog", " MIDBaseSendGameException filePath:"+filepath);
        // A null SDK tag is turned into a non-null value and the current time is attached before
        // the file is sent with the crash handler.
        MIDBaseCrashHandler.getInstance().sendGameCrashLogs(MIDBaseDataCollector.getInstance().getmActivity(), MIDSDKUtils.getNotNull(crash_sdk), filepath, MIDSDKUtils.getTimeDate());
    }

    public void MIDBaseCopyStringtoPasteboard(String charSequence){
        ClipboardManager mClipboardManager = (ClipboardManager) MIDBaseDataCollector.getInstance().getmActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the text on the system clipboard as plain text under the label "text".
        ClipData clip = ClipData.newPlainText("text", charSequence);
        mClipboardManager.setPrimaryClip(clip);
    }

    /**
     * Blocks for the name lookup and up to 5000 ms for the reachability check, so it belongs on a
     * background thread; Android rejects network calls on the main thread, and that exception is
     * caught here.
     */
    public String getIPAddress(String host){

        String ip = "";

        try {
            InetAddress address = InetAddress.getByName(host);

            // The address is returned only when the host answered in time; an unreachable host or
            // any exception gives "".
            if (address.isReachable(5000)) {
                ip = address.getHostAddress();
                Logs.fi("MIDBaseSDKLog", " getIPAddress，主机可以访问");
            }else {
                Logs.fi("MIDBaseSDKLog", " getIPAddress，主机不可以访问");
            }
            Logs.fi("MIDBaseSDKLog", " getIPAddress，inetAddress:" + address.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            Logs.fi("MIDBaseSDKLog", " getIPAddress e:" + ex.toString());
        }

        return ip;
    }

    public void MIDBaseSDKSpecifyLogin(String mode){

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSpecifyLogin method:" + mode);
        // "quickLogin" goes straight to the account quick login; any other mode is sent to the
        // channel extend, whose listener passes its first value on to MIDBaseSDKSpecifyLoginData.
        if ("quickLogin".equals(mode)) {
            MIDAccount.QUickLogin();
        } else {
            MIDChannelsManage.getInstance().Channel_Extend(mode, null, new MIDBaseExtendListener() {
                @Override
                public void extendListener(String method, String... arg) {
                    // The listener reads arg[0], so the channel must call it with at least one
                    // value.
                    Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_LOGIN_FACEBOOK 调用FB登录 arg[0]" + arg[0]);
                    MIDBaseSDKSpecifyLoginData(arg[0]);
                }
            });

        }
    }

    /**
     * Expects JSON with status "0" and the token under data. An empty string, any other status or
     * a missing key all report login failure 10 with an empty message.
     */
    private void MIDBaseSDKSpecifyLoginData(String data) {
        Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyLoginData start");
        if (MIDSDKUtils.isEmpty(data)) {
            MIDBaseUnionCallBack.LoginFail(10, "");
        } else {
            try {
                JSONObject Data = new JSONObject(data);
                String status = Data.getString("status");
                if ("0".equals(status)) {
                    String token = Data.getString("data");

                    // The token is checked by MIDBaseLoginVerify; its failure passes the server
                    // code and text straight to the login-failure callback.
                    new MIDBaseLoginVerify(MIDBaseDataCollector.getInstance().getmActivity(), "", new MIDBaseAccountNet.Account_Net_callback() {


                        @Override
                        public void Fail(int errorCode, String errorDesc) {
                            Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyLoginData baseLoginVerify Fail code:" + errorCode);

                            MIDBaseUnionCallBack.LoginFail(errorCode, errorDesc);
                        }

                        @Override
                        public void Success(String mode, JSONObject extendData) {
                            Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyLoginData baseLoginVerify Success ");
                            // On success the login flag is set to 0, the login type is marked as
                            // other, user info is saved, and login success is reported with the
                            // current session id and the verify data.
                            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
                            MIDBaseDataCollector.getInstance().getUserInfo().setUserOtherLoginType();
                            MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
                            MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), extendData.toString());
                        }
                    }).Response(token);
                } else {
                    MIDBaseUnionCallBack.LoginFail(10, "");
                }

            } catch (JSONException e) {

                Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyLoginData JSONException catch e: " + e.getMessage());
                MIDBaseUnionCallBack.LoginFail(10, "");
            }
        }
    }

    public void MIDBaseSDKSpecifyBind(final String mode){
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSpecifyBind method:" + mode);

        // Binding is attempted only when a user is logged in; otherwise bind failure is reported
        // with code 0 and the localized fail text.
        if (MIDBaseDataCollector.getInstance().isLogin()){
        MIDChannelsManage.getInstance().Channel_Extend(mode, null, new MIDBaseExtendListener() {
            @Override
            public void extendListener(String method, String... arg) {
                Logs.i("MIDBaseSDKLog", " MIDBASESDK_OVERSEA_OTHER_BIND_FACEBOOK 调用FB绑定");
                MIDBaseSDKSpecifyBindData(arg[0]);
            }
        });
    }else {
            Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSpecifyBind 没有登录，绑定失败");
        MIDBaseUnionCallBack.AccountBindListener(false,0,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_bindcheck_fail"));

    }
    }

    /**
     * Reads two levels: the outer status must be "0", and data holds another JSON string whose
     * status "1" means bound. Otherwise its errorDesc and errorCode, parsed from text to int, are
     * reported; any other outer case reports code 0 with the fail text.
     */
    private void MIDBaseSDKSpecifyBindData(String data) {
        String tip = MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_bindcheck_fail");
        if (MIDSDKUtils.isEmpty(data)) {
            MIDBaseUnionCallBack.AccountBindListener(false,0,tip);
        } else {

                Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyBindData arg:" + data);
            try {
                JSONObject mData = new JSONObject(data);
                String status = mData.getString("status");
                if ("0".equals(status)) {
                    String bindData = mData.getString("data");
                    JSONObject jsonData = new JSONObject(bindData);
                    String callBindStatus = jsonData.getString("status");
                    if ("1".equals(callBindStatus)){
                        MIDBaseUnionCallBack.AccountBindListener(true,1,tip);
                    }else {
                        String errorMessage = jsonData.getString("errorDesc");
                        int errorCode = Integer.parseInt(jsonData.getString("errorCode"));
                        MIDBaseUnionCallBack.AccountBindListener(false,errorCode,errorMessage);
                    }

                } else {
                    MIDBaseUnionCallBack.AccountBindListener(false,0,tip);

                }

            } catch (JSONException e) {

                Logs.i("MIDBaseSDKLog", " MIDBaseSDKSpecifyBindData JSONException catch e: " + e.getMessage());
                MIDBaseUnionCallBack.AccountBindListener(false,0,tip);

            }
        }

    }

    public void MIDBaseSDKAccountDel(){

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKAccountDel");

        MIDAccountLoginWebview mView = new MIDAccountLoginWebview(MIDBaseDataCollector.getInstance().getmActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Opens the account-deletion page from network init data in a new full-screen login
        // webview.
        mView.show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountDelWeb(), null);

    }

    public void MIDBaseSDKSpecifyAutomLogin(){

        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKSpecifyAutomLogin");

        // A token login is attempted only when automatic login is possible; otherwise login
        // failure 10 is reported at once.
        if (isAutomLogin()) {
            MIDAccount.AutomLoginForToken();
        } else {
            MIDBaseUnionCallBack.LoginFail(10, "");
        }

    }

    public void MIDBaseSDKShareInvite_ExtendedData(String title,String desc,String extendedData,final MIDShareCallback logValue){
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKShareInvite start");

        // The three invite methods build the invite URL through the data collector; without a
        // campaign id they use "game_share_invite", and without extended data they pass "".
        String defaultCampaignId = "game_share_invite";
        MIDBaseDataCollector.getInstance().MIDBaseSDKShareInvite_geturl(title,desc,extendedData,defaultCampaignId,logValue);
    }

    public void MIDBaseSDKShareInvite_Campaign(String title, String desc, String campaignId, final MIDShareCallback logValue){
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKShareInvite start");

        MIDBaseDataCollector.getInstance().MIDBaseSDKShareInvite_geturl(title,desc,"",campaignId,logValue);
    }

    public void MIDBaseSDKShareInvite(String title, String desc, final MIDShareCallback logValue){
        Logs.fi("MIDBaseSDKLog", " MIDBaseSDKShareInvite start");
        String defaultCampaignId = "game_share_invite";
        MIDBaseDataCollector.getInstance().MIDBaseSDKShareInvite_geturl(title,desc,"",defaultCampaignId,logValue);
    }

    public void MIDBaseCheckAllowedComment(MIDBaseCheckAllowedCommentListener allowedCommentListener){
        Logs.fi("MIDBaseSDKLog", " MIDBaseCheckAllowedComment start");
        // Both comment methods pass the listener straight to the channel manager on the calling
        // thread.
        MIDChannelsManage.getInstance().MIDBaseCheckAllowedComment(allowedCommentListener);
    }

    public void MIDBaseLaunchComment(MIDBaseLaunchCommentListener launchCommentListener){
        Logs.fi("MIDBaseSDKLog", " MIDBaseLaunchComment start");
        MIDChannelsManage.getInstance().MIDBaseLaunchComment(launchCommentListener);

    }

    public void openWebview(String url) {
        Logs.i("MIDBaseSDKLog", " openWebview url = " + url);
        // Unlike MIDBaseSDKOpenWebview, this runs on the calling thread and hands the URL to
        // MIDSDKUtils.openBrower.
        MIDSDKUtils.openBrower(url);
    }

    /**
     * An empty key returns the whole stored JSON string. Otherwise the value under the key is
     * returned, and null results from empty stored data, a missing key, or a parse or cast failure
     * such as a non-string value, which is caught and logged.
     */
    public String MIDSDKGetAFConversionData(String key) {
        String afData = (String) MIDSDKSPUtil.get(MIDBaseDataCollector.getInstance().getmActivity(), "AppsFlyerConversionData", "");
        if (MIDSDKUtils.isEmpty(key)) {
            return afData;
        }
        String value = null;
        if (!MIDSDKUtils.isEmpty(afData)) {
            try {
                JSONObject mAfData = new JSONObject(afData);
                if (mAfData.has(key)) {
                    value = (String) mAfData.get(key);
                } else {
                    Logs.fi("MIDBaseSDKLog", " MIDSDKGetAFConversionData " + key + " 不存在 ");
                }
                Logs.i("MIDBaseSDKLog", " MIDSDKGetAFConversionData key:" + key + " value:" + value);
            } catch (Exception e) {
                Logs.fi("MIDBaseSDKLog", " MIDSDKGetAFConversionData JSONException 错误： " + e.toString());
            }
        }
        return value;
    }

}
