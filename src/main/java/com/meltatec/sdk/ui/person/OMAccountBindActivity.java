/*
 * Shows which third-party and account logins are linked to the signed-in user and lets the user
 * link or unlink them. On create it reads the provider services from OMProvider and wires up the
 * rows. It then asks OMDataManager for the bind list, which refreshBindStatus turns into per-type
 * bound flags, status texts and row visibility. A tap on an unbound row starts that provider's
 * login with this activity as the listener, and the token delivered to serviceLoginSuccess goes to
 * bindAccount. A tap on a bound row opens a confirm dialog that leads to unbindUser. Every network
 * result ends by reloading or reshowing the list, swapping the progress, error and list layouts.
 */
package com.meltatec.sdk.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.bean.OMAccountBean;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.facebook.IFacebookService;
import com.meltatec.omgbase.google.IGoogleService;
import com.meltatec.omgbase.huawei.IHuaweiService;
import com.meltatec.omgbase.line.ILineService;
import com.meltatec.omgbase.listener.IOMLoginListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.twitter.ITwitterService;
import com.meltatec.omgbase.utils.ClickUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.omgbase.vk.IVkService;
import com.meltatec.omgbase.wx.IWxService;
import com.meltatec.sdk.R;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMBindStatusBean;
import com.meltatec.sdk.bean.OMLoginUserBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.AceDialogHelper;
import com.meltatec.sdk.helper.BeanConvertHelper;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.dialog.AceDialogCallback;
import com.meltatec.sdk.ui.dialog.AceGameDialog;

import java.util.List;

/**
 * 账户绑定第三方账号界面
 */
public class OMAccountBindActivity extends OMBaseActivity implements View.OnClickListener, IOMLoginListener {

    /**
     * Each service comes from OMProvider once on create and may be null when that provider is
     * unavailable; a null service hides its row in refreshBindStatus and makes its bind method
     * skip the login call.
     */
    public IGoogleService googleService;
    public IFacebookService facebookService;
    public ITwitterService twitterService;
    public ILineService lineService;
    public IWxService wxService;
    public IHuaweiService huaweiService;
    public IVkService vkService;

    /**
     * progressBarLayout, errorLayout and bindListLayout are switched by the three show methods so
     * one of them is visible at a time; the item layouts are the tappable rows and the TextViews
     * hold each row's status text.
     */
    public LinearLayout backLayout;
    public LinearLayout bindListLayout;
    public LinearLayout progressBarLayout;
    public LinearLayout facebookBindItemLayout;
    public LinearLayout googleBindItemLayout;
    public TextView facebookBindStatus;
    public TextView googleBindStatus;

    public LinearLayout wxBindItemLayout;
    public TextView wxBindStatus;

    public LinearLayout twitterBindItemLayout;
    public LinearLayout lineBindItemLayout;
    public LinearLayout accountBindItemLayout;
    public TextView twitterBindStatus;
    public TextView lineBindStatus;
    public TextView accountBindStatus;
    public TextView phoneBindStatus;

    public LinearLayout errorLayout;
    public LinearLayout huaweiBindItemLayout;
    public TextView huaweiBindStatus;


    public LinearLayout vkBindItemLayout;
    public TextView vkBindStatus;

    /**
     * Unlike the provider rows, the phone row's visibility depends on app config rather than on a
     * service being present.
     */
    public LinearLayout phoneItemLayout;

    /**
     * Written only by refreshBindStatus from the server list and read by the bind methods to
     * choose between starting a bind and offering an unbind. They start false and keep their last
     * value across reloads when a type is missing from a later list.
     */
    public boolean googleBound = false;
    public boolean facebookBound = false;
    public boolean twitterBound = false;
    public boolean lineBound = false;
    public boolean accountBound = false;
    public boolean wxBound = false;
    public boolean phoneBound = false;
    public boolean vkBound = false;
    public boolean huaweiBound = false;

