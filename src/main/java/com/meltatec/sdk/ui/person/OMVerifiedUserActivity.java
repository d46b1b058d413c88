/*
 * Collects a real name and an ID card number, checks them locally, sends them through
 * OMDataManager.verifyPerson, and writes the result to the user held by OMSdkState. On success it
 * sets the authentication status to 1 and copies the age status from the response; on rejection or
 * failure it sets the status to 0 and shows the form again. The intent extra "canBack" (default
 * true) decides both whether the back layout is shown and whether the hardware back key is
 * swallowed. showProgress and showContent swap the content and progress layouts directly, without
 * posting to another thread.
 */
package com.meltatec.sdk.ui.person;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meltatec.omgbase.http.StatusCode;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.ClickUtils;
import com.meltatec.omgbase.utils.RegexUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMVerifiedBean;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;

public class OMVerifiedUserActivity extends OMBaseActivity implements View.OnClickListener {

    private EditText nameEditText;
    private EditText cardNumberEditText;
    private Button submitButton;
    private LinearLayout progressBarLayout;
    private LinearLayout contentLayout;
    private LinearLayout backLayout;
    /**
     * Fixed once in initViews; onKeyDown reads it on every back press.
     */
    private boolean canBack;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_verified_user);
        initViews();
    }

    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }

    private void showProgress() {
        contentLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order: empty name, empty card number, length, then the pattern for that
     * length; the first failure shows a tip and stops.
     */
    private void submit() {
        // Values are not trimmed, so spaces count toward the 15/18 length check.
        String name = nameEditText.getText().toString();
        String cardNumber = cardNumberEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            toast(R.string.m_verified_tip1);
            return;
        }
        if (TextUtils.isEmpty(cardNumber)) {
            toast(R.string.m_verified_tip2);
            return;
        }
        // ID card numbers are either 15 or 18 characters long
        if (cardNumber.length() != 15 && cardNumber.length() != 18) {
            toast(R.string.m_verified_tip16);
            return;
        }
        // For example, a 15-character value that fails isIDCard15 shows the same tip16 as a wrong
        // length.
        if (cardNumber.length() == 15 && !RegexUtils.isIDCard15(cardNumber)) {
            toast(R.string.m_verified_tip16);
            return;
        }
        if (cardNumber.length() == 18 && !RegexUtils.isIDCard18(cardNumber)) {
            toast(R.string.m_verified_tip16);
            return;
        }
        // The form is hidden until a callback calls showContent or finish.
        showProgress();
        OMDataManager.getInstance()
                .verifyPerson(
                        cardNumber,
                        name,
                        new OMHttpResponseCallback<OMVerifiedBean>() {
                            @Override
                            public void onSuccess(OMVerifiedBean verifiedBean) {
                                // Only code 1 counts as verified: the user is marked
                                // authenticated, the age status comes from the response data, and
                                // the screen closes.
                                if (verifiedBean.getCode() == 1) {
                                    OMLog.log("实名认证成功");
                                    com.meltatec.sdk.config.OMSdkState.getInstance().getUser().setAuthentication_status(1);
                                    com.meltatec.sdk.config.OMSdkState.getInstance().getUser().setAge_status(verifiedBean.getData().isAgeStatus());
                                    finish();
                                } else {
                                    toast(R.string.m_verified_tip6);
                                    OMLog.log("实名认证失败");
                                    com.meltatec.sdk.config.OMSdkState.getInstance().getUser().setAuthentication_status(0);
                                    cardNumberEditText.setText("");
                                    nameEditText.setText("");
                                    showContent();
                                }
                            }

                            @Override
                            public void onFail(int code, String err) {
                                OMLog.log("实名认证失败");
                                String result;
                                // StatusCode.Unknown shows a generic network-error string; any
                                // other code shows the server's err text as is.
                                if (code == StatusCode.Unknown.code) {
                                    result = StringUtils.getString(R.string.m_net_error);
                                } else {
                                    result = err;
                                }
                                toast(result);
                                com.meltatec.sdk.config.OMSdkState.getInstance().getUser().setAuthentication_status(0);
                                showContent();
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        // When checkNetwork() returns false, every click is ignored, including back and submit.
        if (!checkNetwork()) {
            OMLog.log("net has error");
            return;
        }
        // Runs after the network check, so a rapid second tap on any view is dropped even for
        // back.
        if (ClickUtils.isFastDoubleClick()) {
            OMLog.log("重复点击不处理");
            return;
        }
        if (v.getId() == R.id.back_layout) {
            onBackPressed();
        } else if (v.getId() == R.id.submit_button) {
            submit();
        } else if (v.getId() == R.id.name_edittext) {
            String text = nameEditText.getText().toString();
            openInputDialog(
                    this,
                    v.getId(),
                    InputType.TYPE_CLASS_TEXT,
                    StringUtils.getString(R.string.m_verified_card_name_hint),
                    text);
        } else if (v.getId() == R.id.card_number_edittext) {
            String text = cardNumberEditText.getText().toString();
            openInputDialog(
                    this,
                    v.getId(),
                    InputType.TYPE_CLASS_TEXT,
                    StringUtils.getString(R.string.m_verified_card_number_hint),
                    text);
        }
    }

    private void initViews() {
        // Defaults to true when the extra is absent, so callers must pass false to lock the user
        // on this screen.
        canBack = getIntent().getBooleanExtra("canBack", true);
        backLayout = findViewById(R.id.back_layout);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        contentLayout = findViewById(R.id.content_layout);
        nameEditText = findViewById(R.id.name_edittext);
        cardNumberEditText = findViewById(R.id.card_number_edittext);
        submitButton = findViewById(R.id.submit_button);
        if (canBack) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        nameEditText.setOnClickListener(this);
        cardNumberEditText.setOnClickListener(this);
        showContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When canBack is false the back key is consumed by returning true, so it cannot close the
        // activity; other keys always go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OMLog.log("点击返回按键");
            if (canBack) return super.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }
}
