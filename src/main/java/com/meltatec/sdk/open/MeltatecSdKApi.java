/*
 * Exposes the SDK to the game as static methods that mostly forward to helper classes and shared
 * singletons. The app's attachBaseContext and onCreate hooks drive setup through MeltatecGameSdk,
 * and only in the main process. State is shared through three holders: MeltatecGameSdk keeps the
 * current Activity set by setGameActivity, OMSdkState keeps the login flag, user, game role,
 * privacy choice and device data, and OMCallbackManager keeps the game's callbacks. Most
 * screen-opening flows post a runnable to the main thread and read the Activity only when it runs,
 * so setGameActivity must be called first. Analytics calls turn maps or JSON into a JSONObject or
 * Bundle, and the role-reporting calls store an MGameUserInfoBean, some also queuing an upload on
 * the network executor.
 */
package com.meltatec.sdk.open;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltatec.omgbase.channel.AppChannel;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.listener.IOMProductQueryListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.AppUtils;
import com.meltatec.omgbase.utils.DeviceUtils;
import com.meltatec.omgbase.utils.NotificationUtils;
import com.meltatec.omgbase.utils.ScreenUtils;
import com.meltatec.omgbase.utils.Utils;
import com.meltatec.sdk.bean.MCommonOrderBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.GameOptionsConfig;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.AceDialogHelper;
import com.meltatec.sdk.helper.BeanConvertHelper;
import com.meltatec.sdk.helper.FunTapLoginHelper;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.helper.RewardedVideoHelper;
import com.meltatec.sdk.helper.ToutiaoGsdkHelper;
import com.meltatec.sdk.helper.CommonApiHelper;
import com.meltatec.sdk.helper.TranslateHelper;
import com.meltatec.sdk.helper.DeviceLevelHelper;
import com.meltatec.sdk.helper.FeedbackRedDotHelper;
import com.meltatec.sdk.open.bean.MGameUserInfoBean;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.bean.MToutiaoOrderBean;
import com.meltatec.sdk.open.bean.OMOrderInfo;
import com.meltatec.sdk.open.bean.OMUser;
import com.meltatec.sdk.open.callback.MAdCallback;
import com.meltatec.sdk.open.callback.MCommonApiCallback;
import com.meltatec.sdk.open.callback.MFunTapLoginCallback;
import com.meltatec.sdk.open.callback.MToutiaoLoginCallback;
import com.meltatec.sdk.open.callback.MTranslateCallback;
import com.meltatec.sdk.open.callback.OMBindAccountCallback;
import com.meltatec.sdk.open.callback.OMChangeAccountCallback;
import com.meltatec.sdk.open.callback.OMExitGameCallback;
import com.meltatec.sdk.open.callback.OMLoginCallback;
import com.meltatec.sdk.open.callback.OMLogoutCallback;
import com.meltatec.sdk.open.callback.OMPayCallback;
import com.meltatec.sdk.open.callback.OMPrivacyCallback;
import com.meltatec.sdk.open.callback.OMProductQueryCallback;
import com.meltatec.sdk.open.callback.OMToutiaoPayCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;
import com.meltatec.sdk.ui.dialog.AceDialogCallback;
import com.meltatec.sdk.ui.dialog.AceGameDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 开放API, 由此文件提供给研发人员api
 */
public class MeltatecSdKApi {

    /**
     * 在 Game-application 的 attachBaseContext 方法中调用
     *
     * @param app Application
     * */
    public static void attachBaseContext(Application app) {
        // preInit runs only when AppUtils reports the main process, so any other process of the
        // same app does nothing here; applicationOnCreate applies the same test before calling
        // initSdk.
        if (AppUtils.isMainProcess(app)) {
            MeltatecGameSdk.getInstance().preInit(app);
        }
    }

    /**
     * 在 Game-application 的onCreate中调用
     *
     * @param app Application
     * */
    public static void applicationOnCreate(Application app) {
        // initSdk repeats the main-process test, so on this path its non-main log branch is never
        // reached.
        if (AppUtils.isMainProcess(app)) {
            initSdk(app);
        }
    }

    /**
     * @param activity 游戏的主Activity (全局变量保存)
     */
    public static void setGameActivity(Activity activity) {
        // The flows below read the Activity back with MeltatecGameSdk.getInstance().getCurrentActivity(). Whenever
        // that returns null, they log and stop.
        MeltatecGameSdk.getInstance().setCurrentActivity(activity);
    }

    /**
     * 展示通知
     */
    public static void showNotification(int id, String title, String content, long timeStamp) {
        // Uses the application context from Utils.getApp() rather than an Activity, so
        // notifications can be shown without setGameActivity having been called.
        NotificationUtils.showNotify(Utils.getApp(), id, title, content, timeStamp);
    }

