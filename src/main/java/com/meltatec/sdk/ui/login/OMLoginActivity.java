/*
 * Runs the SDK's login screen. After a server config request it either signs in again with a
 * stored token, sends the user to real-name verification, or shows one of several panels (login,
 * register, forgot-password, verification, invite code, progress) that are inflated lazily from
 * ViewStubs. Email, register, visitor, device, invite-code, phone and third-party provider logins
 * all end in onLoginSuccess or onLoginFail. On success the user is stored in OMSdkState, then the
 * bind prompt, real-name check and adult tip run in that order before finishLogin reports the
 * result and calls finishSdkActivities. Activity results bring provider callbacks and the bind,
 * verification and phone sub-flows back into the same chain.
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
import android.widget.RelativeLayout;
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
import com.meltatec.sdk.helper.AnalyticsAccountHelper;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.dialog.AceDialogCallback;
import com.meltatec.sdk.ui.dialog.AceGameDialog;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements IOMLoginListener so the provider services can hand their outcome back through
 * serviceLoginSuccess and serviceLoginFail. Panel state lives in the lazily set view fields, and
 * login state lives in OMSdkState.
 */
public class OMLoginActivity extends OMBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, IOMLoginListener {
    /**
     * Each provider field is filled once by initServices and may be null. A null field hides that
     * provider's button in initLoginView, skips it in onActivityResult, and turns its click into a
     * no-op after the analytics log.
     */
    public IGoogleService googleService;
    public IFacebookService facebookService;
    public ITwitterService twitterService;
    public ILineService lineService;
    public IWxService wxService;
    /**
     * Used only in onLoginSuccess, to tag the user id. No login button belongs to it.
     */
    public IFirebaseService firebaseService;
    public IVkService vkService;
    public IHuaweiService huaweiService;

    /**
     * Set from the intent in initViews. In change-account mode the page skips auto-login and shows
     * the close button unless isHideClose is set. finishLogin also reports the result through notifyChangeAccountSuccess
     * instead of notifyLoginSuccess.
     */
    public boolean isChangeAccount = false;
    /**
     * Read only by initLoginView. When true, the close button stays INVISIBLE even in
     * change-account mode, and no click listener is attached to it.
     */
    public boolean isHideClose = false;
    /**
     * Set to true when the change-account link on the verification view is tapped, and set back to
     * false by every showVerifyView call. While true, the login view's close button returns to
     * verification and finishLogin reports through notifyChangeAccountSuccess.
     */
    public boolean isVerifyChangeAccount = false;

    /**
     * The show methods toggle these stubs with setVisibility. The first VISIBLE inflates a stub,
     * and later calls are forwarded by ViewStub to the inflated view, so the same toggling keeps
     * working after inflation.
     */
    public ViewStub progressViewStub;
    public ViewStub inviteCodeViewStub;
    public ViewStub verifyViewStub;
    public ViewStub registerViewStub;
    public ViewStub loginViewStub;
    public ViewStub forgetPasswdViewStub;
    /**
     * Hidden only while the progress view is up. Every other show method makes it VISIBLE again.
     */
    public FrameLayout contentLayout;

    /**
     * These layout fields also act as inflation markers: null means the matching init method has
     * not run yet, so the views inside that stub have not been looked up.
     */
    public LinearLayout progressLayout;
    public LinearLayout registerLayout;
    public RelativeLayout loginLayout;
    public LinearLayout forgetPasswdLayout;
    public LinearLayout verifiedLayout;
    public LinearLayout inviteCodeLayout;

    public EditText forgetEmailEdittext;
    public Button findPasswdButton;
    public Button backLoginButton;

    public EditText loginEmailEdittext;
    public EditText loginPasswdEdittext;
    public TextView forgetPasswdText;
    public Button loginButton;
    public LinearLayout toRegisterLayout;
    public AppCompatCheckBox showLoginPasswdCheckbox;
    public LinearLayout visitorLoginButton;
    public LinearLayout googleLoginButton;
    public LinearLayout facebookLoginButton;
    public LinearLayout twitterLoginButton;
    public LinearLayout lineLoginButton;
    public LinearLayout wxLoginButton;
    public LinearLayout vkLoginButton;
    public LinearLayout huaweiLoginButton;
    public LinearLayout phoneLoginButton;
    public LinearLayout deviceLoginButton;
    public LinearLayout closeImageLayout;
    public View loginLineView;

    public EditText registerEmailEdittext;
    public EditText registerPasswdEdittext;
    public Button registerButton;
    public AppCompatCheckBox showRegisterPasswdCheckbox;
    public LinearLayout toLoginLayout;

    public EditText verifyCardNumberEdittext;
    public EditText verifyNameEdittext;
    public TextView verifiedTitleText;
    public Button verifiedSubmitButton;
    public LinearLayout verifyChangeAccountLayout;
    public LinearLayout verifyCancelLayout;
    public TextView verifyCancelText;

    public EditText inviteCodeEdittext;
    public Button inviteCodeSubmitButton;

