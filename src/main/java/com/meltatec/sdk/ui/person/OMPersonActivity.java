/*
 * Shows the current user's personal-center page and routes its rows to other SDK screens. onCreate
 * inflates the layout, and initViews binds the views, points every row's click at this activity
 * and hides rows according to OMSdkState flags. Each onStart calls loadUserInfo, which fills the
 * page from OMSdkState's current user and from the support service's unread-feedback check.
 * onClick handles a hidden multi-tap on the title first, then debounces, handles back, requires
 * checkNetwork() and dispatches on the view id.
 */
package com.meltatec.sdk.ui.person;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.ClickUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.helper.AceDialogHelper;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.dialog.AceDialogCallback;
import com.meltatec.sdk.ui.dialog.AceGameDialog;

/**
 * 个人中心页
 */
public class OMPersonActivity extends OMBaseActivity implements View.OnClickListener {

    public RelativeLayout personTitleLayout;
    public LinearLayout contentLayout;
    public LinearLayout progressBarLayout;
    public LinearLayout backLayout;
    public LinearLayout verifiedUserLayout;
    public LinearLayout accountBandLayout;
    public LinearLayout accountChangeLayout;
    public LinearLayout playerFeedbackLayout;
    public LinearLayout modifyPasswdLayout;
    public LinearLayout copyLayout;
    public TextView userIdText;
    public TextView userNameText;
    public TextView verifiedUserStatusText;
    /**
     * SystemClock.uptimeMillis() of the previous title tap, starting at 0; only the title branch
     * of onClick reads and writes it.
     */
    public long lastClickTime;
    public View feedbackRedView;
    /**
     * Number of consecutive title taps that each came less than 600 ms after the previous one; any
     * slower tap resets it to 0.
     */
    public int clickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there resolves
        // against it.
        setContentView(R.layout.m_activity_person);
        initViews();
    }

    private void initViews() {
        backLayout = findViewById(R.id.back_layout);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        contentLayout = findViewById(R.id.content_layout);
        verifiedUserLayout = findViewById(R.id.verified_user_layout);
        accountBandLayout = findViewById(R.id.account_band_layout);
        accountChangeLayout = findViewById(R.id.account_change_layout);
        playerFeedbackLayout = findViewById(R.id.player_feedback_layout);
        modifyPasswdLayout = findViewById(R.id.modify_passwd_layout);
        copyLayout = findViewById(R.id.copy_layout);
        userIdText = findViewById(R.id.user_id_text);
        userNameText = findViewById(R.id.user_name_text);
        verifiedUserStatusText = findViewById(R.id.verified_user_status_text);
        personTitleLayout = findViewById(R.id.person_title_layout);
        feedbackRedView = findViewById(R.id.feedback_red_view);

        // All rows share this activity as listener, so onClick tells them apart by view id.
        personTitleLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        accountChangeLayout.setOnClickListener(this);
        accountBandLayout.setOnClickListener(this);
        verifiedUserLayout.setOnClickListener(this);
        playerFeedbackLayout.setOnClickListener(this);
        modifyPasswdLayout.setOnClickListener(this);

        //根据实名认证开关进行显示
        if (com.meltatec.sdk.config.OMSdkState.getInstance().isRealNameOn()) {
            verifiedUserLayout.setVisibility(View.VISIBLE);
        } else {
            verifiedUserLayout.setVisibility(View.GONE);
        }
        //根据ui类型不同，隐藏切换账号功能
        if (com.meltatec.sdk.config.OMSdkState.getInstance().getLoginUIType() == MLoginUIType.INVITECODE) {
            accountChangeLayout.setVisibility(View.GONE);
        } else {
            accountChangeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * showContent and showProgress are exact opposites: each shows one of contentLayout and
     * progressBarLayout and hides the other.
     */
    private void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        progressBarLayout.setVisibility(View.GONE);
    }

    private void showProgress() {
        contentLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from a screen opened by onClick, so the fields
        // are re-read from the current OMSdkState user each time.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // All work below is synchronous, so the progress state lasts only until showContent at the
        // end of this same call.
        showProgress();
        OMUserBean userBean = com.meltatec.sdk.config.OMSdkState.getInstance().getUser();
        // With no user, the id, name, password and status views keep whatever they showed before.
        if (userBean != null) {
            userIdText.setText(userBean.getUser_id());
            userNameText.setText(userBean.getNick_name());
            // The change-password row appears only when isAccount() is true.
            if(userBean.isAccount()){
                modifyPasswdLayout.setVisibility(View.VISIBLE);
            }else{
                modifyPasswdLayout.setVisibility(View.GONE);
            }
            // Status 1 selects tip3 and any other value tip4; the same value 1 also makes onClick
            // ignore taps on the verification row.
            if (userBean.getAuthentication_status() == 1) {
                verifiedUserStatusText.setText(R.string.m_verified_tip3);
            } else {
                verifiedUserStatusText.setText(R.string.m_verified_tip4);
            }
        }
        // A missing support service counts as no unread feedback, so the red dot is hidden rather
        // than the call failing.
        boolean hasUnreadedFeedback = OMProvider.getInstance().getZendeskSupportService() != null && OMProvider.getInstance().getZendeskSupportService().checkUpdate(com.meltatec.sdk.config.OMSdkState.getInstance().getDeviceId());
        if (hasUnreadedFeedback) {
            feedbackRedView.setVisibility(View.VISIBLE);
        } else {
            feedbackRedView.setVisibility(View.GONE);
        }
        showContent();
    }

    @Override
    public void onClick(View v) {
        // The title is handled before the debounce and network check and always returns here. For
        // example, a slow tap resets clickCount to 0, and seven more taps each under 600 ms apart
        // raise it to 7, which opens the ad test screen and closes this page.
        if (v.getId() == R.id.person_title_layout) {
            long uptimeMillis = SystemClock.uptimeMillis();
            long delta = uptimeMillis - lastClickTime;
            lastClickTime = uptimeMillis;
            if (delta < 600) {
                clickCount++;
                if (7 == clickCount) {
                    ScreenOpenHelper.openAdTest(this);
                    finish();
                }
            } else {
                clickCount = 0;
            }
            return;
        }
        // The debounce applies to every row except the title, which has already returned.
        if (ClickUtils.isFastDoubleClick()) {
            OMLog.log("重复点击不处理");
            return;
        }
        // Back is checked before checkNetwork(), so leaving the page does not depend on that check.
        if (v.getId() == R.id.back_layout) {
            finish();
            return;
        }
        // When the network check fails, the tap is only logged; no screen opens and no message is
        // shown.
        if (!checkNetwork()) {
            OMLog.log("网络异常");
            return;
        }
        if (v.getId() == R.id.account_change_layout) {
            OMUserBean omUserBean = com.meltatec.sdk.config.OMSdkState.getInstance().getUser();
            // A guest user gets a bind prompt instead of the login screen, but only while the
            // sdkLoginVisitorBindSwitch config is on. Confirming the prompt opens account binding.
            if (omUserBean != null && omUserBean.isYk() && AppConfig.readBooleanConfig("sdkLoginVisitorBindSwitch")) {
                OMLog.log("当前用户类型为游客");
                AceDialogHelper.showAccountBindDialog(OMPersonActivity.this, new AceDialogCallback() {
                    @Override
                    public void onClick(@NonNull AceGameDialog aceGameDialog) {
                        OMLog.log("提示绑定信息，点击立即绑定，打开绑定页面");
                        ScreenOpenHelper.openAccountBind(OMPersonActivity.this);
                    }
                }, null);
            } else {
                ScreenOpenHelper.openLoginScreen(this, true);
            }
        } else if (v.getId() == R.id.account_band_layout) {
            ScreenOpenHelper.openAccountBind(this);
        } else if (v.getId() == R.id.copy_layout) {
            OMUserBean user = com.meltatec.sdk.config.OMSdkState.getInstance().getUser();
            // With no user there is nothing to copy, so no clipboard change or toast happens.
            if (user == null) {
                return;
            }
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", user.getUser_id());
            cm.setPrimaryClip(mClipData);
            toast(R.string.m_copy_success);
        } else if (v.getId() == R.id.modify_passwd_layout) {
            OMLog.log("修改密码");
            ScreenOpenHelper.openModifyPassword(this);
        } else if (v.getId() == R.id.player_feedback_layout) {
            ScreenOpenHelper.openQuestionCenter(this);
        } else if (v.getId() == R.id.verified_user_layout) {
            OMUserBean verifyUser = com.meltatec.sdk.config.OMSdkState.getInstance().getUser();
            // There is nothing to do when no user exists or the user's status is already 1
            // (verified).
            if (verifyUser == null || verifyUser.getAuthentication_status() == 1) {
                return;
            }
            ScreenOpenHelper.openVerifiedUser(this);
        }
    }

}
