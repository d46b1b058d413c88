/*
 * Builds and immediately shows the SDK's modal prompts for account, anti-addiction, payment,
 * privacy and image-preview flows. Most methods create a fresh dialog on the given Activity and
 * fill its title, message and button texts from string resources or arguments. They attach the
 * caller's callbacks to the okButton and cancelButton slots and finish with show(). Tweaks that
 * need the dialog's views go in the lambda passed to setDialogBuildCallback; these include a fixed
 * root width in dp, a centred or HTML body, and a scrolling text view. No state is kept between
 * calls.
 */
package com.meltatec.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltatec.omgbase.utils.AppUtils;
import com.meltatec.omgbase.utils.ConvertUtils;
import com.meltatec.omgbase.utils.ResourceUtils;
import com.meltatec.omgbase.utils.ScreenUtils;
import com.meltatec.omgbase.utils.SpanUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.ui.dialog.AceDialogCallback;
import com.meltatec.sdk.ui.dialog.AceGameDialog;
import com.meltatec.sdk.ui.dialog.AceImagePreviewDialog;
import com.meltatec.sdk.ui.dialog.AcePrivacyDialog;

public class AceDialogHelper {

    /**
     * 账号绑定提示
     *
     * @param activity         Activity
     * @param confirmCallback  {@link AceDialogCallback}
     * @param dismissCallback
     */
    public static void showAccountBindDialog(@NonNull final Activity activity,
                                             @NonNull final AceDialogCallback confirmCallback,
                                             @Nullable final AceDialogCallback dismissCallback) {
        // The optional dismissCallback goes straight to the cancel slot, and the build callback
        // widens the root to 400 dp. This lambda, like the similar ones below, assumes that the
        // root view already has LayoutParams when it runs, since a null there makes the width
        // assignment throw NullPointerException.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(StringUtils.getString(R.string.m_pay_unbind_tip))
                .okButton(StringUtils.getString(R.string.m_pay_unbind_tip_ok), confirmCallback)
                .cancelButton(StringUtils.getString(R.string.m_pay_unbind_tip_cancel), dismissCallback)
                .setDialogBuildCallback(dialog1 -> {
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    layoutParams.width = ConvertUtils.dp2px(400);
                    dialog1.getRootView().setLayoutParams(layoutParams);
                });
        dialog.show();
    }

    /**
     * 账号异常
     *
     * @param activity        Activity
     * @param confirmCallback {@link AceDialogCallback}
     */
    public static void showAccountErrorDialog(@NonNull final Activity activity,
                                              @NonNull final AceDialogCallback confirmCallback) {
        // The message is m_login_fail_tip4 formatted with the m_kf_email string as its argument.
        // cancelButton receives null instead of a text, and the root is 385 dp wide.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(StringUtils.getString(R.string.m_login_fail_tip4, StringUtils.getString(R.string.m_kf_email)))
                .okButton(StringUtils.getString(R.string.m_confirm_ok_text), confirmCallback)
                .cancelButton(null)
                .setDialogBuildCallback(dialog1 -> {
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    layoutParams.width = ConvertUtils.dp2px(385);
                    dialog1.getRootView().setLayoutParams(layoutParams);
                });
        dialog.show();
    }

    /**
     * 账号登录失败
     *
     * @param activity        Activity
     * @param code            错误编码
     * @param confirmCallback {@link AceDialogCallback}
     */
    public static void showAccountLoginFailDialog(@NonNull final Activity activity, int code,
                                                  @NonNull final AceDialogCallback confirmCallback) {

        // Formats the error code into m_quick_login_fail_tip. Unlike the four-argument overload at
        // the end of this class, the cancel slot gets null and no callback, and no build callback
        // resizes the dialog.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(StringUtils.getString(R.string.m_quick_login_fail_tip, code))
                .okButton(StringUtils.getString(R.string.m_quick_login_try), confirmCallback)
                .cancelButton(null);
        dialog.show();
    }