    /**
     * The three protocol checkboxes gate login, register and invite actions through the
     * is*ProtocolChecked helpers. The phone and verification buttons are not gated by them.
     */
    public LinearLayout protocolLoginLayout;
    public AppCompatCheckBox protocolLoginCheckbox;
    public LinearLayout protocolRegisterLayout;
    public AppCompatCheckBox protocolRegisterCheckbox;
    public LinearLayout protocolInviteLayout;
    public AppCompatCheckBox protocolInviteCheckbox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are loaded before initViews and loadSystemConfig. The first login panel, built
        // later, reads the service fields to decide which provider buttons to show.
        setContentView(R.layout.m_activity_login);
        initServices();
        initViews();
        // Must come after initViews: it calls showProgressView at once, which needs the stub
        // fields that initViews sets.
        loadSystemConfig();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Of these four providers, only Facebook gets an onDestroy call. The Google, Twitter and
        // Line fields are simply set to null.
        if (googleService != null) {
            googleService = null;
        }
        if (twitterService != null) {
            twitterService = null;
        }
        if (facebookService != null) {
            facebookService.onDestroy();
            facebookService = null;
        }
        if (lineService != null) {
            lineService = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every non-null service gets every result, whatever the request code. The loginType
        // strings passed here match the ones the same service is given at login in onClick.
        if (googleService != null) {
            googleService.onActivityResult(requestCode, resultCode, data, "gp", this);
        }

        if (facebookService != null) {
            facebookService.onActivityResult(requestCode, resultCode, data);
        }

        if (twitterService != null) {
            twitterService.onActivityResult(requestCode, resultCode, data);
        }

        if (lineService != null) {
            lineService.onActivityResult(requestCode, resultCode, data, "ln", this);
        }
        if(vkService != null) {
            vkService.onActivityResult(requestCode, resultCode, data, "vk", this);
        }
        if(huaweiService != null) {
            huaweiService.onActivityResult(requestCode, resultCode, data);
        }
        // 2000 is the request code checkBindOrRealName uses to open OMAccountBindActivity. The
        // result code is not checked, so leaving the bind page by any route still moves on to the
        // real-name check.
        if (requestCode == 2000) {
            OMLog.log("绑定页面完成，检查实名认证");
            checkRealName();
        }
        // Request code 2001 skips the real-name check and goes straight to the adult tip, which
        // then calls finishLogin.
        if (requestCode == 2001) {
            OMLog.log("实名认证完成，关闭登录页面");
            checkAdultTip();
        }

        // handle phone code login result
        if (requestCode == 2007) {
            // Any result code other than 2008 counts as failure and brings back the login view.
            // This replaces the progress view that was shown when the phone button was tapped.
            if (resultCode == 2008) {
                OMLog.log("手机账户登录成功");
                // The user stored by the phone flow is read back from OMSdkState.getInstance().getUser().
                // No user object comes with the result.
                onLoginSuccess("phone_code", OMSdkState.getInstance().getUser());
            } else {
                showLoginView();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two password checkboxes share this listener and are told apart by id.
        // HideReturnsTransformationMethod shows the text plainly, and PasswordTransformationMethod
        // masks it again.
        if (buttonView.getId() == R.id.show_login_passwd_checkbox) {
            OMLog.log("显示关闭登录密码");
            if (isChecked) {
                loginPasswdEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                loginPasswdEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (buttonView.getId() == R.id.show_register_passwd_checkbox) {
            OMLog.log("显示关闭注册密码");
            if (isChecked) {
                registerPasswdEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                registerPasswdEdittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * Every click, including taps on input fields, first has to pass the checkNetwork() check and the fast
     * double-click guard. A tap dropped by either guard does nothing and gives no feedback.
     */
    @Override
    public void onClick(View view) {
        // After the two guards, the view id is matched against a single if-else chain, so only the
        // first matching branch runs. Ids with no branch, such as the progress layout, end here
        // having only been logged.
        OMLog.log("onClick id:" + view.getId());

        if (!checkNetwork()) {
            OMLog.log("net has error");
            return;
        }

        if (ClickUtils.isFastDoubleClick()) {
            OMLog.log("fast double click");
            return;
        }

        // Navigation branches only switch panels. They never clear the text already typed into the
        // fields.
        if (view.getId() == R.id.to_register_layout) {
            OMLog.log("to register view");
            showRegisterView();
        } else if (view.getId() == R.id.close_image_layout) {
            OMLog.log("close page");
            // A close tap from a login view that was opened off the verification view goes back to
            // verification, which also clears the flag. In any other case the activity finishes
            // without reporting a login result.
            if (isVerifyChangeAccount) {
                showVerifyView();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.tv_protocol_login
                || view.getId() == R.id.tv_protocol_register
                || view.getId() == R.id.tv_protocol_invite) {
            OMLog.log("open url");
            // All three protocol links open the same user agreement page, read from the
            // userAgreementLink config key.
            ScreenOpenHelper.openWebView(this, AppConfig.readStringConfig("userAgreementLink"), StringUtils.getString(R.string.m_user_protocol_text), true);
        } else if (view.getId() == R.id.to_login_layout) {
            OMLog.log("to login view");
            showLoginView();
        } else if (view.getId() == R.id.back_login_button) {
            showLoginView();
        } else if (view.getId() == R.id.forget_passwd_text) {
            showForgetPasswdView();
        } else if (view.getId() == R.id.back_login_button) {
            showLoginView();
        } else if (view.getId() == R.id.verify_change_account_layout) {
            // The flag is set before showLoginView because initLoginView reads it when it decides
            // whether the close button shows, and finishLogin reads it later to pick the
            // change-account callback.
            isVerifyChangeAccount = true;
            showLoginView();
        } else if (view.getId() == R.id.find_passwd_button) {
            findPassword();
        } else if (view.getId() == R.id.register_button) {
            if (isRegisterProtocolChecked()) {
                registerByEmail();
            }
        } else if (view.getId() == R.id.login_button) {
            if (isLoginProtocolChecked()) {
                // Each login branch logs the click with the same platform tag that its success or
                // failure path later passes to analytics, for example account, yk or gp.
                OMAnalyticsHelper.logByLoginClick("account");
                loginByEmail();
            }
        } else if (view.getId() == R.id.visitor_login_button) {
            if (isLoginProtocolChecked()) {
                OMAnalyticsHelper.logByLoginClick("yk");
                visitorLogin();
            }
        } else if (view.getId() == R.id.google_login_button) {
            if (isLoginProtocolChecked()) {
                OMAnalyticsHelper.logByLoginClick("gp");
                // The button is hidden when the service is null, so this check only matters if the
                // click still arrives. The login result comes back through serviceLoginSuccess or
                // serviceLoginFail.
                if (googleService != null) {
                    googleService.login(this, "gp", this);
                }
            }
        }else if (view.getId() == R.id.vk_login_button) {
            if (isLoginProtocolChecked()) {
                OMAnalyticsHelper.logByLoginClick("vk");
                if (vkService != null) {
                    vkService.login(this, "vk", this);
                }
            }
        }else if (view.getId() == R.id.huawei_login_button) {
            OMLog.log("click huawei login----");
            if (isLoginProtocolChecked()) {
                OMAnalyticsHelper.logByLoginClick("hua_wei");
                OMLog.log("click huawei login 00000");
                if (huaweiService != null) {
                    OMLog.log("click huawei login 11111");
                    huaweiService.login(this, "hua_wei", this);
                }
            }
        } else if (view.getId() == R.id.facebook_login_button) {
            if (isLoginProtocolChecked()) {
                OMAnalyticsHelper.logByLoginClick("fc");
                if (facebookService != null) {
                    facebookService.login(this, "fc", this);
                }
            }
        } else if (view.getId() == R.id.twitter_login_button) {
            if (isLoginProtocolChecked()) {
                OMAnalyticsHelper.logByLoginClick("tw");
                if (twitterService != null) {
                    twitterService.login(this, "tw", this);
                }
            }
        } else if (view.getId() == R.id.line_login_button) {
            if (isLoginProtocolChecked()) {
                OMAnalyticsHelper.logByLoginClick("ln");
                if (lineService != null) {
                    lineService.login(this, "ln", this);
                }
            }
        } else if (view.getId() == R.id.wx_login_button) {
            if (isLoginProtocolChecked()) {
                OMAnalyticsHelper.logByLoginClick("wx");
                if (wxService != null) {
                    wxService.login(this, "wx", this);
                }
            }
        } else if (view.getId() == R.id.phone_login_button) {
            // Unlike the other login buttons, phone login does not check the protocol checkbox.
            // The progress view stays up until onActivityResult sees request code 2007.
            OMLog.log("点击手机号登录");
            showProgressView();
            OMAnalyticsHelper.logByLoginClick("phone_code");
            ScreenOpenHelper.openPhoneLogin(this);
        } else if (view.getId() == R.id.device_login_button) {
            if (isLoginProtocolChecked()) {
                OMLog.log("点击快速登录");
                OMAnalyticsHelper.logByLoginClick("device_id");
                deviceLogin();
            }
        } else if (view.getId() == R.id.verified_submit_button) {
            submitVerify();
        } else if (view.getId() == R.id.invite_code_submit_button) {
            if (isInviteProtocolChecked()) {
                inviteCodeLogin();
            }
        } else if (view.getId() == R.id.verify_cancel_text) {
            // Cancel on the verification view behaves in two ways. When a user is already logged
            // in, it goes on to the adult tip and finishLogin. Before login, it re-enters
            // proceedLogin without storing any real name or id card.
            if(OMSdkState.getInstance().isLogin()) {
                checkAdultTip();
            }else {
                proceedLogin();
            }
        } else if (view.getId() == R.id.login_email_edittext) {
            // Input fields are not typed into directly. A tap opens openInputDialog with the view
            // id, an input type, a hint and the field's current text, so editing starts from what
            // is already entered.
            String account = loginEmailEdittext.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, StringUtils.getString(R.string.m_account_login_input_user_hint), account);
        } else if (view.getId() == R.id.login_passwd_edittext) {
            String account = loginPasswdEdittext.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD, StringUtils.getString(R.string.m_account_login_input_passwd_hint), account);
        } else if (view.getId() == R.id.verify_name_edittext) {
            String str = verifyNameEdittext.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_CLASS_TEXT, StringUtils.getString(R.string.m_verified_card_name_hint), str);
        } else if (view.getId() == R.id.verify_card_number_edittext) {
            String str = verifyCardNumberEdittext.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_CLASS_TEXT, StringUtils.getString(R.string.m_verified_card_number_hint), str);
        } else if (view.getId() == R.id.register_email_edittext) {
            String str = registerEmailEdittext.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, StringUtils.getString(R.string.m_account_login_input_user_hint), str);
        } else if (view.getId() == R.id.register_passwd_edittext) {
            String str = registerPasswdEdittext.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD, StringUtils.getString(R.string.m_account_login_input_passwd_hint), str);
        } else if (view.getId() == R.id.forget_email_edittext) {
            String str = forgetEmailEdittext.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, StringUtils.getString(R.string.m_account_login_input_user_hint), str);
        } else if (view.getId() == R.id.invite_code_edittext) {
            String str = inviteCodeEdittext.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_CLASS_TEXT, StringUtils.getString(R.string.m_invite_code_hint), str);
        }
    }

