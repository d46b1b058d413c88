/*
 * Routes the game's account requests (login, logout, account switch, user centre, binding,
 * floating button, role info) to either the SDK's own MIDAccount module or the channel layer in
 * MIDChannelsManage. The static MIDBaseDataCollector.isBaseSDKOfficial flag makes that choice each
 * time a request runs. Login and switch first check that network init succeeded and whether a
 * prompt web page still has to be shown. When either check stops them, they store 1 (login) or 2
 * (switch) in ISPromptPostFlow and return. Most work is posted to a main-looper Handler, and all
 * state lives in shared singletons and static flags, not in this class.
 */
package com.velnedor.sdk.base.account;

import android.os.Handler;
import android.os.Looper;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.account.prompt.MIDPromptWebview;
import com.velnedor.sdk.base.bean.MIDRoleInfo;
import com.velnedor.sdk.base.channels.MIDChannelsManage;
import com.velnedor.sdk.base.floatview.MIDBaseFloatView;
import com.velnedor.sdk.base.nativeNotice.MIDBaseNativeNoticeManage;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.HashMap;

public class MIDAccountEntry {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * the public methods.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /** 单例 调用 MIDAccount SDK */
    private static volatile MIDAccountEntry instance = null;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock makes sure only one instance is created.
     */
    public static MIDAccountEntry getInstance() {

        if (instance == null) {
            synchronized (MIDAccountEntry.class) {
                if (instance == null) {
                    instance = new MIDAccountEntry();
                }
            }
        }
        return instance;
    }