    /**
     * Token 失效重新登录
     *
     * @param activity        Activity
     * @param code            错误编码
     * @param confirmCallback {@link AceDialogCallback}
     */
    public static void showAccountReLoginDialog(@NonNull final Activity activity, int code,
                                                @NonNull final AceDialogCallback confirmCallback) {

        // Formats the code into m_token_error_tip_code. cancelButton is called with no arguments,
        // and no build callback is set, so the dialog keeps its default size.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(StringUtils.getString(R.string.m_token_error_tip_code, code))
                .okButton(StringUtils.getString(R.string.m_quick_login_relogin), confirmCallback)
                .cancelButton();
        dialog.show();
    }

    /**
     * 账号已被暂停使用
     *
     * @param activity             Activity
     * @param title                message
     * @param confirmText          确定按钮文案
     * @param cancelText           取消按钮文案
     * @param confirmCallback      {@link AceDialogCallback}
     * @param cancelCallback       {@link AceDialogCallback}
     */
    public static void showAccountSuspendedDialog(@NonNull final Activity activity, @Nullable String title,
                                                  String confirmText,
                                                  String cancelText,
                                                  @NonNull final AceDialogCallback confirmCallback,
                                                  @NonNull final AceDialogCallback cancelCallback) {
        // The title argument becomes the message body, and no title is set. m_login_fail_tip5 is
        // used instead when StringUtils.isEmpty reports the argument empty. Both button texts come
        // from the caller as given.
        AceGameDialog dialog = new AceGameDialog(activity)
                .message(StringUtils.isEmpty(title) ? StringUtils.getString(R.string.m_login_fail_tip5) : title)
                .okButton(confirmText, confirmCallback)
                .cancelButton(cancelText, cancelCallback)
                .setDialogBuildCallback(dialog1 -> {
                    // Turns click dismissal off and centres the body horizontally.
                    dialog1.setClickDismiss(false);
                    dialog1.getContentTextView().setGravity(Gravity.CENTER_HORIZONTAL);
                });
        dialog.show();
    }

    /**
     * 账号解绑
     *
     * @param activity             Activity
     * @param okCallback       {@link AceDialogCallback}
     */
    public static void showAccountUnBindDialog(@NonNull final Activity activity,
                                               @NonNull final AceDialogCallback okCallback) {
        // Labels and actions are crossed here. The okButton slot shows m_dialog_button_cancel with
        // no callback, while okCallback sits on the cancelButton slot showing m_dialog_button_ok.
        // Changing either slot therefore changes which action the confirming tap runs.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(StringUtils.getString(R.string.m_unbind_tip))
                .okButton(StringUtils.getString(R.string.m_dialog_button_cancel))
                .cancelButton(StringUtils.getString(R.string.m_dialog_button_ok), okCallback)
                .setDialogBuildCallback(dialog1 -> {
                    dialog1.getContentTextView().setGravity(Gravity.CENTER_HORIZONTAL);
                });
        dialog.show();
    }

    /**
     * 防沉迷提示
     *
     * @param activity             Activity
     * @param content              内容
     * @param confirmCallback      确认 {@link AceDialogCallback}
     * @param cancelCallback       取消 {@link AceDialogCallback}
     */
    public static void showAntiAddictionDialog(@NonNull final Activity activity,
                                               @Nullable final String content,
                                               @NonNull final AceDialogCallback confirmCallback,
                                               @NonNull final AceDialogCallback cancelCallback) {
        // No message() is set; the content text view is filled in the build callback. The cancel
        // slot uses a fixed literal label rather than a string resource.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_verified_tip15))
                .okButton(StringUtils.getString(R.string.m_verified_tip13), confirmCallback)
                .cancelButton("切换账号", cancelCallback)
                .setDialogBuildCallback(dialog1 -> {
                    // The content is parsed as HTML, with m_verified_tip18 used when it is empty.
                    // The text is made scrollable so that long text stays reachable inside the 400
                    // dp wide root.
                    dialog1.getContentTextView().setText(Html.fromHtml(StringUtils.isEmpty(content)
                            ? StringUtils.getString(R.string.m_verified_tip18) : content));
                    dialog1.getContentTextView().setMovementMethod(ScrollingMovementMethod.getInstance());
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    layoutParams.width = ConvertUtils.dp2px(400);
                    dialog1.getRootView().setLayoutParams(layoutParams);
                });
        dialog.show();
    }