    /**
     * Last list received from getBindList; replaced on each successful load and read only by
     * refreshBindStatus.
     */
    public List<OMBindStatusBean> bindStatusList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_account_bind);
        // Services are read before the list is requested because refreshBindStatus uses their null
        // checks for row visibility, and views are found before loadBindList because it calls
        // showProgress on them right away.
        initServices();
        initViews();
        loadBindList();
    }

    private void initServices() {
        googleService = OMProvider.getInstance().getGoogleService();
        facebookService = OMProvider.getInstance().getFacebookService();
        twitterService = OMProvider.getInstance().getTwitterService();
        lineService = OMProvider.getInstance().getLineService();
        wxService = OMProvider.getInstance().getWxService();
        huaweiService = OMProvider.getInstance().getHuaweiService();
        vkService = OMProvider.getInstance().getVkService();
    }

    /**
     * Finds every row and status view and sends all their clicks to onClick, which tells them
     * apart by view id. The phone status text is the aliyun_phone_bind_status_text view.
     */
    private void initViews() {
        backLayout = findViewById(R.id.back_layout);
        bindListLayout = findViewById(R.id.bind_list_layout);
        progressBarLayout = findViewById(R.id.progress_bar_layout);

        googleBindItemLayout = findViewById(R.id.google_bind_item_layout);
        facebookBindItemLayout = findViewById(R.id.facebook_bind_item_layout);
        facebookBindStatus = findViewById(R.id.facebook_bind_status_text);
        googleBindStatus = findViewById(R.id.google_bind_status_text);

        twitterBindItemLayout = findViewById(R.id.twitter_bind_item_layout);
        lineBindItemLayout = findViewById(R.id.line_bind_item_layout);
        accountBindItemLayout = findViewById(R.id.account_bind_item_layout);
        twitterBindStatus = findViewById(R.id.twitter_bind_status_text);
        lineBindStatus = findViewById(R.id.line_bind_status_text);
        accountBindStatus = findViewById(R.id.account_bind_status_text);
        errorLayout = findViewById(R.id.error_layout);

        wxBindItemLayout = findViewById(R.id.wx_bind_item_layout);
        wxBindStatus = findViewById(R.id.wx_bind_status_text);

        phoneItemLayout = findViewById(R.id.phone_item_layout);
        phoneBindStatus = findViewById(R.id.aliyun_phone_bind_status_text);

        vkBindItemLayout = findViewById(R.id.vk_bind_item_layout);
        vkBindStatus = findViewById(R.id.vk_bind_status_text);

        huaweiBindItemLayout = findViewById(R.id.huawei_bind_item_layout);
        huaweiBindStatus = findViewById(R.id.huawei_bind_status_text);

        // The error layout is clickable so that a tap on it retries loadBindList through onClick.
        errorLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        facebookBindItemLayout.setOnClickListener(this);
        googleBindItemLayout.setOnClickListener(this);
        twitterBindItemLayout.setOnClickListener(this);
        lineBindItemLayout.setOnClickListener(this);
        accountBindItemLayout.setOnClickListener(this);
        wxBindItemLayout.setOnClickListener(this);
        phoneItemLayout.setOnClickListener(this);
        huaweiBindItemLayout.setOnClickListener(this);
        vkBindItemLayout.setOnClickListener(this);
    }

    /**
     * Shows the spinner, then fetches the bind list. Success stores the list and redraws the rows;
     * failure logs the message and shows the error layout. Called on create, after a bind or
     * unbind, on a retry tap and on returns from the email and phone screens.
     */
    private void loadBindList() {
        showProgress();
        OMDataManager.getInstance().getBindList(new OMHttpResponseCallback<List<OMBindStatusBean>>() {
            @Override
            public void onSuccess(List<OMBindStatusBean> data) {
                bindStatusList = data;
                refreshBindStatus();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                OMLog.log(msg);
                // No list is drawn on failure, so the bound flags keep whatever values an earlier
                // load gave them.
                showErrorLayout();
            }
        });
    }

    /**
     * The three show methods each set one of spinner, error and list to VISIBLE and the other two
     * to GONE.
     */
    private void showProgress() {
        progressBarLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        bindListLayout.setVisibility(View.GONE);
    }

    private void showErrorLayout() {
        progressBarLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        bindListLayout.setVisibility(View.GONE);
    }

    private void showBindList() {
        progressBarLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        bindListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the server list onto the bound flags and status texts, sets row visibility from the
     * services and config, and only then swaps the spinner for the list.
     */
    private void refreshBindStatus() {
        // Per-type display text taken from getStringNumber; it stays null when that type is absent
        // from the list.
        String googleNumber = null;
        String facebookNumber = null;
        String twitterNumber = null;
        String lineNumber = null;
        String accountNumber = null;
        String wxNumber = null;
        String phoneNumber = null;
        String huaweiNumber = null;
        String vkNumber = null;
        // Each entry is compared against every type code, so one entry sets the values of at most
        // one row. When two entries share a type, the later one wins. A reportStatus of exactly 1
        // counts as bound, and any other value as unbound.
        for (OMBindStatusBean bindStatusBean : bindStatusList) {
            if (bindStatusBean.getTypeName().equals("gp")) {
                googleBound = bindStatusBean.getReportStatus() == 1;
                googleNumber = bindStatusBean.getStringNumber();
            }
            if (bindStatusBean.getTypeName().equals("fc")) {
                facebookBound = bindStatusBean.getReportStatus() == 1;
                facebookNumber = bindStatusBean.getStringNumber();
            }
            if (bindStatusBean.getTypeName().equals("tw")) {
                twitterBound = bindStatusBean.getReportStatus() == 1;
                twitterNumber = bindStatusBean.getStringNumber();
            }
            if (bindStatusBean.getTypeName().equals("ln")) {
                lineBound = bindStatusBean.getReportStatus() == 1;
                lineNumber = bindStatusBean.getStringNumber();
            }
            if (bindStatusBean.getTypeName().equals("account")) {
                accountBound = bindStatusBean.getReportStatus() == 1;
                accountNumber = bindStatusBean.getStringNumber();
            }
            if (bindStatusBean.getTypeName().equals("wx")) {
                wxBound = bindStatusBean.getReportStatus() == 1;
                wxNumber = bindStatusBean.getStringNumber();
            }
            // Both phone type codes feed the single phone row, so if both appear, whichever comes
            // later in the list decides phoneBound and the phone text.
            if (bindStatusBean.getTypeName().equals("ali_phone") || bindStatusBean.getTypeName().equals("phone_code")) {
                phoneBound = bindStatusBean.getReportStatus() == 1;
                phoneNumber = bindStatusBean.getStringNumber();
            }
            if (bindStatusBean.getTypeName().equals("vk")) {
                vkBound = bindStatusBean.getReportStatus() == 1;
                vkNumber = bindStatusBean.getStringNumber();
            }
            if (bindStatusBean.getTypeName().equals("hua_wei")) {
                huaweiBound = bindStatusBean.getReportStatus() == 1;
                huaweiNumber = bindStatusBean.getStringNumber();
            }
        }

        // Each row follows the same rule. Bound with a non-empty number shows the number, bound
        // with a null or empty number shows the already-bound text, and unbound shows the unbind
        // text. For example, an entry gp with reportStatus 1 and an empty number sets googleBound
        // and shows the already-bound string.
        if (googleBound) {
            if (TextUtils.isEmpty(googleNumber)) {
                googleBindStatus.setText(StringUtils.getString(R.string.m_already_bind_status));
            } else {
                googleBindStatus.setText(googleNumber);
            }
        } else {
            googleBindStatus.setText(StringUtils.getString(R.string.m_unbind_status));
        }

        if (facebookBound) {
            if (TextUtils.isEmpty(facebookNumber)) {
                facebookBindStatus.setText(StringUtils.getString(R.string.m_already_bind_status));
            } else {
                facebookBindStatus.setText(facebookNumber);
            }
        } else {
            facebookBindStatus.setText(StringUtils.getString(R.string.m_unbind_status));
        }

        if (lineBound) {
            if (TextUtils.isEmpty(lineNumber)) {
                lineBindStatus.setText(StringUtils.getString(R.string.m_already_bind_status));
            } else {
                lineBindStatus.setText(lineNumber);
            }
        } else {
            lineBindStatus.setText(StringUtils.getString(R.string.m_unbind_status));
        }

        if (twitterBound) {
            if (TextUtils.isEmpty(twitterNumber)) {
                twitterBindStatus.setText(StringUtils.getString(R.string.m_already_bind_status));
            } else {
                twitterBindStatus.setText(twitterNumber);
            }
        } else {
            twitterBindStatus.setText(StringUtils.getString(R.string.m_unbind_status));
        }

        if (accountBound) {
            if (TextUtils.isEmpty(accountNumber)) {
                accountBindStatus.setText(StringUtils.getString(R.string.m_already_bind_status));
            } else {
                accountBindStatus.setText(accountNumber);
            }
        } else {
            accountBindStatus.setText(StringUtils.getString(R.string.m_unbind_status));
        }

        if (wxBound) {
            if (TextUtils.isEmpty(wxNumber)) {
                wxBindStatus.setText(StringUtils.getString(R.string.m_already_bind_status));
            } else {
                wxBindStatus.setText(wxNumber);
            }
        } else {
            wxBindStatus.setText(StringUtils.getString(R.string.m_unbind_status));
        }

        if (phoneBound) {
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneBindStatus.setText(StringUtils.getString(R.string.m_already_bind_status));
            } else {
                phoneBindStatus.setText(phoneNumber);
            }
        } else {
            phoneBindStatus.setText(StringUtils.getString(R.string.m_unbind_status));
        }

        if (huaweiBound) {
            if (TextUtils.isEmpty(huaweiNumber)) {
                huaweiBindStatus.setText(StringUtils.getString(R.string.m_already_bind_status));
            } else {
                huaweiBindStatus.setText(huaweiNumber);
            }
        } else {
            huaweiBindStatus.setText(StringUtils.getString(R.string.m_unbind_status));
        }

        if (vkBound) {
            if (TextUtils.isEmpty(vkNumber)) {
                vkBindStatus.setText(StringUtils.getString(R.string.m_already_bind_status));
            } else {
                vkBindStatus.setText(vkNumber);
            }
        } else {
            vkBindStatus.setText(StringUtils.getString(R.string.m_unbind_status));
        }

        // Provider rows appear only when initServices found the matching service; the bound flag
        // has no effect on visibility.
        if (facebookService != null) {
            facebookBindItemLayout.setVisibility(View.VISIBLE);
        } else {
            facebookBindItemLayout.setVisibility(View.GONE);
        }

        if (twitterService != null) {
            twitterBindItemLayout.setVisibility(View.VISIBLE);
        } else {
            twitterBindItemLayout.setVisibility(View.GONE);
        }
        if (lineService != null) {
            lineBindItemLayout.setVisibility(View.VISIBLE);
        } else {
            lineBindItemLayout.setVisibility(View.GONE);
        }

        if (googleService != null) {
            googleBindItemLayout.setVisibility(View.VISIBLE);
        } else {
            googleBindItemLayout.setVisibility(View.GONE);
        }

        if (wxService != null) {
            wxBindItemLayout.setVisibility(View.VISIBLE);
        } else {
            wxBindItemLayout.setVisibility(View.GONE);
        }

        if (vkService != null) {
            vkBindItemLayout.setVisibility(View.VISIBLE);
        } else {
            vkBindItemLayout.setVisibility(View.GONE);
        }

        if (huaweiService != null) {
            huaweiBindItemLayout.setVisibility(View.VISIBLE);
        } else {
            huaweiBindItemLayout.setVisibility(View.GONE);
        }

        // 手机号登录开关打开或已配置阿里云认证时显示手机绑定项
        if (AppConfig.readBooleanConfig("sdkLoginPhoneSwitch") ||
                !AppConfig.readStringConfig("alibabaLoginAuth").isEmpty()) {
            phoneItemLayout.setVisibility(View.VISIBLE);
        } else {
            phoneItemLayout.setVisibility(View.GONE);
        }

        // The email account row has no service behind it and is always shown.
        accountBindItemLayout.setVisibility(View.VISIBLE);

        showBindList();
    }

    @Override
    public void onClick(View v) {
        // Taps inside the ClickUtils double-click window are dropped before any other check, back
        // included.
        if (ClickUtils.isFastDoubleClick()) {
            OMLog.log("重复点击不处理");
            return;
        }
        // Back is handled before the network check so the screen can still be left while checkNetwork()
        // returns false.
        if (v.getId() == R.id.back_layout) {
            finish();
            return;
        }
        // While checkNetwork() returns false, every other tap is ignored, including retry on the error
        // layout.
        if (!checkNetwork()) {
            OMLog.log("网络异常");
            return;
        }

        // Ids not matched below fall through without any action.
        if (v.getId() == R.id.google_bind_item_layout) {
            bindGoogle();
        } else if (v.getId() == R.id.facebook_bind_item_layout) {
            bindFacebook();
        } else if (v.getId() == R.id.twitter_bind_item_layout) {
            bindTwitter();
        } else if (v.getId() == R.id.line_bind_item_layout) {
            bindLine();
        } else if (v.getId() == R.id.error_layout) {
            loadBindList();
        } else if (v.getId() == R.id.account_bind_item_layout) {
            bindEmail();
        } else if (v.getId() == R.id.wx_bind_item_layout) {
            bindWx();
        } else if (v.getId() == R.id.phone_item_layout) {
            bindPhone();
        } else if (v.getId() == R.id.vk_bind_item_layout) {
            bindVk();
        }else if (v.getId() == R.id.huawei_bind_item_layout) {
            bindHuawei();
        }
    }

    /**
     * Every provider bind method follows one pattern. A bound type offers the unbind dialog with
     * the same type code the server list uses. An unbound type shows progress and starts the
     * provider login, with this activity as both context and result listener. The type code passed
     * to login is the one that comes back in serviceLoginSuccess or serviceLoginFail.
     */
    private void bindGoogle() {
        if (googleBound) {
            OMLog.log("Google已经绑定，解除绑定状态");
            showUnbindDialog("gp");
        } else {
            showProgress();
            OMLog.log("Google未绑定，开始绑定操作");
            if (googleService != null) {
                googleService.login(this, "gp", this);
            }
        }
    }

    private void bindFacebook() {
        if (facebookBound) {
            OMLog.log("Facebook已经绑定，解除绑定状态");
            showUnbindDialog("fc");
        } else {
            showProgress();
            OMLog.log("Facebook未绑定，开始绑定操作");
            if (facebookService != null) {
                facebookService.login(this, "fc", this);
            }
        }
    }

    private void bindHuawei() {

        if (huaweiBound) {
            OMLog.log("huawei 已经绑定，解除绑定状态");
            showUnbindDialog("hua_wei");
        } else {
            showProgress();
            OMLog.log("huawei未绑定，开始绑定操作");
            if (huaweiService != null) {
                huaweiService.login(this, "hua_wei", this);
            }
        }
    }

    private void bindTwitter() {
        if (twitterBound) {
            OMLog.log("Twitter已经绑定，解除绑定状态");
            showUnbindDialog("tw");
        } else {
            showProgress();
            OMLog.log("Twitter未绑定，开始绑定操作");
            if (twitterService != null) {
                twitterService.login(this, "tw", this);
            }
        }
    }

    private void bindLine() {
        if (lineBound) {
            OMLog.log("Line 已经绑定，解除绑定状态");
            showUnbindDialog("ln");
        } else {
            showProgress();
            OMLog.log("Line 未绑定，开始绑定操作");
            if (lineService != null) {
                lineService.login(this, "ln", this);
            }
        }
    }

    /**
     * A bound email account cannot be unbound from this screen; the tap only shows a tip toast.
     * Binding opens the set-account screen through ScreenOpenHelper instead of a provider login.
     */
    private void bindEmail() {
        if (accountBound) {
            OMLog.log("邮箱账户 已经绑定，解除绑定状态");
            toast(R.string.m_account_set_tip4);
        } else {
            showProgress();
            OMLog.log("邮箱账户 未绑定，开始绑定操作");
            ScreenOpenHelper.openSetAccount(this);
        }
    }

    private void bindWx() {
        if (wxBound) {
            OMLog.log("微信已经绑定，解除绑定状态");
            showUnbindDialog("wx");
        } else {
            showProgress();
            OMLog.log("微信未绑定，开始绑定操作");
            if (wxService != null) {
                wxService.login(this, "wx", this);
            }
        }
    }

    /**
     * Like the email row, a bound phone only shows a tip toast, and binding opens the phone bind
     * screen through ScreenOpenHelper.
     */
    private void bindPhone() {
        if (phoneBound) {
            OMLog.log("手机号已经绑定，解除绑定状态");
            toast(R.string.m_phone_unbind_tip);
        } else {
            showProgress();
            OMLog.log("手机号未绑定，开始绑定操作");
            ScreenOpenHelper.openPhoneBind(this);
        }
    }

    private void bindVk() {

        if (vkBound) {
            OMLog.log("vk已经绑定，解除绑定状态");
            showUnbindDialog("vk");
        } else {
            showProgress();
            OMLog.log("VK未绑定，开始绑定操作");
            if (vkService != null) {
                vkService.login(this, "vk", this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OMLog.log("绑定账号：onActivityResult");
        // Request 2003 with result 2004 marks a finished email bind, and 2005 with 2006 a finished
        // phone bind. On either, the object from getInstance().getUser() goes through BeanConvertHelper.toOMUser to
        // the OMCallbackManager callback. Any other result only logs, but the list is still reloaded so the
        // progress shown by bindEmail or bindPhone goes away.
        if (requestCode == 2003) {
            if (resultCode == 2004) {
                OMLog.log("邮箱账户绑定成功");
                com.meltatec.sdk.open.callback.OMCallbackManager.getInstance()
                        .notifyBindAccountSuccess(BeanConvertHelper.toOMUser(com.meltatec.sdk.config.OMSdkState.getInstance().getUser()));

            } else {
                OMLog.log("邮箱账户绑定失败");
            }
            loadBindList();
        }
        // This check is a separate if, so a request 2003 result also reaches the else branch below
        // and is forwarded to the services.
        if (requestCode == 2005) {
            if (resultCode == 2006) {
                OMLog.log("手机账户绑定成功");
                com.meltatec.sdk.open.callback.OMCallbackManager.getInstance()
                        .notifyBindAccountSuccess(BeanConvertHelper.toOMUser(com.meltatec.sdk.config.OMSdkState.getInstance().getUser()));
            } else {
                OMLog.log("手机账户绑定失败");
            }
            loadBindList();
        } else {
            // Every result not handled as a phone bind is offered to each available service.
            // Google, Line and VK also receive the type code and this listener, the same pair
            // given to login.
            if (googleService != null) {
                googleService.onActivityResult(requestCode, resultCode, data,
                        "gp", this);
            }
            if (facebookService != null) {
                facebookService.onActivityResult(requestCode, resultCode, data);
            }
            if (twitterService != null) {
                twitterService.onActivityResult(requestCode, resultCode, data);
            }
            if (lineService != null) {
                lineService.onActivityResult(requestCode, resultCode, data,
                        "ln", this);
            }
            if (huaweiService != null) {
                huaweiService.onActivityResult(requestCode, resultCode, data);
            }
            if (vkService != null) {
                vkService.onActivityResult(requestCode, resultCode, data, "vk", this);
            }
        }
    }

    @Override
    public boolean shouldWatchKeyboard() {
        return true;
    }

    /**
     * Only the Facebook service gets an onDestroy call; the Google, Twitter, Line, VK and Huawei
     * fields are just set to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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
        if (vkService != null) {
            vkService = null;
        }
        if (huaweiService != null) {
            huaweiService = null;
        }


    }

    /**
     * Provider login result: the user token from the account bean is bound to the current user
     * under the type code that the bind method passed to login.
     */
    @Override
    public void serviceLoginSuccess(String typeName, OMAccountBean accountBean) {
        bindAccount(accountBean.getUserToken(), typeName);
    }

    /**
     * The failure goes to analytics with the type code, the failure label, code 3000 and the
     * message, and then the list is shown again with a bind-failed toast.
     */
    @Override
    public void serviceLoginFail(String typeName, String msg) {
        OMAnalyticsHelper.logByLoginFail(typeName, "failure", 3000, msg);
        onThirdPartyAuthFailed();
    }


    private void onThirdPartyAuthFailed() {
        OMLog.log("获取第三方授权失败");
        toast(R.string.m_bind_fail);
        showBindList();
    }

    /**
     * Reloads first so the rows show the server's state after the unbind; the toast appears at
     * once while the reload is still running.
     */
    private void onUnbindSuccess() {
        loadBindList();
        toast(R.string.m_unbind_success);
    }

    /**
     * Error 20017 gets its own tip text and any other code the generic unbind-failed toast; the
     * list is shown again in both cases because unbindUser showed progress.
     */
    private void onUnbindFailed(int errorCode) {
        OMLog.log("解除绑定失败");
        if (errorCode == 20017) {
            toast(R.string.m_unbind_tip1);
        } else {
            toast(R.string.m_unbind_fail);
        }
        showBindList();
    }

    /**
     * Binds the third-party token to the current user id. On success the returned data is stored
     * first and then passed to the OMCallbackManager callback, and the list is reloaded to pick up the new
     * status. Both failure paths show the list again so the progress from the bind method does not
     * stay.
     */
    private void bindAccount(String token, String type) {
        OMLog.log("获取第三方授权成功");
        // The user id is read from the current SDK state, so a user must already be signed in when
        // a provider login finishes on this screen.
        String userId = com.meltatec.sdk.config.OMSdkState.getInstance().getUser().getUser_id();
        OMDataManager.getInstance().bindUser(userId, token, type,
                new OMHttpResponseCallback<OMLoginUserBean>() {
                    @Override
                    public void onSuccess(OMLoginUserBean userBean) {
                        com.meltatec.sdk.config.OMSdkState.getInstance().setUser(userBean.getData());
                        com.meltatec.sdk.open.callback.OMCallbackManager.getInstance().notifyBindAccountSuccess(
                                BeanConvertHelper.toOMUser(userBean.getData()));
                        OMAccountBindActivity.this.toast(R.string.m_bind_success);
                        loadBindList();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        if (errorCode == 20009) {
                            //绑定的第三方账号已存在
                            OMAccountBindActivity.this.toast(R.string.m_bind_user_exist_fail);
                            showBindList();
                        } else {
                            OMAccountBindActivity.this.toast(R.string.m_bind_fail);
                            showBindList();
                        }
                    }
                });
    }

    /**
     * Used by the bind methods for bound rows; the dialog's callback runs unbindUser with the same
     * type code it was given.
     */
    public void showUnbindDialog(String type) {
        AceDialogHelper.showAccountUnBindDialog(this, new AceDialogCallback() {
            @Override
            public void onClick(@NonNull AceGameDialog dialog) {
                unbindUser(type);
            }
        });
    }

    /**
     * Shows progress, then asks the server to unbind the type. On success the returned user
     * becomes the current SDK user before onUnbindSuccess reloads the list; on failure the error
     * code is passed to onUnbindFailed.
     */
    private void unbindUser(String type) {
        showProgress();
        OMDataManager.getInstance().unBindUser(type, new OMHttpResponseCallback<OMUserBean>() {
            @Override
            public void onSuccess(OMUserBean data) {
                com.meltatec.sdk.config.OMSdkState.getInstance().setUser(data);
                onUnbindSuccess();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                onUnbindFailed(errorCode);
            }
        });
    }

}