    private void initServices() {
        // Each getter's result is stored as is, and any of them may be null. Every later use of
        // these fields checks for null first.
        googleService = OMProvider.getInstance().getGoogleService();
        facebookService = OMProvider.getInstance().getFacebookService();
        twitterService = OMProvider.getInstance().getTwitterService();
        lineService = OMProvider.getInstance().getLineService();
        wxService = OMProvider.getInstance().getWxService();
        firebaseService = OMProvider.getInstance().getFirebaseService();
        vkService = OMProvider.getInstance().getVkService();
        huaweiService = OMProvider.getInstance().getHuaweiService();
    }

    private void initViews() {
        // Both extras default to false, so a plain launch is a normal login: the close button is
        // hidden and auto-login or verification may run.
        isChangeAccount = getIntent().getBooleanExtra("IS_CHANGE_ACCOUNT", false);
        isHideClose = getIntent().getBooleanExtra("IS_HIDE_CLOSE", false);

        // Only the container and the stubs are looked up here. Views inside a stub do not exist
        // until that stub is inflated, so their lookups wait for the init*View methods.
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        progressViewStub = (ViewStub) findViewById(R.id.progress_view_sub);
        loginViewStub = (ViewStub) findViewById(R.id.login_view_sub);
        registerViewStub = (ViewStub) findViewById(R.id.register_view_sub);
        forgetPasswdViewStub = (ViewStub) findViewById(R.id.forget_passwd_view_sub);
        verifyViewStub = (ViewStub) findViewById(R.id.verify_view_sub);
        inviteCodeViewStub = (ViewStub) findViewById(R.id.invite_code_view_sub);
    }

    /**
     * The progress view stays up until the config request returns. Success and failure both go on
     * to continueLoginFlow, so a failed config request never blocks login. If the response has no
     * data, the flag passed to setRealNameOn is left as it was.
     */
    private void loadSystemConfig() {
        showProgressView();
        // 检查系统是否开启实名认证
        OMDataManager.getInstance().getSystemConfig(new OMHttpResponseCallback<OMSystemConfigBean>() {
            @Override
            public void onSuccess(OMSystemConfigBean omSystemConfigBean) {
                if (omSystemConfigBean.getData() != null) {
                    OMLog.log("系统配置更新完成");
                    // Only a status of exactly 1 turns real-name checking on. Any other value
                    // turns it off, for example 0 makes isRealNameOn() false.
                    boolean isRealName = omSystemConfigBean.getData().getAutiAddictionStatus() == 1;
                    OMSdkState.getInstance().setRealNameOn(isRealName);
                }
                continueLoginFlow();
            }

            @Override
            public void onFail(int code, String msg) {
                continueLoginFlow();
            }
        });
    }

    private void continueLoginFlow() {
        // If this check fails, no login view is shown. Only the dialog remains, and its button
        // calls MeltatecGameSdk.getInstance().finishAll().
        if (MBaseUtils.method0(this)) {
            // Change-account mode always shows the login view directly. It skips the
            // verify-before-login gate and token auto-login, so the stored user is not reused.
            if (isChangeAccount) {
                OMAnalyticsHelper.logByLoginOpen();
                showLoginView();
            } else {
                if (OMSdkState.getInstance().isRealNameOn()
                        && OMSdkState.getInstance().isVerifyBeforeLogin()) {
                    // When isRealNameOn() and isVerifyBeforeLogin() are both true, an empty value from getRealName()
                    // or getIdCard() (the same values the login calls send as device id and name)
                    // sends the user to the verification view before any login.
                    if (TextUtils.isEmpty(OMSdkState.getInstance().getRealName())
                            || TextUtils.isEmpty(OMSdkState.getInstance().getIdCard())) {
                        showVerifyView();
                    } else {
                        proceedLogin();
                    }
                } else {
                    proceedLogin();
                }
            }
        } else {
            AceDialogHelper.showAppVerifyFailDialog(this, new AceDialogCallback() {
                @Override
                public void onClick(@NonNull AceGameDialog dialog) {
                    MeltatecGameSdk.getInstance().finishAll();
                }
            });
        }
    }

    /**
     * Auto-login needs both a stored user and a non-null token on it. Otherwise the entry view
     * depends on getLoginUIType(): the invite-code view for INVITECODE, the login view for anything else.
     */
    private void proceedLogin() {
        // A stored user with a null token is not enough for auto-login, and the flow falls through
        // to the entry view instead.
        boolean isAutoLogin = OMSdkState.getInstance().getUser() != null
                && OMSdkState.getInstance().getUser().getUser_token() != null;
        if (isAutoLogin) {
            autoLoginByToken();
        } else {
            // The entry view choice here is the same one that onLoginFail makes when it sends the
            // user back after a failure.
            if (OMSdkState.getInstance().getLoginUIType() == MLoginUIType.INVITECODE) {
                showInviteCodeView();
            } else {
                OMAnalyticsHelper.logByLoginOpen();
                showLoginView();
            }
        }
    }

    private void showProgressView() {
        // The container is hidden while the progress stub is shown, so no input panel stays
        // visible during a request.
        contentLayout.setVisibility(View.GONE);
        progressViewStub.setVisibility(View.VISIBLE);
        loginViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        if (progressLayout == null) {
            initProgressView();
        }
    }

    private void initProgressView() {
        OMLog.log("Progress View 初始化");
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        // Adding a click listener makes the progress layout clickable, so it takes taps itself.
        // onClick has no branch for its id, so those taps only pass through the two guards and the
        // log.
        progressLayout.setOnClickListener(this);
    }

    private void autoLoginByToken() {
        OMLog.log("开始token自动登录");
        showProgressView();
        // No token is passed from here; loginByToken takes only the callback. Results use the auto
        // tag, which onLoginFail handles separately from the other login types.
        OMDataManager.getInstance().loginByToken(new OMHttpResponseCallback<OMUserBean>() {
            @Override
            public void onSuccess(OMUserBean userBean) {
                OMLog.log("token自动登录成功");
                onLoginSuccess("auto", userBean);
            }

            @Override
            public void onFail(int code, String msg) {
                OMLog.log("token自动登录失败");
                onLoginFail("auto", code, msg);
            }
        });
    }

