package com.meltatec.sdk.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.google.IGoogleService;
import com.meltatec.omgbase.listener.IOMProductQueryListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.PlatformUtils;
import com.meltatec.sdk.bean.OMPayItemBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.open.bean.MLoginUIType;
import com.meltatec.sdk.open.bean.MToutiaoOrderBean;
import com.meltatec.sdk.open.bean.OMOrderInfo;
import com.meltatec.sdk.ui.login.OMAccountModifyPasswdActivity;
import com.meltatec.sdk.ui.login.OMAutoDeviceLoginActivity;
import com.meltatec.sdk.ui.login.OMLoginActivity;
import com.meltatec.sdk.ui.login.OMPhoneLoginActivity;
import com.meltatec.sdk.ui.login.OMSetAccountActivity;
import com.meltatec.sdk.ui.login.OMTouTiaoLoginActivity;
import com.meltatec.sdk.ui.pay.OMChooseWebActivity;
import com.meltatec.sdk.ui.pay.OMChoseActivity;
import com.meltatec.sdk.ui.pay.OMToutiaoCreateOrderActivity;
import com.meltatec.sdk.ui.pay.OMToutiaoPayAcvity;
import com.meltatec.sdk.ui.person.MTestActivity;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;
import com.meltatec.sdk.ui.person.OMMyQuestionInfoActivity;
import com.meltatec.sdk.ui.person.OMMyQuestionListActivity;
import com.meltatec.sdk.ui.person.OMPersonActivity;
import com.meltatec.sdk.ui.person.OMQuestionActivity;
import com.meltatec.sdk.ui.person.OMQuestionListActivity;
import com.meltatec.sdk.ui.person.OMSubmitQuestionActivity;
import com.meltatec.sdk.ui.person.OMVerifiedUserActivity;
import com.meltatec.sdk.ui.person.OMWebViewActivity;

import java.util.List;

/**
 * Opens the SDK's screens: each method puts the extras its screen reads into the intent and,
 * where the caller waits for an answer, starts it with the request code the caller checks in
 * onActivityResult (2001 real name, 2003 email account, 2005 phone bind, 2007 phone login).
 */
public class ScreenOpenHelper {

    /** Request codes the calling screens check in onActivityResult. */
    private static final int REQUEST_VERIFIED = 2001;
    private static final int REQUEST_SET_ACCOUNT = 2003;
    private static final int REQUEST_PHONE_BIND = 2005;
    private static final int REQUEST_PHONE_LOGIN = 2007;

    /** Value of the "appLoginType" setting that selects the automatic device-id login screen. */
    private static final String LOGIN_TYPE_DEVICE = "device_id";

    /**
     * Login screen; isChange opens it to switch account (no auto-login, close button shown).
     */
    public static void openLoginScreen(Activity activity, boolean isChange) {
        openLogin(activity, isChange, false);
    }

    /**
     * Login screen with a UI type, which is kept in the SDK state, where the login and person
     * screens read it back.
     */
    public static void openLoginScreen(Activity activity, boolean isChange, boolean hideClose, MLoginUIType type) {
        OMSdkState.getInstance().setLoginUIType(type);
        openLogin(activity, isChange, hideClose);
    }

    private static void openLogin(Activity activity, boolean isChange, boolean hideClose) {
        Class<?> screen = LOGIN_TYPE_DEVICE.equals(AppConfig.readStringConfig("appLoginType"))
                ? OMAutoDeviceLoginActivity.class : OMLoginActivity.class;
        OMLog.log("open login page: " + screen.getSimpleName() + " change account: " + isChange);
        Intent intent = new Intent(activity, screen);
        intent.putExtra("IS_CHANGE_ACCOUNT", isChange);
        intent.putExtra("IS_HIDE_CLOSE", hideClose);
        activity.startActivity(intent);
    }

    /**
     * Account bind screen.
     */
    public static void openAccountBind(Context context) {
        start(context, OMAccountBindActivity.class);
    }

    /**
     * Pay choice screen for the game's order (startPay opens "the pay choice page"): the H5 pay
     * grid when the server configured H5 pay items, otherwise the pay choice screen, which offers
     * the server's pay ways whose module is present (Google Play among them) and starts the only
     * one at once.
     */
    public static void openPayChoice(Activity activity, OMOrderInfo orderInfo) {
        List<OMPayItemBean> h5Items = OMSdkState.getInstance().getH5PayItems();
        Class<?> screen;
        if (h5Items != null && !h5Items.isEmpty()) {
            screen = OMChooseWebActivity.class;
        } else {
            screen = OMChoseActivity.class;
        }
        OMLog.log("open pay page: " + screen.getSimpleName());
        Intent intent = new Intent(activity, screen);
        intent.putExtra("order", BeanConvertHelper.toOrderBean(orderInfo));
        activity.startActivity(intent);
    }

    /**
     * Toutiao order creation screen.
     */
    public static void openToutiaoCreateOrder(Activity activity, OMOrderInfo orderInfo) {
        Intent intent = new Intent(activity, OMToutiaoCreateOrderActivity.class);
        intent.putExtra("order", BeanConvertHelper.toOrderBean(orderInfo));
        intent.putExtra("payType", "tou_tiao");
        activity.startActivity(intent);
    }