    /**
     * 删除通知 ids
     */
    public static void cancelNotification(List<Integer> ids) {
        // The ids list is handed with the application context to NotificationUtils;
        // cancelAllNotification below needs no ids.
        NotificationUtils.cancelNotify(Utils.getApp(), ids);
    }

    /**
     * 删除所有通知
     */
    public static void cancelAllNotification() {
        NotificationUtils.cancelAllNotify(Utils.getApp());
    }

    public static void exitApp() {
        // Delegates to MeltatecGameSdk.finishAll; nothing in this method clears the login state,
        // user or registered callbacks.
        MeltatecGameSdk.getInstance().finishAll();
    }

    /**
     * 输出游戏日志
     *
     * @param message String
     */
    public static void gameLog(String message) {
        OMLog.gameLog(message);
    }

    /**
     * 获取应用id
     */
    public static String getAppId() {
        // Reads the "appId" key from AppConfig; getGameId reads "gameId" the same way, so both
        // return whatever the config holds for those keys.
        return AppConfig.readStringConfig("appId");
    }

    /**
     * 获取 gameId
     */
    public static String getGameId() {
        return AppConfig.readStringConfig("gameId");
    }

    /**
     * 设置 channelId
     *
     * @param channelId String
     */
    public static void setChanneId(String channelId) {
        // Writes to AppChannel, the same holder getChannelName reads from.
        AppChannel.setChannelId(channelId);
    }

    /**
     * 获取渠道
     */
    public static String getChannelName() {
        return AppChannel.getChannelName();
    }

    /**
     * 翻译反馈内容
     *
     * @param text String
     * @param language String
     * @param callback MTranslateCallback
     */
    public static void translateText(String text, String language, MTranslateCallback callback) {
        // The result or failure reaches the game only through the MTranslateCallback handed to
        // TranslateHelper; this method returns nothing itself.
        TranslateHelper.translate(text, language, callback);
    }