    /**
     * 防沉迷提示
     *
     * @param activity         Activity
     * @param confirmCallback  {@link AceDialogCallback}
     */
    public static void showAntiAddictionTipDialog(@NonNull final Activity activity,
                                                  @NonNull final AceDialogCallback confirmCallback) {
        // This dialog has only a title. Its HTML body, taken from m_verified_tip12, and its height
        // are set in the build callback.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .okButton(StringUtils.getString(R.string.m_verified_tip13), confirmCallback)
                .cancelButton()
                .setDialogBuildCallback(dialog1 -> {
                    dialog1.getContentTextView().setText(Html.fromHtml(StringUtils.getString(R.string.m_verified_tip12)));
                    dialog1.getContentTextView().setMovementMethod(ScrollingMovementMethod.getInstance());
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    // The height is the screen height less two 48 dp margins. For example, if
                    // dp2px(48) gives 144 px on a 1080 px tall screen, the root is 1080 − 288 =
                    // 792 px, and the scrolling body has to fit inside it.
                    layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(48) * 2;
                    dialog1.getRootView().setLayoutParams(layoutParams);
                });
        dialog.show();
    }

    /**
     * 参数验证失败弹窗
     *
     * @param activity         Activity
     * @param confirmCallback  {@link AceDialogCallback}
     */
    public static void showAppVerifyFailDialog(@NonNull final Activity activity,
                                               @NonNull final AceDialogCallback confirmCallback) {

        // Shows m_sign_tip with a single confirm action, a no-argument cancelButton and a root 360
        // dp wide.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(StringUtils.getString(R.string.m_sign_tip))
                .okButton(StringUtils.getString(R.string.m_confirm_ok_text), confirmCallback)
                .cancelButton()
                .setDialogBuildCallback(dialog1 -> {
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    layoutParams.width = ConvertUtils.dp2px(360);
                    dialog1.getRootView().setLayoutParams(layoutParams);
                });
        dialog.show();
    }

    /**
     * 绑定实名提示
     *
     * @param activity             Activity
     * @param confirmCallback      {@link AceDialogCallback}
     * @param cancelCallback       {@link AceDialogCallback}
     */
    public static void showBindRealNameDialog(@NonNull final Activity activity,
                                              @NonNull final AceDialogCallback confirmCallback,
                                              @NonNull final AceDialogCallback cancelCallback) {

        // Both buttons carry callbacks. The body is HTML from m_verified_tip7, set in the build
        // callback, made scrollable and placed in a 400 dp root.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .okButton(StringUtils.getString(R.string.m_verified_tip9), confirmCallback)
                .cancelButton(StringUtils.getString(R.string.m_verified_tip17), cancelCallback)
                .setDialogBuildCallback(dialog1 -> {
                    dialog1.getContentTextView().setText(Html.fromHtml(StringUtils.getString(R.string.m_verified_tip7)));
                    dialog1.getContentTextView().setMovementMethod(ScrollingMovementMethod.getInstance());
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    layoutParams.width = ConvertUtils.dp2px(400);
                    dialog1.getRootView().setLayoutParams(layoutParams);
                });
        dialog.show();
    }

