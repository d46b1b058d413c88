/*
 * Static entry points for the SDK's account actions: start-up login, the fallback after a failed
 * auto-login, pre-review credential login, bind and upgrade pages, the user centre, account
 * switching and logout. Most of them read the stored user list from MIDUserInfoDatabase and look
 * only at its first entry. They read page URLs and switches from MIDBaseDataCollector's net init
 * data. Each one either starts a token auto-login or a guest login through a new MIDAccountLogin,
 * or opens a page in the MIDAccountLoginWebview returned by getInstance. The collector singleton
 * holds the shared state: the current login type (0 auto, 1 web) and the isCloseLoginUIView flag.
 * Each stored user also keeps its own auto-login flag, which Login_autom and logout set to 1 so
 * the next Login call does not retry the token.
 */
package com.velnedor.sdk.base.account;

import android.content.Context;
import android.widget.Toast;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.ui.MIDAccountLogin;
import com.velnedor.sdk.base.account.ui.MIDAccountLoginWebview;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.opservice.MIDOpServiceEntry;
import com.velnedor.sdk.base.share.MIDShareLoginChannelsManage;
import com.velnedor.sdk.base.view.MIDToast;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds no state of its own; every method is static and works through the collector singleton and
 * the user database.
 */
public class MIDAccount {


