/*
 * Shows a login web page in a full-screen dialog and turns the page's JS bridge replies into SDK
 * login callbacks. show_webview or show_webview_login opens the page and registers two bridge
 * handlers on mWebView. The invokeSdkLoginFinished handler parses the page's JSON reply into the
 * user info shared through MIDBaseDataCollector, sets the user type, answers the page, closes the
 * dialog and calls Success. Success and Fail pick the switching or the plain login callback by the
 * isSwittch flag. Every close path clears the static instance, so the next getInstance builds a
 * new dialog.
 */
package com.velnedor.sdk.base.account.ui;

import android.content.Context;
import android.webkit.WebView;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.bean.MIDUserInfo;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.jswebview.MIDJsWebviewBase;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.utils.jsbridge.BridgeHandler;
import com.velnedor.utils.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆或自动登录webview
 */

public class MIDAccountLoginWebview extends  MIDAccountWebview {
    /**
     * Set only by the single-argument constructor; the other constructors leave it null.
     */
    private Context mContext;
    /**
     * Shared dialog returned by getInstance; close_LoginWeb and closeDialog set it back to null.
     */
    private static MIDAccountLoginWebview instance;
    /**
     * Filled from the page reply in invokeSdkLoginFinished; TempLoginData is what Success later
     * passes on.
     */
    public String Logintype;
    private String UserToken;
    public JSONObject TempLoginData;
    /**
     * Set only when a reply carries isSwitchLogin, so otherwise it keeps its last value, false on
     * a new instance.
     */
    private Boolean  isSwittch=false;
    private boolean isOpenStatus = false;
    /**
     * When true, closeDialog reports a cancel failure; show_webview_login sets it and show_webview
     * clears it.
     */
    private boolean isClallBackLogin = false;

    /**
     * Locking on the class makes concurrent callers share one instance.
     */
    public static MIDAccountLoginWebview getInstance(Context context) {
        synchronized (MIDAccountLoginWebview.class) {
            if (instance == null) {
                instance = new MIDAccountLoginWebview(context);
            }
            return instance;
        }
    }

    public MIDAccountLoginWebview(Context context) {
        super(context, null);
        mContext = context;

        Logintype=null;
        UserToken=null;
        TempLoginData=null;
    }


    public MIDAccountLoginWebview(Context context, int themeResId) {
        super(context, themeResId);

    }