    /**
     * H5支付验证确认弹窗
     *
     * @param activity             Activity
     * @param productName          商品名称
     * @param productPrice         商品价格
     * @param orderSN              订单编号
     * @param confirmCallback      {@link AceDialogCallback}
     * @param cancelCallback       {@link AceDialogCallback}
     */
    public static void showH5PayVerifyFailDialog(@NonNull final Activity activity,
                                                 @NonNull final String productName,
                                                 @NonNull final String productPrice,
                                                 @NonNull final String orderSN,
                                                 @NonNull final AceDialogCallback confirmCallback,
                                                 @NonNull final AceDialogCallback cancelCallback) {

        // The three order values are not passed to message(). The build callback writes them into
        // the content text view through SpanUtils instead.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_pay_verify_title))
                .okButton(StringUtils.getString(R.string.m_pay_verify_ok), confirmCallback)
                .cancelButton(StringUtils.getString(R.string.m_pay_verify_cancel), cancelCallback)
                .setDialogBuildCallback(dialog1 -> {
                    // Appends three labelled rows: name, price and order number. The price row is
                    // followed by a red colour 0xFFFF0000, each row by a 34 dp line height, and
                    // the chain ends with create(). The last row uses append rather than
                    // appendLine, so no line break follows the order number.
                    SpanUtils.with(dialog1.getContentTextView())
                            .append("商品名称：")
                            .appendLine(productName)
                            .setLineHeight(ConvertUtils.dp2px(34))
                            .append("商品价格：")
                            .appendLine(productPrice)
                            .setForegroundColor(0XFFFF0000)
                            .setLineHeight(ConvertUtils.dp2px(34))
                            .append("订单编号：")
                            .append(orderSN)
                            .setLineHeight(ConvertUtils.dp2px(34))
                            .create();
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    layoutParams.width = ConvertUtils.dp2px(400);
                    dialog1.getRootView().setLayoutParams(layoutParams);
                    // Turns click dismissal off, as in the suspended-account dialog.
                    dialog1.setClickDismiss(false);
                });
        dialog.show();
    }

    /**
     * 图片预览弹窗
     *
     * @param context              Context
     * @param view                 {@link ImageView}
     * @param url                  图片url
     */
    public static void showImagePreviewDialog(@NonNull final Context context,
                                              @NonNull final ImageView view,
                                              @NonNull final String url) {
        // Only an Activity can host the preview. For any other Context the call does nothing and
        // reports nothing.
        if (context instanceof Activity) {
            AceImagePreviewDialog previewDialog = new AceImagePreviewDialog((Activity) context, view, url);
            previewDialog.show();
        }
    }

    /**
     * 订单创建异常
     *
     * @param activity             Activity
     * @param title                title
     * @param buttonText           Button Text
     * @param confirmCallback      {@link AceDialogCallback}
     */
    public static void showOrderCreateErrorDialog(@NonNull final Activity activity,
                                                  @NonNull final String title,
                                                  @NonNull final String buttonText,
                                                  @NonNull final AceDialogCallback confirmCallback) {

        // The title argument becomes the message body under the fixed m_confirm_title heading,
        // centred horizontally.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(title)
                .okButton(buttonText, confirmCallback)
                .cancelButton()
                .setDialogBuildCallback(dialog1 -> dialog1.getContentTextView().setGravity(Gravity.CENTER_HORIZONTAL));
        dialog.show();
    }

    /**
     * 订单查询异常
     *
     * @param activity        Activity
     * @param confirmCallback {@link AceDialogCallback}
     */
    public static void showOrderErrorDialog(@NonNull final Activity activity,
                                            @Nullable final AceDialogCallback confirmCallback) {

        // confirmCallback may be null here and is handed to okButton as it is. The root is 360 dp
        // wide.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(StringUtils.getString(R.string.m_pay_success_tip_message))
                .okButton(StringUtils.getString(R.string.m_pay_success_verify_fail_ok), confirmCallback)
                .cancelButton()
                .setDialogBuildCallback(dialog1 -> {
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    layoutParams.width = ConvertUtils.dp2px(360);
                    dialog1.getRootView().setLayoutParams(layoutParams);
                });
        dialog.show();
    }