    /**
     * Picks one of four paths. If the first stored user has flag 0, it starts a token auto-login.
     * If the flag is not 0, it runs a silent guest login when isCloseLoginUIView is set, and
     * otherwise opens the switch-login page. With no stored users, it runs a guest login when
     * isSpeedAutoLogin is on, and otherwise opens the main login page. The context argument is
     * used only for the web view; MIDAccountLogin is always built from the collector's activity.
     */
    public static void Login(final Context context) {
        // Only index 0 of this list is ever read, so the order the database returns decides which
        // account is tried.
        List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), false, false);
        Logs.i("MIDBaseSDKLog", " mUserList.size = " + mUserList.size());
        if (mUserList.size() > 0) {
            MIDUserInfo mUserInfo = mUserList.get(0);
            Logs.i("MIDBaseSDKLog", " mUserInfo.getUserLoginFlag = " + mUserInfo.getUserLoginFlag());
            if (mUserInfo.getUserLoginFlag() == 0) {//    int auto_login - 用户是否自动登录 0：是 1：否
                MIDAccountLogin mMIDAccountLogin = new MIDAccountLogin(MIDBaseDataCollector.getInstance().getmActivity());
                // Set before the token request starts, so the collector already reports login type
                // 0 while that request runs.
                MIDBaseDataCollector.getInstance().setCurrentUserLoginType(0);// 设置当前用户登录方式：自动登录
                Logs.i("MIDBaseSDKLog", " mUserInfo.getUserType() = " + mUserInfo.getUserType());
                // The event detail records the stored login type and user name of the account
                // being tried.
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录", "UserLoginType TokenLogin:" + mUserInfo.getUserLoginType() + " name:" + mUserInfo.getUserName());
                //自动登录的Token
                mMIDAccountLogin.Login_AutoLogin_accessToken(mUserInfo);
            } else {
                //判断：当关闭用户登录界面的时候，直接进行游客登录
                if (MIDBaseDataCollector.getInstance().isCloseLoginUIView) {
                    // The guest paths report the same event name as the token path, and only the
                    // detail text tells them apart.
                    MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录", " 静默游客登录， 使用游客登录");
                    MIDBaseDataCollector.getInstance().setShowAutoLoginUi(false);
                    // Wait_time is static, so zeroing it here carries over to every later
                    // MIDAccountLogin instance, including the one made by QUickLogin.
                    MIDAccountLogin.Wait_time = 0;
                    new MIDAccountLogin(MIDBaseDataCollector.getInstance().getmActivity()).Login_Tourist();

                } else {
                    //登录界面
                    MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);// 设置当前用户登录方式：网页登录
                    MIDAccountLoginWebview.getInstance(context).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl(), null);
                }
            }

        } else {
            //判断：本地没有账号且开启了快速自动登录时，直接进行游客登录
            if (MIDBaseDataCollector.getInstance().getNetInitData().isSpeedAutoLogin()) {
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录", " 静默游客登录， 使用游客登录");
                MIDBaseDataCollector.getInstance().setShowAutoLoginUi(false);
                MIDAccountLogin.Wait_time = 0;
                new MIDAccountLogin(MIDBaseDataCollector.getInstance().getmActivity()).Login_Tourist();
            } else {
                MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);// 设置当前用户登录方式：网页登录
                MIDAccountLoginWebview.getInstance(context).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountLoginUrl(), null);
            }

        }
    }


    /**
     * 判断是否执行自动登录
     */
    public static boolean isAutomLogin() {
        // Repeats the first check in Login without starting anything: true only when the list is
        // non-empty and its first entry has flag 0.
        List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), false, false);
        Logs.i("MIDBaseSDKLog", " mUserList.size = " + mUserList.size());
        if (mUserList.size() > 0) {
            MIDUserInfo mUserInfo = mUserList.get(0);
            Logs.i("MIDBaseSDKLog", " mUserList.getUserLoginFlag = " + mUserInfo.getUserLoginFlag());
            if (mUserInfo.getUserLoginFlag() == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * 自动登录失败后：关闭登录界面时关闭本地自动登录并回调登录失败，否则显示切换账号界面
     */
    public static void Login_autom(Context context, JSONObject jsonObject) {
        // The type is set to web login on both branches, even when no page is opened.
        MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);// 设置当前用户登录方式：网页登录

        if (MIDBaseDataCollector.getInstance().isCloseLoginUIView) {
            // Example: the first stored user has flag 0 and isCloseLoginUIView is true. The user
            // is saved with flag 1 and code 10 is reported, so the next Login call takes the guest
            // or switch-page path instead of retrying the token.
            List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), false, false);
            if (mUserList.size() > 0) {
                MIDUserInfo mUserInfo = mUserList.get(0);
                mUserInfo.setUserLoginFlag(1);
                MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), mUserInfo);
            }
            // The failure is reported even when the list is empty and nothing was saved.
            MIDBaseUnionCallBack.LoginFail(10, "");
        } else {
            // The JSON passed in is handed on unchanged to the switch-login page.
            MIDAccountLoginWebview.getInstance(context).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl(), jsonObject);
        }


    }


    /**
     * 登录_预审核
     *
     * @param username
     * @param password
     */
    public static void Login(Context context, String username, String password) {
        //预审核_账号密码登录
        MIDAccountLogin mMIDAccountLogin = new MIDAccountLogin(context);
        // Unlike the other login paths, this MIDAccountLogin is built from the caller's context
        // rather than the collector's activity.
        mMIDAccountLogin.MIDBase_Login_SupportPreApi(username, password);

    }

    /**
     * 账号升级/绑定
     */
    public static void BindAccount(Context context, MIDJsWebviewBase.MID_Webview_Base_Close_callback callback) {
        // User types 1 and 2 both open the upgrade URL with the caller's context; any other type
        // opens the bind URL using the collector's activity. The close callback is always
        // registered before the page is shown.
        if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == 1) {
            MIDAccountLoginWebview.getInstance(context).setWebview_Base_Close_callback(callback);
            MIDAccountLoginWebview.getInstance(context).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl(), null);

        } else if (MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == 2) {
            MIDAccountLoginWebview.getInstance(context).setWebview_Base_Close_callback(callback);
            MIDAccountLoginWebview.getInstance(context).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountUpgradeUrl(), null);

        } else {
            MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).setWebview_Base_Close_callback(callback);
            MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl(), null);
        }
    }

    /**
     * 支付账号升级
     */
    public static void BindAccountPAY(Context context, MIDJsWebviewBase.MID_Webview_Base_Close_callback callback) {
        Logs.i("MIDBaseSDKLog", " BindAccountPAY start");
        // The callback is registered first so it is already in place when the upgrade page is
        // opened.
        MIDAccountLoginWebview.getInstance(context).setWebview_Base_Close_callback(callback);
        MIDAccountLoginWebview.getInstance(context).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeUrl(), null);
    }

    /**
     * 支付账号升级提醒
     */
    public static void BindAccountPAYRemind(Context context) {
        Logs.i("MIDBaseSDKLog", " BindAccountPAYRemind start");
        // checkUserType is true when isTour() is 0, so the reminder is skipped for those users.
        if (checkUserType()) {
            return;
        }
        //检查支付升级开关和沙盒开关
        if ("2".equals(MIDBaseDataCollector.getInstance().getNetInitData().getPayUpgradeSwitch()) && "0".equals(MIDBaseDataCollector.getInstance().getNetInitData().getSandBoxSwitch())) {
            MIDAccountLoginWebview.getInstance(context).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getPayRedmineUpgradeUrl(), null);
        }
    }

    /**
     * 切换登录:切換帳號界面
     */
    public static void SwitchAccount(Context context) {
        MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);// 设置当前用户登录方式：网页登录
        // The switch flag is set on the web view before the page loads.
        MIDAccountLoginWebview.getInstance(context).SetisSwittch(true);
        MIDAccountLoginWebview.getInstance(context).show_webview_login(MIDBaseDataCollector.getInstance().getNetInitData().getAccountSwittchLoginUrl(), null);

    }

    /**
     * 用户中心
     */
    public static void UserCenter(Context context) {

        // When the collector is not logged in, only a short toast is shown and no page opens;
        // UserBing and UserCenter_Menu follow the same guard.
        if (!MIDBaseDataCollector.getInstance().isLogin()) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_useriderror"), Toast.LENGTH_SHORT);
        } else {
            MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_userinfopage_load", "打开用户中心页面", "用户中心", "用户中心", "url:" + MIDBaseDataCollector.getInstance().getNetInitData().getAccountIndex());
            MIDAccountLoginWebview.getInstance(context).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountIndex(), null);

        }
    }

    /**
     * 用户绑定:打开账号绑定页面
     */
    public static void UserBing(Context context) {
        if (!MIDBaseDataCollector.getInstance().isLogin()) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_useriderror"), Toast.LENGTH_SHORT);
        } else {
            MIDAccountLoginWebview.getInstance(context).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountBindUrl(), null);

        }
    }

    // 设置菜单
    public static void UserCenter_Menu(Context context) {

        if (!MIDBaseDataCollector.getInstance().isLogin()) {
            MIDToast.makeText(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_useriderror"), Toast.LENGTH_SHORT);
        } else {
            MIDAccountLoginWebview.getInstance(context).show_webview(MIDBaseDataCollector.getInstance().getNetInitData().getAccountMenuUrl(), null);

        }
    }

    /**
     * 退出账号:
     * 已登录时关闭本地所有账号的自动登录，退出第三方登录，关闭弹窗和客服
     * 最后回调退出成功
     */
    public static void logout() {
        Logs.i("MIDBaseSDKLog", " logout start ");
        // When the collector is not logged in, all clean-up is skipped, but the login type is
        // still reset and LogoutSuccess is still reported.
        if (MIDBaseDataCollector.getInstance().isLogin()) {
            Logs.i("MIDBaseSDKLog", " logout 当前为登录状态。重置当前用户为不自动登录 ");
            //1.把自动登录标志设置为1（不自动登录）
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
            MIDUserInfoDatabase.updateUser(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
            // This list is read with the first flag true, unlike the other reads in this class,
            // and every entry in it gets flag 1.
            List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), true, false);
            if (mUserList.size() > 0) {
                for (int i = 0; i < mUserList.size(); i++) {
                    MIDUserInfo mUserInfo = mUserList.get(i);
                    mUserInfo.setUserLoginFlag(1);
                    MIDUserInfoDatabase.updateUser(MIDBaseDataCollector.getInstance().getmActivity(), mUserInfo);
                }
            }
            //2.第三方分享取消登录；closedialog;客服逻辑将，需要退出客服
            MIDShareLoginChannelsManage.getInstance().Logout();
            //关闭弹窗
            MIDAccountLoginWebview.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).closeDialog();
            //2.客服停止
            MIDOpServiceEntry.getInstance().closeServiceQuestion();
        }
        MIDBaseDataCollector.getInstance().setCurrentUserLoginType(1);// 设置当前用户登录方式：网页登录
        Logs.i("MIDBaseSDKLog", " logout end  LogoutSuccess ");
        // Called on every path, so the host always receives a logout success.
        MIDBaseUnionCallBack.LogoutSuccess();

    }


    /**
     * 自动登录
     */
    public static void AutomLoginForToken() {
        // Same as the first branch of Login, but with no fallback: if there is no stored user or
        // its flag is not 0, nothing happens.
        List<MIDUserInfo> mUserList = MIDUserInfoDatabase.getUserInfoList(MIDBaseDataCollector.getInstance().getmActivity(), false, false);
        Logs.i("MIDBaseSDKLog", " mUserList.size = " + mUserList.size());
        if (mUserList.size() > 0) {
            MIDUserInfo mUserInfo = mUserList.get(0);
            Logs.i("MIDBaseSDKLog", " mUserList.getUserLoginFlag = " + mUserInfo.getUserLoginFlag());
            if (mUserInfo.getUserLoginFlag() == 0) {//    int auto_login - 用户是否自动登录 0：是 1：否
                MIDAccountLogin mMIDAccountLogin = new MIDAccountLogin(MIDBaseDataCollector.getInstance().getmActivity());
                MIDBaseDataCollector.getInstance().setCurrentUserLoginType(0);// 设置当前用户登录方式：自动登录
                Logs.i("MIDBaseSDKLog", " mUserInfo.getUserType() = " + mUserInfo.getUserType());
                MIDBaseDataCollector.getInstance().SendSDKCustomPoint("sdkclient_autologin_start", "自动登录开始", "自动登录", "自动登录", "UserLoginType TokenLogin:" + mUserInfo.getUserLoginType() + " name:" + mUserInfo.getUserName());
                //自动登录的Token
                mMIDAccountLogin.Login_AutoLogin_accessToken(mUserInfo);
            }
        }
    }


    /**
     * Returns true only when the current user's isTour() is 0.
     */
    public static boolean checkUserType() {
        if (MIDBaseDataCollector.getInstance().getUserInfo().isTour() == 0) {//普通用户
            return true;
        }
        return false;
    }

    /**
     * 确认快捷登录
     */
    public static void QUickLogin() {
        // Starts a guest login without setting the login type or Wait_time, so both keep whatever
        // values earlier calls left.
        MIDAccountLogin mMIDAccountLogin = new MIDAccountLogin(MIDBaseDataCollector.getInstance().getmActivity());
        mMIDAccountLogin.Login_Tourist();
    }



}
