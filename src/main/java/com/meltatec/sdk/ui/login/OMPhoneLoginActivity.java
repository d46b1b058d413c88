/*
 * Signs a user in with a phone number and SMS code or, when started with isLogin false, binds a
 * phone to the user already held in OMSdkState. In login mode with an Aliyun service present, the
 * progress layout stays up while the environment is checked, and startAliyunLogin runs after a
 * 2000 delay. The one-tap result returns through serviceLoginSuccess or serviceLoginFail;
 * otherwise the form is shown at once. The manual path goes from onClick's checks to loginByPhone
 * or bindPhone, which show progress and then either store the user, set a result code and finish,
 * or show a toast and restore the form.
 */
package com.meltatec.sdk.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.gson.JsonObject;
import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.ali.IAliyunService;
import com.meltatec.omgbase.bean.OMAccountBean;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.listener.IOMLoginListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.ClickUtils;
import com.meltatec.omgbase.utils.RegexUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMCommonBean;
import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.widget.OmCountDownTextView;

/**
 * <pre>
 *     desc   : 手机号登录
 * </pre>
 */
public class OMPhoneLoginActivity extends OMBaseActivity implements View.OnClickListener,
        IOMLoginListener {

    /**
     * These layouts are swapped by showProgress and showPhoneInput, and both methods return early
     * while either one is still null.
     */
    public LinearLayout backLayout;
    public LinearLayout progressBarLayout;
    public LinearLayout contentLayout;

    public EditText phoneEditText;
    public EditText codeEditText;
    public OmCountDownTextView sendCodeText;
    public Button loginButton;

    /**
     * 当前界面是登录还是绑定
     * 由 Intent 参数 isLogin 决定（true 为登录流程，false 为绑定流程）
     */
    public boolean isLogin = true;
    public TextView titleText;

    /**
     * This comes from OMProvider and may be null, in which case the screen uses manual input only;
     * it is released in onDestroy.
     */
    public IAliyunService aliyunService;

    public AppCompatCheckBox protocolCheckBox;//协议同意选项
    public LinearLayout protocolLoginLayout;//协议布局


    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_phone_login);
        // isLogin is read before initViews because initViews picks the title, button text and
        // protocol visibility from it; a missing extra means login.
        isLogin = getIntent().getBooleanExtra("isLogin",true);
        // initViews ends with showProgress, so the form stays hidden until initAliyunService or a
        // later callback shows it.
        initViews();
        initAliyunService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (aliyunService != null) {
            aliyunService.onDestroy();
        }
    }

    private void initAliyunService() {
        aliyunService = OMProvider.getInstance().getAliyunService();
        // One-tap login is attempted only in login mode; bind mode or a null service shows the
        // form at once. startAliyunLogin is queued on the main-thread executor with 2000 as the
        // delay, and the spinner stays visible in between.
        if (aliyunService != null && isLogin) {
            aliyunService.checkEnvAvailable(this);
            // 延时后尝试一键登录
            OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    startAliyunLogin();
                }
            }, 2000);
        } else {
            showPhoneInput();
        }
    }

    private void initViews() {
        backLayout = findViewById(R.id.back_layout);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        contentLayout = findViewById(R.id.content_layout);
        phoneEditText = findViewById(R.id.phone_edittext);
        codeEditText = findViewById(R.id.code_edittext);
        loginButton = findViewById(R.id.login_button);
        sendCodeText = findViewById(R.id.send_phone_code_text);
        titleText = findViewById(R.id.title_text);
        protocolCheckBox = findViewById(R.id.cb_protocol_login);
        protocolLoginLayout = findViewById(R.id.layout_protocol_login);
        if (isLogin) {
            protocolLoginLayout.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.m_phone_login_title));
            loginButton.setText(getString(R.string.m_phone_login_phone_button_text));
        } else {
            // INVISIBLE rather than GONE keeps the protocol row's space, so in bind mode the other
            // views keep the positions they have in login mode.
            protocolLoginLayout.setVisibility(View.INVISIBLE);
            titleText.setText(getString(R.string.m_phone_bind_title));
            loginButton.setText(getString(R.string.m_phone_bind_phone_button_text));
        }
        sendCodeText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        phoneEditText.setOnClickListener(this);
        codeEditText.setOnClickListener(this);
        findViewById(R.id.tv_protocol_login).setOnClickListener(this);//点击查看协议
        showProgress();
    }

    private void showProgress() {
        // The null guard makes calls before initViews has found the layouts do nothing.
        if (contentLayout == null || progressBarLayout == null) {
            return;
        }
        contentLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void showPhoneInput() {
        if (contentLayout == null || progressBarLayout == null) {
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The network check comes before the double-click filter and the dispatch, so with no
        // network every click, back included, is ignored.
        if (!checkNetwork()) {
            OMLog.log("net has error");
            return;
        }
        if (ClickUtils.isFastDoubleClick()) {
            OMLog.log("重复点击不处理");
            return;
        }
        if (view.getId() == R.id.back_layout) {
            onBackPressed();
        } else if (view.getId() == R.id.send_phone_code_text) {
            // 发送验证码
            OMLog.log("发送验证码");
            // The phone is checked for emptiness and then with RegexUtils.isMobileSimple, and an
            // invalid number is cleared. Sending a code shows no progress layout: success starts
            // the countdown on sendCodeText, and failure only shows a toast.
            String phone = phoneEditText.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                toast(R.string.m_phone_login_phone_send_code_tip1);
                return;
            }
            if (!RegexUtils.isMobileSimple(phone)) {
                toast(R.string.m_phone_login_phone_send_code_tip2);
                phoneEditText.setText("");
                return;
            }
            OMDataManager.getInstance().sendPhoneCode(phone, new OMHttpResponseCallback<OMCommonBean>() {
                @Override
                public void onSuccess(OMCommonBean data) {
                    getSendCodeText(OMPhoneLoginActivity.this).startCountDown();
                }

                @Override
                public void onFail(int code, String msg) {
                    showSendCodeFailToast(OMPhoneLoginActivity.this, R.string.m_phone_login_phone_send_code_tip);
                }
            });
        } else if (view.getId() == R.id.login_button) {
            // 登录
            OMLog.log("登录");
            // The agreement checkbox is required only in login mode; if it is unchecked, the
            // protocol row shakes and the click stops. Phone and code are used untrimmed, the
            // phone gets the same checks as for sending a code, and the mode then picks
            // loginByPhone or bindPhone.
            if (isLogin && !checkProtocolChecked()){
                return;
            }
            String phone = phoneEditText.getText().toString();
            String code = codeEditText.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                toast(R.string.m_phone_login_phone_send_code_tip1);
                return;
            }
            if (!RegexUtils.isMobileSimple(phone)) {
                toast(R.string.m_phone_login_phone_send_code_tip2);
                phoneEditText.setText("");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                toast(R.string.m_phone_login_phone_send_code_tip3);
                return;
            }
            if (isLogin) {
                loginByPhone(phone, code);
            } else {
                bindPhone(phone, code);
            }
        } else if (view.getId() == R.id.phone_edittext) {
            // A field tap opens the input dialog with a phone or number input type, the field's
            // hint and its current text.
            String username = phoneEditText.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_CLASS_PHONE, getString(R.string.m_phone_login_phone_hint), username);
        } else if (view.getId() == R.id.code_edittext) {
            String username = codeEditText.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_CLASS_NUMBER, getString(R.string.m_phone_login_phone_code_hint), username);
        }else if (view.getId() == R.id.tv_protocol_login){
            //跳转协议
            ScreenOpenHelper.openWebView(this,AppConfig.readStringConfig("userAgreementLink"),
                    StringUtils.getString(R.string.m_user_protocol_text),true);
        }
    }

    /**
     * 校验是否勾选协议，未勾选时抖动协议布局
     */
    private boolean checkProtocolChecked() {
        // The checkbox state is returned unchanged; the shake is a side effect of the false case
        // only.
        boolean isChecked = protocolCheckBox.isChecked();
        if (!isChecked){
            shakeView(protocolLoginLayout);
        }
        return isChecked;
    }

    /**
     * 左右抖动提示
     */
    private void shakeView(View view) {
        // The view moves horizontally by up to 30 px over 300 ms. CycleInterpolator(2) maps time t
        // to sin(2·2π·t), so the offset swings between +30 and -30 twice and is back at 0 when t
        // reaches 1.
        TranslateAnimation animation=new TranslateAnimation(0,30,0,0);
        animation.setDuration(300);//设置动画持续时间
        animation.setInterpolator(new CycleInterpolator(2));
        view.startAnimation(animation);
    }

    private void loginByPhone(String phone, String code) {
        showProgress();
        // Phone and code go as one JSON object string with keys phone and code. The first two
        // arguments come from OMSdkState.getRealName and getIdCard.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("code", code);
        String appId = OMSdkState.getInstance().getRealName();
        String appKey = OMSdkState.getInstance().getIdCard();
        OMDataManager.getInstance().loginByPhone(appId, appKey, jsonObject.toString(), new OMHttpResponseCallback<OMLoginUserBean>() {
            @Override
            public void onSuccess(OMLoginUserBean data) {
                // Success stores the wrapped user and sets result 2008, the same code the one-tap
                // login path sets.
                OMSdkState.getInstance().setUser(data.getData());
                setResult(2008);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // Code 20025 gets a fixed message, while any other failure shows the server's msg
                // text directly; the form is restored in both cases.
                if (code == 20025) {
                    showPhoneLoginFailToast(OMPhoneLoginActivity.this, R.string.m_phone_login_phone_tip1);
                } else {
                    showLoginFailToast(OMPhoneLoginActivity.this, msg);
                }
                showContent(OMPhoneLoginActivity.this);
            }
        });
    }

    private void bindPhone(String phone, String code) {
        showProgress();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("code", code);
        // getUser() must return a user here, since its id is read directly and is the account the
        // phone is attached to.
        String oldId = OMSdkState.getInstance().getUser().getUser_id();
        // "phone_code" is passed in the bind-type position where the one-tap path passes the
        // platform string.
        OMDataManager.getInstance().bindUser(oldId, jsonObject.toString(), "phone_code",
                new OMHttpResponseCallback<OMLoginUserBean>() {
            @Override
            public void onSuccess(OMLoginUserBean data) {
                OMSdkState.getInstance().setUser(data.getData());
                showPhoneBindSuccessToast(OMPhoneLoginActivity.this, R.string.m_account_set_tip1);
                setResult(2006);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // Code 20009 gets the user-exists message and everything else gets the general
                // bind failure; the form comes back either way. Success sets result 2006, distinct
                // from 2008 for login.
                if (code == 20009) {
                    showPhoneBindUserExistToast(OMPhoneLoginActivity.this, R.string.m_bind_user_exist_fail);
                } else {
                    showPhoneBindFailToast(OMPhoneLoginActivity.this, R.string.m_bind_fail);
                }
                showContent(OMPhoneLoginActivity.this);
            }
        });
    }

    /**
     * In login mode the one-tap token goes to loginByThrid, and its OMUserBean is stored as is,
     * not unwrapped with getData as in the phone paths. In bind mode the token is bound to the
     * current user with platform as the bind type. Outcomes match the manual flows: 2008 for
     * login, 2006 for bind, and a restored form on failure.
     */
    @Override
    public void serviceLoginSuccess(String platform, OMAccountBean bean) {
        OMLog.log("一键登录授权成功");
        if (isLogin) {
            String appId = OMSdkState.getInstance().getRealName();
            String appKey = OMSdkState.getInstance().getIdCard();
            // 登录接口
            OMDataManager.getInstance().loginByThrid(appId,
                    appKey,bean.getUserToken(),
                    platform, new OMHttpResponseCallback<OMUserBean>() {
                                @Override
                                public void onSuccess(OMUserBean data) {
                                    OMSdkState.getInstance().setUser(data);
                                    setResult(2008);
                                    finish();
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    showThirdLoginFailToast(OMPhoneLoginActivity.this, R.string.m_phone_login_phone_tip3);
                                    // 重新显示输入界面
                                    showContent(OMPhoneLoginActivity.this);
                                }
                            });
        } else {
            String oldId = OMSdkState.getInstance().getUser().getUser_id();
            OMDataManager.getInstance().bindUser(oldId, bean.getUserToken(), platform,
                    new OMHttpResponseCallback<OMLoginUserBean>() {
                        @Override
                        public void onSuccess(OMLoginUserBean data) {
                            OMSdkState.getInstance().setUser(data.getData());
                            showThirdBindSuccessToast(OMPhoneLoginActivity.this, R.string.m_account_set_tip1);
                            setResult(2006);
                            finish();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            if (code == 20009) {
                                showThirdBindUserExistToast(OMPhoneLoginActivity.this, R.string.m_bind_user_exist_fail);
                            } else {
                                showThirdBindFailToast(OMPhoneLoginActivity.this, R.string.m_bind_fail);
                            }
                            showContent(OMPhoneLoginActivity.this);
                        }
                    });
        }
    }

    /**
     * A failed one-tap attempt ignores code and msg and only restores the form. The restore is
     * posted through the main-thread executor so the view changes run on the main thread, whatever
     * thread the service reports from.
     */
    @Override
    public void serviceLoginFail(String code, String msg) {
        // 重新显示输入界面
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                showContent(OMPhoneLoginActivity.this);
            }
        });
    }

    private void startAliyunLogin() {
        // This runs after the delay, so the layouts are checked the same way showProgress and
        // showPhoneInput check them, and a screen left within the delay starts nothing.
        if (isFinishing() || isDestroyed() || contentLayout == null || progressBarLayout == null) {
            return;
        }
        // Without the service, or when isSdkAvailable is false, the form is shown. Otherwise login
        // starts with the user agreement link, the "ali_phone" platform string and this activity
        // as the listener, so the outcome arrives in serviceLoginSuccess or serviceLoginFail.
        if (aliyunService == null || !aliyunService.isSdkAvailable()) {
            // 重新显示输入界面
            showPhoneInput();
            return;
        }
        aliyunService.login(this,AppConfig.readStringConfig("userAgreementLink"),"ali_phone", this);
    }

    /**
     * These static helpers let the anonymous callbacks reach this activity's field and methods;
     * each one only returns or forwards.
     */
    public static OmCountDownTextView getSendCodeText(OMPhoneLoginActivity activity) {
        return activity.sendCodeText;
    }


    public static void showSendCodeFailToast(OMPhoneLoginActivity activity, int error) {
        activity.toast(error);
    }

    public static void showLoginFailToast(OMPhoneLoginActivity activity, String msg) {
        activity.toast(msg);
    }

    public static void showPhoneLoginFailToast(OMPhoneLoginActivity activity, int error) {
        activity.toast(error);
    }

    /**
     * This is backed by showPhoneInput, so it carries that method's null guard.
     */
    public static void showContent(OMPhoneLoginActivity activity) {
        activity.showPhoneInput();
    }

    /**
     * This runs startAliyunLogin, including its finishing, destroyed and layout guards.
     */
    public static void startAliyunLogin(OMPhoneLoginActivity activity) {
        activity.startAliyunLogin();
    }

    public static void showThirdLoginFailToast(OMPhoneLoginActivity activity, int error) {
        activity.toast(error);
    }

    public static void showPhoneBindUserExistToast(OMPhoneLoginActivity activity, int error) {
        activity.toast(error);
    }

    public static void showPhoneBindFailToast(OMPhoneLoginActivity activity, int error) {
        activity.toast(error);
    }

    public static void showPhoneBindSuccessToast(OMPhoneLoginActivity activity, int error) {
        activity.toast(error);
    }

    public static void showThirdBindUserExistToast(OMPhoneLoginActivity activity, int error) {
        activity.toast(error);
    }

    public static void showThirdBindFailToast(OMPhoneLoginActivity activity, int error) {
        activity.toast(error);
    }

    public static void showThirdBindSuccessToast(OMPhoneLoginActivity activity, int error) {
        activity.toast(error);
    }
}