    /**
     * 添加自定义事件打点
     *
     * @param eventName   String 事件名称
     * @param propertyMap Map<String, String> 参数
     */
    public static final void thinkingEvent(String eventName, Map<String, String> propertyMap) {
        // Copies the map into a JSONObject, keeping only entries whose key and value are both
        // non-empty, e.g. {level=3, mode=""} becomes {"level":"3"}. propertyMap must not be null,
        // because entrySet is called on it directly.
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : propertyMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    jsonObject.put(key, value);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the entries already put stay in jsonObject, and the event is
            // still logged with them below.
            OMLog.error("ThinkingAnalyticsSDK HashNap to Json fail: ", e);
            e.printStackTrace();
        }
        // The event is sent even when every entry was filtered out, in which case its properties
        // are an empty JSON object.
        com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().logThinkingDataEvent(eventName, jsonObject);
    }

    /**
     * 添加自定义事件打点
     *
     * @param eventName 事件名称
     * @param property Json 参数
     */
    public static final void thinkingEvent(String eventName, String property) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If property is not valid JSON the constructor throws, jsonObject stays the empty
            // object made above, and the event is still sent; e.g. property "abc" logs the event
            // with {}.
            jsonObject = new JSONObject(property);
        } catch (JSONException e) {
            OMLog.error("ThinkingAnalyticsSDK string to Json fail: ", e);
            e.printStackTrace();
        }
        com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().logThinkingDataEvent(eventName, jsonObject);
    }

    /**
     * 打点事件
     *
     * @param eventName String
     */
    public static final void logCommon(String eventName) {
        // Sends the event with no properties; the overloads below attach them as a Bundle.
        com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().logEvent(eventName);
    }

    /**
     * 打点事件
     *
     * @param eventName String
     * @param property HashMap<String, String>
     */
    public static void logCommon(String eventName , HashMap<String, String> property) {
        // Same filtering as the map form of thinkingEvent, but into a Bundle: keys or values that
        // are empty are dropped. property must not be null, since entrySet is called on it
        // directly.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : property.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                bundle.putString(key, value);
            }
        }

        com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().logEvent(eventName, bundle);
    }

    /**
     * 打点事件
     *
     * @param eventName String
     * @param property JSONObject
     */
    public static void logCommon(String eventName , JSONObject property) {
        Bundle bundle = new Bundle();
        try {
            // Walks every key of the JSONObject and copies its value as a string. The catch covers
            // any exception, so a failure part way keeps the keys already copied and the event is
            // still logged below.
            Iterator<String> iterator = property.keys();
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = property.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    bundle.putString(key, value);
                }
            }
        } catch (Exception e) {
            OMLog.error("logCommon: ", e);
            e.printStackTrace();
        }

        // Logged even if the loop failed, with whatever the bundle holds by then.
        com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().logEvent(eventName, bundle);
    }

    /**
     * 打点事件
     *
     * @param eventName String
     * @param bundle Bundle
     */
    public static void logCommon(String eventName , Bundle bundle) {
        // Unlike the other overloads, the Bundle is passed on as given, with no filtering of empty
        // keys or values.
        com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().logEvent(eventName, bundle);
    }

    /**
     * 获取游戏，关卡，皮肤等自定义配置项
     */
    public static JSONObject getGameOptions() {
        // GameOptionsConfig supplies the JSONObject; this method adds no copying or checking.
        return GameOptionsConfig.getGameOptions();
    }

    /**
     * 内购商品查询 回调
     * @param productIds List<String> 商品id集合
     * @param callback OMProductQueryCallback
     */
    public static void queryProduct(List<String> productIds, OMProductQueryCallback callback) {
        OMLog.log("开始查询支付商品");

        // The Activity is checked at once on the calling thread, unlike the login flows, which
        // check it inside a main-thread runnable.
        Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();
        if (activity == null) {
            if (callback != null) {
                // The failure is posted to the main thread, so the game's callback is called on
                // the main thread here as well as in both listener branches below.
                OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onQueryFail("当前主Activity is null，无法开始商品查询");
                    }
                });
            }
            OMLog.error("当前主Activity is null，无法开始商品查询");
            return;
        }

        // Each listener branch reposts to the main thread and checks callback for null there, so
        // passing a null callback only discards the result.
        ScreenOpenHelper.queryGoogleProducts(activity, productIds, new IOMProductQueryListener() {
            @Override
            public void onQueryResult(JSONArray jsonArray) {
                OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null) {
                            callback.onQueryResult(jsonArray);
                        }
                    }
                });
            }

            @Override
            public void onQueryFail(String msg) {
                OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null) {
                            callback.onQueryFail(msg);
                        }
                    }
                });
            }
        });
    }
    //------------------------------------- 注册回调 ---------------------------------------------//

    /**
     * 注册头条登录回调
     *
     * @param mToutiaoLoginCallback MToutiaoLoginCallback
     */
    public static void registerToutiaoLoginCallback(MToutiaoLoginCallback mToutiaoLoginCallback) {
        // startToutiaoLogin reports a missing Activity through notifyToutiaoLoginFail on the same
        // OMCallbackManager, so register this before starting a Toutiao login.
        OMCallbackManager.getInstance().setToutiaoLoginCallback(mToutiaoLoginCallback);
    }

    /**
     * 注册头条支付回调
     *
     * @param mPayCallback OMToutiaoPayCallback
     */
    public static void registerToutiaoPayCallback(OMToutiaoPayCallback mPayCallback) {
        // startTouTiaoPay and startTouTiaoPayVerify report a missing Activity as
        // notifyToutiaoPayFail(400, ...) on this same manager.
        OMCallbackManager.getInstance().setToutiaoPayCallback(mPayCallback);
    }

    /**
     * 注册广告回调
     *
     * @param callback MAdCallback
     */
    public static void registerAdCallback(MAdCallback callback) {
        // showRewardVideo also calls this method with the callback given to it, before the video
        // is shown.
        OMCallbackManager.getInstance().setAdCallback(callback);
    }

    /**
     * 注册退出游戏回调
     *
     * @param callback OMExitGameCallback
     */
    public static void registerExitGameCallback(OMExitGameCallback callback) {
        // Stored in OMCallbackManager like the other register methods; no method in this class
        // takes an exit-game callback directly.
        OMCallbackManager.getInstance().setExitGameCallback(callback);
    }

    /**
     * 注册切换账号回调
     *
     * @param callback OMChangeAccountCallback
     */
    public static void registerChangeAccountCallback(OMChangeAccountCallback callback) {
        // startChangeAccount takes no callback parameter, so this registration is the only place
        // this class accepts one for account switching.
        OMCallbackManager.getInstance().setChangeAccountCallback(callback);
    }

    /**
     * 注册绑定账号回调
     *
     * @param callback OMBindAccountCallback
     */
    public static void registerBindAccountCallback(OMBindAccountCallback callback) {
        // showAccountBind and the bind path of startChangeAccount take no callback either; this
        // registration is the only place this class accepts one.
        OMCallbackManager.getInstance().setBindAccountCallback(callback);
    }

    /**
     * 注册funtap登录回调
     *
     * @param callback MFunTapLoginCallback
     */
    public static void registerFunTapLoginCallback(MFunTapLoginCallback callback) {
        // startFuntapLogin takes only a token, so its listener has to be supplied here.
        OMCallbackManager.getInstance().setFunTapLoginCallback(callback);
    }

    /**
     * 注册 通用api 的登录 or 支付 回调
     *
     * @param callback MCommonApiCallback
     */
    public static void registerCommonApiCallback(MCommonApiCallback callback) {
        // startCommonApiLogin, startCommonApiPay and startCommonApiPayVerify take no callback
        // parameter, so this registration is the only place this class accepts one for them.
        OMCallbackManager.getInstance().setCommonApiCallback(callback);
    }

    //------------------------------------- 功能 ---------------------------------------------//

    /**
     * 启动登录 ,chap 登录 验证
     */
    public static void startLogin(OMLoginCallback loginCallback) {
        // The Activity is read and the callback registered later, on the main thread, not at call
        // time, so setGameActivity may come after this call if it runs first on the main thread.
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();
                if (activity == null) {
                    OMLog.error("当前主Activity为空,无法登录");
                    return;
                }

                OMLog.log("当前未登录，开始登录");
                // The callback is registered only after the Activity check passes; with no
                // Activity nothing is registered and loginCallback is never called from here.
                OMCallbackManager.getInstance().setLoginCallback(loginCallback);
                // The flag is false here, whereas startChangeAccount calls the same two-argument
                // helper with true.
                ScreenOpenHelper.openLoginScreen(activity, false);
            }
        });
    }

    /**
     * 启动chap登录 , 可指定ui样式
     * */
    public static void startLogin(MLoginUIType type, OMLoginCallback loginCallback) {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();
                if (activity == null) {
                    OMLog.error("当前主Activity为空,无法登录");
                    return;
                }

                OMLog.log("当前未登录，开始登录");
                OMCallbackManager.getInstance().setLoginCallback(loginCallback);
                // The UI type is passed on with two false flags to the four-argument overload of
                // openLoginScreen.
                ScreenOpenHelper.openLoginScreen(activity, false, false, type);
            }
        });
    }

    /**
     * 启动登出
     */
    public static void startLogout(OMLogoutCallback logoutCallback) {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {

                // Logout needs no Activity; the callback is registered first so that
                // notifyLogoutSuccess below can reach it.
                OMCallbackManager.getInstance().setLogoutCallback(logoutCallback);

                // The login flag goes false before the callback fires, so isLogin() is false and
                // getCurrentUser() returns null by the time the game is notified.
                OMSdkState.getInstance().setLogin(false);
                // Both the user and the game role are cleared, after the logout callback is
                // registered.
                OMSdkState.getInstance().setUser(null);
                OMSdkState.getInstance().setGameRole(null);
                // Success is reported with no condition; this method has no failure path.
                OMCallbackManager.getInstance().notifyLogoutSuccess();

                // 登出打点
                com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().logout();
            }
        });
    }

    /**
     * 是否支持切换账号
     */
    public static boolean isSupportChangeAccount() {
        // A constant, not read from config; startChangeAccount below still applies its own checks.
        return true;
    }

    /**
     * 启动切换账号
     */
    public static void startChangeAccount() {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {

                // With no Activity nothing is shown and no callback is notified; only an error is
                // logged.
                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();
                if (activity == null) {
                    OMLog.error("当前主Activity为空，无法进行账号切换");
                    return;
                }

                OMUserBean omUserBean = OMSdkState.getInstance().getUser();
                // Both the login flag and a stored user are required, and startLogout clears both,
                // so a switch requested after logout only logs.
                if (!OMSdkState.getInstance().isLogin() || omUserBean == null) {
                    OMLog.error("当前用户未登录，无法进行账号绑定");
                    return;
                }

                // A visitor account (isYk) is asked to bind instead of switching only when the
                // sdkLoginVisitorBindSwitch config is true; otherwise, or for a non-visitor, the
                // login screen opens in switch mode.
                if (omUserBean.isYk() && AppConfig.readBooleanConfig("sdkLoginVisitorBindSwitch")) {
                    OMLog.log("当前用户类型为游客，并且游客绑定开关开启");

                    // 主动弹窗提示绑定
                    AceDialogHelper.showAccountBindDialog(activity, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            OMLog.log("提示绑定信息，点击立即绑定，打开绑定页面");
                            // The same call showAccountBind uses.
                            ScreenOpenHelper.openAccountBind(activity);

                        }
                    }, null);

                } else {
                    OMLog.log("当前开始账号切换");
                    // Passing true opens the login screen for switching rather than first login,
                    // unlike startLogin's false.
                    ScreenOpenHelper.openLoginScreen(activity, true);
                }

            }
        });
    }

    /**
     * 启动账号绑定
     */
    public static void showAccountBind() {

        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();
                // The user is read before the Activity check, but neither value is used until both
                // checks below pass.
                OMUserBean omUserBean = OMSdkState.getInstance().getUser();

                if (activity == null) {
                    OMLog.error("当前主Activity为空，无法进行账号绑定");
                    return;
                }

                // Binding needs a logged-in user, just as switching does.
                if (!OMSdkState.getInstance().isLogin() || omUserBean == null) {
                    OMLog.error("当前用户未登录，无法进行账号绑定");
                    return;
                }

                OMLog.log("当前开始账号绑定");
                ScreenOpenHelper.openAccountBind(activity);
            }
        });

    }

    /**
     * 是否支持个人中心
     */
    public static boolean isSupportPersonCenter() {
        return true;
    }

    /**
     * 启动个人中心
     */
    public static void startPersonCenter() {
        // Logged on the calling thread before the runnable is posted; the Activity is only checked
        // when it runs.
        OMLog.log("打开个人中心");

        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {

                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();

                if (activity == null) {
                    OMLog.error("当前主Activity为空,无法切换账号");
                    return;
                }

                // The Activity passed here is the current one as read on the main thread, not the
                // one current when this method was called.
                ScreenOpenHelper.openPersonCenter(activity);
            }
        });

    }

    /**
     * 启动调查问卷
     */
    public static void startFeedback() {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // Same Activity check as startPersonCenter, but this opens the question center
                // instead.
                OMLog.log("打开个人中心");

                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();

                if (activity == null) {
                    OMLog.error("当前主Activity为空,无法切换账号");
                    return;
                }

                ScreenOpenHelper.openQuestionCenter(activity);
            }
        });
    }

    /**
     * 检查 调查问卷 是否红点
     */
    public static boolean checkFeedbackRedDot() {
        // Answers synchronously from FeedbackRedDotHelper, with no thread hop and no Activity
        // needed.
        return FeedbackRedDotHelper.hasUnreadAnswers();
    }

    /**
     * 启动支付 , 头条渠道
     *
     * @param orderInfo 商品信息
     */
    public static void startTouTiaoPay(OMOrderInfo orderInfo) {

        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // A missing Activity is reported as code 400 through the Toutiao pay callback,
                // unlike startPay, which only logs.
                OMLog.log("头条开始下单");
                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();
                if (activity == null) {
                    OMLog.error("当前主Activity is null,无法开始支付");
                    OMCallbackManager.getInstance().notifyToutiaoPayFail(400, "未知错误");
                    return;
                }
                // Only creates the order; verifying it is a separate later call,
                // startTouTiaoPayVerify, which takes the resulting MToutiaoOrderBean.
                ScreenOpenHelper.openToutiaoCreateOrder(activity, orderInfo);
            }
        });

    }

    /**
     * 启动支付 , 头条渠道 订单验证
     *
     * @param orderBean MToutiaoOrderBean
     */
    public static void startTouTiaoPayVerify(MToutiaoOrderBean orderBean) {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                OMLog.log("头条订单验证");
                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();
                if (activity == null) {
                    OMLog.error("当前主Activity is null,无法开始支付");
                    OMCallbackManager.getInstance().notifyToutiaoPayFail(400, "未知错误");
                    return;
                }
                // Same 400 failure path as order creation when no Activity is set.
                ScreenOpenHelper.openToutiaoPay(activity, orderBean);
            }
        });
    }

    /**
     * 启动登录, 头条渠道
     *
     * @param url 游戏用于初始登录的 url
     */
    public static void startToutiaoLogin(String url) {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();
                if (activity == null) {
                    OMLog.error("当前主Activity为空,无法登录");
                    // Failure goes through notifyToutiaoLoginFail(400, ...), not the notifyToutiaoPayFail used by the pay methods,
                    // so it reaches the login side of the registered callbacks.
                    OMCallbackManager.getInstance().notifyToutiaoLoginFail(400, "未知错误");
                    return;
                }

                OMLog.log("当前开始头条登录");
                // url is passed as given, with no empty check here.
                ScreenOpenHelper.openToutiaoLogin(activity, url);
            }
        });
    }

    /**
     * 启动登录, 头条渠道
     *
     * @param url 游戏用于初始登录的 url
     */
    public static void startToutiaoGsdkLogin(String url) {
        // Runs on the calling thread with no Activity check, unlike startToutiaoLogin, so failures
        // are left to ToutiaoGsdkHelper.
        ToutiaoGsdkHelper.login(url);
    }

    /**
     * 启动支付 , 头条渠道
     *
     * @param orderInfo OMOrderInfo
     */
    public static void startTouTiaoGsdkPay(OMOrderInfo orderInfo) {
        // The order info is converted by BeanConvertHelper.toOrderBean before being passed on; startCommonApiPay
        // uses the same conversion.
        ToutiaoGsdkHelper.createOrder(BeanConvertHelper.toOrderBean(orderInfo));
    }

    /**
     * 启动支付 , 头条Gsdk订单验证
     *
     * @param orderBean MToutiaoOrderBean
     */
    public static void startTouTiaoGsdkPayVerify(MToutiaoOrderBean orderBean) {
        // The bean is passed on unchanged, on the calling thread.
        ToutiaoGsdkHelper.verifyOrder(orderBean);
    }

    /**
     * 启动 Funtap 登录,验证
     *
     * @param mToken login token
     */
    public static void startFuntapLogin(String mToken) {
        // The token is passed on unchanged; results come back through the callback set by
        // registerFunTapLoginCallback.
        FunTapLoginHelper.login(mToken);
    }

    /**
     * 启动支付 , 通用api
     *
     * @param orderInfo OMOrderInfo
     * @param expand String
     */
    public static void startCommonApiPay(OMOrderInfo orderInfo, String expand) {
        // expand is passed next to the converted order, with no checking here.
        CommonApiHelper.createOrder(BeanConvertHelper.toOrderBean(orderInfo), expand);
    }

    /**
     * 启动支付 验证 ,通用api
     *
     * @param mCommonOrderBean MCommonOrderBean
     */
    public static void startCommonApiPayVerify(MCommonOrderBean mCommonOrderBean) {
        // Runs on the calling thread, like the other common-api methods, with no Activity lookup.
        CommonApiHelper.verifyOrder(mCommonOrderBean);
    }

    /**
     * 启动登录 ,通用api
     *
     * @param signation String 登录验证json签名
     * @param extra String 透传字段, 在回调结果中原值返回
     */
    public static void startCommonApiLogin(String signation, String extra) {
        // extra is passed through unchanged; per the doc it comes back as is in the callback
        // result.
        CommonApiHelper.login(signation, extra);
    }

    /**
     * 启动支付选择页面 ,如果有则支付
     *
     * @param orderInfo  OMOrderInfo
     */
    public static void startPay(final OMOrderInfo orderInfo, OMPayCallback omPayCallback) {

        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                OMLog.log("打开支付选择页面,开始支付");

                // With no Activity only an error is logged; omPayCallback is not registered and is
                // never called from this method.
                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();

                if (activity == null) {
                    OMLog.error("当前主Activity is null,无法开始支付");
                    return;
                }

                // Registered only once an Activity exists, right before the pay choice screen
                // opens.
                OMCallbackManager.getInstance().setPayCallback(omPayCallback);
                ScreenOpenHelper.openPayChoice(activity, orderInfo);
            }
        });
    }


    //--------------------------------------------------------------------------------------//

    /**
     * 更新应用信息 及 玩家信息
     *
     * @param serverId 服id
     * @param playerId 玩家id，唯一
     * @param playerLevel 级别
     * @param playerVip vip 等级
     * @param roleName 角色名称
     */
    @Deprecated
    public static void uploadUserInfo(String serverId, String playerId, String playerLevel,String playerVip, String roleName) {
        // serverId, playerId and playerLevel are required; playerVip and roleName may be empty and
        // are stored and sent as given.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(playerId) || TextUtils.isEmpty(playerLevel)) {
            OMLog.log("用户信息d为空，不上报");
            return;
        }

        MGameUserInfoBean mGameUserInfoBean = new MGameUserInfoBean();
        mGameUserInfoBean.setServerId(serverId);
        mGameUserInfoBean.setPlayerId(playerId);
        mGameUserInfoBean.setPlayerLevel(playerLevel);
        mGameUserInfoBean.setPlayerVip(playerVip);
        mGameUserInfoBean.setPlayerName(roleName);
        // The role is stored in OMSdkState before the upload is queued, so it is set whatever the
        // upload does.
        OMSdkState.getInstance().setGameRole(mGameUserInfoBean);

        // The upload runs on the networkIO executor, so this method returns before it finishes.
        OMAppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // 上报appInfo 和 userInfo
                OMDataManager.getInstance().uploadUserInfo(
                        serverId, playerId, playerLevel, playerVip, roleName);
            }
        });
    }

    @Deprecated
    public static void uploadUserInfo(String serverId, String playerId, String playerLevel,String playerVip,
                                      String roleName, String allPay, String returnPay, String userNo) {
        // Same required fields as the five-argument overload; the extra spend and account fields
        // are not checked.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(playerId) || TextUtils.isEmpty(playerLevel)) {
            OMLog.log("用户信息d为空，不上报");
            return;
        }

        MGameUserInfoBean mGameUserInfoBean = new MGameUserInfoBean();
        mGameUserInfoBean.setServerId(serverId);
        mGameUserInfoBean.setPlayerId(playerId);
        mGameUserInfoBean.setPlayerLevel(playerLevel);
        mGameUserInfoBean.setPlayerVip(playerVip);
        mGameUserInfoBean.setPlayerName(roleName);
        // userNo becomes the account id, allPay the total spend and returnPay the last-30 spend on
        // the stored role.
        mGameUserInfoBean.setAccountId(userNo);
        mGameUserInfoBean.setAllSpend(allPay);
        mGameUserInfoBean.setLast30Spend(returnPay);
        OMSdkState.getInstance().setGameRole(mGameUserInfoBean);

        // Only the five basic fields are uploaded; allPay, returnPay and userNo are kept only on
        // the role in OMSdkState.
        OMAppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // 上报appInfo 和 userInfo
                OMDataManager.getInstance().uploadUserInfo(
                        serverId, playerId, playerLevel, playerVip, roleName);
            }
        });
    }

    /**
     * 创建角色时上报
     *
     * @param serverId 服id
     * @param playerId 玩家id，唯一
     * @param playerLevel 级别
     * @param playerVip vip 等级
     * @param roleName 角色名称
     */
    public static void createRole(String serverId, String playerId, String playerLevel,String playerVip, String roleName) {
        // Same required-field check and log as uploadUserInfo.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(playerId) || TextUtils.isEmpty(playerLevel)) {
            OMLog.log("用户信息d为空，不上报");
            return;
        }

        MGameUserInfoBean mGameUserInfoBean = new MGameUserInfoBean();
        mGameUserInfoBean.setServerId(serverId);
        mGameUserInfoBean.setPlayerId(playerId);
        mGameUserInfoBean.setPlayerLevel(playerLevel);
        mGameUserInfoBean.setPlayerVip(playerVip);
        mGameUserInfoBean.setPlayerName(roleName);
        // createRole only stores the role in OMSdkState; unlike uploadUserInfo it queues no
        // upload.
        OMSdkState.getInstance().setGameRole(mGameUserInfoBean);
    }

    /**
     * 角色升级时上报
     *
     * @param serverId 服id
     * @param playerId 玩家id，唯一
     * @param playerLevel 级别
     * @param playerVip vip 等级
     * @param roleName 角色名称
     */
    public static void roleLevelUp(String serverId, String playerId, String playerLevel,String playerVip, String roleName) {
        // Returns quietly, without the log the other reporting methods write, when a required
        // field is empty.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(playerId) || TextUtils.isEmpty(playerLevel)) {
            return;
        }

        MGameUserInfoBean mGameUserInfoBean = new MGameUserInfoBean();
        mGameUserInfoBean.setServerId(serverId);
        mGameUserInfoBean.setPlayerId(playerId);
        mGameUserInfoBean.setPlayerLevel(playerLevel);
        mGameUserInfoBean.setPlayerVip(playerVip);
        mGameUserInfoBean.setPlayerName(roleName);
        // Like createRole, this replaces the stored role and uploads nothing.
        OMSdkState.getInstance().setGameRole(mGameUserInfoBean);
    }

    /**
     * 登录游戏时上报
     *
     * @param serverId 服id
     * @param playerId 玩家id，唯一
     * @param playerLevel 级别
     * @param playerVip vip 等级
     * @param roleName 角色名称
     */
    public static void enterGame(String serverId, String playerId, String playerLevel,String playerVip,
                                 String roleName, String allPay, String returnPay, String userNo) {
        // Same fields and checks as the eight-argument uploadUserInfo, but an empty required field
        // is skipped without a log.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(playerId) || TextUtils.isEmpty(playerLevel)) {
            return;
        }

        MGameUserInfoBean mGameUserInfoBean = new MGameUserInfoBean();
        mGameUserInfoBean.setServerId(serverId);
        mGameUserInfoBean.setPlayerId(playerId);
        mGameUserInfoBean.setPlayerLevel(playerLevel);
        mGameUserInfoBean.setPlayerVip(playerVip);
        mGameUserInfoBean.setPlayerName(roleName);
        mGameUserInfoBean.setAccountId(userNo);
        mGameUserInfoBean.setAllSpend(allPay);
        mGameUserInfoBean.setLast30Spend(returnPay);
        OMSdkState.getInstance().setGameRole(mGameUserInfoBean);

        // As in uploadUserInfo, only the five basic fields are uploaded here.
        OMAppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                // 上报appInfo 和 userInfo
                OMDataManager.getInstance().uploadUserInfo(
                        serverId, playerId, playerLevel, playerVip, roleName);
            }
        });
    }
    //--------------------------------------------------------------------------------------//
    // 常用功能
    //--------------------------------------------------------------------------------------//

    /**
     * 获取 cpu信息
     */
    public static String getDeviceCpuName() {
        // Reads a value held in OMSdkState rather than querying the device at call time.
        return OMSdkState.getInstance().getCpuName();
    }

    /**
     * 获取 内存信息
     */
    public static String getDeviceMemory() {
        return OMSdkState.getInstance().getTotalMemory();
    }

    /**
     * 获取 设备 厂家
     */
    public static String getDeviceName() {
        // Manufacturer and model are joined by one space, e.g. "Maker" and "M1" give "Maker M1".
        return OMSdkState.getInstance().getManufacturer() + " " + OMSdkState.getInstance().getModel();
    }

    /**
     * 获取 mac地址
     */
    public static String getMacAddress() {
        // Unlike the neighbouring getters, this reads through DeviceUtils instead of OMSdkState.
        return DeviceUtils.getMacAddress();
    }

    /**
     * 获取 uuid
     */
    public static String getUniqueID() {
        // Returns the device id kept in OMSdkState.
        return OMSdkState.getInstance().getDeviceId();
    }

    /**
     * 获取 当前登录用户
     */
    public static OMUser getCurrentUser() {
        // Returns null when not logged in, even if OMSdkState still holds a user object.
        return isLogin() ? OMSdkState.getInstance().getOMUser() : null;
    }

    /**
     * 返回 sdk是否登录
     */
    public static boolean isLogin() {
        return OMSdkState.getInstance().isLogin();
    }

    /**
     * 获取 设备分级
     * @param deviceID String
     */
    public static int getDeviceLevel(String deviceID) {
        // deviceID is passed through; the level comes from DeviceLevelHelper as an int.
        return DeviceLevelHelper.getDeviceLevel(deviceID);
    }

    /**
     * 获取设备刘海屏，挖孔屏信息
     * @return 刘海屏信息
     */
    public static String getDeviceNotchInfo() {
        // Any exception from ScreenUtils is caught and the empty JSON object "{}" is returned, so
        // a failure still gives the caller parseable JSON.
        try {
            String deviceNorchInfo = ScreenUtils.getPhoneNotchInfo();
            return deviceNorchInfo;
        } catch (Exception e) {
            OMLog.error("获取设备刘海屏信息失败：" + e.getMessage());
            return  "{}";
        }
    }

    //--------------------------------------------------------------------------------------//

    /**
     * 初始化 SDK
     *
     * @param app Application
     */
    public static void initSdk(Application app) {

        // Callable directly as well as from applicationOnCreate; a call from another process only
        // logs and does not init.
        if (AppUtils.isMainProcess(app)) {
            OMLog.log("主进程调用初始化");
            MeltatecGameSdk.getInstance().init(app);
        } else {
            OMLog.log("非主进程调用初始化");
        }
    }

    /**
     * sdk 个人信息保护协议开关
     *
     * @param activity Activity
     * @param callback OMPrivacyCallback
     */
    public static void openPrivacyProtection(@NonNull final Activity activity, OMPrivacyCallback callback) {
        // Uses the Activity passed in, not the stored current one, so this works before
        // setGameActivity.
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                OMLog.log("个人信息保护弹框");
                AceDialogHelper.showPrivacyProtectionDialog(activity, new AceDialogCallback() {
                    @Override
                    public void onClick(@NonNull AceGameDialog dialog) {
                        // The choice is saved in OMSdkState before callback runs, so
                        // isAgreedPrivacyProtection already reflects it inside onResult; callback
                        // must not be null, since it is called with no check.
                        OMSdkState.getInstance().setPrivacyAgreed(true);
                        callback.onResult(true);
                    }
                }, new AceDialogCallback() {
                    @Override
                    public void onClick(@NonNull AceGameDialog dialog) {
                        // Declining is also saved, as false, so the stored flag records the last
                        // choice made.
                        OMSdkState.getInstance().setPrivacyAgreed(false);
                        callback.onResult(false);
                    }
                });
            }
        });
    }

    /**
     * sdk 个人信息保护协议开关
     */
    public static boolean isAgreedPrivacyProtection() {
        // Answers from the flag set by the privacy dialog's two buttons.
        return OMSdkState.getInstance().isPrivacyAgreed();
    }

    /**
     * 广告视频是否可加载
     * */
    public static boolean isRewardedVideoAvailable(){
        // Checks availability only; showing the video is a separate call to showRewardVideo.
        return RewardedVideoHelper.isAvailable();
    }

    /**
     * 展示广告视频
     *
     * @param adId String
     * @param adCallback MAdCallback
     */
    public static void showRewardVideo(final String adId, MAdCallback adCallback) {

        // Registered on the calling thread before show is posted, so the callback is in place
        // before RewardedVideoHelper.show runs.
        registerAdCallback(adCallback);

        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                RewardedVideoHelper.show(adId);
            }
        });
    }

    /**
     * 打开问卷调查,其它浏览器页面
     * @param url 链接
     * @param tittle String 标题名字
     * @param isOpenBrowser boolean 是否决策浏览器打开 true 是浏览器打开，false 是在页面打开
     */
    public static void startBrowser(@NonNull String url,@Nullable String tittle, @NonNull  boolean isOpenBrowser) {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                OMLog.log("打开调查问卷页面");

                // Read on the main thread when the runnable runs; with no Activity nothing opens
                // and only an error is logged.
                Activity activity = MeltatecGameSdk.getInstance().getCurrentActivity();

                if (activity == null) {
                    OMLog.error("当前主Activity is null,无法打开页面");
                    return;
                }

                // url, title and the browser flag are passed on unchanged; tittle may be null per
                // its annotation.
                ScreenOpenHelper.openWebView(activity, url, tittle, isOpenBrowser);
            }
        });
    }
}
