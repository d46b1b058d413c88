/*
 * Lets the user pick an H5 payment channel from the list held in OMSdkState, creates an order for
 * it, loads the returned payment page in an embedded OMBrowser, then asks the server to verify the
 * result before reporting success or failure through OMCallbackManager and closing the SDK
 * screens. The fields isOrdering, selectedPayItem and payOrder carry one attempt through these
 * steps: createPayOrder sets the first two, the order callback fills payOrder, and the browser,
 * resume check and verify steps all read payOrder. isWaitingWxPay and isPausedWhileWaiting let a
 * WeChat check started on resume discard its result if the screen pauses again. Every failure or
 * cancel ends in finishPayment.
 */
package com.meltatec.sdk.ui.pay;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.http.StatusCode;
import com.meltatec.omgbase.listener.IOMH5PayListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.DeviceUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMPayItemBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.browser.OMBrowser;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.AceDialogHelper;
import com.meltatec.sdk.helper.ScreenOpenHelper;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.dialog.AceDialogCallback;
import com.meltatec.sdk.ui.dialog.AceGameDialog;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

import java.util.ArrayList;
import java.util.List;

public class OMChooseWebActivity extends OMBaseActivity implements View.OnClickListener {
    /**
     * Adds side padding so each grid row is centred, treating adapter position 0 as a full-width
     * header that gets no offsets.
     */
    public static class ItemSpaceDecoration
            extends RecyclerView.ItemDecoration {

        private final int spanCount;

        public ItemSpaceDecoration(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int indexInItems = parent.getChildAdapterPosition(view); // item position
            if (indexInItems == 0) { // span
                return;
            }
            // Shifts past the header so the first pay item counts as column 0.
            indexInItems--;

            int indexInGrid = indexInItems % spanCount; // item column
            // Each item is given a fifth of the list width, and the leftover width is split
            // between the two outer edges of the row. With a width of 1000 and spanCount 3, each
            // item gets 200 and halfOffset is (1000 - 600) / 2 = 200.
            float availableWidth = parent.getMeasuredWidth() / 5.0F;
            int halfOffset = (int) ((parent.getMeasuredWidth() - availableWidth * spanCount) / 2);
            // With one column the single item gets padding on both sides. With a width of 1000
            // that is (1000 - 200) / 2 = 400 on each side.
            if (spanCount == 1) { // only one column
                outRect.left = halfOffset;
                outRect.right = halfOffset;
                return;
            }
            if (indexInGrid == 0) { // first column
                outRect.left = halfOffset;
                outRect.right = 0;
            } else if (indexInGrid == spanCount - 1) { // final column
                outRect.left = 0;
                outRect.right = halfOffset;
            } else { // middle column
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }

    /**
     * Sizes cells in a 120-span grid so each row of up to five pay items fills the full width,
     * with the header at position 0 taking all 120 spans.
     */
    public static class PayItemSpanSizeLookup
            extends GridLayoutManager.SpanSizeLookup {
        private final int spanCount;
        /**
         * Row spanCount - 1 gives the widths for a layout with that many columns, and each row
         * adds up to 120. For 3 columns that is 48 + 24 + 48, and for 4 columns it is 36 + 24 + 24
         * + 36. spanCount must be between 1 and 5 or the lookup goes outside this table.
         */
        private final int[][] spanSizes = new int[][]{
                {120, 0, 0, 0, 0},
                {60, 60, 0, 0, 0},
                {48, 24, 48, 0, 0},
                {36, 24, 24, 36, 0},
                {24, 24, 24, 24, 24}
        };

        public PayItemSpanSizeLookup(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            if (position == 0) { // span view always use all span size
                return 120;
            }
            position--;
            // The column index picks the width from the row. For spanCount 3, item position 4
            // becomes 3, and 3 % 3 = 0 selects column 0, which is 48 spans wide.
            int column = position % spanCount;
            return spanSizes[spanCount - 1][column];
        }
    }

    private List<OMPayItemBean> payItems;
    private OMOrderBean orderBean;
    private ProgressBar progressBar;
    private OMBrowser browser;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the account bind screen started from onVerifiedSuccess. Any result code
        // from it counts as a finished payment, because verification has already passed.
        if (requestCode == 1000) {
            notifyPaySuccess();
        }
    }

    @Override
    public void onBackPressed() {
        handleCancel();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            handleCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_choose_pay_web);
        payItems = new ArrayList<>();
        if (OMSdkState.getInstance().getH5PayItems() != null) {
            payItems.addAll(OMSdkState.getInstance().getH5PayItems());
        }
        // Without an order the screen closes at once and sends no pay callback.
        orderBean = getIntent().getParcelableExtra("order");
        if (orderBean == null) {
            finish();
            return;
        }
        // With no channels there is nothing to choose, so the flow ends as a failure. payOrder is
        // still null here, so no result is reported to the server.
        if (payItems.isEmpty()) {
            finishPayment(StringUtils.getString(R.string.m_pay_fail_tip), "pay list is zero", false);
            return;
        }
        // Views must exist before auto-selection, because createPayOrder shows the progress bar
        // and its success path loads into the browser.
        initViews();
        // 只有一个支付方式
        autoSelectSingleItem();
    }

