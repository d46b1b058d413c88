/*
 * Runs the SDK's login screen. It fetches the system config first, then either opens the list of
 * login methods (when switching account) or signs in on its own with a stored token or the device
 * id, sometimes after a real-name form. Six ViewStub panels share one layout: the method list,
 * email login, register, forgot password, the real-name form and a progress panel. Each show
 * method hides the other panels and binds its own views the first time it is used. Successful
 * logins all end in onLoginSuccess, and most failures end in handleLoginFailure. After success,
 * the bind prompt, the real-name check and the minor check run in turn before enterGame notifies
 * the game, and all of these steps read and write the shared OMSdkState.
 */
package com.meltatec.sdk.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.meltatec.omgbase.MBaseUtils;
import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.bean.OMAccountBean;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.facebook.IFacebookService;
import com.meltatec.omgbase.firebase.IFirebaseService;
import com.meltatec.omgbase.google.IGoogleService;
import com.meltatec.omgbase.huawei.IHuaweiService;
import com.meltatec.omgbase.line.ILineService;
import com.meltatec.omgbase.listener.IOMLoginListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.twitter.ITwitterService;
import com.meltatec.omgbase.utils.ClickUtils;
import com.meltatec.omgbase.utils.KeyboardUtils;
import com.meltatec.omgbase.utils.RegexUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.omgbase.vk.IVkService;
import com.meltatec.omgbase.wx.IWxService;
import com.meltatec.sdk.R;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMCommonBean;
import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.bean.OMSystemConfigBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.AceDialogHelper;
import com.meltatec.sdk.helper.BeanConvertHelper;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.helper.LoginPayRetryHelper;
import com.meltatec.sdk.helper.LoginReportHelper;
import com.meltatec.sdk.helper.AnalyticsAccountHelper;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.dialog.AceDialogCallback;
import com.meltatec.sdk.ui.dialog.AceGameDialog;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;
import com.meltatec.sdk.ui.widget.AceToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One activity handles every panel. It is the click listener for all tappable views, the
 * checked-change listener for the two show-password boxes, and the IOMLoginListener through which
 * the third-party services report back, so each callback branches on a view id or a type string.
 */
public class OMAutoDeviceLoginActivity extends OMBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IOMLoginListener{

    // 关闭按钮
    public LinearLayout closeImageLayout;
    // 登录按钮列表-used
    public FrameLayout loginLayout;
    // 谷歌登录按钮
    public LinearLayout googleLoginButton;
    // Facebook登录按钮
    public LinearLayout facebookLoginButton;
    // Twitter登录按钮
    public LinearLayout twitterLoginButton;
    // LINE登录按钮
    public LinearLayout lineLoginButton;
    // 微信登录按钮
    public LinearLayout wxLoginButton;
    // 华为登录按钮
    public LinearLayout huaweiLoginButton;
    // VK登录按钮
    public LinearLayout vkLoginButton;
    // 设备号登录按钮
    public LinearLayout deviceLoginButton;
    // 游客登录按钮
    public LinearLayout visitorLoginButton;
    // 邮箱账号登录按钮
    public LinearLayout emailLoginButton;
    // 手机登录按钮
    public LinearLayout phoneLoginButton;

    // 登录邮箱界面-used
    public FrameLayout loginEmailLayout;
    // 邮箱登陆界面关闭按钮
    public LinearLayout emailCloseImageLayout;
    // 登录界面邮箱输入框
    public EditText loginEmailEdit;
    // 登录界面密码输入框
    public EditText loginPasswdEdit;
    // 登录界面忘记密码按钮
    public TextView forgetPasswdText;
    // 登录界面登录按钮
    public Button loginButton;
    // 登录界面注册按钮
    public LinearLayout toRegisterLayout;
    // 显示密码复选框
    public AppCompatCheckBox showLoginPasswdCheckbox;

    // 登录协议复选框
    public AppCompatCheckBox protocolLoginCheckbox;
    // 登录协议复选框的布局
    public LinearLayout protocolLoginLayout;

    // 注册协议复选框
    public AppCompatCheckBox protocolRegisterCheckbox;
    // 注册协议复选框的布局
    public LinearLayout protocolRegisterLayout;

    // 找回密码界面
    public LinearLayout forgetPasswdLayout;
    // 邮箱文本输入框
    public EditText forgetEmailEdit;
    // 找回密码按钮
    public Button findPasswdButton;
    // 返回登录按钮
    public Button backLoginButton;

    // 注册界面 -used
    public LinearLayout registerLayout;
    // 显示密码复选框
    public AppCompatCheckBox showRegisterPasswdCheckbox;
    // 邮箱文本输入框
    public EditText registerEmailEdit;
    // 密码文本输入框
    public EditText registerPasswdEdit;
    // 注册按钮
    public Button registerButton;
    // 去登录按钮
    public LinearLayout toLoginLayout;

    // 实名认证界面
    public LinearLayout verifiedLayout;
    // 姓名输入
    public EditText verifyNameEdit;
    // 身份证号
    public EditText verifyCardNumberEdit;
    // 说明文本
    public TextView verifiedTitleText;
    // 提交审核按钮
    public Button verifiedSubmitButton;

    // 取消认证
    public TextView verifyCancelText;

    // 切换用户
    public LinearLayout verifyChangeAccountLayout;

    // 取消认证的布局
    public LinearLayout verifyCancelLayout;

    // 进度条界面
    public LinearLayout progressLayout;

    // 登录按钮列表 viewstub
    public ViewStub loginViewStub;
    // 注册界面 viewstub-
    public ViewStub registerViewStub;
    // 找回密码界面 viewstub-
    public ViewStub forgetPasswdViewStub;
    // 登录邮箱界面 viewstub-used
    public ViewStub loginEmailViewStub;
    // 实名认证界面-viewstub-
    public ViewStub verifyViewStub;
    // 进度条界面 viewstub
    public ViewStub progressViewStub;

    // 登录失败次数
    public int loginFailCount = 0;
    // 是否切换账号
    public boolean isChangeAccount;
    // 是否隐藏关闭按钮
    public boolean isHideClose;

    // 第三方登录进行中标识
    public boolean loginInProgress = false;

    // 是否从实名认证界面切换账号
    public boolean isFromVerify;

    // google登陆
    public IGoogleService googleService;
    // Facebook登陆
    public IFacebookService facebookService;
    // Twitter登陆
    public ITwitterService twitterService;
    // LINE登陆
    public ILineService lineService;
    // 微信登陆
    public IWxService wxService;
    // VK登陆
    public IVkService vkService;
    // 华为登陆
    public IHuaweiService huaweiService;
    // FireBase发送统计
    public IFirebaseService firebaseService;