    private void visitorLogin() {
        OMLog.log("开始游客登录");
        showProgressView();
        // getRealName() and getIdCard() go into the deviceId and deviceName arguments. The same
        // pair is sent by email login, register, device login and third-party login.
        String deviceId = OMSdkState.getInstance().getRealName();
        String deviceName = OMSdkState.getInstance().getIdCard();
        OMDataManager.getInstance().loginByVisitor(deviceId, deviceName, new OMHttpResponseCallback<OMUserBean>() {
            @Override
            public void onSuccess(OMUserBean omUserBean) {
                OMLog.log("游客登录完成");
                onLoginSuccess("yk", omUserBean);
            }

            @Override
            public void onFail(int code, String msg) {
                OMLog.log("游客登录失败");
                onLoginFail("yk", code, msg);
            }
        });
    }

    private void deviceLogin() {
        OMLog.log("开始设备号登录");
        showProgressView();
        String deviceId = OMSdkState.getInstance().getRealName();
        String deviceName = OMSdkState.getInstance().getIdCard();
        String deviceType = OMSdkState.getInstance().getDeviceId();
        // For device login, getDeviceId() goes in the argument slot where serviceLoginSuccess passes
        // the provider's user token.
        OMDataManager.getInstance().loginByThrid(deviceId, deviceName, deviceType, "device_id",
                new OMHttpResponseCallback<OMUserBean>() {
                    @Override
                    public void onSuccess(OMUserBean userBean) {
                        OMLog.log("设备登录成功");
                        onLoginSuccess("device_id", userBean);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        OMLog.log("设备登录失败");
                        onLoginFail("device_id", code, msg);
                    }
                });
    }

    private void initLoginView() {
        OMLog.log("Login View 初始化");
        // Runs once, after the login stub is first inflated. The visibility of the provider,
        // phone, device and visitor buttons is decided here and not recomputed when the view is
        // shown again.
        loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        LinearLayout thirdLoginLayout = (LinearLayout) findViewById(R.id.third_login_layout);
        toRegisterLayout = (LinearLayout) findViewById(R.id.to_register_layout);
        showLoginPasswdCheckbox = (AppCompatCheckBox) findViewById(R.id.show_login_passwd_checkbox);
        loginEmailEdittext = (EditText) findViewById(R.id.login_email_edittext);
        loginPasswdEdittext = (EditText) findViewById(R.id.login_passwd_edittext);
        forgetPasswdText = (TextView) findViewById(R.id.forget_passwd_text);
        loginButton = (Button) findViewById(R.id.login_button);
        visitorLoginButton = (LinearLayout) findViewById(R.id.visitor_login_button);
        googleLoginButton = (LinearLayout) findViewById(R.id.google_login_button);
        facebookLoginButton = (LinearLayout) findViewById(R.id.facebook_login_button);
        twitterLoginButton = (LinearLayout) findViewById(R.id.twitter_login_button);
        lineLoginButton = (LinearLayout) findViewById(R.id.line_login_button);
        wxLoginButton = (LinearLayout) findViewById(R.id.wx_login_button);
        phoneLoginButton = (LinearLayout) findViewById(R.id.phone_login_button);
        deviceLoginButton = (LinearLayout) findViewById(R.id.device_login_button);
        vkLoginButton = (LinearLayout) findViewById(R.id.vk_login_button);
        huaweiLoginButton= (LinearLayout) findViewById(R.id.huawei_login_button);
        closeImageLayout = (LinearLayout) findViewById(R.id.close_image_layout);
        loginLineView = (View) findViewById(R.id.login_line_view);
        protocolLoginCheckbox = (AppCompatCheckBox) findViewById(R.id.cb_protocol_login);
        protocolLoginLayout = (LinearLayout) findViewById(R.id.layout_protocol_login);

        // The email and password fields get click listeners so that tapping them opens the input
        // dialog through onClick.
        loginPasswdEdittext.setOnClickListener(this);
        loginEmailEdittext.setOnClickListener(this);
        findViewById(R.id.tv_protocol_login).setOnClickListener(this);
        toRegisterLayout.setOnClickListener(this);
        forgetPasswdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        visitorLoginButton.setOnClickListener(this);
        googleLoginButton.setOnClickListener(this);
        facebookLoginButton.setOnClickListener(this);
        twitterLoginButton.setOnClickListener(this);
        lineLoginButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        deviceLoginButton.setOnClickListener(this);
        vkLoginButton.setOnClickListener(this);
        huaweiLoginButton.setOnClickListener(this);
        showLoginPasswdCheckbox.setOnCheckedChangeListener(this);

        // 显示游客登录按钮
        visitorLoginButton.setVisibility(View.VISIBLE);

        // INVISIBLE keeps the close button's space in the layout. Its click listener is attached
        // only in the branch where the button is shown.
        if (isChangeAccount || isVerifyChangeAccount) {
            if (isHideClose) {
                closeImageLayout.setVisibility(View.INVISIBLE);
            } else {
                closeImageLayout.setVisibility(View.VISIBLE);
                closeImageLayout.setOnClickListener(this);
            }
        } else {
            closeImageLayout.setVisibility(View.INVISIBLE);
        }

        // Becomes true when any provider, the phone button or the visitor button is shown, and it
        // controls the divider loginLineView. The device button does not count: with only
        // sdkLoginDeviceSwitch on, the divider is GONE.
        boolean hasThirdPlatform = false;

        if (facebookService != null) {
            facebookLoginButton.setVisibility(View.VISIBLE);
            hasThirdPlatform = true;
        }else {
            facebookLoginButton.setVisibility(View.GONE);
        }

        if (googleService != null) {
            googleLoginButton.setVisibility(View.VISIBLE);
            hasThirdPlatform = true;
        }else {
            googleLoginButton.setVisibility(View.GONE);
        }

        if (lineService != null) {
            lineLoginButton.setVisibility(View.VISIBLE);
            hasThirdPlatform = true;
        }else {
            lineLoginButton.setVisibility(View.GONE);
        }

        if (twitterService != null) {
            twitterLoginButton.setVisibility(View.VISIBLE);
            hasThirdPlatform = true;
        }else {
            twitterLoginButton.setVisibility(View.GONE);
        }

        if (wxService != null) {
            wxLoginButton.setVisibility(View.VISIBLE);
            hasThirdPlatform = true;
        }else {
            wxLoginButton.setVisibility(View.GONE);
        }

        if (vkService != null) {
            vkLoginButton.setVisibility(View.VISIBLE);
            hasThirdPlatform = true;
        }else {
            vkLoginButton.setVisibility(View.GONE);
        }

        if (huaweiService != null) {
            huaweiLoginButton.setVisibility(View.VISIBLE);
            hasThirdPlatform = true;
        }else {
            huaweiLoginButton.setVisibility(View.GONE);
        }

        // The phone button shows when either the boolean switch is on or the alibabaLoginAuth
        // string is not empty. For example, the switch off with a non-empty string still shows the
        // button.
        if (AppConfig.readBooleanConfig("sdkLoginPhoneSwitch")
                || !AppConfig.readStringConfig("alibabaLoginAuth").isEmpty()) {
            phoneLoginButton.setVisibility(View.VISIBLE);
            hasThirdPlatform = true;
        }else {
            phoneLoginButton.setVisibility(View.GONE);
        }

        // 显示快速登录按钮
        if (AppConfig.readBooleanConfig("sdkLoginDeviceSwitch")) {
            // The device (quick) login button depends only on this switch and is left out of
            // hasThirdPlatform.
            deviceLoginButton.setVisibility(View.VISIBLE);
        }else {
            deviceLoginButton.setVisibility(View.GONE);
        }

        // This switch sets the final visibility of the visitor button, overriding the VISIBLE set
        // earlier in this method.
        if (AppConfig.readBooleanConfig("sdkLoginVisitorSwitch")) {
            visitorLoginButton.setVisibility(View.VISIBLE);
            hasThirdPlatform = true;
        }else {
            visitorLoginButton.setVisibility(View.GONE);
        }

        if(hasThirdPlatform){
            loginLineView.setVisibility(View.VISIBLE);
        }else{
            loginLineView.setVisibility(View.GONE);
        }
    }