    /**
     * Login entry point with three gates in order: network init must have succeeded, then the
     * prompt page must be finished, then the login notice must be shown. Only when all three pass
     * is the real login posted.
     */
    public void SDKAccountLogin() {
        Logs.fi("MIDBaseSDKLog", "MIDAccountEntry, MIDAccountLogin  checkOpenPrompt == "
                + MIDBaseDataCollector.getInstance(
                ).checkOpenPrompt()
                + " ISPromptOver = "
                + MIDPromptWebview.ISPromptOver
                + " ISPromptstart = "
                + MIDPromptWebview.ISPromptstart);
        //判断初始化是否成功
        if(!MIDBaseDataCollector.getInstance().isBaseNetInitSuccess){
            Logs.fi("MIDBaseSDKLog", " MIDAccountEntry isBaseNetInitSuccess:" + MIDBaseDataCollector.getInstance().isBaseNetInitSuccess);
            // Stores 1 for login as the pending flow before returning, so nothing is logged in
            // while init has not succeeded.
            MIDPromptWebview.ISPromptPostFlow = 1;
            return;
        }
        // While the prompt is enabled and not yet over, the prompt page replaces the login.
        // isExecuteLogin is cleared so a later checkLogin is not refused by its re-entry guard.
        if (MIDBaseDataCollector.getInstance().checkOpenPrompt()
                && !MIDPromptWebview.ISPromptOver) {
            MIDBaseDataCollector.isExecuteLogin = false;
            MIDPromptWebview.ISPromptPostFlow = 1;
            MIDPromptWebview webview = new MIDPromptWebview(
                    MIDBaseDataCollector.getInstance().getmActivity());
            webview.nativeShow(MIDBaseDataCollector.getInstance(
                    ).getNetInitData().getAccountPromptUrl());
            return;
        }

        /*
         * 1、判断是否开启登陆公告弹窗，并且status不等于2，且未显示过
         * 2、如果第一点判断失败，则直接进行登陆
         */
        Logs.fi("MIDBaseSDKLog", "MIDAccountEntry, MIDAccountLogin  getLoginNoticeStatus == " + MIDBaseNativeNoticeManage.getInstance().getLoginNoticeStatus() + " ISPromptstart = " + MIDBaseNativeNoticeManage.ISPromptstart);
        // "1".equals keeps a null switch value from throwing. The notice is shown only when the
        // switch is "1", the notice status is not 2 and the notice has not been started. It runs
        // on the activity's UI thread, and login returns without continuing.
        if("1".equals(MIDBaseDataCollector.getInstance().getLocalInitData().getLoginFrontNoticeSwitch()) && MIDBaseNativeNoticeManage.getInstance().getLoginNoticeStatus() != 2 && !MIDBaseNativeNoticeManage.ISPromptstart) {
            MIDBaseNativeNoticeManage.ISPromptPostFlow = 1;
            Logs.i("MIDBaseSDKLog", " 登录账号 开始执行 执行登陆公告接口 ");
            MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // 执行登陆公告接口
                    MIDBaseNativeNoticeManage.getInstance().showAutomaticNotice();
                }
            });
            return;
        }

        Logs.fi("MIDBaseSDKLog", "MIDAccountEntry, MIDAccountLogin  isBaseSDKOfficial == " + MIDBaseDataCollector.isBaseSDKOfficial);
        mHandler.post(new Runnable() {
            public void run() {
                if (MIDBaseDataCollector.isBaseSDKOfficial) {
                    // Records which path performed this login (true for the SDK's own account
                    // module, false for the channel) before starting it.
                    MIDBaseDataCollector.getInstance().setBaseSDKOfficialLogin(true);
                    MIDAccount.Login(MIDBaseDataCollector.getInstance().getmActivity());
                } else {
                    MIDBaseDataCollector.getInstance().setBaseSDKOfficialLogin(false);
                    // On the channel path, a "sdkclient_userlogin_start" custom point is sent
                    // before handing off to the channel's Login.
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint(
                            "sdkclient_userlogin_start", "登录开始", "注册登录", "注册登录",
                            " 调用渠道登录接口");

                    MIDChannelsManage.getInstance().Login();
                }
            }
        });
    }

    /**
     * Logout runs no init or prompt checks; it only posts the logout to the path picked by
     * isBaseSDKOfficial.
     */
    public void MIDAccountLogout() {
        mHandler.post(new Runnable() {
            public void run() {
                if (MIDBaseDataCollector.isBaseSDKOfficial) {
                    MIDAccount.logout();
                } else {
                    MIDChannelsManage.getInstance().logout();
                }
            }
        });
    }


    /**
     * Returns true only when no login is already running and the user centre URL from init data is
     * present. The guard flag is set on entry and stays set on both paths. Example: a first call
     * with an empty URL sets isExecuteLogin, shows the loading view and returns false. A second
     * call then returns false at the guard straight away, until something clears the flag (as the
     * prompt branches in this file do).
     */
    public boolean checkLogin(final int flag) {
        // 执行登录逻辑
        if (MIDBaseDataCollector.isExecuteLogin) {
            Logs.i("MIDBaseSDKLog", "cfheckLogin IsExecute == true");
            return false;
        } else {
            MIDBaseDataCollector.isExecuteLogin = true;
        }

        if (MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getNetInitData().getUserCentreUrl())) {
            MIDBaseDataCollector.isExecuteLogin = true;
            MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance(
                    ).getmActivity(), "midbase_tip_loading"), false);
            try {
                // If an init request is already in progress, only its flag is updated, so a second
                // request is not started. Otherwise init starts with this flag. Any exception is
                // printed, and the method still returns false.
                if (MIDBaseDataCollector.getInstance().getMIDInitNet() != null) {
                    if (!MIDBaseDataCollector.getInstance()
                            .getMIDInitNet()
                            .isInitNeting()) {
                        MIDBaseDataCollector.getInstance().getMIDInitNet().startInit(flag);
                    } else
                        MIDBaseDataCollector.getInstance().getMIDInitNet().setflag(
                                flag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        Logs.i("MIDBaseSDKLog", " MIDBaseDataCollector.getInstance().getNetInitData() getOpenActivateWin = " + MIDBaseDataCollector.getInstance().getNetInitData().getOpenActivateWin());
        return true;
    }

    //切换账号
    public void SDKAccountSwitchAccount() {
        //判断初始化是否成功
        if(!MIDBaseDataCollector.getInstance().isBaseNetInitSuccess){
            Logs.fi("MIDBaseSDKLog", " MIDAccountEntry isBaseNetInitSuccess:" + MIDBaseDataCollector.getInstance().isBaseNetInitSuccess);
            // Stores 2 for switch as the pending flow, mirroring login's 1, so the two interrupted
            // flows can be told apart.
            MIDPromptWebview.ISPromptPostFlow = 2;
            return;
        }
        // Same prompt gate as login, but switch has no login-notice step after it.
        if (MIDBaseDataCollector.getInstance().checkOpenPrompt()
                && !MIDPromptWebview.ISPromptOver) {
            MIDBaseDataCollector.isExecuteLogin = false;
            MIDPromptWebview.ISPromptPostFlow = 2;
            MIDPromptWebview webview = new MIDPromptWebview(
                    MIDBaseDataCollector.getInstance().getmActivity());
            webview.nativeShow(MIDBaseDataCollector.getInstance(
                    ).getNetInitData().getAccountPromptUrl());
            return;
        }

        mHandler.post(new Runnable() {
            public void run() {
                if (MIDBaseDataCollector.isBaseSDKOfficial) {
                    MIDAccount.SwitchAccount(MIDBaseDataCollector.getInstance().getmActivity());
                } else {
                    // Sends the same "sdkclient_userlogin_start" event name as login; only the
                    // last text differs, which marks this as a channel switch.
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint(
                            "sdkclient_userlogin_start", "登录开始", "注册登录", "注册登录",
                            " 调用渠道切换接口");

                    MIDChannelsManage.getInstance().SwitchAccount();
                }
            }
        });
    }

    //跳转用户中心
    public void MIDAccountGoCenter() {
        // Opens the user centre; the channel path also sends a "sdkclient_userinfopage_load"
        // custom point first.
        mHandler.post(new Runnable() {
            public void run() {
                if (MIDBaseDataCollector.isBaseSDKOfficial) {
                    MIDAccount.UserCenter(MIDBaseDataCollector.getInstance().getmActivity());
                } else {
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint(
                            "sdkclient_userinfopage_load", "打开用户中心页面", "用户中心",
                            "用户中心", "渠道类用户中心");

                    MIDChannelsManage.getInstance().Goto_UserCenter();
                }
            }
        });
    }

    // 跳转绑定页面
    public void MIDAccountBind() {
        mHandler.post(new Runnable() {
            public void run() {
                // Binding is only available on the SDK's own path; on the channel path the posted
                // runnable does nothing.
                if (MIDBaseDataCollector.isBaseSDKOfficial) {
                    // 用户绑定页面
                    MIDAccount.UserBing(MIDBaseDataCollector.getInstance(
                            ).getmActivity());
                }
            }
        });
    }

    public void MIDFloatViewFunction() {
        mHandler.post(new Runnable() {
            public void run() {
                // The floating view is fetched for the collector's current activity at the moment
                // the runnable runs, not when this method is called.
                MIDBaseFloatView.getInstance(
                        MIDBaseDataCollector.getInstance()
                                .getmActivity())
                        .show();
            }
        });
    }

    public void MIDCloseFloatViewFunction() {
        mHandler.post(new Runnable() {
            public void run() {
                // Removing the view goes through the same per-activity getInstance as showing it.
                MIDBaseFloatView.getInstance(
                        MIDBaseDataCollector.getInstance()
                                .getmActivity())
                        .removeView();
            }
        });
    }

    //角色信息
    public void MIDAccountSetGameInfo(final int gameroletype,
                                      final MIDRoleInfo roleinfo) {

        // roleinfo is dereferenced right away, so a null argument throws before anything is stored
        // or sent.
        Logs.i("MIDBaseSDKLog", "MIDAccountSetGameInfo, gameservername == "
                + roleinfo.getServername()
                + ", gameserverid == "
                + roleinfo.getServerid()
                + ", rolename == "
                + roleinfo.getRoleName()
                + ", roleid == "
                + roleinfo.getRoleId()
                + ", rolelv == "
                + roleinfo.getRoleLv()
                + ", roleviplv == "
                + roleinfo.getRoleVipLv());

        // 统计日志角色注册 登录
        if (gameroletype != 0) {
            // A type of 0 leaves the previously stored login type unchanged; any other value
            // overwrites it.
            MIDBaseDataCollector.getInstance().setGameRoleLoginType(gameroletype);
        }

        //角色信息
        MIDBaseDataCollector.getInstance().getRoleInfo().setServername(roleinfo.getServername());
        // Role fields are copied one at a time into the collector's shared role object; the role
        // id is stored through setPlayerid.
        MIDBaseDataCollector.getInstance().getRoleInfo().setServerid(roleinfo.getServerid());
        MIDBaseDataCollector.getInstance().getRoleInfo().setRoleName(roleinfo.getRoleName());
        MIDBaseDataCollector.getInstance().getRoleInfo().setPlayerid(roleinfo.getRoleId());

        MIDBaseDataCollector.getInstance().getRoleInfo().setRolelevel(roleinfo.getRoleLv() );
        MIDBaseDataCollector.getInstance().getRoleInfo().setViplevel(roleinfo.getRoleVipLv());

        MIDBaseDataCollector.getInstance().getRoleInfo().setExtension(roleinfo.getExtension());
        MIDBaseDataCollector.getInstance().getRoleInfo().setLaborunion(roleinfo.getLaborunion());
        MIDBaseDataCollector.getInstance().getRoleInfo().setRoleCreateTime(roleinfo.getRoleCreateTime());
        MIDBaseDataCollector.getInstance().getRoleInfo().setRoleLevelMTime(roleinfo.getRoleLevelMTime());

        // Shared payload for both game-info logs: state "2" plus the role and VIP levels taken
        // from the caller's roleinfo.
        HashMap<String, Object> log_values = new HashMap<String, Object>();
        try {
            log_values.put("state", "2");
            log_values.put("roleLevel", roleinfo.getRoleLv() );
            log_values.put("roleVipLevel", roleinfo.getRoleVipLv());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Type 2 sends log "6"/"role-register" and type 1 sends log "7"/"role-login". Any other
        // type, including 0, sends no log, but the channel call at the end still runs for every
        // type.
        if (gameroletype == 2) {
            //新角色上报自定义日志
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                    MIDBaseSDKSendGameInfoLog("6", "role-register", log_values);
        } else if (gameroletype == 1) {
            //自定义日志
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                    MIDBaseSDKSendGameInfoLog("7", "role-login", log_values);
            HashMap<String, Object> log_values_2 = new HashMap<String, Object>();
            // The analytics payload is read back from the collector's role object, so it reflects
            // the values copied in just above.
            log_values_2.put("roleId",MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId());
            log_values_2.put("roleName",MIDBaseDataCollector.getInstance().getRoleInfo().getRoleName());
            log_values_2.put("serverId",MIDBaseDataCollector.getInstance().getRoleInfo().getServerid());
            log_values_2.put("serverName",MIDBaseDataCollector.getInstance().getRoleInfo().getServername());
            log_values_2.put("level",MIDBaseDataCollector.getInstance().getRoleInfo().getRoleLv());
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                    MIDBaseSDKSendAnalyticsInfoLog("roleLogin", log_values_2);
        }

        // 调用渠道接口
        MIDChannelsManage.getInstance().SendRoleInfo(gameroletype,
                roleinfo.getServerid(), roleinfo.getRoleName(), roleinfo.getRoleId());
    }
}
