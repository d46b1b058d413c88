/*
 * Starts a Toutiao login as soon as the activity is created, using the token and type read from
 * the intent extras. startLogin passes them to OMDataManager, and the callback goes through the
 * static onLoginSuccess and onLoginFailed to the handle methods. mLoginInProgress is set while a
 * request is pending: it blocks a second request and makes the back key be consumed, and both
 * handlers clear it. Success stores the user, logs analytics, starts log upload and notifies
 * OMCallbackManager. Failure marks the session as logged out, shows a toast and notifies. Both
 * then close the SDK activities.
 */
package com.meltatec.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.R;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.BeanConvertHelper;
import com.meltatec.sdk.helper.LoginReportHelper;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.work.LogUploadWorker;

/**
 * Logs in with the Toutiao token and type passed in the intent while showing a loading page.
 */
public class OMTouTiaoLoginActivity extends OMBaseActivity {

    public String token;
    public String type;
    public boolean mLoginInProgress = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_toutiao_login);
        LinearLayout loadingLayout = findViewById(R.id.loading_layout);
        // Either extra may be null; only the token is checked, and type is passed on unchanged
        // even when missing.
        token = getIntent().getStringExtra("toutiaoToken");
        type = getIntent().getStringExtra("toutiaoType");
        startLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OMLog.log("点击返回按键");
            // While a login is pending, returning true consumes the back key so the screen cannot
            // be left mid-request; otherwise false is returned without calling super.
            return mLoginInProgress;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startLogin() {
        OMLog.log("开始头条登录");
        if (TextUtils.isEmpty(token)) {
            // An empty token fails with code 400 without sending any request, and this activity
            // then finishes itself as well.
            handleLoginFailed(type, 400, "未知错误");
            finish();
        } else if (mLoginInProgress) {
            // a login request is already running
        } else {
            mLoginInProgress = true;
            OMDataManager.getInstance().loginByToutiao(token, type, new OMHttpResponseCallback<OMUserBean>() {
                @Override
                public void onSuccess(OMUserBean data) {
                    // getType reads the type field when the callback runs, not the value at the
                    // time the request was sent.
                    onLoginSuccess(OMTouTiaoLoginActivity.this, getType(OMTouTiaoLoginActivity.this), data);
                }

                @Override
                public void onFail(int code, String message) {
                    onLoginFailed(OMTouTiaoLoginActivity.this, getType(OMTouTiaoLoginActivity.this), code, message);
                }
            });
        }
    }

    private void handleLoginSuccess(String type, OMUserBean bean) {
        mLoginInProgress = false;
        OMLog.log("用户登录成功id:" + bean.getUser_id());

        OMSdkState.getInstance().setUser(bean);
        OMAnalyticsHelper.logByLoginSuccess(type, "success", bean.isRegister());
        LoginReportHelper.uploadPushToken();
        LogUploadWorker.getInstance().start(getApplicationContext());
        OMSdkState.getInstance().setVerifyBeforeLogin(false);
        // The user bean is converted with BeanConvertHelper.toOMUser before the success listener
        // receives it.
        com.meltatec.sdk.open.callback.OMCallbackManager.getInstance().notifyToutiaoLoginSuccess(BeanConvertHelper.toOMUser(bean));
        // uploadNow comes after the worker was started above and after the success callback has
        // been notified.
        LogUploadWorker.getInstance().uploadNow();
        MeltatecGameSdk.getInstance().finishSdkActivities();
    }

    private void handleLoginFailed(String type, int code, String msg) {
        mLoginInProgress = false;
        OMAnalyticsHelper.logByLoginFail(type, "failure", code, msg);
        OMSdkState.getInstance().setLogin(false);
        toast(R.string.m_login_fail_tip);
        com.meltatec.sdk.open.callback.OMCallbackManager.getInstance().notifyToutiaoLoginFail(code, msg);
        MeltatecGameSdk.getInstance().finishSdkActivities();
    }


    public static void onLoginSuccess(OMTouTiaoLoginActivity activity, String type, OMUserBean bean) {
        activity.handleLoginSuccess(type, bean);
    }

    public static void onLoginFailed(OMTouTiaoLoginActivity activity, String type, int code, String msg) {
        activity.handleLoginFailed(type, code, msg);
    }

    public static String getType(OMTouTiaoLoginActivity activity) {
        return activity.type;
    }
}