    public MIDAccountLoginWebview(Context context, int themeResId, MIDJsWebviewBase.MID_Webview_Base_Close_callback mWebview_base_close_callback)
    {
        super(context, themeResId, mWebview_base_close_callback);
    }
    /**
     * Uses a translucent, full-screen theme with no title bar.
     */
    public MIDAccountLoginWebview(Context context, MIDJsWebviewBase.MID_Webview_Base_Close_callback mWebview_base_close_callback) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, mWebview_base_close_callback);

    }


    @Override
    public void setWebview_Base_Close_callback(final MIDJsWebviewBase.MID_Webview_Base_Close_callback mWebview_base_close_callback) {
        super.setWebview_Base_Close_callback(mWebview_base_close_callback);
    }

    @Override
    public void show_webview(String url) {
        show_webview(url, null);
    }


    @Override
    public void show_webview(String url, JSONObject data) {
        if (isOpenStatus) return;
        super.show_webview(url, data);
        // Marks the login page as open in the shared collector; the invokeSdkLoginFinished handler
        // clears it.
        MIDBaseDataCollector.getInstance().isOpenloginWebView = true;
        isClallBackLogin = false;
        // Both bridge handlers are registered again on every successful show.
        invokeSdkLoginSuccess();
        invokeSdkLoginFinished();
    }


    public void show_webview_login(String url) {
        show_webview_login(url, null);
    }


    /**
     * Unlike show_webview, it leaves isOpenloginWebView untouched and makes a later closeDialog
     * count as a user cancel.
     */
    public void show_webview_login(String url,JSONObject data) {
        if (isOpenStatus) return;
        super.show_webview(url, data);
        isClallBackLogin = true;
        invokeSdkLoginSuccess();
        invokeSdkLoginFinished();

    }
    @Override
    public void close_LoginWeb() {
        Logs.i("MIDBaseSDKLog", " MIDAccountLoginWebview  close_LoginWeb ");
        super.closeDialog();
        isOpenStatus = false;
        instance = null;

    }

    @Override
    public  void  closeDialog() {
        Logs.i("MIDBaseSDKLog", " MIDAccountLoginWebview  closeDialog ");
        super.closeDialog();
        if (isClallBackLogin) {
            Fail(11, MIDRhelperUtil.getString(mContext,"midbase_LoginFail_Login_Cancel"));
        }
        isOpenStatus = false;
        instance = null;
    }

    @Deprecated
    public void invokeSdkLoginSuccess() {
        // Logs the decoded data and always answers the page with encoded "true".
        mWebView.registerHandler("invokeSdkLoginSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logs.i("MIDBaseSDKLog","invokeSdkLoginSuccess  arg0 = "+ MIDSDKUtils.WebViewDataDeCode(data));
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
            }
        });
    }

    //登陆界面返回
    public void invokeSdkLoginFinished()
    {
        // The page calls this with its encoded login result, which is decoded before parsing.
        mWebView.registerHandler("invokeSdkLoginFinished", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function)
            {
                String mResponse = MIDSDKUtils.WebViewDataDeCode(data);

                // Cleared before parsing, so a failed reply also marks the page closed.
                MIDBaseDataCollector.getInstance().isOpenloginWebView = false;
                // 响应中含有密码，不写入日志
                Logs.i("MIDBaseSDKLog","invokeSdkLoginFinished invokeSdkLoginFinished");
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(mResponse);
                    // A separate copy, so the password removal in Success does not touch
                    // jsonObject.
                    TempLoginData = new JSONObject(mResponse);
                    // getString throws JSONException when loginType or userId is missing, taking
                    // the failure path: answer "true", close, then Fail(-6).
                    Logintype = jsonObject.getString("loginType");
                    UserToken =  jsonObject.getString("userId");
                    if(jsonObject.has("isSwitchLogin")) {
                        Boolean isSwitchLogin = jsonObject.getBoolean("isSwitchLogin");
                        SetisSwittch(isSwitchLogin);
                    }
                    // Fills the shared user info; the login type tested below is read back from
                    // it.
                    MIDBaseDataCollector.getInstance().getUserInfo().praseToBaseInfo_Web(jsonObject);

                } catch (JSONException Json) {
                    Json.printStackTrace();
                    Logs.i("MIDBaseSDKLog","MIDAccountLoginWebview Response e = " + Json.toString());
                    // The page gets its answer before the dialog closes, even on failure.
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));

                    close_LoginWeb();
                    Fail(-6,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_http_error_nodata"));

                    return;
                }catch (Exception e) {
                    e.printStackTrace();
                    Logs.i("MIDBaseSDKLog","MIDAccountLoginWebview Response e = " + e.toString());
                    function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));
                    close_LoginWeb();
                    Fail(-6,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_http_error_nodata"));
                    return;
                }
                Logs.i("MIDBaseSDKLog",  "MIDAccountLoginWebview  closeDialog");
                // Maps the login type to a user type: "speedy" gives 1; "common", "phone" and
                // "email" give 0; anything else, such as "thirdHidden", gives 2.
                if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("speedy"))
                {
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(1);
                }else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("common"))
                {
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
                }else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("phone"))
                {
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
                }else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("email"))
                {
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
                }else {
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserType(2);
                }

                //快速账号且返回中没有deviceId时，使用本地保存的随机设备码
                if(MIDBaseDataCollector.getInstance().getUserInfo().getUserType() == 1 && !jsonObject.has("deviceId"))
                {
                    // Looks up the saved record by user id and copies its random device id only
                    // when a record exists.
                    MIDUserInfo loc_savedata = MIDUserInfoDatabase.getUserInfo_id(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
                    if (loc_savedata != null) {

                        MIDBaseDataCollector.getInstance().getUserInfo().setUserRandomDeviceId(loc_savedata.getUserRandomDeviceId());
                    }
                }
                Logs.i("MIDBaseSDKLog", " invokeSdkLoginFinished  = " + MIDBaseDataCollector.getInstance().getUserInfo().toString());
                // The page is answered before the dialog closes and Success runs.
                function.onCallBack(MIDSDKUtils.WebViewDataEnCode("true"));

                Logs.i("MIDBaseSDKLog"," MIDAccountLoginWebview  close_LoginWeb ");
                close_LoginWeb();
                // Passes the copied reply, not the parsed jsonObject.
                Success(UserToken,TempLoginData);

            }

        });
    }

    public void SetisSwittch(Boolean isSwittch){
        this.isSwittch=isSwittch;
    }

    /**
     * Sets the login flag to 1 only for "thirdHidden" without other-login auth, and 0 otherwise.
     * It then saves the user, strips the password, may show the welcome bar, and reports success
     * with the session id.
     */
    public void Success(String userId,JSONObject data) {
        Logs.i("MIDBaseSDKLog"," Success  start ");
        if(MIDBaseDataCollector.getInstance().getOtherLoginisAuth()){
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
        }else if(MIDBaseDataCollector.getInstance().getUserInfo().getUserLoginType().equals("thirdHidden"))
        {
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
        }else{
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(0);
        }

        MIDBaseDataCollector.getInstance().getUserInfo().setUserOtherLoginType();//保存用户的登录方式
        // The save stores the shared user info, not data, so removing the password afterwards does
        // not affect what is saved.
        MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(),MIDBaseDataCollector.getInstance().getUserInfo());
        // Removes the password from the JSON text handed to the login callback; nothing happens
        // when the key is absent.
        data.remove("password");


        //符合条件都要显示自动登录界面
        if (MIDBaseDataCollector.getInstance().isShowAutoLoginUi()) {
            Logs.i("MIDBaseSDKLog", "invokeSdkLoginFinished 展示顶部欢迎条 MIDBaseDataCollector.isBaseSDKOfficial：" + MIDBaseDataCollector.isBaseSDKOfficial + " isBaseSDKOfficialLogin:" + MIDBaseDataCollector.getInstance().isBaseSDKOfficialLogin());
            // The welcome bar appears only when auto-login UI is on and either the official SDK
            // flag or the official login flag holds.
            if (MIDBaseDataCollector.isBaseSDKOfficial || MIDBaseDataCollector.getInstance().isBaseSDKOfficialLogin()) {
                Logs.i("MIDBaseSDKLog", "invokeSdkLoginFinished 展示顶部欢迎条 ");
                MIDAccountAutoLoginFloatFrame.getInstance().Show();

            }
        }


        if(isSwittch) {
            MIDBaseUnionCallBack.SwitchingLoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), data.toString());
        }else {
            MIDBaseUnionCallBack.LoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(), data.toString());
        }
    }

    /**
     * Routes the error code and message to the switching or the plain failure callback, by
     * isSwittch.
     */
    public void Fail(int error_id, String error_msg) {
        Logs.i("MIDBaseSDKLog"," Fail  start ");

        if(isSwittch) {
            MIDBaseUnionCallBack.SwitchingLoginFail(error_id, error_msg);
        }else {
            MIDBaseUnionCallBack.LoginFail(error_id, error_msg);
        }
    }


    @Override
    protected void closeBtnOnClick(){
        close_LoginWeb();
        MIDAccount.SwitchAccount(mContext);
    }
    //登录页面加载出错时直接关闭并回调登录失败
    @Override
    protected void showErrorHtml(WebView view) {
        Logs.i("MIDBaseSDKLog", "showErrorHtml  登录页面 直接关闭，返回登录错误 url:" +view.getUrl() );
        // Empty URLs skip the special case and get the base error page.
        if (!MIDSDKUtils.isEmpty(view.getUrl())) {
            // Only the two login page paths close and fail. For example, a URL ending in
            // "/login/login_switch" gives Fail(-6); other URLs fall through to the parent's error
            // page.
            if (view.getUrl().endsWith("/login/login_first") || view.getUrl().endsWith("/login/login_switch")) {
                close_LoginWeb();
                Fail(-6,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_http_error_nodata"));
                return;
            }
        }
        super.showErrorHtml(view);
    }


}