    /**
     * While true, results from verifyPayResult are dropped so a stale WeChat check does not finish
     * the screen.
     */
    private boolean isPausedWhileWaiting = false;

    /**
     * 在 onResume 中开始等待微信支付结果验证时置为 true，
     * 之后若再次 onPause，则忽略该次验证结果
     */
    private boolean isWaitingWxPay = false;

    @Override
    public void onPause() {
        super.onPause();
        if (isWaitingWxPay) {
            isPausedWhileWaiting = true;
        }
        OMLog.log("web pay onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        OMLog.log("web pay onResume()");
        checkWxPayOnResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        OMLog.log("web pay onStart()");
    }

    /**
     * Runs on every resume, but only after an order has been created for the WeChat channel. On
     * the first resume after creation, payOrder is normally still null while the order request is
     * pending, so nothing is checked. Each qualifying resume re-arms the flags and queues a
     * verification on the main-thread executor with a 1000 argument.
     */
    private void checkWxPayOnResume() {
        if (isOrdering && payOrder != null) {
            if (selectedPayItem.getType().equals("h5_wx")) {
                isWaitingWxPay = true;
                isPausedWhileWaiting = false;
                OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (payOrder.getWxPayBean() != null) {
                            OMAnalyticsHelper.logByRechargePayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "success", payOrder.getWxPayBean().getPrepayid(), orderBean.getPayAmount(), orderBean.getPayCurrency());
                        }
                        verifyPayResult();
                    }
                }, 1000);
            }
        }
    }

    private void showProgress() {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void handleCancel() {
        // A created order asks for confirmation first. Without one, including while the order
        // request is still pending, the flow ends as a cancel immediately.
        if (isOrdering && payOrder != null) {
            showPayCancelDialog();
        } else {
            finishPayment(StringUtils.getString(R.string.m_pay_verify_cancel), "支付被取消", true);
        }
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        RecyclerView rvPayList = (RecyclerView) findViewById(R.id.rv_pay_list);
        // Uses 120 spans so the widths in PayItemSpanSizeLookup divide the row exactly. The column
        // count is capped at 5 because the size table has five rows. payItems is non-empty here,
        // so spanCount is at least 1.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 120);
        int spanCount = Math.min(payItems.size(), 5);
        layoutManager.setSpanSizeLookup(new PayItemSpanSizeLookup(spanCount));
        rvPayList.setLayoutManager(layoutManager);
        rvPayList.setNestedScrollingEnabled(false);
        rvPayList.addItemDecoration(new ItemSpaceDecoration(spanCount));
        rvPayList.setAdapter(new H5PayAdapter(payItems, orderBean, new H5PayAdapter.OnPayItemClickListener() {
            @Override
            public void onPayItemClick(OMPayItemBean bean) {
                checkPayChannel(bean);
            }
        }));
        // The browser reports the outcome of the payment page. Each callback logs analytics with
        // payOrder, so the callbacks expect an order to have been created before the page was
        // loaded.
        browser = OMBrowser.builder(this).container((ViewGroup) findViewById(R.id.layout_web), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)).payListener(new IOMH5PayListener() {
            @Override
            public void onPayCancel() {
                OMAnalyticsHelper.logByRechargePayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "failure", payOrder.getPay_order_number(), orderBean.getPayAmount(), orderBean.getPayCurrency());
                finishPayment(StringUtils.getString(R.string.m_pay_verify_cancel), "支付被取消", true);
            }

            @Override
            public void onPayFailed(@Nullable String message) {
                OMAnalyticsHelper.logByRechargePayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "failure", payOrder.getPay_order_number(), orderBean.getPayAmount(), orderBean.getPayCurrency());
                failPayment(message);
            }

            @Override
            public void onPaySuccess() {
                OMAnalyticsHelper.logByRechargePayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "success", payOrder.getPay_order_number(), orderBean.getPayAmount(), orderBean.getPayCurrency());
                // The page reporting success is not final: the server must confirm the payment
                // before success is sent.
                verifyPayResult();
            }
        }).hideBackButton(false).build();
    }

    private void autoSelectSingleItem() {
        // With exactly one channel the order is created directly, skipping the app-installed check
        // in checkPayChannel.
        if (payItems.size() == 1) {
            OMPayItemBean bean = payItems.get(0);
            createPayOrder(bean);
        }
    }

    /**
     * A null or empty message falls back to a generic failure text. MeltatecGameSdk.getInstance().finishSdkActivities()
     * runs in both branches.
     */
    private void showToast(String message) {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (message != null&&!TextUtils.isEmpty(message)) {
                    OMLog.log("show toast: " + message);
                    toast(message);
                    // Even the success-looking branch notifies a pay failure, so every
                    // finishPayment, including a cancel, reaches the game as a failed payment
                    // carrying the message.
                    OMCallbackManager.getInstance().notifyPayFail(message);
                }else{
                    OMCallbackManager.getInstance().notifyPayFail("支付失败");
                }
                MeltatecGameSdk.getInstance().finishSdkActivities();
            }
        });
    }

    private boolean isOrdering;
    private String payOrderNumber;
    private String orderNumber;
    private OMPayOrderBean.DataBean payOrder;

    private void notifyPaySuccess() {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // payOrderNumber and orderNumber come from onVerifiedSuccess, and selectedPayItem
                // from createPayOrder, so this must run only after verification has passed.
                OMAnalyticsHelper.logByPurchaseSuccess(orderBean.getPurchaseName(), orderBean.getPurchaseId(), selectedPayItem.getType(), orderBean.getPayAmount(), orderBean.getServerId(), payOrderNumber, orderBean.getPayCurrency());

                OMUserBean userBean = OMSdkState.getInstance().getUser();
                OMCallbackManager.getInstance().notifyPaySuccess(new OMPayResult(payOrderNumber, orderNumber, userBean.getUser_id(), selectedPayItem.getType(), orderBean.getExtend()));

                MeltatecGameSdk.getInstance().finishSdkActivities();
            }
        });
    }

    private void showPayCancelDialog() {
        // Only the confirm callback ends the flow as a cancel. Otherwise the order and the page
        // stay as they are.
        AceDialogHelper.showPayCancelDialog(this, null, new AceDialogCallback() {
            @Override
            public void onClick(@NonNull AceGameDialog dialog) {
                OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "failure", "", orderBean.getPayAmount(), orderBean.getPayCurrency());
                finishPayment(StringUtils.getString(R.string.m_pay_verify_cancel), "支付被取消", true);
            }
        });
    }

    /**
     * H5支付回调，直接验证
     */
    private void verifyPayResult() {
        OMLog.log("开始H5服支付结果验证");
        // The check is keyed by the pay order number from createPayOrder, so payOrder must already
        // be set.
        OMDataManager.getInstance().payH5VerifyV2(payOrder.getPay_order_number(), new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
            @Override
            public void onSuccess(OMPayResultBean.DataBean data) {
                OMLog.log("-------开始H5服支付结果验证");
                // Drops the result when the screen paused during a WeChat check. A later resume
                // starts a new check.
                if (isPausedWhileWaiting) {
                    return;
                }
                // Success requires both statuses together: pay_status 5 and pay_game_status 4. Any
                // other pair, for example 5 with 3, is treated as a failure.
                if (data.getPay_status() == 5 && data.getPay_game_status() == 4) {
                    OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), data.getPay_order_number(), "success", data.getOrder_number(), orderBean.getPayAmount(), orderBean.getPayCurrency());
                    onVerifiedSuccess(data.getPay_order_number(), data.getOrder_number());
                } else {
                    OMLog.log("H5服支付结果验证失败");
                    OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "failure", "", orderBean.getPayAmount(), orderBean.getPayCurrency());
                    finishPayment(StringUtils.getString(R.string.m_pay_fail_tip), "H5支付服务器验证失败", false);
                }
            }

            @Override
            public void onFail(int code, String message) {
                OMLog.log("-------H5服支付结果验证失败");
                if (isPausedWhileWaiting) {
                    return;
                }
                OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "failure", "", orderBean.getPayAmount(), orderBean.getPayCurrency());
                finishPayment(StringUtils.getString(R.string.m_pay_fail_tip), "H5支付服务器验证失败", false);
            }
        });
    }

    private void loadPayUrl(String url) {
        browser.getUrlLoader().loadUrl(url);
    }

    private OMPayItemBean selectedPayItem;

    private void checkPayChannel(OMPayItemBean bean) {
        // Each channel needs its payment app installed before an order is made. Types other than
        // these two do nothing.
        switch (bean.getType()) {
            case "h5_wx":
                if (DeviceUtils.checkWechatInstalled()) {
                    createPayOrder(bean);
                } else {
                    toast("设备未安装微信");
                }
                break;
            case "h5_zfb":
                if (DeviceUtils.checkAliPayInstalled()) {
                    createPayOrder(bean);
                } else {
                    toast("设备未安装支付宝");
                }
                break;
        }
    }

    private void onVerifiedSuccess(String payOrderNumber, String orderNumber) {
        this.payOrderNumber = payOrderNumber;
        this.orderNumber = orderNumber;
        // Clearing isOrdering ends the attempt, so later resumes start no check and back no longer
        // shows the cancel dialog.
        isOrdering = false;
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // When the user's isYk() is true, a bind dialog is shown first. Confirming opens
                // OMAccountBindActivity with request 1000, which returns through onActivityResult.
                // The other button reports success at once.
                if (OMSdkState.getInstance().getUser().isYk()) {
                    AceDialogHelper.showAccountBindDialog(OMChooseWebActivity.this, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            Intent intent = new Intent(OMChooseWebActivity.this, OMAccountBindActivity.class);
                            OMChooseWebActivity.this.startActivityForResult(intent, 1000);
                        }
                    }, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            notifyPaySuccess();
                        }
                    });
                } else {
                    notifyPaySuccess();
                }
            }
        });
    }

    /**
     * 创建订单，成功后在内置浏览器中加载支付页面
     */
    private void createPayOrder(OMPayItemBean payItem) {
        // Ignores further taps while an attempt is running, so only one order is created. The flag
        // is set before the asynchronous request, and cleared only by finishPayment or
        // onVerifiedSuccess.
        if (isOrdering) {
            return;
        }
        isOrdering = true;
        // Stored here because the WeChat resume check and the success report later read the chosen
        // type.
        selectedPayItem = payItem;
        showProgress();
        OMAnalyticsHelper.logByRechargeStartOrder(orderBean.getExtend(), orderBean.getPurchaseId(), orderBean.getPayAmount(), orderBean.getPayCurrency());
        OMDataManager.getInstance().createOrder(
                orderBean.getServerId(),
                orderBean.getPlayerId(),
                orderBean.getPurchaseName(),
                orderBean.getPurchaseId(),
                payItem.getType(),
                orderBean.getPayAmount(),
                orderBean.getPayCurrency(),
                orderBean.getExtend(),
                new OMHttpResponseCallback<OMPayOrderBean.DataBean>() {
                    @Override
                    public void onSuccess(OMPayOrderBean.DataBean data) {
                        OMLog.log("下单成功，等待支付");
                        OMLog.log(data.toString());

                        // Setting payOrder is what enables the WeChat resume check and the cancel
                        // dialog for this attempt.
                        payOrder = data;

                        OMAnalyticsHelper.logByRechargeStartOrderResult(orderBean.getExtend(), orderBean.getPurchaseId(), data.getPay_order_number(), "success", orderBean.getPayAmount(), orderBean.getPayCurrency());

                        loadPayUrl(data.getPayWebUrl());
                    }

                    @Override
                    public void onFail(int code, String message) {
                        OMLog.log("下单失败:code" + code + "  message:" + message);

                        OMAnalyticsHelper.logByRechargeStartOrderResult(orderBean.getExtend(), orderBean.getPurchaseId(), "", "failure", orderBean.getPayAmount(), orderBean.getPayCurrency());

                        // These codes also run ScreenOpenHelper.openVerifiedUser and close this screen, but only after
                        // the user taps the dialog. isOrdering stays true until then.
                        if (code == 40009 || code == 30029) {
                            AceDialogHelper.showOrderCreateErrorDialog(OMChooseWebActivity.this, message, StringUtils.getString(R.string.m_verified_tip9), new AceDialogCallback() {
                                @Override
                                public void onClick(@NonNull AceGameDialog dialog) {
                                    failPayment(null);
                                    ScreenOpenHelper.openVerifiedUser(OMChooseWebActivity.this);
                                    finish();
                                }
                            });
                        } else if (code == 30023 || code == 30024 || code == 30025 || code == 30026 || code == 30027 || code == 30028) {
                            AceDialogHelper.showOrderCreateErrorDialog(OMChooseWebActivity.this, message, StringUtils.getString(R.string.m_verified_tip13), new AceDialogCallback() {
                                @Override
                                public void onClick(@NonNull AceGameDialog dialog) {
                                    failPayment(null);
                                }
                            });
                        } else if (code == StatusCode.Unknown.code) {
                            failPayment("支付异常，请稍后再试");
                        } else {
                            failPayment(StringUtils.getString(R.string.m_pay_fail_tip));
                        }
                    }
                });
    }

    /**
     * Ends the attempt. If an order exists, the server is told the outcome with status 8 for a
     * cancel or 9 otherwise, and messageV2 is sent unless it is empty, in which case message is
     * used. For a cancel from the dialog, messageV2 is "支付被取消". The message then goes to
     * showToast, which notifies the game and closes the SDK screens.
     */
    private void finishPayment(@Nullable String message, @Nullable String messageV2, boolean isCancel) {
        if (payOrder != null) {
            OMDataManager.getInstance().payResult(payOrder.getPay_order_number(), isCancel ? 8 : 9, TextUtils.isEmpty(messageV2) ? message : messageV2);
        }
        isOrdering = false;
        showToast(message);
    }

    private void failPayment(@Nullable String message) {
        // Uses one text for both the user message and the server report, and always reports a
        // non-cancel failure.
        finishPayment(message, message, false);
    }
}
