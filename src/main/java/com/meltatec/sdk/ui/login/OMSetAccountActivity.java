/*
 * Lets the signed-in user attach an email and password to their current account. onCreate inflates
 * the layout and initViews binds the views, sending clicks and show-password checkbox changes back
 * to this activity. The set button runs attemptSetAccount, which checks the network and the input,
 * swaps the form for a progress view, and sends the current user id with the credentials to
 * OMDataManager. On success the returned user replaces the stored one and the activity finishes
 * with result 2004. On failure a toast is shown and the form comes back with the entered text
 * kept.
 */
package com.meltatec.sdk.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.ClickUtils;
import com.meltatec.omgbase.utils.KeyboardUtils;
import com.meltatec.omgbase.utils.RegexUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;

public class OMSetAccountActivity extends OMBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These view fields are null until initViews runs from onCreate, so no handler here may run
     * before that.
     */
    public EditText emailEditText;
    public EditText passwdEditText;
    public Button setAccountButton;
    public AppCompatCheckBox showPasswdCheckBox;

    public LinearLayout contentLayout;
    public LinearLayout backLayout;
    public LinearLayout progressBarLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_set_account);
        initViews();
    }

    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }

    private void initViews() {
        emailEditText = findViewById(R.id.email_edittext);
        passwdEditText = findViewById(R.id.passwd_edittext);
        setAccountButton = findViewById(R.id.set_account_button);
        showPasswdCheckBox = findViewById(R.id.show_passwd_checkbox);
        contentLayout = findViewById(R.id.content_layout);
        backLayout = findViewById(R.id.back_layout);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        // The two edit texts also get this activity as their click listener, so a tap on either
        // goes through onClick, which opens an input dialog for that field.
        backLayout.setOnClickListener(this);
        setAccountButton.setOnClickListener(this);
        showPasswdCheckBox.setOnCheckedChangeListener(this);
        emailEditText.setOnClickListener(this);
        passwdEditText.setOnClickListener(this);
        // The password starts as plain text, the same transformation onCheckedChanged applies when
        // the checkbox is checked.
        passwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // showContent and showProgress each make one of the two layouts visible and set the other
        // to GONE; the form is shown first.
        showContent();
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }

    private void showProgress() {
        contentLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void attemptSetAccount() {
        // checkNetwork comes from OMBaseActivity, and when it returns false nothing is validated
        // or sent.
        if (!checkNetwork()) {
            return;
        }
        // Both values are trimmed, so input that is only spaces counts as empty below.
        String email = emailEditText.getText().toString().trim();
        String passwd = passwdEditText.getText().toString().trim();
        // The checks run in this order: empty email, empty password, email format, password
        // length. The first one that fails shows its tip and stops.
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
            // An invalid email clears the field and takes focus back to it; an invalid password
            // below is cleared but focus is not moved.
            emailEditText.setText("");
            emailEditText.requestFocus();
            return;
        }
        if (!RegexUtils.checkPasswdLength(passwd)) {
            OMLog.log("密码不合法");
            toast(R.string.m_account_login_tip4);
            passwdEditText.setText("");
            return;
        }
        OMLog.log("验证通过开始设置账户请求");
        KeyboardUtils.hideSoftInput(this);
        // With the form set to GONE the set button cannot be tapped again until resetView restores
        // it after a failure.
        showProgress();
        // The user_id of the user held in OMSdkState is sent as the key, together with the email
        // and password.
        OMUserBean userBean = OMSdkState.getInstance().getUser();
        String ukey = userBean.getUser_id();
        OMDataManager.getInstance().ykSetAccount(ukey, email, passwd,
                new OMHttpResponseCallback<OMLoginUserBean>() {
                    @Override
                    public void onSuccess(OMLoginUserBean data) {
                        // The stored session user is replaced by the inner data of the response,
                        // not by the response wrapper itself.
                        OMSdkState.getInstance().setUser(data.getData());
                        showSuccessTip(OMSetAccountActivity.this, R.string.m_account_set_tip1);
                        // Result 2004 tells the caller in onActivityResult that setup succeeded;
                        // the back path finishes without setting a result.
                        setResult(2004);
                        finish();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // Code 20025 gets the warning text m_account_set_tip3 and every other code
                        // gets m_account_set_tip2; both branches then restore the form.
                        if (code == 20025) {
                            showWarningTip(OMSetAccountActivity.this, R.string.m_account_set_tip3);
                            resetView(OMSetAccountActivity.this);
                        } else {
                            showFailTip(OMSetAccountActivity.this, R.string.m_account_set_tip2);
                            resetView(OMSetAccountActivity.this);
                        }
                    }
                });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it.
        if (isChecked) {
            passwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils.isFastDoubleClick flags is dropped for every view handled here,
        // back included.
        if (ClickUtils.isFastDoubleClick()) {
            OMLog.log("重复点击不处理");
            return;
        }
        if (v.getId() == R.id.set_account_button) {
            attemptSetAccount();
        } else if (v.getId() == R.id.back_layout) {
            finish();
        } else if (v.getId() == R.id.email_edittext) {
            String account = emailEditText.getText().toString();
            // Tapping a field passes its id, input type, hint and current text to openInputDialog.
            openInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    StringUtils.getString(R.string.m_account_login_input_user_hint), account);
        } else if (v.getId() == R.id.passwd_edittext) {
            String passwd = passwdEditText.getText().toString();
            openInputDialog(this, v.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    StringUtils.getString(R.string.m_account_login_input_passwd_hint), passwd);
        }
    }

    /**
     * The failure callback calls this static helper to bring the form back in place of the
     * progress view.
     */
    public static void resetView(OMSetAccountActivity activity) {
        activity.showContent();
    }

    /**
     * The three tip helpers all call toast and differ only in the text id passed in.
     */
    public static void showSuccessTip(OMSetAccountActivity activity, int textId) {
        activity.toast(textId);
    }

    public static void showFailTip(OMSetAccountActivity activity, int textId) {
        activity.toast(textId);
    }

    public static void showWarningTip(OMSetAccountActivity activity, int textId) {
        activity.toast(textId);
    }
}