    /**
     * The order of these calls matters. initServices must fill the service fields before the
     * method list is first bound, because initLoginListView hides each button whose service is
     * null. initViews must fetch the ViewStubs before loadSystemConfig calls showLoading, which
     * sets their visibility.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_auto_device_login);
        OMAnalyticsHelper.logByLoginOpen();
        initServices();
        initViews();
        // loadSystemConfig is the only caller of startLogin, so the whole login flow starts from
        // its callback, whether the request succeeds or fails.
        loadSystemConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Drops the references to the login services, and only facebookService gets an onDestroy call
     * first. Once a field is null, the null checks in onClick, onActivityResult and onLoginSuccess
     * skip that service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleService != null){
            googleService = null;
        }
        if (twitterService != null){
            twitterService = null;
        }
        if (facebookService != null){
            facebookService.onDestroy();
            facebookService = null;
        }
        if (lineService != null){
            lineService = null;
        }
        if (wxService != null){
            wxService = null;
        }
        if (firebaseService != null){
            firebaseService = null;
        }
        if (vkService != null){
            vkService = null;
        }
        if (huaweiService != null){
            huaweiService = null;
        }
    }

    /**
     * Every back press is consumed and never reaches the base class, so the screen cannot be left
     * that way. The only exit is the close button, which initLoginListView shows only when
     * switching account or coming from the verify panel, and only if IS_HIDE_CLOSE is false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OMLog.log("点击返回按键");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Branches compare v.getId() in order and the first match runs. Taps on the progress panel
     * pass both guards and match no branch, so nothing happens.
     */
    @Override
    public void onClick(View v) {
        OMLog.log("onClick id:"+v.getId());
        // When checkNetwork() returns false, every click is dropped, including taps on input fields.
        if(!checkNetwork()){
            OMLog.log("net has error");
            return;
        }

        // A tap that ClickUtils.isFastDoubleClick flags is ignored before any branch runs,
        // including the branches that start network requests.
        if (ClickUtils.isFastDoubleClick()){
            OMLog.log("fast double click");
            return;
        }

        // Panel switches such as this one only change which ViewStub is visible. Text already
        // typed into a panel's fields stays there when the user comes back to it.
        if (v.getId() == R.id.to_register_layout){
            // 去注册界面
            OMLog.log("to register view");
            showRegisterView();
        }else if(v.getId() == R.id.close_image_layout){
            OMLog.log("close page");
            // isFromVerify is set when the user left the real-name panel through change account.
            // Closing the list then returns to that panel instead of finishing the activity.
            if(isFromVerify){
                showVerifyView();
            }else {
                finish();
            }
        }else if(v.getId() == R.id.tv_protocol_login || v.getId() == R.id.tv_protocol_register){
            OMLog.log("open url");
            // Both agreement texts open the same configured userAgreementLink, with
            // m_user_protocol_text as the page title.
            ScreenOpenHelper.openWebView(this, AppConfig.readStringConfig("userAgreementLink"),getString(R.string.m_user_protocol_text), true);
        }else if(v.getId() == R.id.to_login_layout){
            OMLog.log("to login view");
            showLoginEmailView();
        } else if (v.getId() == R.id.verify_change_account_layout) {
            // 切换账号
            isFromVerify = true;
            // With isFromVerify now true, enterGame reports a change-account success and
            // handleLoginFailure takes its switch-account branch. If the list has not been bound
            // yet, initLoginListView also shows the close button.
            showLoginList();
        } else if(v.getId() == R.id.back_login_button){
            showLoginEmailView();
        }else if(v.getId() == R.id.forget_passwd_text){
            showForgetPasswdView();
        }else if(v.getId() == R.id.find_passwd_button){
            findPasswd();
        }else if(v.getId() == R.id.register_button){
            // Registration and email login start only when their agreement box is ticked.
            // Otherwise the box's row shakes and no request is sent.
            if (checkRegisterProtocol()){
                doRegister();
            }
        } else if (v.getId() == R.id.email_login_button){
            // 邮箱账号登录按钮
            showLoginEmailView();
        } else if (v.getId() == R.id.email_close_image_layout) {
            // 取消邮箱登录界面
            showLoginList();
        } else if (v.getId() == R.id.device_login_button){
            // 点击设备登录
            OMAnalyticsHelper.logByLoginClick("device_id");
            // A tap on the device button calls deviceLogin directly, so its failures carry type
            // device_id and get the retry dialogs of handleLoginFailure rather than a toast,
            // unless the user is switching account.
            deviceLogin();
        }else if(v.getId() == R.id.login_button){
            if (checkLoginProtocol()){
                OMAnalyticsHelper.logByLoginClick("account");
                doEmailLogin();
            }
        }else if(v.getId() == R.id.visitor_login_button){
            // 点击游客登录
            OMAnalyticsHelper.logByLoginClick("yk");
            visitorLogin();
        }else if(v.getId() == R.id.google_login_button){
            OMAnalyticsHelper.logByLoginClick("gp");
            if (googleService != null) {
                // loginInProgress blocks a second tap while one of the gp, fc, hua_wei or vk
                // services is authorising; serviceLoginSuccess and serviceLoginFail clear it. The
                // tw, ln and wx branches neither check nor set it.
                if (loginInProgress) return;
                loginInProgress = true;
                googleService.login(this, "gp", this);
            }
        }else if(v.getId() == R.id.facebook_login_button){
            OMAnalyticsHelper.logByLoginClick("fc");
            if (facebookService != null) {
                if (loginInProgress) return;
                loginInProgress = true;
                facebookService.login(this, "fc", this);
            }
        }else if(v.getId() == R.id.twitter_login_button){
            OMAnalyticsHelper.logByLoginClick("tw");
            if (twitterService != null) {
                // Each service receives this activity both as the context and as the
                // IOMLoginListener, together with the type string that later labels analytics and
                // selects the failure handling.
                twitterService.login(this, "tw", this);
            }
        }else if(v.getId() == R.id.line_login_button){
            OMAnalyticsHelper.logByLoginClick("ln");
            if (lineService != null){
                lineService.login(this, "ln", this);
            }
        }else if(v.getId() == R.id.wx_login_button){
            OMAnalyticsHelper.logByLoginClick("wx");
            if (wxService != null){
                wxService.login(this, "wx", this);
            }
        }else if(v.getId() == R.id.huawei_login_button){
            // 华为登录按钮
            OMAnalyticsHelper.logByLoginClick("hua_wei");
            if (huaweiService != null){
                if (loginInProgress) return;
                loginInProgress = true;
                huaweiService.login(this, "hua_wei", this);
            }
        }else if(v.getId() == R.id.vk_login_button){
            // VK登录按钮
            OMAnalyticsHelper.logByLoginClick("vk");
            if (vkService != null){
                if (loginInProgress) return;
                loginInProgress = true;
                vkService.login(this, "vk", this);
            }
        }else if(v.getId() == R.id.phone_login_button){
            // 手机登录按钮
            showLoading();
            // showLoading was called just before this line, so the progress panel hides every
            // other panel while the phone login screen opens.
            OMAnalyticsHelper.logByLoginClick("phone_code");
            ScreenOpenHelper.openPhoneLogin(this);
        }else if(v.getId() == R.id.verified_submit_button){
            // 提交审核
            doVerify();
        }else if(v.getId() == R.id.verify_cancel_text){
            // 取消审核
            if (OMSdkState.getInstance().isLogin()){
                // 提示未成年
                checkMinorTip();
            }else {
                // Leaving real-name entry goes straight to the minor check when isLogin() is
                // true, and otherwise restarts auto login. doVerify makes the same split.
                startAutoLogin();
            }
        }else if(v.getId() == R.id.login_email_edittext){
            // Taps on input fields hand the field id, an input type, a hint and the current text
            // to openInputDialog(...). The name and card number fields both use TYPE_CLASS_TEXT.
            String curString = loginEmailEdit.getText().toString();
            openInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(R.string.m_account_login_input_user_hint), curString);
        }else if(v.getId() == R.id.login_passwd_edittext){
            String curString = loginPasswdEdit.getText().toString();
            openInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.m_account_login_input_passwd_hint), curString);
        }else if(v.getId() == R.id.verify_name_edittext){
            String curString = verifyNameEdit.getText().toString();
            openInputDialog(this, v.getId(), InputType.TYPE_CLASS_TEXT, getString(R.string.m_verified_card_name_hint), curString);
        }else if(v.getId() == R.id.verify_card_number_edittext){
            String curString = verifyCardNumberEdit.getText().toString();
            openInputDialog(this, v.getId(), InputType.TYPE_CLASS_TEXT , getString(R.string.m_verified_card_number_hint), curString);
        }else if(v.getId() == R.id.register_email_edittext){
            // 注册邮箱
            String curString = registerEmailEdit.getText().toString();
            openInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(R.string.m_account_login_input_user_hint), curString);
        }else if(v.getId() == R.id.register_passwd_edittext){
            // 注册密码
            String curString = registerPasswdEdit.getText().toString();
            openInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.m_account_login_input_passwd_hint), curString);
        }else if(v.getId() == R.id.forget_email_edittext){
            // 找回密码邮箱
            String curString = forgetEmailEdit.getText().toString();
            openInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(R.string.m_account_login_input_user_hint), curString);
        }
    }

    /**
     * 加载登录界面
     */
    private void initViews() {

        // These two intent extras fix the mode for the whole activity. IS_CHANGE_ACCOUNT makes
        // startLogin open the method list instead of logging in automatically, and IS_HIDE_CLOSE
        // keeps the list's close button invisible even when it would otherwise be shown.
        isChangeAccount = getIntent().getBooleanExtra("IS_CHANGE_ACCOUNT", false);
        isHideClose = getIntent().getBooleanExtra("IS_HIDE_CLOSE", false);

        // Only the ViewStubs are looked up here. A panel's inner views exist only after its stub
        // has been made visible, so those fields stay null until the matching init method runs.
        progressViewStub = findViewById(R.id.progress_view_sub);
        loginViewStub = findViewById(R.id.login_view_sub);
        registerViewStub = findViewById(R.id.register_view_sub);
        forgetPasswdViewStub = findViewById(R.id.forget_passwd_view_sub);
        verifyViewStub = findViewById(R.id.verify_view_sub);
        loginEmailViewStub = findViewById(R.id.login_email_view_sub);
    }

    /**
     * 登录SDK
     */
    private void startLogin() {
        // When MBaseUtils.method0 returns false, no login starts; the dialog's button ends the SDK
        // through finishAll.
        if (!MBaseUtils.method0(this)){
            AceDialogHelper.showAppVerifyFailDialog(this, new AceDialogCallback() {
                @Override
                public void onClick(@NonNull AceGameDialog dialog) {
                    // 验证失败
                    MeltatecGameSdk.getInstance().finishAll();
                }
            });
            return;
        }

        // Switching account always shows the method list. Automatic login only happens on a normal
        // open.
        if (isChangeAccount) {
            // 切换用户
            OMAnalyticsHelper.logByLoginOpen();
            showLoginList();
        } else {
            // 自动登录
            if (OMSdkState.getInstance().isRealNameOn() && OMSdkState.getInstance().isVerifyBeforeLogin()) {
                // When real-name checking is on and must happen before login, the stored name and
                // the stored card number are both required. If either is empty, the verify panel
                // opens; its submit runs verifyPersonInfo and then continues with startAutoLogin.
                if (TextUtils.isEmpty(OMSdkState.getInstance().getRealName()) || TextUtils.isEmpty(OMSdkState.getInstance().getIdCard())){
                    // 展示实名认证界面
                    showVerifyView();
                }else {
                    // 自动登录
                    startAutoLogin();
                }
            }else {
                // 自动登录
                startAutoLogin();
            }
        }
    }

    /**
     * 自动登录
     */
    private void startAutoLogin(){
        // A stored user with a non-null user token selects token login; otherwise device login is
        // used. Token login sends getDeviceId(), not getUser_token(); the token only decides which
        // path runs.
        if (OMSdkState.getInstance().getUser() != null && OMSdkState.getInstance().getUser().getUser_token() != null){
            // Token自动登录
            OMAnalyticsHelper.logByLoginClick("auto");
            tokenLogin();
        }else {
            // 设备号登录
            OMAnalyticsHelper.logByLoginClick("device_id");
            deviceLogin();
        }
    }

    /**
     * 进入游戏
     */
    private void enterGame(){
        // The first login time is also set here, so users who are not visitors get one too.
        // shouldPromptBind measures its seven-day wait from this value.
        if (OMSdkState.getInstance().getFirstLoginTime() <= 0){
            OMSdkState.getInstance().setFirstLoginTime(System.currentTimeMillis());
        }
        OMUserBean userBean = OMSdkState.getInstance().getUser();
        // Either flag means an earlier session is being replaced, so the game receives a
        // change-account callback instead of a login callback; both receive the same converted
        // user.
        if (isChangeAccount || isFromVerify){
            // 切换账号
            OMCallbackManager.getInstance().notifyChangeAccountSuccess(BeanConvertHelper.toOMUser(userBean));
        }else {
            // 登录成功
            OMCallbackManager.getInstance().notifyLoginSuccess(BeanConvertHelper.toOMUser(userBean));
        }
        // onLoginSuccess already started the log worker; here its logs are uploaded at once,
        // before the SDK screens close.
        com.meltatec.sdk.work.LogUploadWorker.getInstance().uploadNow();

        AnalyticsAccountHelper.setUser(userBean);

        // This is called last, after the game has been notified and the analytics user has been
        // set.
        MeltatecGameSdk.getInstance().finishSdkActivities();
    }

    /**
     * Runs once, the first time showLoginEmailView inflates the email panel. The agreement text is
     * never used again, so its click listener is set by id and no field keeps it.
     */
    private void initLoginEmailView(){
        loginEmailLayout = findViewById(R.id.login_email_layout);
        toRegisterLayout = findViewById(R.id.to_register_layout);
        showLoginPasswdCheckbox = findViewById(R.id.show_login_passwd_checkbox);
        loginEmailEdit = findViewById(R.id.login_email_edittext);
        loginPasswdEdit = findViewById(R.id.login_passwd_edittext);
        forgetPasswdText = findViewById(R.id.forget_passwd_text);
        loginButton = findViewById(R.id.login_button);

        protocolLoginCheckbox = findViewById(R.id.cb_protocol_login);
        protocolLoginLayout = findViewById(R.id.layout_protocol_login);

        findViewById(R.id.tv_protocol_login).setOnClickListener(this);

        emailCloseImageLayout = findViewById(R.id.email_close_image_layout);
        emailCloseImageLayout.setOnClickListener(this);

        // The text fields get click listeners instead of being typed into directly, so that
        // onClick can open the input dialog for them.
        loginPasswdEdit.setOnClickListener(this);
        loginEmailEdit.setOnClickListener(this);
        showLoginPasswdCheckbox.setOnCheckedChangeListener(this);
        toRegisterLayout.setOnClickListener(this);
        forgetPasswdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * use:初始化登录列表
     */
    private void initLoginListView(){
        // Runs once, on the first showLoginList, so the visibility settings below are fixed at
        // that moment and the flags are not read again later.
        OMLog.log("Login List View 初始化");
        loginLayout = findViewById(R.id.login_layout);
        visitorLoginButton = findViewById(R.id.visitor_login_button);
        deviceLoginButton = findViewById(R.id.device_login_button);
        googleLoginButton = findViewById(R.id.google_login_button);
        facebookLoginButton = findViewById(R.id.facebook_login_button);
        twitterLoginButton = findViewById(R.id.twitter_login_button);
        lineLoginButton = findViewById(R.id.line_login_button);
        wxLoginButton = findViewById(R.id.wx_login_button);
        vkLoginButton = findViewById(R.id.vk_login_button);
        huaweiLoginButton = findViewById(R.id.huawei_login_button);
        phoneLoginButton = findViewById(R.id.phone_login_button);
        emailLoginButton = findViewById(R.id.email_login_button);
        closeImageLayout = findViewById(R.id.close_image_layout);

        // 设置点击事件
        visitorLoginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        twitterLoginButton.setOnClickListener(this);
        lineLoginButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        vkLoginButton.setOnClickListener(this);
        huaweiLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        deviceLoginButton.setOnClickListener(this);
        emailLoginButton.setOnClickListener(this);


        // The close button appears only when switching account or coming from the verify panel,
        // and IS_HIDE_CLOSE hides it even then. Only the visible case gets a click listener.
        // INVISIBLE keeps the button's space in the layout, while GONE would remove it.
        if (isChangeAccount || isFromVerify){
            if (isHideClose){
                closeImageLayout.setVisibility(View.INVISIBLE);
            }else {
                closeImageLayout.setVisibility(View.VISIBLE);
                closeImageLayout.setOnClickListener(this);
            }
        }else {
            closeImageLayout.setVisibility(View.INVISIBLE);
        }

        // Each third-party button is visible only when initServices received its service from
        // OMProvider. GONE removes a missing service's button from the layout entirely.
        if (facebookService != null){
            facebookLoginButton.setVisibility(View.VISIBLE);
        }else {
            facebookLoginButton.setVisibility(View.GONE);
        }

        if (googleService != null){
            googleLoginButton.setVisibility(View.VISIBLE);
        }else {
            googleLoginButton.setVisibility(View.GONE);
        }

        if (lineService != null){
            lineLoginButton.setVisibility(View.VISIBLE);
        }else {
            lineLoginButton.setVisibility(View.GONE);
        }

        if (twitterService != null){
            twitterLoginButton.setVisibility(View.VISIBLE);
        }else {
            twitterLoginButton.setVisibility(View.GONE);
        }

        if (wxService != null){
            wxLoginButton.setVisibility(View.VISIBLE);
        }else {
            wxLoginButton.setVisibility(View.GONE);
        }

        if (vkService != null){
            vkLoginButton.setVisibility(View.VISIBLE);
        }else {
            vkLoginButton.setVisibility(View.GONE);
        }

        if (huaweiService != null){
            huaweiLoginButton.setVisibility(View.VISIBLE);
        }else {
            huaweiLoginButton.setVisibility(View.GONE);
        }

        // 手机登录按钮
        if(AppConfig.readBooleanConfig("sdkLoginPhoneSwitch") || !AppConfig.readStringConfig("alibabaLoginAuth").isEmpty()){
            // Phone login shows when sdkLoginPhoneSwitch is on, or when the second string config
            // read in this condition is not empty.
            phoneLoginButton.setVisibility(View.VISIBLE);
        }else {
            phoneLoginButton.setVisibility(View.GONE);
        }

        // The visitor, device and email buttons depend only on their boolean config switches, not
        // on any service field.
        if (AppConfig.readBooleanConfig("sdkLoginVisitorSwitch")){
            visitorLoginButton.setVisibility(View.VISIBLE);
        }else {
            visitorLoginButton.setVisibility(View.GONE);
        }

        if (AppConfig.readBooleanConfig("sdkLoginDeviceSwitch")){
            deviceLoginButton.setVisibility(View.VISIBLE);
        }else {
            deviceLoginButton.setVisibility(View.GONE);
        }

        if (AppConfig.readBooleanConfig("sdkLoginAccountSwitch")){
            emailLoginButton.setVisibility(View.VISIBLE);
        }else {
            emailLoginButton.setVisibility(View.GONE);
        }
    }

    /**
     * Every other stub is hidden before the list is shown. Once a ViewStub has been inflated, its
     * setVisibility is applied to the inflated layout, so these calls keep working after the first
     * show.
     */
    private void showLoginList(){
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        loginEmailViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.VISIBLE);
        if (loginLayout == null){
            initLoginListView();
        }
    }

    /**
     * loginEmailViewStub is set to GONE with the others and then to VISIBLE, so it ends up
     * visible.
     */
    private void showLoginEmailView(){
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        loginEmailViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        loginEmailViewStub.setVisibility(View.VISIBLE);
        if (loginEmailLayout == null){
            initLoginEmailView();
        }
    }

    /**
     * Runs once, the first time showForgetPasswdView inflates the forgot-password panel.
     */
    private void initForgetPasswdView(){
        OMLog.log("Forget View 初始化");
        forgetPasswdLayout = findViewById(R.id.forget_passwd_layout);
        findPasswdButton = findViewById(R.id.find_passwd_button);
        backLoginButton = findViewById(R.id.back_login_button);
        forgetEmailEdit = findViewById(R.id.forget_email_edittext);

        forgetEmailEdit.setOnClickListener(this);
        backLoginButton.setOnClickListener(this);
        findPasswdButton.setOnClickListener(this);
    }
    
    /**
     * The forgot-password panel is reached only from the email panel's forget link, and a failed
     * request shows it again.
     */
    private void showForgetPasswdView(){
        progressViewStub.setVisibility(View.GONE);
        loginEmailViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.VISIBLE);

        if (forgetPasswdLayout == null){
            initForgetPasswdView();
        }
    }

    /**
     * Reached from the email panel's register link, and shown again after any failed registration
     * so the user can correct the input.
     */
    private void showRegisterView(){
        progressViewStub.setVisibility(View.GONE);
        loginEmailViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.VISIBLE);
        if (registerLayout == null){
            initRegisterView();
        }
    }

    /**
     * Runs once, the first time showRegisterView inflates the register panel.
     */
    private void initRegisterView(){
        OMLog.log("Register View 初始化");
        registerLayout = findViewById(R.id.register_layout);
        toLoginLayout = findViewById(R.id.to_login_layout);
        showRegisterPasswdCheckbox = findViewById(R.id.show_register_passwd_checkbox);
        registerEmailEdit = findViewById(R.id.register_email_edittext);
        registerPasswdEdit = findViewById(R.id.register_passwd_edittext);
        registerButton = findViewById(R.id.register_button);

        protocolRegisterCheckbox = findViewById(R.id.cb_protocol_register);
        protocolRegisterLayout = findViewById(R.id.layout_protocol_register);

        findViewById(R.id.tv_protocol_register).setOnClickListener(this);

        registerEmailEdit.setOnClickListener(this);
        registerPasswdEdit.setOnClickListener(this);

        toLoginLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        showRegisterPasswdCheckbox.setOnCheckedChangeListener(this);

        // The register password starts out readable through HideReturnsTransformationMethod.
        // onCheckedChanged switches it between readable and masked as the checkbox changes.
        registerPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    /**
     * The verify panel is shown before login (from startLogin), after login (from checkRealName),
     * when the list is closed while isFromVerify is set, and again after any failed verification.
     */
    private void showVerifyView(){
        progressViewStub.setVisibility(View.GONE);
        loginEmailViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.VISIBLE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        if (verifiedLayout == null){
            initVerifyView();
        }
    }

    /**
     * Runs once, on the first showVerifyView.
     */
    private void initVerifyView(){
        OMLog.log("Verify View 初始化");
        verifiedLayout = findViewById(R.id.verified_layout);
        verifyNameEdit = findViewById(R.id.verify_name_edittext);
        verifyCardNumberEdit = findViewById(R.id.verify_card_number_edittext);
        verifiedTitleText = findViewById(R.id.verified_title_text);
        verifiedSubmitButton  = findViewById(R.id.verified_submit_button);
        verifyCancelText = findViewById(R.id.verify_cancel_text);
        verifyCancelLayout = findViewById(R.id.verify_cancel_layout);
        verifyChangeAccountLayout = findViewById(R.id.verify_change_account_layout);

        // The title string is parsed as HTML, so any markup in m_user_verify_title is rendered
        // rather than shown as text.
        verifiedTitleText.setText(Html.fromHtml(StringUtils.getString(R.string.m_user_verify_title)));

        verifyCancelLayout.setVisibility(View.GONE);

        verifyChangeAccountLayout.setOnClickListener(this);

        verifyNameEdit.setOnClickListener(this);
        verifyCardNumberEdit.setOnClickListener(this);
        verifiedSubmitButton.setOnClickListener(this);
        verifyCancelText.setOnClickListener(this);
    }

    /**
     * This serves as the busy state for every request. It hides all the other panels so the user
     * cannot submit again while waiting. The callback's next show method, or a dialog, replaces
     * it.
     */
    private void showLoading(){
        // 显示加载动画
        progressViewStub.setVisibility(View.VISIBLE);
        loginEmailViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        if (progressLayout == null){
            initProgressView();
        }
    }

    private void initProgressView(){
        OMLog.log("Progress View 初始化");
        progressLayout = findViewById(R.id.progress_layout);
        // Setting a click listener makes the progress panel clickable, so it consumes taps instead
        // of letting them reach views beneath it; onClick then ignores them.
        progressLayout.setOnClickListener(this);
    }

    /**
     * Each getter's result is stored as it is, and null means that service is not available. Every
     * later use in this class checks the field for null first.
     */
    private void initServices(){
        // 谷歌登录
        googleService = OMProvider.getInstance().getGoogleService();

        // Facebook登录
        facebookService = OMProvider.getInstance().getFacebookService();

        //twitter service
        twitterService = OMProvider.getInstance().getTwitterService();

        // LINE登录
        lineService = OMProvider.getInstance().getLineService();

        // 微信登录
        wxService = OMProvider.getInstance().getWxService();

        // FireBase统计
        firebaseService = OMProvider.getInstance().getFirebaseService();

        // VK登陆
        vkService = OMProvider.getInstance().getVkService();

        // 华为登陆
        huaweiService = OMProvider.getInstance().getHuaweiService();
    }

    /**
     * Decides whether a visitor (isYk) is asked to bind an account. It reads the user from
     * getUser() without a null check, so it must only run after a login has succeeded. The first
     * successful login only records the time and never prompts.
     */
    private boolean shouldPromptBind(){
        // 已经登录
        if (OMSdkState.getInstance().getUser().isYk()){
            OMLog.log("当前用户是游客，提示绑定账户");
            // 提示用户，当前用户是游客，提示绑定账户
            // 判断是否第一次登录
            long firstLoginTime = OMSdkState.getInstance().getFirstLoginTime();
            // A stored time of zero or less means no login has been recorded yet.
            if (firstLoginTime <=0){
                // 首次登录成功，不提示
                OMSdkState.getInstance().setFirstLoginTime(System.currentTimeMillis());
                OMLog.log("首次登录成功,不提示");
                OMLog.log("当前用户是游客，检查实名认证");
                return false;
            }else {
                // From here on, a prompt needs more than 7 * 24 * 60 * 60 * 1000L = 604,800,000 ms
                // since the first login. For example, with the first login at noon on day 0, noon
                // on day 8 is 691,200,000 ms later and passes the check.
                OMLog.log("当前用户是游客，不是首次登录");
                // 用户登录事件,大于七天提示一次
                if (System.currentTimeMillis() - firstLoginTime > 7 * 24 * 60 * 60 * 1000L){
                    OMLog.log("当前用户是游客，距离首次登录大于7天");
                    // 如果大于七天
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The last tip time and the current time are compared as yyyy-MM-dd strings in
                    // the default time zone, which allows at most one prompt per calendar day.
                    long lastTimeMillis = OMSdkState.getInstance().getBindTipTime();
                    Date lastDate = new Date(lastTimeMillis);
                    Date lastNowDate = new Date(System.currentTimeMillis());
                    String lastDateStr = sdf.format(lastDate);
                    String lastNowDateStr = sdf.format(lastNowDate);

                    OMLog.log("lastTipDateStr:"+lastDateStr);
                    OMLog.log("currentDateStr:"+lastNowDateStr);
                    if (lastNowDateStr.equals(lastDateStr)){
                        // 当天已经提醒过了
                        OMLog.log("当前用户是游客，今天已经提醒过了");
                    }else {
                        // 是否大于三次
                        int count = OMSdkState.getInstance().getBindTipCount();
                        // At most three prompts are ever given. Counts 0, 1 and 2 pass, and each
                        // one is incremented and today's time saved; from 3 on, no prompt is shown
                        // again.
                        if (count < 3){
                            OMSdkState.getInstance().setBindTipCount(count + 1);
                            OMSdkState.getInstance().setBindTipTime(System.currentTimeMillis());
                            // 提示
                            OMLog.log("当前用户是游客，显示提醒");
                            return true;
                        }else {
                            OMLog.log("当前用户是游客，提醒次数已经大于三次了");
                            return false;
                        }
                    }
                }else {
                    OMLog.log("当前用户是游客，距离首次登录小于7天");
                }
            }
        }else {
            OMLog.log("当前用户是不是游客，检查实名认证");
        }
        // Users who are not visitors, the first seven days, and days that already had a prompt all
        // end here without a prompt.
        return false;
    }

    /**
     * The real-name panel is shown only when isRealNameOn() is true and isVerifyBeforeLogin() is false and the
     * user is not yet verified (status 1). Every other path goes on to the minor check.
     */
    private void checkRealName(){
        // The user is dereferenced only in the branch where real-name checking is on after login,
        // so this runs after onLoginSuccess has stored the user.
        OMUserBean userBean = OMSdkState.getInstance().getUser();
        // If the bind dialog was shown, this runs from its button after onLoginSuccess has already
        // set isVerifyBeforeLogin to false. Without the dialog, it runs before that reset.
        if (OMSdkState.getInstance().isRealNameOn() && !OMSdkState.getInstance().isVerifyBeforeLogin()){
            if (userBean.getAuthentication_status() == 1){
                // 已经进行过实名认证了，直接检测是否需要提示
                checkMinorTip();
            }else {
                // 如果当前未实名认证，提示将打开实名认证页面
                OMLog.log("当前未完成实名认证，提示将打开实名认证页面");
                showVerifyView();
            }
        }else {
            OMLog.log("实名认证系统关闭");
            checkMinorTip();
        }
    }

    /**
     * Each result goes first to every service that is present. The services that receive a type
     * string and this listener can answer through serviceLoginSuccess or serviceLoginFail. The
     * request-code checks below still run afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (googleService != null){
            googleService.onActivityResult(requestCode, resultCode, data, "gp", this);
        }
        if (facebookService != null){
            facebookService.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterService != null){
            twitterService.onActivityResult(requestCode, resultCode, data);
        }
        if (lineService != null){
            lineService.onActivityResult(requestCode, resultCode, data, "ln", this);
        }
        if (vkService != null){
            vkService.onActivityResult(requestCode, resultCode, data, "vk", this);
        }
        if (huaweiService != null){
            huaweiService.onActivityResult(requestCode, resultCode, data);
        }
        // 2000 is the request code afterLogin uses to open OMAccountBindActivity. Whatever the
        // bind screen returns, the flow continues at the real-name check.
        if (requestCode == 2000){
            OMLog.log("绑定页面完成，检查实名认证");
            checkRealName();
        }
        // 2001 skips the real-name check and goes straight to the minor check.
        if (requestCode == 2001){
            OMLog.log("实名认证完成，关闭登录页面");
            checkMinorTip();
        }
        // For 2007, only resultCode 2008 counts as success. The user is then read from getUser()
        // rather than from the Intent.
        if (requestCode == 2007){
            if (resultCode == 2008){
                // 登录成功
                OMLog.log("手机账户登录成功");
                onLoginSuccess("phone_code", OMSdkState.getInstance().getUser());
            }else {
                // Any other result code for 2007 returns to the method list without calling
                // handleLoginFailure.
                showLoginList();
            }
        }
    }

    /***
     * 进行实名认证
     */
    private void doVerify(){
        String name = verifyNameEdit.getText().toString();
        String cardNumber = verifyCardNumberEdit.getText().toString();
        // The checks run in order and the first failure shows its tip without any request. The
        // length must be 15 or 18 before the pattern check for that length runs: 17 characters
        // fails at the length test, while 18 characters goes on to RegexUtils.isIDCard18. All
        // three card failures share the tip m_verified_tip16.
        if (TextUtils.isEmpty(name)){
            toast(R.string.m_verified_tip1);
        }else if(TextUtils.isEmpty(cardNumber)){
            toast(R.string.m_verified_tip2);
        }else if (cardNumber.length() != 15 && cardNumber.length() != 18){
            // 判断身份证号码个数
            toast(R.string.m_verified_tip16);
        }else if (cardNumber.length() == 15 && !RegexUtils.isIDCard15(cardNumber)){
            toast(R.string.m_verified_tip16);
        }else if (cardNumber.length() == 18 && !RegexUtils.isIDCard18(cardNumber)){
            toast(R.string.m_verified_tip16);
        }else {
            // The progress panel stays up until the callback shows either the verify panel again
            // or the next step.
            showLoading();
            // With isLogin() true, this verifies the user who is already logged in and then goes
            // to the minor check. Otherwise it verifies before login, stores the name and number,
            // and restarts auto login.
            if (OMSdkState.getInstance().isLogin()){
                OMDataManager.getInstance().verifyPerson(cardNumber, name, new OMHttpResponseCallback<OMVerifiedBean>() {
                    @Override
                    public void onSuccess(OMVerifiedBean omVerifiedBean) {
                        // Even a successful response needs code 1. Any other code counts as a
                        // rejection and shows the form again.
                        if (omVerifiedBean.getCode() == 1){
                            // 认证成功
                            OMLog.log("实名认证成功");
                            // The user stored in memory is updated, so checkMinorTip sees status 1
                            // and the returned age flag without another request.
                            OMSdkState.getInstance().getUser().setAuthentication_status(1);
                            OMSdkState.getInstance().getUser().setAge_status(omVerifiedBean.getData().isAgeStatus());
                            checkMinorTip();
                        }else {
                            toast(R.string.m_verified_tip6);
                            OMLog.log("实名认证失败");
                            showVerifyView();
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // 认证失败
                        OMLog.log("实名认证失败");
                        toast(message);
                        showVerifyView();
                    }
                });
            }else {
                // Before login there is no user yet, so the device id goes with the request. An
                // accepted name and number are stored in OMSdkState, where the login calls read
                // them as their first two arguments.
                OMDataManager.getInstance().verifyPersonInfo(cardNumber, name, OMSdkState.getInstance().getDeviceId(), new OMHttpResponseCallback<OMVerifiedBean>() {
                    @Override
                    public void onSuccess(OMVerifiedBean omVerifiedBean) {
                        if (omVerifiedBean.getCode() == 1){
                            // 认证成功
                            OMLog.log("实名认证成功");
                            OMSdkState.getInstance().setRealName(name);
                            OMSdkState.getInstance().setIdCard(cardNumber);
                            startAutoLogin();
                        }else {
                            toast(R.string.m_verified_tip6);
                            OMLog.log("实名认证失败");
                            showVerifyView();
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // 认证失败
                        OMLog.log("实名认证失败");
                        toast(message);
                        showVerifyView();
                    }
                });
            }
        }
    }


    /**
     * Each successful login, from any path, ends here. The user is stored in OMSdkState, where the
     * later checks read it, before analytics, the push-token upload and the log worker run, and
     * before afterLogin.
     */
    private void onLoginSuccess(String type, OMUserBean userBean){
        if (firebaseService != null){
            firebaseService.setUserId(userBean.getUser_id());
        }
        OMLog.log("用户登录成功id:"+userBean.getUser_id());
        OMSdkState.getInstance().setUser(userBean);
        // isRegister from the returned user goes into the success event, so a registration and a
        // plain login are reported differently.
        OMAnalyticsHelper.logByLoginSuccess(type, "success", userBean.isRegister());
        LoginReportHelper.uploadPushToken();
        com.meltatec.sdk.work.LogUploadWorker.getInstance().start(getApplicationContext());
        // afterLogin and the checks it triggers read the user through OMSdkState.getInstance().getUser(),
        // not through this userBean. If afterLogin only shows a dialog, the two calls below still
        // run as soon as it returns.
        afterLogin(userBean);
        OMSdkState.getInstance().setVerifyBeforeLogin(false);
        LoginPayRetryHelper.retryPendingPays();
    }

    /**
     * A non-empty messageMe is used for analytics. serviceLoginFail passes the service's own text
     * as messageMe and always uses code 3000, which both branches below map to m_login_fail_tip3.
     */
    private void handleLoginFailure(String type, int code, String message, String messageMe) {
        if (TextUtils.isEmpty(messageMe)) {
            OMAnalyticsHelper.logByLoginFail(type, "failure", code, message);
        } else {
            OMAnalyticsHelper.logByLoginFail(type, "failure", code, messageMe);
        }

        // Switch-account and from-verify failures skip the setLogin(false) call and the retry dialogs
        // below. They only show a message and return to the email or list panel.
        if (!isChangeAccount && !isFromVerify) {
            OMSdkState.getInstance().setLogin(false);
            // Only the automatic types auto and device_id get dialogs. Every other type gets a
            // toast or a dialog and then returns to the panel it came from.
            if (!TextUtils.equals(type, "auto") && !TextUtils.equals(type, "device_id")) {
                // 10012 and 10013 show the server's message as it is, while 20005, 20006 and 3000
                // show fixed strings. Any code not listed shows m_login_fail_tip.
                if (code == 20005) {
                    toast(R.string.m_login_fail_tip1);
                } else if (code == 20006) {
                    toast(R.string.m_login_fail_tip2);
                } else if (code == 10012) {
                    toast(message);
                } else if (code == 10013) {
                    toast(message);
                } else if (code == 3000) {
                    toast(R.string.m_login_fail_tip3);
                } else if (code == 10015) {
                    // For 10015, the contact dialog needs both the email contact and a second
                    // contact, and a Facebook contact replaces the QQ one when it is set. Example:
                    // email and QQ set with Facebook empty gives type QQ; an empty email gives the
                    // error dialog.
                    String emailCustomer = AppConfig.readStringConfig("emailCustomerService");
                    String qqCustomer = AppConfig.readStringConfig("qqCustomerService");
                    String facebookCustomer = AppConfig.readStringConfig("facebookCustomerService");
                    String customer = qqCustomer;
                    String customerType = "QQ";
                    String suspensionMsg = message;
                    if (!facebookCustomer.isEmpty()){
                        customer = facebookCustomer;
                        customerType = "Facebook";
                    }

                    // If the required contacts are missing, the account error dialog appears
                    // instead, and its button ends the SDK through finishAll.
                    if (emailCustomer.isEmpty() || customer.isEmpty()){
                        AceDialogHelper.showAccountErrorDialog(this, new AceDialogCallback() {
                            @Override
                            public void onClick(@NonNull AceGameDialog dialog) {
                                MeltatecGameSdk.getInstance().finishAll();
                            }
                        });
                        // Returning here skips the panel switch below, so the dialog stays over
                        // the panel that is already showing.
                        return;
                    }

                    AceDialogHelper.showAccountSuspendedDialog(this, suspensionMsg, "Email", customerType, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            ScreenOpenHelper.contactCustomerService(OMAutoDeviceLoginActivity.this, "emailCustomerService");
                        }
                    }, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            ScreenOpenHelper.contactCustomerService(OMAutoDeviceLoginActivity.this, !facebookCustomer.isEmpty() ? "facebookCustomerService" : "qqCustomerService");
                        }
                    });
                    return;
                }else if (code == 150005){
                    AceToast.show(message);
                }else {
                    toast(R.string.m_login_fail_tip);
                }

                // Type account returns to the email form; all other types, including the
                // third-party ones, return to the method list.
                if (type.equals("account")){
                    showLoginEmailView();
                }else {
                    showLoginList();
                }
            } else {
                // 402 from an automatic login offers only a re-login choice, which resets the
                // counter and opens the method list.
                if (code == 402) {
                    // 设备号登录失败
                    AceDialogHelper.showAccountReLoginDialog(this, code, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            OMAnalyticsHelper.logByLoginTry("relogin", "device_id", "failure", code);
                            loginFailCount = 0;
                            showLoginList();
                        }
                    });
                } else if (code == 10015) {
                    // The same contact rules as the 10015 case of the non-automatic branch above.
                    String emailCustomer = AppConfig.readStringConfig("emailCustomerService");
                    String qqCustomer = AppConfig.readStringConfig("qqCustomerService");
                    String facebookCustomer = AppConfig.readStringConfig("facebookCustomerService");
                    String customer = qqCustomer;
                    String customerType = "QQ";
                    String suspensionMsg = message;
                    if (!facebookCustomer.isEmpty()){
                        customer = facebookCustomer;
                        customerType = "Facebook";
                    }

                    if (emailCustomer.isEmpty() || customer.isEmpty()){
                        AceDialogHelper.showAccountErrorDialog(this, new AceDialogCallback() {
                            @Override
                            public void onClick(@NonNull AceGameDialog dialog) {
                                MeltatecGameSdk.getInstance().finishAll();
                            }
                        });
                        return;
                    }

                    AceDialogHelper.showAccountSuspendedDialog(this, suspensionMsg, "Email", customerType, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            ScreenOpenHelper.contactCustomerService(OMAutoDeviceLoginActivity.this, "emailCustomerService");
                        }
                    }, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            ScreenOpenHelper.contactCustomerService(OMAutoDeviceLoginActivity.this, !facebookCustomer.isEmpty() ? "facebookCustomerService" : "qqCustomerService");
                        }
                    });
                    return;
                }else if(code == 150005){
                    // 150005 here shows the message and opens the method list, without offering a
                    // retry.
                    toast(message);
                    showLoginList();
                } else {
                    // loginFailCount counts retries taken from these dialogs. The first failure is
                    // at count 0 and each retry adds one, so after six retries the count is 6 and
                    // the seventh failure's dialog also offers a re-login choice, which resets the
                    // count to 0.
                    if (loginFailCount > 5) {
                        AceDialogHelper.showAccountLoginFailDialog(this, code, new AceDialogCallback() {
                            @Override
                            public void onClick(@NonNull final AceGameDialog dialog) {
                                OMAnalyticsHelper.logByLoginTry("retry", "device_id", "failure", code);
                                loginFailCount++;
                                // Retry runs startAutoLogin again, which chooses between token and
                                // device login from the stored user. This may not be the same path
                                // that just failed.
                                startAutoLogin();
                            }
                        }, new AceDialogCallback() {
                            @Override
                            public void onClick(@NonNull AceGameDialog dialog) {
                                OMAnalyticsHelper.logByLoginTry("relogin", "device_id", "failure", code);
                                loginFailCount = 0;
                                showLoginList();
                            }
                        });
                    } else {
                        AceDialogHelper.showAccountLoginFailDialog(this, code, new AceDialogCallback() {
                            @Override
                            public void onClick(@NonNull final AceGameDialog dialog) {
                                OMAnalyticsHelper.logByLoginTry("retry", "device_id", "failure", code);
                                loginFailCount++;
                                startAutoLogin();
                            }
                        });
                    }
                }
            }
        } else {
            // 切换用户中
            if (code == 20005) {
                toast(R.string.m_login_fail_tip1);
            } else if (code == 20006) {
                toast(R.string.m_login_fail_tip2);
            } else if (code == 10012) {
                toast(message);
            } else if (code == 10013) {
                toast(message);
            } else if (code == 3000) {
                toast(R.string.m_login_fail_tip3);
            } else {
                // Unlike the branch above, a code not listed here shows the server's message when
                // there is one, and the generic tip only when it is empty.
                if (!TextUtils.isEmpty(message)) {
                    toast(message);
                } else {
                    toast(R.string.m_login_fail_tip);
                }
            }

            if (type.equals("account")){
                showLoginEmailView();
            }else {
                showLoginList();
            }
        }
    }

    /**
     * Both dialog choices lead to checkRealName: one after the bind screen returns with request
     * 2000, the other at once.
     */
    private void afterLogin(OMUserBean userBean){
        // 判断是否第一次登陆，以及是否需要提示绑定
        if (shouldPromptBind()){
            AceDialogHelper.showAccountBindDialog(this, new AceDialogCallback() {
                @Override
                public void onClick(@NonNull AceGameDialog dialog) {
                    OMLog.log("提示绑定信息，点击立即绑定，打开绑定页面");
                    // Opening the bind screen with request code 2000 sends its return to
                    // onActivityResult, which then calls checkRealName.
                    startActivityForResult(new Intent(OMAutoDeviceLoginActivity.this, OMAccountBindActivity.class), 2000);
                }
            }, new AceDialogCallback() {
                @Override
                public void onClick(@NonNull AceGameDialog dialog) {
                    // 检查实名认证
                    checkRealName();
                }
            });
        }else {
            // 检查实名认证
            checkRealName();
        }
    }

    // 是否提示未成年
    private void checkMinorTip(){
        // This is the last step before enterGame. The anti-addiction dialog appears only when
        // real-name checking is on, the user is verified (status 1) and isAge_status is false. Its
        // button still enters the game, so the dialog delays entry but does not block it.
        OMLog.log("检查未成年提示");
        OMUserBean userBean = OMSdkState.getInstance().getUser();
        if (OMSdkState.getInstance().isRealNameOn() &&
                userBean.getAuthentication_status() == 1 &&
                !userBean.isAge_status()){
            // 展示防沉迷弹窗
            AceDialogHelper.showAntiAddictionTipDialog(this, new AceDialogCallback() {
                @Override
                public void onClick(@NonNull AceGameDialog dialog) {
                    // 跳转进入游戏
                    enterGame();
                }
            });
        }else {
            // 跳转进入游戏
            enterGame();
        }
    }

    /**
     * 登录 token 登录
     */
    private void tokenLogin(){
        OMLog.log("开始token自动登录");
        showLoading();
        String userToken = OMSdkState.getInstance().getDeviceId();
        // Failures use type auto, which handleLoginFailure treats like device login: retry dialogs
        // instead of a toast.
        OMDataManager.getInstance().loginByToken(userToken, new OMHttpResponseCallback<OMUserBean>() {
            @Override
            public void onSuccess(OMUserBean omUserBean) {
                OMLog.log("token自动登录成功");
                onLoginSuccess("auto", omUserBean);
            }

            @Override
            public void onFail(int code, String message) {
                OMLog.log("token自动登录失败");
                onLoginFail("auto", code, message);
            }
        });
    }

    /**
     * Returns whether the box is ticked; an unticked box also makes its row shake.
     * checkLoginProtocol works the same way for the login box.
     */
    private boolean checkRegisterProtocol() {
        boolean isChecked = protocolRegisterCheckbox.isChecked();
        if (!isChecked) {
            shakeView(protocolRegisterLayout);
        }
        return isChecked;
    }

    /**
     * use:注册
     */
    private void doRegister(){
        // 获取输入框内容进行参数校验
        String registerUser = registerEmailEdit.getText().toString().trim();
        // Both inputs are trimmed. The checks run in the order empty user, empty password, email
        // format, then password length, and the first failure shows its tip and sends nothing.
        String registerPasswd = registerPasswdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(registerUser)) {
            OMLog.log("用户名不能为空");
            toast(R.string.m_account_login_tip1);
        } else if (TextUtils.isEmpty(registerPasswd)) {
            OMLog.log("密码不能为空");
            toast(R.string.m_account_login_tip2);
        } else if (!RegexUtils.isEmail(registerUser)) {
            // 判断邮箱地址是否合法
            OMLog.log("邮箱地址不合法");
            toast(R.string.m_account_login_tip3);
            registerEmailEdit.requestFocus();
        } else if (!RegexUtils.checkPasswdLength(registerPasswd)) {
            OMLog.log("密码不合法");
            toast(R.string.m_account_login_tip4);
            // A password that fails the length rule is cleared, while an email in the wrong format
            // is left in place for correction.
            registerPasswdEdit.setText("");
            registerPasswdEdit.requestFocus();
        } else {
            OMLog.log("验证通过开始注册请求");
            // 隐藏输入法
            KeyboardUtils.hideSoftInput(this);
            // 注册
            showLoading();
            // The stored real name and card number go in as the first two arguments; they are the
            // values doVerify saves when verifying before login.
            String appId = OMSdkState.getInstance().getRealName();
            String appKey  = OMSdkState.getInstance().getIdCard();
            OMDataManager.getInstance().registerByEmail(appId, appKey, registerUser, registerPasswd, new OMHttpResponseCallback<OMLoginUserBean>() {
                @Override
                public void onSuccess(OMLoginUserBean omLoginUserBean) {
                    // A successful registration counts as an account login and goes through the
                    // full post-login chain.
                    onLoginSuccess("account", omLoginUserBean.getData());
                }

                @Override
                public void onFail(int code, String message) {
                    // Registration failures are handled here rather than in handleLoginFailure.
                    // They show a toast and the register form again, without setLogin(false) and
                    // without a failure analytics event.
                    if (code == 20003) {
                        toast(R.string.m_account_register_tip3);
                        showRegisterView();
                    } else if(code == 10012){
                        toast(message);
                        showRegisterView();
                    } else {
                        toast(R.string.m_account_register_tip2);
                        showRegisterView();
                    }
                }
            });
        }
    }

    /**
     * use:登录验证
     */
    private boolean checkLoginProtocol(){
        boolean isChecked = protocolLoginCheckbox.isChecked();
        if (!isChecked) {
            shakeView(protocolLoginLayout);
        }
        return isChecked;
    }

    /**
     * use:找回密码
     */
    private void findPasswd(){
        // 获取输入框内容进行参数校验
        String fogetEmail = forgetEmailEdit.getText().toString().trim();
        // The email is trimmed and must be present and well-formed before any request is sent.
        if (TextUtils.isEmpty(fogetEmail)) {
            OMLog.log("邮箱不能为空");
            toast(R.string.m_account_login_tip1);
            forgetEmailEdit.requestFocus();
        } else if (!RegexUtils.isEmail(fogetEmail)) {
            OMLog.log("邮箱地址不合法");
            toast(R.string.m_account_login_tip3);
            forgetEmailEdit.requestFocus();
        } else {
            OMLog.log("验证通过开始找回密码请求");
            // 隐藏输入法
            KeyboardUtils.hideSoftInput(this);
            // 找回密码
            showLoading();
            // On success the method list opens, not the email form.
            OMDataManager.getInstance().findPasswd(fogetEmail, new OMHttpResponseCallback<OMCommonBean>() {
                @Override
                public void onSuccess(OMCommonBean omCommonBean) {
                    toast(R.string.m_account_find_passwd_tip2);
                    showLoginList();
                }

                @Override
                public void onFail(int code, String message) {
                    if (code == 20005) {
                        toast(R.string.m_account_find_passwd_tip1);
                    } else if(code == 1){
                        // A failure callback with code 1 shows the same tip as success. After any
                        // failure, the forgot-password panel is shown again.
                        toast(R.string.m_account_find_passwd_tip2);
                    }else {
                        toast(R.string.m_account_find_passwd_tip);
                    }
                    showForgetPasswdView();
                }
            });
        }
    }

    /**
     * use:邮箱登录
     */
    private void doEmailLogin(){
        // 获取输入框内容
        String loginUser = loginEmailEdit.getText().toString().trim();
        // The validation matches doRegister: trimmed inputs, the same order of checks, and a
        // cleared password field when the length rule fails.
        String loginPasswd = loginPasswdEdit.getText().toString().trim();
        // 参数校验
        if (TextUtils.isEmpty(loginUser)) {
            OMLog.log("用户名不能为空");
            toast(R.string.m_account_login_tip1);
            loginEmailEdit.requestFocus();
        } else if (TextUtils.isEmpty(loginPasswd)) {
            OMLog.log("密码不能为空");
            toast(R.string.m_account_login_tip2);
            loginPasswdEdit.requestFocus();
        } else if (!RegexUtils.isEmail(loginUser)) {
            // 判断邮箱地址是否合法
            OMLog.log("邮箱地址不合法");
            toast(R.string.m_account_login_tip3);
            loginEmailEdit.requestFocus();
        } else if (!RegexUtils.checkPasswdLength(loginPasswd)) {
            OMLog.log("密码不合法");
            toast(R.string.m_account_login_tip4);
            loginPasswdEdit.setText("");
            loginPasswdEdit.requestFocus();
        } else {
            // 隐藏输入法
            KeyboardUtils.hideSoftInput(this);
            OMLog.log("验证通过开始登录请求");
            // 开始登录请求
            showLoading();
            String appId = OMSdkState.getInstance().getRealName();
            String appKey  = OMSdkState.getInstance().getIdCard();
            OMDataManager.getInstance().loginByEmail(appId, appKey, loginUser, loginPasswd, new OMHttpResponseCallback<OMLoginUserBean>() {
                @Override
                public void onSuccess(OMLoginUserBean omLoginUserBean) {
                    // A successful email login is reported with type account, the same type a
                    // failed attempt passes to onLoginFail.
                    onLoginSuccess("account", omLoginUserBean.getData());
                }

                @Override
                public void onFail(int code, String message) {
                    // 登录失败
                    onLoginFail("account", code, message);
                }
            });
        }
    }

    /**
     *  use:设备登陆
     */
    private void deviceLogin(){
        // Device登录
        OMLog.log("开始设备号登录");
        // Device login sends getRealName(), getIdCard() and getDeviceId() with the type "device_id", and
        // its failures get the automatic-login dialogs.
        showLoading();
        String appId = OMSdkState.getInstance().getRealName();
        String appKey  = OMSdkState.getInstance().getIdCard();
        String deviceToken = OMSdkState.getInstance().getDeviceId();
        // Success is reported with type device_id, which onLoginSuccess passes on to analytics.
        OMDataManager.getInstance().loginByThrid(appId, appKey, deviceToken, "device_id", new OMHttpResponseCallback<OMUserBean>() {
            @Override
            public void onSuccess(OMUserBean omUserBean) {
                onLoginSuccess("device_id", omUserBean);
            }

            @Override
            public void onFail(int code, String message) {
                onLoginFail("device_id", code, message);
            }
        });
    }

    /**
     *  use:游客登录
     */
    private void visitorLogin(){
        OMLog.log("开始游客登录");
        showLoading();
        // Only the stored name and card values are sent. Failures use type yk and take the toast
        // path. The bind prompt later depends on the returned user's isYk flag, not on this type.
        String appId = OMSdkState.getInstance().getRealName();
        String appKey  = OMSdkState.getInstance().getIdCard();
        OMDataManager.getInstance().loginByVisitor(appId, appKey, new OMHttpResponseCallback<OMUserBean>() {
            @Override
            public void onSuccess(OMUserBean omUserBean) {
                OMLog.log("游客登录完成");
                onLoginSuccess("yk", omUserBean);
            }

            @Override
            public void onFail(int code, String message) {
                OMLog.log("游客登录失败");
                onLoginFail("yk", code, message);
            }
        });
    }

    /**
     * startLogin runs whether this request succeeds or fails. On failure, or when data is null,
     * the setRealNameOn flag keeps whatever value it already had.
     */
    private void loadSystemConfig() {
        showLoading();
        // startTime measures the round trip of the config request. It is reported only on success,
        // after startLogin has been called.
        long startTime = System.currentTimeMillis();
        OMDataManager.getInstance().getSystemConfig(new OMHttpResponseCallback<OMSystemConfigBean>() {
            @Override
            public void onSuccess(OMSystemConfigBean systemConfig) {
                if(systemConfig.getData() != null){
                    OMLog.log("系统配置更新完成");
                    // An autiAddictionStatus of 1 turns real-name checking on, and any other value
                    // turns it off.
                    boolean needVerify = systemConfig.getData().getAutiAddictionStatus() == 1;
                    OMSdkState.getInstance().setRealNameOn(needVerify);
                }
                // 检查完毕
                startLogin();
                LoginReportHelper.logRequestTime(System.currentTimeMillis() - startTime);
            }

            @Override
            public void onFail(int code, String message) {
                startLogin();
            }
        });
    }

    /**
     * 登录的回调
     * @param account
     */
    @Override
    public void serviceLoginSuccess(String type, OMAccountBean account) {
        // Clearing loginInProgress here lets a new third-party tap through even while the server
        // exchange below is still pending; showLoading covers the list meanwhile.
        OMLog.log("登录成功:" + type);
        loginInProgress = false;
        showLoading();
        String appId = OMSdkState.getInstance().getRealName();
        String appKey  = OMSdkState.getInstance().getIdCard();
        // The service's user token and its type string are sent. The same type labels the
        // analytics and chooses the failure branch in handleLoginFailure.
        OMDataManager.getInstance().loginByThrid(appId, appKey, account.getUserToken(), type, new OMHttpResponseCallback<OMUserBean>() {
            @Override
            public void onSuccess(OMUserBean omUserBean) {
                onLoginSuccess(type, omUserBean);
            }

            @Override
            public void onFail(int code, String message) {
                onLoginFail(type, code, message);
            }
        });
    }

    @Override
    public void serviceLoginFail(String type, String message) {
        OMLog.log("登录失败:"+type);
        loginInProgress = false;
        handleLoginFailure(type, 3000, "获取授权失败", message);
    }

    /**
     * 登录失败
     * @param code
     * @param message
     */
    private void onLoginFail(String type, int code, String message){
        // The server's message is passed in both places, so analytics and the toasts show the same
        // text.
        handleLoginFailure(type, code, message, message);
    }

    private void shakeView(View view) {
        // CycleInterpolator(2) turns the 0 to 30 px translation into a sine wave, so the view
        // swings both left and right of its place twice within 300 ms and ends where it started.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 30.0f, 0, 0.0f);
        translateAnimation.setDuration(300L);
        translateAnimation.setInterpolator(new CycleInterpolator(2.0f));
        view.startAnimation(translateAnimation);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two show-password boxes register this listener. HideReturnsTransformationMethod
        // shows the password text, and PasswordTransformationMethod masks it.
        if (buttonView.getId() == R.id.show_login_passwd_checkbox){
            OMLog.log("显示关闭登录密码");
            if (isChecked){
                loginPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                loginPasswdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }else if(buttonView.getId() == R.id.show_register_passwd_checkbox){
            OMLog.log("显示关闭注册密码");
            if (isChecked){
                registerPasswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }else {
                registerPasswdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
