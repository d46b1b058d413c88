/*
 * Lets a signed-in user change the password through three masked fields, a checkbox that reveals
 * or masks all of them, and a modify button. The button runs local checks and then sends the old
 * and new password to OMDataManager.modifyPasswd. While the request runs, the form is swapped for
 * a progress layout. On success the returned user data is stored in OMSdkState and the screen
 * closes; on failure a toast is shown and the form is swapped back. The static helpers give the
 * anonymous callback named ways to reach the activity's toast and layout methods.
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
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;

/**
 * <pre>
 *     desc   : 修改密码界面
 * </pre>
 */
public class OMAccountModifyPasswdActivity extends OMBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These two layouts are swapped by showProgress and showContent; each swap leaves one of them
     * visible and the other GONE.
     */
    public LinearLayout contentLayout;
    public LinearLayout progressBarLayout;
    public LinearLayout backLayout;

    public EditText oldPasswdEditText;
    public EditText newPasswdEditText;
    public EditText newPasswdAgainEditText;
    public AppCompatCheckBox showPasswdCheckBox;
    public Button modifyButton;

    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_account_modify_passwd);
        initViews();
    }

    /**
     * The edit texts get click listeners so that a tap is routed to onClick, which opens an input
     * dialog. The method ends with showContent so the form, not the spinner, is shown first.
     */
    private void initViews() {
        oldPasswdEditText = findViewById(R.id.old_passwd_edittext);
        newPasswdEditText = findViewById(R.id.new_passwd_edittext);
        newPasswdAgainEditText = findViewById(R.id.new_passwd_edittext_again);
        oldPasswdEditText.setOnClickListener(this);
        newPasswdEditText.setOnClickListener(this);
        newPasswdAgainEditText.setOnClickListener(this);
        modifyButton = findViewById(R.id.modify_button);
        showPasswdCheckBox = findViewById(R.id.show_passwd_checkbox);
        contentLayout = findViewById(R.id.content_layout);
        backLayout = findViewById(R.id.back_layout);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        backLayout.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        showPasswdCheckBox.setOnCheckedChangeListener(this);
        showContent();
    }

    /**
     * b is the checkbox state. Checked switches all three fields to
     * HideReturnsTransformationMethod, which shows the characters; unchecked switches them back to
     * PasswordTransformationMethod, which masks them. All three change together.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            oldPasswdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswdAgainEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            oldPasswdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswdAgainEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Clicks that ClickUtils reports as fast double clicks are dropped before dispatch, so a quick
     * second tap on modify cannot start a second request. A tap on a password field opens an input
     * dialog with the view id, the password input type, that field's hint and its current text.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            OMLog.log("重复点击不处理");
            return;
        }
        if (view.getId() == R.id.modify_button) {
            submit();
        } else if (view.getId() == R.id.back_layout) {
            onBackPressed();
        } else if (view.getId() == R.id.old_passwd_edittext) {
            String username = oldPasswdEditText.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    getString(R.string.m_account_modify_old_passwd_hint), username);
        } else if (view.getId() == R.id.new_passwd_edittext) {
            String username = newPasswdEditText.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    getString(R.string.m_account_modify_new_passwd_hint), username);
        } else if (view.getId() == R.id.new_passwd_edittext_again) {
            String username = newPasswdAgainEditText.getText().toString();
            openInputDialog(this, view.getId(), InputType.TYPE_TEXT_VARIATION_PASSWORD,
                    getString(R.string.m_account_modify_new_passwd_again_hint), username);
        }
    }

    /**
     * 提交修改密码
     */
    private void submit() {
        // Checks stop at the first failure and run in this order: network, then emptiness of the
        // old, new and repeat fields, then the length rule for each, then equality of new and
        // repeat. Values are trimmed first, so a field holding only spaces counts as empty and
        // surrounding spaces are never sent.
        if (!checkNetwork()) {
            return;
        }
        String oldPasswd = oldPasswdEditText.getText().toString().trim();
        String newPasswd = newPasswdEditText.getText().toString().trim();
        String newPasswdAgain = newPasswdAgainEditText.getText().toString().trim();
        if (TextUtils.isEmpty(oldPasswd)) {
            OMLog.log("密码不能为空");
            toast(R.string.m_account_modify_tip1);
            return;
        }
        if (TextUtils.isEmpty(newPasswd)) {
            OMLog.log("密码不能为空");
            toast(R.string.m_account_modify_tip2);
            return;
        }
        if (TextUtils.isEmpty(newPasswdAgain)) {
            OMLog.log("密码不能为空");
            toast(R.string.m_account_modify_tip3);
            return;
        }
        // A field failing RegexUtils.checkPasswdLength is cleared and focused so only that one is
        // retyped; the other fields keep their text.
        if (!RegexUtils.checkPasswdLength(oldPasswd)) {
            OMLog.log("密码不合法");
            toast(R.string.m_account_login_tip4);
            oldPasswdEditText.setText("");
            oldPasswdEditText.requestFocus();
            return;
        }
        if (!RegexUtils.checkPasswdLength(newPasswd)) {
            OMLog.log("密码不合法");
            toast(R.string.m_account_login_tip4);
            newPasswdEditText.setText("");
            newPasswdEditText.requestFocus();
            return;
        }
        if (!RegexUtils.checkPasswdLength(newPasswdAgain)) {
            OMLog.log("密码不合法");
            toast(R.string.m_account_login_tip4);
            newPasswdAgainEditText.setText("");
            newPasswdAgainEditText.requestFocus();
            return;
        }
        // The equality check runs only after both new values passed the length rule, and a
        // mismatch clears neither field.
        if (!newPasswd.equals(newPasswdAgain)) {
            OMLog.log("两次密码不一致");
            toast(R.string.m_account_modify_tip4);
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        // 修改密码
        OMLog.log("修改密码");
        showProgress();
        // Only oldPasswd and newPasswd are sent; the repeat value serves only the local equality
        // check.
        OMDataManager.getInstance().modifyPasswd(oldPasswd, newPasswd, new OMHttpResponseCallback<OMLoginUserBean>() {
            @Override
            public void onSuccess(OMLoginUserBean data) {
                // The response wraps the user, and data.getData() is what becomes the current
                // user. showContent is not called here because the activity finishes.
                OMSdkState.getInstance().setUser(data.getData());
                showSuccessToast(OMAccountModifyPasswdActivity.this, R.string.m_account_modify_tip5);
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // Server code 20006 gets its own error message and every other code gets the
                // general failure message; both paths restore the form so the user can retry.
                if (code == 20006) {
                    showErrorToast(OMAccountModifyPasswdActivity.this, R.string.m_account_modify_tip7);
                    showContent(OMAccountModifyPasswdActivity.this);
                } else {
                    showFailToast(OMAccountModifyPasswdActivity.this, R.string.m_account_modify_tip6);
                    showContent(OMAccountModifyPasswdActivity.this);
                }
            }
        });
    }

    private void showProgress() {
        contentLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * These helpers only forward to the activity's toast or showContent.
     */
    public static void showSuccessToast(OMAccountModifyPasswdActivity activity, int resId) {
        activity.toast(resId);
    }

    public static void showFailToast(OMAccountModifyPasswdActivity activity, int resId) {
        activity.toast(resId);
    }

    public static void showErrorToast(OMAccountModifyPasswdActivity activity, int resId) {
        activity.toast(resId);
    }

    public static void showContent(OMAccountModifyPasswdActivity activity) {
        activity.showContent();
    }
}