    /**
     * Toutiao order verification screen.
     */
    public static void openToutiaoPay(Activity activity, MToutiaoOrderBean orderBean) {
        Intent intent = new Intent(activity, OMToutiaoPayAcvity.class);
        intent.putExtra("toutiaoOrder", orderBean);
        activity.startActivity(intent);
    }

    /**
     * Toutiao login screen. The url the game got for its first login is sent to the server as
     * the Toutiao token.
     */
    public static void openToutiaoLogin(Activity activity, String url) {
        Intent intent = new Intent(activity, OMTouTiaoLoginActivity.class);
        intent.putExtra("toutiaoToken", url);
        intent.putExtra("toutiaoType", "tou_tiao");
        activity.startActivity(intent);
    }

    /**
     * Asks Google Play for the products; without the Google module the listener is told at once.
     */
    public static void queryGoogleProducts(Activity activity, List<String> productIds, IOMProductQueryListener listener) {
        IGoogleService googleService = OMProvider.getInstance().getGoogleService();
        if (googleService == null) {
            OMLog.error("google service is null, can not query products");
            listener.onQueryFail("google service is not available");
            return;
        }
        googleService.queryProduct(activity, productIds, listener);
    }

    /**
     * Person centre.
     */
    public static void openPersonCenter(Activity activity) {
        start(activity, OMPersonActivity.class);
    }

    /**
     * Feedback: the question centre.
     */
    public static void openQuestionCenter(Activity activity) {
        start(activity, OMQuestionActivity.class);
    }

    /**
     * Change password screen.
     */
    public static void openModifyPassword(Context context) {
        start(context, OMAccountModifyPasswdActivity.class);
    }

    /**
     * Real-name verification from the person centre; the user may go back.
     */
    public static void openVerifiedUser(Context context) {
        start(context, OMVerifiedUserActivity.class);
    }

    /**
     * Real-name verification the user has to finish (splash, or an order the server refused for
     * want of it); the caller gets request code 2001.
     */
    public static void openVerifiedUserForResult(Activity activity) {
        Intent intent = new Intent(activity, OMVerifiedUserActivity.class);
        intent.putExtra("canBack", false);
        activity.startActivityForResult(intent, REQUEST_VERIFIED);
    }

    /**
     * Ad test screen (hidden entry of the person centre).
     */
    public static void openAdTest(Activity activity) {
        start(activity, MTestActivity.class);
    }

    /**
     * Phone login; answers 2008 on success for request 2007.
     */
    public static void openPhoneLogin(Activity activity) {
        Intent intent = new Intent(activity, OMPhoneLoginActivity.class);
        intent.putExtra("isLogin", true);
        activity.startActivityForResult(intent, REQUEST_PHONE_LOGIN);
    }

    /**
     * Phone bind (the phone screen in bind mode); answers 2006 on success for request 2005.
     */
    public static void openPhoneBind(Activity activity) {
        Intent intent = new Intent(activity, OMPhoneLoginActivity.class);
        intent.putExtra("isLogin", false);
        activity.startActivityForResult(intent, REQUEST_PHONE_BIND);
    }

    /**
     * Email account for a visitor; answers 2004 on success for request 2003.
     */
    public static void openSetAccount(Activity activity) {
        activity.startActivityForResult(new Intent(activity, OMSetAccountActivity.class), REQUEST_SET_ACCOUNT);
    }

    /**
     * New question screen.
     */
    public static void openSubmitQuestion(Activity activity) {
        start(activity, OMSubmitQuestionActivity.class);
    }

    /**
     * The player's questions.
     */
    public static void openMyQuestionList(Activity activity) {
        start(activity, OMMyQuestionListActivity.class);
    }

    /**
     * The conversation of one question.
     */
    public static void openMyQuestionInfo(Activity activity, int questionId) {
        Intent intent = new Intent(activity, OMMyQuestionInfoActivity.class);
        intent.putExtra("question_id", questionId);
        activity.startActivity(intent);
    }

    /**
     * The FAQ list of one question type.
     */
    public static void openQuestionList(Activity activity, int typeId, String title) {
        Intent intent = new Intent(activity, OMQuestionListActivity.class);
        intent.putExtra("type_id", typeId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Opens a page in the SDK's web page under the title; the flag shows its action bar. Every
     * caller in the SDK (agreements, privacy, FAQ answers) passes true with a title to show.
     */
    public static void openWebView(Activity activity, String url, String title, boolean showActionBar) {
        OMLog.log("open url: " + url);
        Intent intent = new Intent(activity, OMWebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("web_title", title);
        intent.putExtra("use_action_bar", showActionBar);
        activity.startActivity(intent);
    }

    /**
     * Contacts customer service through the channel stored under the setting key:
     * emailCustomerService (mail), facebookCustomerService (Facebook page) or qqCustomerService
     * (QQ chat).
     */
    public static void contactCustomerService(Activity activity, String configKey) {
        String value = AppConfig.readStringConfig(configKey);
        if (value.isEmpty()) {
            OMLog.error("customer service is not configured: " + configKey);
            return;
        }
        Intent intent;
        if ("emailCustomerService".equals(configKey)) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value));
        } else if ("facebookCustomerService".equals(configKey)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PlatformUtils.getFacebookPageURL(activity, value)));
        } else if ("qqCustomerService".equals(configKey)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + value));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            OMLog.error("no app to contact customer service: " + value, e);
        }
    }

    private static void start(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