    /**
     * 取消支付弹窗
     *
     * @param activity         Activity
     * @param cancelCallback   {@link AceDialogCallback}
     * @param confirmCallback  {@link AceDialogCallback}
     */
    public static void showPayCancelDialog(@NonNull final Activity activity,
                                           @Nullable final AceDialogCallback cancelCallback,
                                           @NonNull final AceDialogCallback confirmCallback) {

        // Actions are crossed relative to the parameter names. cancelCallback runs from the
        // okButton slot, labelled m_pay_verify_cancel_wait, and confirmCallback runs from the
        // cancelButton slot, labelled m_pay_verify_cancel_confirm.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(StringUtils.getString(R.string.m_pay_verify_cancel_tip))
                .okButton(StringUtils.getString(R.string.m_pay_verify_cancel_wait), cancelCallback)
                .cancelButton(StringUtils.getString(R.string.m_pay_verify_cancel_confirm), confirmCallback)
                .setDialogBuildCallback(dialog1 -> {
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    layoutParams.width = ConvertUtils.dp2px(360);
                    dialog1.getRootView().setLayoutParams(layoutParams);
                });
        dialog.show();
    }

    /**
     * 支付校验失败
     *
     * @param activity         Activity
     * @param orderSN          订单id
     * @param confirmCallback  {@link AceDialogCallback}
     */
    public static void showPayVerifyFailDialog(@NonNull final Activity activity,
                                               @NonNull final String orderSN,
                                               @NonNull final AceDialogCallback confirmCallback) {

        // Shows an icon instead of a title, with orderSN formatted into m_pay_verify_fail_info.
        // The okButton label is m_save_order, and the body is centred in a 400 dp root.
        AceGameDialog dialog = new AceGameDialog(activity)
                .icon(ResourceUtils.getDrawable(R.drawable.m_icon_pay_verify_fail))
                .message(StringUtils.getString(R.string.m_pay_verify_fail_info, orderSN))
                .okButton(StringUtils.getString(R.string.m_save_order), confirmCallback)
                .cancelButton()
                .setDialogBuildCallback(dialog1 -> {
                    dialog1.getContentTextView().setGravity(Gravity.CENTER_HORIZONTAL);
                    ViewGroup.LayoutParams layoutParams = dialog1.getRootView().getLayoutParams();
                    layoutParams.width = ConvertUtils.dp2px(400);
                    dialog1.getRootView().setLayoutParams(layoutParams);
                });
        dialog.show();
    }

    /**
     * 隐私保护
     *
     * @param activity         Activity
     * @param okCallback       {@link AceDialogCallback}
     * @param cancelCallback  {@link AceDialogCallback}
     */
    public static void showPrivacyProtectionDialog(@NonNull final Activity activity,
                                                   @NonNull final AceDialogCallback okCallback,
                                                   @NonNull final AceDialogCallback cancelCallback) {
        // Uses AcePrivacyDialog rather than AceGameDialog and chains straight into show(). The app
        // name from AppUtils is formatted into the content string.
        new AcePrivacyDialog(activity)
                .title(StringUtils.getString(R.string.m_privacy_protection))
                .message(StringUtils.getString(R.string.m_privacy_protection_content, AppUtils.getAppName()))
                .okButton(StringUtils.getString(R.string.m_privacy_use), okCallback)
                .cancelButton(StringUtils.getString(R.string.m_privacy_not_in_use), cancelCallback)
                .show();
    }

    /**
     * 快速登录失败弹窗
     *
     * @param activity         Activity
     * @param code             错误码
     * @param okCallback       {@link AceDialogCallback}
     * @param cancelCallback   {@link AceDialogCallback}
     */
    public static void showAccountLoginFailDialog(@NonNull final Activity activity, int code,
                                                  @NonNull final AceDialogCallback okCallback,
                                                  @NonNull final AceDialogCallback cancelCallback) {

        // This overload keeps the same title and code-formatted message as the earlier
        // login-failure dialog. The difference is that the cancel slot gets the
        // m_quick_login_relogin label and its own callback instead of null.
        AceGameDialog dialog = new AceGameDialog(activity)
                .title(StringUtils.getString(R.string.m_confirm_title))
                .message(StringUtils.getString(R.string.m_quick_login_fail_tip, code))
                .okButton(StringUtils.getString(R.string.m_quick_login_try), okCallback)
                .cancelButton(StringUtils.getString(R.string.m_quick_login_relogin), cancelCallback);
        dialog.show();
    }
}