    private void showLoginView() {
        // The login stub is made VISIBLE last, after the others are hidden. The first time, that
        // inflates it, and only then can initLoginView find its views.
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.VISIBLE);

        if (loginLayout == null) {
            initLoginView();
        }
    }

    private void loginByEmail() {
        // Both values are trimmed, so input made only of spaces counts as empty. For example, a
        // password of three spaces fails with tip2.
        String email = loginEmailEdittext.getText().toString().trim();
        String passwd = loginPasswdEdittext.getText().toString().trim();
        // Checks run in order: empty email, empty password, email format, password length. The
        // first failure shows a toast, focuses the field and returns. Only the length failure also
        // clears the password.
        if (TextUtils.isEmpty(email)) {
            OMLog.log("用户名不能为空");
            toast(R.string.m_account_login_tip1);
            loginEmailEdittext.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(passwd)) {
            OMLog.log("密码不能为空");
            toast(R.string.m_account_login_tip2);
            loginPasswdEdittext.requestFocus();
            return;
        }
        if (!RegexUtils.isEmail(email)) {
            OMLog.log("邮箱地址不合法");
            toast(R.string.m_account_login_tip3);
            loginEmailEdittext.requestFocus();
            return;
        }
        if (!RegexUtils.checkPasswdLength(passwd)) {
            OMLog.log("密码不合法");
            toast(R.string.m_account_login_tip4);
            loginPasswdEdittext.setText("");
            loginPasswdEdittext.requestFocus();
            return;
        }

        // The keyboard is hidden and the progress view shown only after validation passes, so a
        // rejected form stays on screen for correction.
        KeyboardUtils.hideSoftInput(this);
        OMLog.log("验证通过开始登录请求");
        showProgressView();
        String deviceId = OMSdkState.getInstance().getRealName();
        String deviceName = OMSdkState.getInstance().getIdCard();
        OMDataManager.getInstance().loginByEmail(deviceId, deviceName, email, passwd, new OMHttpResponseCallback<OMLoginUserBean>() {
            @Override
            public void onSuccess(OMLoginUserBean userBean) {
                // The user inside the OMLoginUserBean response is passed on under the account tag,
                // the same tag register uses.
                onLoginSuccess("account", userBean.getData());
            }

            @Override
            public void onFail(int code, String msg) {
                onLoginFail("account", code, msg);
            }
        });
    }

    private void initRegisterView() {
        OMLog.log("Register View 初始化");
        // Runs once, after the register stub is inflated. The register layout itself doubles as
        // the marker that this method has run.
        registerLayout = (LinearLayout) findViewById(R.id.register_layout);
        toLoginLayout = (LinearLayout) findViewById(R.id.to_login_layout);
        showRegisterPasswdCheckbox = (AppCompatCheckBox) findViewById(R.id.show_register_passwd_checkbox);
        registerEmailEdittext = (EditText) findViewById(R.id.register_email_edittext);
        registerPasswdEdittext = (EditText) findViewById(R.id.register_passwd_edittext);
        registerButton = (Button) findViewById(R.id.register_button);
        protocolRegisterCheckbox = (AppCompatCheckBox) findViewById(R.id.cb_protocol_register);
        protocolRegisterLayout = (LinearLayout) findViewById(R.id.layout_protocol_register);
        findViewById(R.id.tv_protocol_register).setOnClickListener(this);
        registerEmailEdittext.setOnClickListener(this);
        registerPasswdEdittext.setOnClickListener(this);
        toLoginLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        showRegisterPasswdCheckbox.setOnCheckedChangeListener(this); // 显示密码
        // The register password starts in plain text. Toggling its checkbox then switches between
        // masked and plain.
        registerPasswdEdittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    private void showRegisterView() {
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.VISIBLE);

        if (registerLayout == null) {
            initRegisterView();
        }
    }

    private void registerByEmail() {
        String email = registerEmailEdittext.getText().toString().trim();
        String passwd = registerPasswdEdittext.getText().toString().trim();
        // Same checks in the same order as loginByEmail, except that the two empty-field failures
        // show a toast without moving focus.
        if (TextUtils.isEmpty(email)) {
            OMLog.log("用户名不能为空");
            toast(R.string.m_account_login_tip1);
            return;
        }
        if (TextUtils.isEmpty(passwd)) {
            OMLog.log("密码不能为空");
            toast(R.string.m_account_login_tip2);
            return;
        }

        if (!RegexUtils.isEmail(email)) {
            OMLog.log("邮箱地址不合法");
            toast(R.string.m_account_login_tip3);
            registerEmailEdittext.requestFocus();
            return;
        }

        if (!RegexUtils.checkPasswdLength(passwd)) {
            OMLog.log("密码不合法");
            toast(R.string.m_account_login_tip4);
            registerPasswdEdittext.setText("");
            registerPasswdEdittext.requestFocus();
            return;
        }

        OMLog.log("验证通过开始注册请求");
        KeyboardUtils.hideSoftInput(this);
        showProgressView();
        String deviceId = OMSdkState.getInstance().getRealName();
        String deviceName = OMSdkState.getInstance().getIdCard();
        // A successful registration counts as a login under the account tag and goes through the
        // full bind, real-name and adult chain.
        OMDataManager.getInstance().registerByEmail(deviceId, deviceName, email, passwd, new OMHttpResponseCallback<OMLoginUserBean>() {
            @Override
            public void onSuccess(OMLoginUserBean userBean) {
                onLoginSuccess("account", userBean.getData());
            }

            @Override
            public void onFail(int code, String msg) {
                // Register failures do not go through onLoginFail, so no failure analytics event
                // is logged. Every branch returns to the register view with the typed text kept.
                // 20003 shows tip3, 10012 shows the server message, and any other code shows tip2.
                if (code == 20003) {
                    OMLoginActivity.this.toast(R.string.m_account_register_tip3);
                    showRegisterView();
                } else if (code == 10012) {
                    OMLoginActivity.this.toast(msg);
                    showRegisterView();
                } else {
                    OMLoginActivity.this.toast(R.string.m_account_register_tip2);
                    showRegisterView();
                }
            }
        });
    }

    private void initForgetPasswdView() {
        OMLog.log("Forget View 初始化");
        // Runs once, after the forgot-password stub is inflated. It wires only the email field and
        // the two buttons.
        forgetPasswdLayout = (LinearLayout) findViewById(R.id.forget_passwd_layout);
        findPasswdButton = (Button) findViewById(R.id.find_passwd_button);
        backLoginButton = (Button) findViewById(R.id.back_login_button);
        forgetEmailEdittext = (EditText) findViewById(R.id.forget_email_edittext);
        forgetEmailEdittext.setOnClickListener(this);
        backLoginButton.setOnClickListener(this);
        findPasswdButton.setOnClickListener(this);
    }

    private void showForgetPasswdView() {
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.VISIBLE);

        if (forgetPasswdLayout == null) {
            initForgetPasswdView();
        }
    }

    private void findPassword() {
        // Only the email is needed, and it is checked for being empty and then for format. There
        // is no password step here.
        String email = forgetEmailEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            OMLog.log("邮箱不能为空");
            toast(R.string.m_account_login_tip1);
            forgetEmailEdittext.requestFocus();
            return;
        }
        if (!RegexUtils.isEmail(email)) {
            OMLog.log("邮箱地址不合法");
            toast(R.string.m_account_login_tip3);
            forgetEmailEdittext.requestFocus();
            return;
        }

        KeyboardUtils.hideSoftInput(this);
        OMLog.log("验证通过开始找回密码请求");
        showProgressView();
        // On success the user is sent back to the login view with tip2. Any failure keeps the
        // forgot-password view.
        OMDataManager.getInstance().findPasswd(email, new OMHttpResponseCallback<OMCommonBean>() {
            @Override
            public void onSuccess(OMCommonBean omCommonBean) {
                OMLoginActivity.this.toast(R.string.m_account_find_passwd_tip2);
                showLoginView();
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure codes map to toasts: 20005 shows tip1; 1 shows tip2, the same text as
                // success, but stays on this view; any other code shows the generic tip.
                if (code == 20005) {
                    OMLoginActivity.this.toast(R.string.m_account_find_passwd_tip1);
                } else if (code == 1) {
                    OMLoginActivity.this.toast(R.string.m_account_find_passwd_tip2);
                } else {
                    OMLoginActivity.this.toast(R.string.m_account_find_passwd_tip);
                }
                showForgetPasswdView();
            }
        });
    }

    private void showVerifyView() {
        // Clearing the flag on every entry means it is true only while the login view was reached
        // from the verification view's change-account link.
        isVerifyChangeAccount = false;
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.VISIBLE);

        if (verifiedLayout == null) {
            initVerifyView();
        }
    }

    private void initVerifyView() {
        OMLog.log("Verify View 初始化");
        // Runs once, after the verification stub is inflated. The title is parsed as HTML, so
        // markup in that string resource is rendered.
        verifiedLayout = (LinearLayout) findViewById(R.id.verified_layout);
        verifyNameEdittext = (EditText) findViewById(R.id.verify_name_edittext);
        verifyCardNumberEdittext = (EditText) findViewById(R.id.verify_card_number_edittext);
        verifiedTitleText = (TextView) findViewById(R.id.verified_title_text);
        verifiedSubmitButton = (Button) findViewById(R.id.verified_submit_button);
        verifyCancelText = (TextView) findViewById(R.id.verify_cancel_text);
        verifyCancelLayout = (LinearLayout) findViewById(R.id.verify_cancel_layout);
        verifyChangeAccountLayout = (LinearLayout) findViewById(R.id.verify_change_account_layout);
        verifiedTitleText.setText(Html.fromHtml(StringUtils.getString(R.string.m_user_verify_title)));
        // The cancel row starts GONE. Its inner text still gets a click listener, which onClick
        // handles through verify_cancel_text.
        verifyCancelLayout.setVisibility(View.GONE);
        verifyChangeAccountLayout.setOnClickListener(this);
        verifyNameEdittext.setOnClickListener(this);
        verifyCardNumberEdittext.setOnClickListener(this);
        verifiedSubmitButton.setOnClickListener(this);
        verifyCancelText.setOnClickListener(this);
    }

    private void submitVerify() {
        // Name and card are not trimmed. A value of only spaces passes the empty check and goes on
        // to the card checks.
        String nameStr = verifyNameEdittext.getText().toString();
        String cardStr = verifyCardNumberEdittext.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            toast(R.string.m_verified_tip1);
            return;
        }
        if (TextUtils.isEmpty(cardStr)) {
            toast(R.string.m_verified_tip2);
            return;
        }

        // The card must be 15 or 18 characters long, and the matching regex check is then applied.
        // For example, a 17-character card fails here with tip16 before any regex runs.
        int length = cardStr.length();
        if (length != 15 && length != 18) {
            toast(R.string.m_verified_tip16);
            return;
        }
        if (length == 15 && !RegexUtils.isIDCard15(cardStr)) {
            toast(R.string.m_verified_tip16);
            return;
        }
        if (length == 18 && !RegexUtils.isIDCard18(cardStr)) {
            toast(R.string.m_verified_tip16);
            return;
        }

        showProgressView();
        // In the isLogin() branch the result is written onto the stored user from getUser(), so
        // a user must already be stored. The other branch saves the name and card through setRealName
        // and setIdCard, then re-enters proceedLogin.
        if(OMSdkState.getInstance().isLogin()) {
            // A response with code 1 counts as success, and any other code in onSuccess is treated
            // as a failed check with tip6. Transport or server failures show the server message
            // and reopen the verification view.
            OMDataManager.getInstance().verifyPerson(cardStr, nameStr, new OMHttpResponseCallback<OMVerifiedBean>() {
                @Override
                public void onSuccess(OMVerifiedBean testBean) {
                    if (testBean.getCode() == 1) {
                        OMLog.log("实名认证成功");
                        // Marks the stored user as verified (status 1) and copies the age flag
                        // from the response, so checkAdultTip can decide on the anti-addiction
                        // dialog.
                        OMSdkState.getInstance().getUser().setAuthentication_status(1);
                        OMSdkState.getInstance().getUser().setAge_status(testBean.getData().isAgeStatus());
                        checkAdultTip();
                    } else {
                        OMLoginActivity.this.toast(R.string.m_verified_tip6);
                        OMLog.log("实名认证失败");
                        showVerifyView();
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    OMLog.log("实名认证失败");
                    OMLoginActivity.this.toast(msg);
                    showVerifyView();
                }
            });
        } else {
            // The pre-login branch sends getDeviceId() with the card and name instead of using a
            // stored user.
            String deviceType = OMSdkState.getInstance().getDeviceId();
            OMDataManager.getInstance().verifyPersonInfo(cardStr, nameStr, deviceType, new OMHttpResponseCallback<OMVerifiedBean>() {
                @Override
                public void onSuccess(OMVerifiedBean testBean) {
                    if (testBean.getCode() == 1) {
                        OMLog.log("实名认证成功");
                        // Once these are saved, the check in continueLoginFlow passes, and later
                        // login requests send them as their first two arguments.
                        OMSdkState.getInstance().setRealName(nameStr);
                        OMSdkState.getInstance().setIdCard(cardStr);
                        // proceedLogin picks token auto-login or the entry view, just as it does
                        // on a fresh start.
                        proceedLogin();
                    } else {
                        OMLoginActivity.this.toast(R.string.m_verified_tip6);
                        OMLog.log("实名认证失败");
                        showVerifyView();
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    OMLog.log("实名认证失败");
                    OMLoginActivity.this.toast(msg);
                    showVerifyView();
                }
            });
        }
    }

    private void checkBindOrRealName(OMUserBean omUserBean) {
        // When the prompt is due, the dialog takes over. Its first callback opens the bind page
        // with request code 2000, whose result resumes at checkRealName, and its second callback
        // calls checkRealName directly.
        if (shouldShowBindPrompt()) {
            AceDialogHelper.showAccountBindDialog(this, new AceDialogCallback() {
                @Override
                public void onClick(@NonNull AceGameDialog dialog) {
                    OMLog.log("提示绑定信息，点击立即绑定，打开绑定页面");
                    Intent intent = new Intent(OMLoginActivity.this, OMAccountBindActivity.class);
                    startActivityForResult(intent, 2000);
                }
            }, new AceDialogCallback() {
                @Override
                public void onClick(@NonNull AceGameDialog dialog) {
                    checkRealName();
                }
            });
            // The return stops checkRealName from running now as well as again from the dialog or
            // the bind result.
            return;
        }
        checkRealName();
    }

    // 游客首次登录7天后，每天最多提示一次绑定，最多提示三次
    private boolean shouldShowBindPrompt() {
        // Reads getUser() without a null check, so onLoginSuccess has to store the user first.
        if (OMSdkState.getInstance().getUser().isYk()) {
            OMLog.log("当前用户是游客，提示绑定账户");
            // A stored time of zero or less means no first login is recorded yet. The first guest
            // login records it and returns false, so no prompt shows that time.
            long time = OMSdkState.getInstance().getFirstLoginTime();
            if (time <= 0) {
                OMSdkState.getInstance().setFirstLoginTime(System.currentTimeMillis());
                OMLog.log("首次登录成功,不提示");
                OMLog.log("当前用户是游客，检查实名认证");
                return false;
            } else {
                OMLog.log("当前用户是游客，不是首次登录");
                long currentTime = System.currentTimeMillis();
                // 1000*60*60*24*7 is 604,800,000 ms, which fits in an int. A login eight days
                // after the first one passes this check, and one six days after falls through and
                // returns false.
                if (currentTime - time > 1000 * 60 * 60 * 24 * 7) {
                    OMLog.log("当前用户是游客，距离首次登录大于7天");

                    // Dates are compared as yyyy-MM-dd strings in the default time zone, so the
                    // limit is one prompt per calendar day, not per 24 hours.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String lastTipTime = OMSdkState.getInstance().getBindTipTime() + "";
                    Date lastTipDic = new Date(Long.parseLong(lastTipTime));
                    Date currentDic = new Date(System.currentTimeMillis());
                    String lastTipDateStr = sdf.format(lastTipDic);
                    String currentDateStr = sdf.format(currentDic);
                    OMLog.log("lastTipDateStr:" + lastTipDateStr);
                    OMLog.log("currentDateStr:" + currentDateStr);

                    if (!currentDateStr.equals(lastTipDateStr)) {
                        int tipCount = OMSdkState.getInstance().getBindTipCount();
                        // Count 0, 1 and 2 each show the prompt and bump the count, so at most
                        // three prompts are ever shown. Once the count reaches 3, this returns
                        // false.
                        if (tipCount < 3) {
                            // Count and time are saved before the dialog appears, so a second
                            // login on the same day sees today's date and skips the prompt.
                            OMSdkState.getInstance().setBindTipCount(tipCount +1);
                            OMSdkState.getInstance().setBindTipTime(System.currentTimeMillis());
                            OMLog.log("当前用户是游客，显示提醒");
                            return true;
                        } else {
                            OMLog.log("当前用户是游客，提醒次数已经大于三次了");
                            return false;
                        }
                    } else {
                        OMLog.log("当前用户是游客，今天已经提醒过了");
                        return false;
                    }
                }
                OMLog.log("当前用户是游客，距离首次登录小于7天");
                return false;
            }
        } else {
            OMLog.log("当前用户是不是游客，检查实名认证");
            return false;
        }
    }

    private void initInviteCodeView() {
        OMLog.log("Invite View 初始化");
        // Runs once, after the invite-code stub is inflated. Only the code field, the submit
        // button and the protocol link are wired.
        inviteCodeLayout = (LinearLayout) findViewById(R.id.invite_code_layout);
        inviteCodeEdittext = (EditText) findViewById(R.id.invite_code_edittext);
        inviteCodeSubmitButton = (Button) findViewById(R.id.invite_code_submit_button);
        protocolInviteCheckbox = (AppCompatCheckBox) findViewById(R.id.cb_protocol_invite);
        protocolInviteLayout = (LinearLayout) findViewById(R.id.layout_protocol_invite);
        findViewById(R.id.tv_protocol_invite).setOnClickListener(this);
        inviteCodeEdittext.setOnClickListener(this);
        inviteCodeSubmitButton.setOnClickListener(this);
    }

    private void showInviteCodeView() {
        contentLayout.setVisibility(View.VISIBLE);
        progressViewStub.setVisibility(View.GONE);
        forgetPasswdViewStub.setVisibility(View.GONE);
        loginViewStub.setVisibility(View.GONE);
        registerViewStub.setVisibility(View.GONE);
        verifyViewStub.setVisibility(View.GONE);
        inviteCodeViewStub.setVisibility(View.VISIBLE);

        if (inviteCodeLayout == null) {
            initInviteCodeView();
        }
    }

    private void inviteCodeLogin() {
        // The code is sent untrimmed. Only a fully empty field is rejected, with tip1.
        String code = inviteCodeEdittext.getText().toString();
        if (TextUtils.isEmpty(code)) {
            toast(R.string.m_invite_code_tip1);
            return;
        }

        showProgressView();
        // Results use the ver_code tag. On failure, onLoginFail sends the user back to the
        // invite-code view when the UI type is INVITECODE.
        OMDataManager.getInstance().loginByInviteCode(code, new OMHttpResponseCallback<OMUserBean>() {
            @Override
            public void onSuccess(OMUserBean userBean) {
                OMLog.log("邀请码登录完成");
                onLoginSuccess("ver_code", userBean);
            }

            @Override
            public void onFail(int code, String msg) {
                OMLog.log("邀请码登录失败");
                onLoginFail("ver_code", code, msg);
            }
        });
    }

    /**
     * The anti-addiction dialog shows only when isRealNameOn() is true, the user is verified (status
     * 1) and isAge_status() is false. Every path ends in finishLogin, and the dialog's button
     * leads there too.
     */
    private void checkAdultTip() {
        OMLog.log("检查未成年提示");
        // The stored user is read without a null check. This method is reached from request code
        // 2001, the verify cancel tap when logged in, verification success and checkRealName.
        OMUserBean userBean = OMSdkState.getInstance().getUser();
        if (OMSdkState.getInstance().isRealNameOn()
                && userBean.getAuthentication_status() == 1
                && !userBean.isAge_status()) {
            AceDialogHelper.showAntiAddictionTipDialog(this, new AceDialogCallback() {
                @Override
                public void onClick(@NonNull AceGameDialog dialog) {
                    finishLogin();
                }
            });
        } else {
            finishLogin();
        }
    }

    private void checkRealName() {
        // A stored user must exist here; onLoginSuccess stores it before the chain reaches this
        // method.
        OMUserBean user = OMSdkState.getInstance().getUser();
        // The verification view is forced only when isRealNameOn() is true and isVerifyBeforeLogin() is false.
        // Any other combination goes straight to the adult check.
        if (OMSdkState.getInstance().isRealNameOn()
                && !OMSdkState.getInstance().isVerifyBeforeLogin()) {
            // A status of 1 goes on to the adult tip. Any other value opens the verification view,
            // whose submit and cancel paths later come back to checkAdultTip or proceedLogin.
            if (user.getAuthentication_status() == 1) { // 1:已实名认证
                checkAdultTip();
            } else {
                OMLog.log("当前未完成实名认证，提示将打开实名认证页面");
                showVerifyView();
            }
        } else {
            OMLog.log("实名认证系统关闭");
            checkAdultTip();
        }
    }

    private void finishLogin() {
        // Records the first login time if none exists yet, for example for non-guest users, whose
        // path in shouldShowBindPrompt never sets it.
        long firstLoginTime = OMSdkState.getInstance().getFirstLoginTime();
        if (firstLoginTime <= 0) {
            OMSdkState.getInstance().setFirstLoginTime(System.currentTimeMillis());
        }

        // The user read back here is the one stored by onLoginSuccess, possibly updated by
        // verification.
        OMUserBean user = OMSdkState.getInstance().getUser();
        // Change-account logins, including the one started from the verification view, are
        // reported through notifyChangeAccountSuccess. A normal login is reported through notifyLoginSuccess.
        if (isChangeAccount || isVerifyChangeAccount) {
            OMCallbackManager.getInstance().notifyChangeAccountSuccess(BeanConvertHelper.toOMUser(user));
        } else {
            OMCallbackManager.getInstance().notifyLoginSuccess(BeanConvertHelper.toOMUser(user));
        }
        // Logs are uploaded right away, then the analytics user is set, and finishSdkActivities is
        // called last, after the game has been notified.
        com.meltatec.sdk.work.LogUploadWorker.getInstance().uploadNow();
        AnalyticsAccountHelper.setUser(user);
        MeltatecGameSdk.getInstance().finishSdkActivities();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and does nothing except log. The page can only be left by
        // login, the close button, or a finishAll path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OMLog.log("点击返回按键");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private boolean isLoginProtocolChecked() {
        // When the box is unchecked, the protocol row shakes and false is returned, so the caller
        // drops the action without sending any request.
        boolean ischecked = protocolLoginCheckbox.isChecked();
        if (!ischecked) {
            shakeView(protocolLoginLayout);
        }
        return ischecked;
    }

    private boolean isRegisterProtocolChecked() {
        boolean ischecked = protocolRegisterCheckbox.isChecked();
        if (!ischecked) {
            shakeView(protocolRegisterLayout);
        }
        return ischecked;
    }

    private boolean isInviteProtocolChecked() {
        boolean ischecked = protocolInviteCheckbox.isChecked();
        if (!ischecked) {
            shakeView(protocolInviteLayout);
        }
        return ischecked;
    }

    private void shakeView(View v) {
        // Moves the view up to 30 px along the x axis over 300 ms. CycleInterpolator(2) makes the
        // offset swing back and forth two full times and end back at 0.
        TranslateAnimation shake = new TranslateAnimation(0, 30, 0, 0);
        shake.setDuration(300);
        shake.setInterpolator(new CycleInterpolator(2));
        v.startAnimation(shake);
    }

    @Override
    public void serviceLoginFail(String loginType, String message) {
        OMLog.log("登录失败:" + loginType);
        // Provider authorization failures are mapped to code 3000, which onLoginFail turns into
        // tip3. The provider's message is passed as the analytics key, and the fixed text is used
        // only if that message is empty.
        onLoginFail(loginType, 3000, "获取授权失败", message);
    }

    @Override
    public void serviceLoginSuccess(String loginType, OMAccountBean accountBean) {
        OMLog.log("登录成功:" + loginType);
        // The provider only supplies a token. The SDK login still needs the backend exchange in
        // loginByThrid, so the progress view stays up until it returns.
        showProgressView();
        String deviceId = OMSdkState.getInstance().getRealName();
        String deviceName = OMSdkState.getInstance().getIdCard();
        // The provider's user token goes in the slot where deviceLogin passes getDeviceId().
        // loginType is passed through unchanged, so analytics and failure handling use the
        // provider's own tag.
        OMDataManager.getInstance().loginByThrid(deviceId, deviceName, accountBean.getUserToken(), loginType,
                new OMHttpResponseCallback<OMUserBean>() {
                    @Override
                    public void onSuccess(OMUserBean omUserBean) {
                        onLoginSuccess(loginType, omUserBean);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onLoginFail(loginType, code, msg);
                    }
                });
    }

    /**
     * The user must be stored through setUser(user) before checkBindOrRealName, because the bind,
     * real-name and adult checks all read it back from getUser().
     */
    private void onLoginSuccess(String loginPlatform, OMUserBean user) {
        // The user id is handed to Firebase only when that service exists. It is not tied to the
        // login type.
        if (firebaseService != null) {
            firebaseService.setUserId(user.getUser_id());
        }
        OMLog.log("用户登录成功id:" + user.getUser_id());
        // Storing the user here also makes the next fresh start try token auto-login, if the user
        // carries a token.
        OMSdkState.getInstance().setUser(user);
        OMAnalyticsHelper.logByLoginSuccess(loginPlatform, "success", user.isRegister());
        com.meltatec.sdk.work.LogUploadWorker.getInstance().start(getApplicationContext());
        // checkBindOrRealName returns as soon as a dialog or panel is shown, so the lines after it
        // run without waiting for the bind, verification or adult steps.
        checkBindOrRealName(user);
        // Pending payments are retried right after the login chain starts, not after finishLogin.
        LoginPayRetryHelper.retryPendingPays();
    }

    private void onLoginFail(String loginType, int code, String msg) {
        // Passes msg as the key, so analytics logs the server message unless it is empty.
        onLoginFail(loginType, code, msg, msg);
    }

    private void onLoginFail(String loginType, int code, String msg, String key) {
        // The key only changes what analytics records. With an empty key, msg is logged instead.
        // The toasts below always use msg or a string resource.
        if(TextUtils.isEmpty(key)) {
            OMAnalyticsHelper.logByLoginFail(loginType, "failure", code, msg);
        }else {
            OMAnalyticsHelper.logByLoginFail(loginType, "failure", code, key);
        }

        // Only autoLoginByToken uses the auto tag, so these branches cover failures of a stored
        // token.
        if (loginType.equals("auto")) {
            if (code == 402) {
                // Clearing the stored user makes the next proceedLogin call skip token login and
                // show the entry view.
                OMSdkState.getInstance().setUser((OMUserBean) null);
                // token不合法，重新登录
                String codeInfo = StringUtils.getString(R.string.m_token_error_tip);
                // The token error toast is skipped when the resource resolves to an empty string.
                if (!TextUtils.isEmpty(codeInfo)) {
                    toast(codeInfo);
                }
                if (OMSdkState.getInstance().getLoginUIType() == MLoginUIType.INVITECODE) {
                    showInviteCodeView();
                } else {
                    showLoginView();
                }
            } else if (code == 150005) {
                // For 150005 the server message is shown and the entry view appears, but the
                // stored user is kept, so the next fresh start tries the token again.
                toast(msg);
                if (OMSdkState.getInstance().getLoginUIType() == MLoginUIType.INVITECODE) {
                    showInviteCodeView();
                } else {
                    showLoginView();
                }
            } else {
                // For any other auto-login failure, the dialog's button calls proceedLogin. The
                // stored user is unchanged, so this retries the token login.
                AceDialogHelper.showAccountLoginFailDialog(this, code, new AceDialogCallback() {
                    @Override
                    public void onClick(@NonNull AceGameDialog dialog) {
                        proceedLogin();
                    }
                });
            }
        } else {
            // For non-auto failures, the entry view is shown before the toast, replacing the
            // progress view.
            if (OMSdkState.getInstance().getLoginUIType() == MLoginUIType.INVITECODE) {
                showInviteCodeView();
            } else {
                showLoginView();
            }
            // Codes map to messages: 20005 shows tip1, 20006 shows tip2, 10012, 10013 and 150005
            // show the server message, and 3000 shows tip3 (provider authorization failed).
            if (code == 20005) {
                toast(R.string.m_login_fail_tip1);
            } else if (code == 20006) {
                toast(R.string.m_login_fail_tip2);
            } else if (code == 10012) {
                toast(msg);
            } else if (code == 10013) {
                toast(msg);
            } else if (code == 3000) {
                toast(R.string.m_login_fail_tip3);
            } else if (code == 10015) {
                // For 10015 the dialog's only path leads to MeltatecGameSdk.getInstance().finishAll(), the
                // same call used when the check in continueLoginFlow fails.
                AceDialogHelper.showAccountErrorDialog(this,  new AceDialogCallback() {
                    @Override
                    public void onClick(@NonNull AceGameDialog dialog) {
                        MeltatecGameSdk.getInstance().finishAll();
                    }
                });
            } else if (code == 150005) {
                toast(msg);
            } else {
                // Any code not listed above, including transport failures, falls back to the
                // generic login failure tip.
                toast(R.string.m_login_fail_tip);
            }
        }
    }

}
