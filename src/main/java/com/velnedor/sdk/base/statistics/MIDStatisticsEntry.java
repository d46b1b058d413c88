/*
 * Single access point for statistics logging. Each method forwards to a newly created
 * MIDStatisticsMode, and the register and login calls also send events through MIDBaseSDK's
 * analytics log. initStatisticsLog stores the activity that getActivity returns, which is null
 * until that call. Most methods are synchronized on the shared instance, so their calls run one at
 * a time. saveGameInfoLog, setSpecialAttributes, cleanSpecialAttributes and destroyStatistics are
 * not synchronized.
 */
package com.velnedor.sdk.base.statistics;

import android.app.Activity;
import android.content.Context;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;

import java.util.HashMap;

public class MIDStatisticsEntry {

    public Activity mActivity = null;

    private static MIDStatisticsEntry mMIDStatisticsEntry = null;

    private MIDStatisticsEntry() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MIDStatisticsEntry getInstance() {
        if (mMIDStatisticsEntry == null) {
            synchronized (MIDStatisticsEntry.class) {
                if (mMIDStatisticsEntry == null) {
                    mMIDStatisticsEntry = new MIDStatisticsEntry();
                }
            }
        }
        return mMIDStatisticsEntry;
    }

    /**
     * The initialization of data capture
     */
    public void initStatisticsLog(Activity context) {
        this.mActivity = context;
        new MIDStatisticsMode().initStatisticsLog(context);
    }

    /**
     * get Activity
     */
    public Activity getActivity() {
        return this.mActivity;
    }

    /**
     * 添加账号注册日志
     */
    synchronized public void sendAccountRegister() {
        new MIDStatisticsMode().sendAccountRegister();
        sendAnalyticsRegister();
    }

    /**
     * 添加神策GameAnalytics注册日志
     */
    synchronized public void sendAnalyticsRegister() {
        // Sends both a "registration" and a "login" event with the same userId, so registering
        // also emits a login event.
        HashMap<String, Object> propertys = new HashMap<String, Object>();
        // The userId is read from the collector's current user info at the time of the call.
        String userId = MIDBaseDataCollector.getInstance().getUserInfo().getUserID();
        propertys.put("userId", userId);
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("registration", propertys);
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login", propertys);
    }

    /**
     * 添加账号登录日志，并上报神策GameAnalytics登录日志
     */
    synchronized public void sendAccountLogin() {
        // Unlike sendAccountRegister, only the "login" analytics event follows the statistics log.
        new MIDStatisticsMode().sendAccountLogin();
        HashMap<String, Object> propertys = new HashMap<String, Object>();
        String userId = MIDBaseDataCollector.getInstance().getUserInfo().getUserID();
        propertys.put("userId", userId);
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("login", propertys);
    }

    /**
     * 添加账号登出日志
     */
    synchronized public void sendAccountLogout() {
        new MIDStatisticsMode().sendAccountLogout();
    }

    /**
     * 账号登录失败日志
     */
    @Deprecated
    synchronized public void sendAccountLogonFail(String user, String errorCode, String errorMsg) {
        new MIDStatisticsMode().sendAccountLogonFail(user, errorCode, errorMsg);
    }

    /**
     * 发送 sdk通过放log到日志服务器
     */
    synchronized public void sendSdkEventLog(String logId, String logKey, HashMap<String, Object> logValue) {
        new MIDStatisticsMode().sendSdkEventLog(logId, logKey, logValue);
    }

    /**
     * 发送 游戏接入方log到日志服务器
     */
    synchronized public void sendGameInfoLog(String logId, String logKey, HashMap<String, Object> logValue) {
        new MIDStatisticsMode().sendGameInfoLog(logId, logKey, logValue);
    }

    /**
     * 保存 游戏接入方log
     */
    public void saveGameInfoLog(String logId, String logKey, HashMap<String, Object> logValue) {
        new MIDStatisticsMode().saveGameInfoLog(logId, logKey, logValue);
    }

    /**
     * 保存 游戏接入方推送log
     */
    synchronized public void savePushLog(String logId, String logKey, HashMap<String, Object> logValue, Context conText) {


        new MIDStatisticsMode().savePushLog(logId, logKey, logValue, conText);
    }

    /**
     * 设置一组键值对作为SpecialAttributes标签，作为每条log的扩展信息
     *
     * @param specialAttr 待传递的SpecialAttributes标签参数
     */
    public void setSpecialAttributes(HashMap<String, String> specialAttr) {
        new MIDStatisticsMode().setSpecialAttributes(specialAttr);
    }

    /**
     * 清除之前参数，如果发现不再需要传递SpecialAttributes标签，需要调用该函数
     */
    public void cleanSpecialAttributes() {
        new MIDStatisticsMode().cleanSpecialAttributes();
    }

    /**
     * 停止心跳日志
     */
    public void destroyStatistics() {
        // Tear-down consists of stopping the heartbeat log through MIDStatisticsMode.
        new MIDStatisticsMode().stopHeartBeatLog();
    }

}
