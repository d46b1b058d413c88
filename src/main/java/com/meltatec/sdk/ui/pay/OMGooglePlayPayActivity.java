/*
 * Runs one Google Play purchase inside an SDK activity, driven by a chain of callbacks. Creating
 * the order leads to startGooglePay. The IOMPayListener callbacks then either end the flow or lead
 * to verifyPay with the server. Verification leads either to notifyPayResult, possibly after an
 * account-bind detour, or to a dialog that copies order details to the clipboard. The fields carry
 * state between these asynchronous steps: payOrder is set once the order exists, the paying flag
 * spans the Google purchase, and receipt and payInfo are kept for the success result. Every exit
 * path finishes the SDK activities through MeltatecGameSdk.
 */
package com.meltatec.sdk.ui.pay;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.google.IGoogleService;
import com.meltatec.omgbase.listener.IOMPayListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.EncryptUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.helper.AceDialogHelper;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;
import com.meltatec.sdk.ui.base.OMBaseActivity;
import com.meltatec.sdk.ui.dialog.AceDialogCallback;
import com.meltatec.sdk.ui.dialog.AceGameDialog;
import com.meltatec.sdk.ui.person.OMAccountBindActivity;

import org.json.JSONObject;

/**
 * Runs one Google Play purchase per launch: creates a server order, starts Google Pay, verifies
 * the purchase with the server, then reports the result and ends the flow through
 * MeltatecGameSdk.getInstance().finishSdkActivities().
 */
public class OMGooglePlayPayActivity extends OMBaseActivity implements IOMPayListener {

    /**
     * Obtained from OMProvider in onCreate; released and nulled in onDestroy, so callbacks
     * arriving after destruction must not rely on it.
     */
    public IGoogleService googleService;
    /**
     * True only from the googleService.pay call until prepareGooglePay or finishPay. It blocks a
     * second pay call and is what onKeyDown returns for the back key.
     */
    public boolean paying = false;
    /**
     * Read from the "order" intent extra. Almost every later step reads extend, purchaseId, amount
     * and currency from it for analytics and requests.
     */
    public OMOrderBean orderBean;
    /**
     * Server order returned by createOrder. It is set before startGooglePay runs, so the pay and
     * verify callbacks can read getPay_order_number from it.
     */
    public OMPayOrderBean.DataBean payOrder;
    /**
     * Google purchase token stored on pay success; added to the clipboard JSON only when
     * non-empty.
     */
    public String purchaseToken;
    /**
     * Holds the server's pay_order_number, not the Google token. prepareGooglePay stores it here
     * and notifyPayResult sends it out.
     */
    public String receipt;
    /**
     * Holds the server's order_number after successful verification; sent as the second field of
     * OMPayResult.
     */
    public String payInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the order work starts, and createOrder runs immediately, so
        // each launch of this activity starts a new purchase attempt.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_google_play_pay);
        initGoogleService();
        initOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check matters because initGoogleService may have stored null from the provider.
        if (googleService != null) {
            googleService.onDestroy();
            googleService = null;
        }
    }

    @Override
    public void onServicePaySuccess(String purchaseToken, String orderId, String signature, String msg, String stateType) {
        // Logged before verification, so analytics record "success" for the Google step even if
        // server verification later fails.
        OMAnalyticsHelper.logByRechargePayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "success", orderId, orderBean.getPayAmount(), orderBean.getPayCurrency());
        this.purchaseToken = purchaseToken;
        // Forwards the token, signature and msg as verifyPay's payResultUrl, requestId and paySign
        // arguments, in that order.
        verifyPay(purchaseToken, signature, msg);
    }


    @Override
    public void onServicePayFail(String purchaseToken, String orderId, boolean isPending) {
        // A pending purchase (isPending) is treated the same as any other failure here.
        OMAnalyticsHelper.logByRechargePayResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "failure", "", orderBean.getPayAmount(), orderBean.getPayCurrency());
        finishPay(StringUtils.getString(R.string.m_pay_fail_tip));
    }

    @Override
    public void onServicePayConsumption(String purchaseToken, String orderId, String msg, String receipt, String stateType, String orderDetail) {
        OMLog.log("开始补单");
        // This callback also ends the flow as a failure, with the same tip text as
        // onServicePayFail.
        finishPay(StringUtils.getString(R.string.m_pay_fail_tip));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, super is never called. Returning paying reports the key as consumed
        // while a purchase is in progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OMLog.log("点击返回按键");
            return paying;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initGoogleService() {
        googleService = OMProvider.getInstance().getGoogleService();
    }

    private void initOrder() {
        // If the extra is missing, createOrder returns at its null check and no order request is
        // made.
        orderBean = getIntent().getParcelableExtra("order");
        createOrder("googlepay");
    }

    private void createOrder(String type) {
        if (orderBean == null) {
            return;
        }
        OMAnalyticsHelper.logByRechargeStartOrder(orderBean.getExtend(), orderBean.getPurchaseId(), orderBean.getPayAmount(), orderBean.getPayCurrency());
        OMDataManager.getInstance().createOrder(
                orderBean.getServerId(),
                orderBean.getPlayerId(),
                orderBean.getPurchaseName(),
                orderBean.getPurchaseId(),
                type,
                orderBean.getPayAmount(), orderBean.getPayCurrency(),
                orderBean.getExtend(),
                new OMHttpResponseCallback<OMPayOrderBean.DataBean>() {
                    @Override
                    public void onSuccess(OMPayOrderBean.DataBean b) {
                        OMLog.log("下单成功，等待支付");
                        payOrder = b;
                        OMAnalyticsHelper.logByRechargeStartOrderResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "success", orderBean.getPayAmount(), orderBean.getPayCurrency());
                        startGooglePay();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        OMLog.log("下单失败:" + errorMsg);
                        String msg = StringUtils.getString(R.string.m_pay_fail_tip);
                        OMAnalyticsHelper.logByRechargeStartOrderResult(orderBean.getExtend(), orderBean.getPurchaseId(), "", "failure", orderBean.getPayAmount(), orderBean.getPayCurrency());
                        // Only server error codes 30023 to 30029 show the server's own errorMsg in
                        // a dialog and pass it to finishPay. Any other code uses the generic
                        // pay-fail tip with no dialog.
                        if (errorCode == 30023 || errorCode == 30024
                                || errorCode == 30025 || errorCode == 30026
                                || errorCode == 30027 || errorCode == 30028 ||
                                errorCode == 30029) {
                            AceDialogHelper.showOrderCreateErrorDialog(OMGooglePlayPayActivity.this, errorMsg, StringUtils.getString(R.string.m_verified_tip13), new AceDialogCallback() {
                                @Override
                                public void onClick(@NonNull AceGameDialog dialog) {
                                    finishPay(errorMsg);
                                }
                            });
                        } else {
                            finishPay(msg);
                        }
                    }
                });
    }

    private void startGooglePay() {
        OMLog.log("开始google支付商品: " + orderBean.getPurchaseId());
        // If a purchase is already running, the call is ignored. A null service ends the flow as a
        // failure instead of starting a purchase.
        if (googleService != null && !paying) {
            paying = true;
            // The account passed to Google is the MD5 of the SDK user id, not the raw id.
            googleService.pay(this, orderBean.getPurchaseId(),
                    EncryptUtils.encryptMD5(OMSdkState.getInstance().getUser().getUser_id()),
                    "googlepay", this);
        } else if (googleService == null) {
            finishPay(StringUtils.getString(R.string.m_pay_fail_tip));
        }
    }

    private void prepareGooglePay(String purchaseToken, String payInfo) {
        // Called with the server's pay_order_number and order_number, which become receipt and
        // payInfo in the success result.
        paying = false;
        this.receipt = purchaseToken;
        this.payInfo = payInfo;
        // Runs on the main thread because it may show a dialog.
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // When isYk() is true, a dialog either opens OMAccountBindActivity (request 1000)
                // or reports success directly. Either branch ends in notifyPayResult.
                if (OMSdkState.getInstance().getUser().isYk()) {
                    AceDialogHelper.showAccountBindDialog(OMGooglePlayPayActivity.this, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            Intent intent = new Intent(OMGooglePlayPayActivity.this, OMAccountBindActivity.class);
                            startActivityForResult(intent, 1000);
                        }
                    }, new AceDialogCallback() {
                        @Override
                        public void onClick(@NonNull AceGameDialog dialog) {
                            notifyPayResult();
                        }
                    });
                } else {
                    notifyPayResult();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any resultCode for request 1000 reports the purchase as successful, so a cancelled bind
        // still delivers the result.
        if (requestCode == 1000) {
            notifyPayResult();
        }
    }

    private void notifyPayResult() {
        OMUserBean bean = OMSdkState.getInstance().getUser();
        // Uses receipt and payInfo set by prepareGooglePay, so it must only run after a successful
        // verification.
        OMPayResult result = new OMPayResult(receipt, payInfo, bean.getUser_id(), "googlepay", orderBean.getExtend());
        OMCallbackManager.getInstance().notifyPaySuccess(result);
        MeltatecGameSdk.getInstance().finishSdkActivities();
    }

    private void verifyPay(String payResultUrl, String requestId, String paySign) {
        OMLog.log("开始服务器验证交易:");
        OMDataManager.getInstance().payVerify(payOrder.getPay_order_number(), payResultUrl, requestId, paySign,
                new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
                    @Override
                    public void onSuccess(OMPayResultBean.DataBean result) {
                        // Only the exact pair pay_status 5 with pay_game_status 4 counts as
                        // verified. Any other combination is handled the same as a request
                        // failure.
                        if (result.getPay_status() == 5 && result.getPay_game_status() == 4) {
                            OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), result.getPay_order_number(), "success", result.getOrder_number(), orderBean.getPayAmount(), orderBean.getPayCurrency());
                            prepareGooglePay(result.getPay_order_number(), result.getOrder_number());
                        } else {
                            OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "failure", "", orderBean.getPayAmount(), orderBean.getPayCurrency());
                            OMLog.log("服务器验证失败");
                            showOrderInfoDialog();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        OMLog.log("服务器验证失败");
                        OMAnalyticsHelper.logByRechargeResult(orderBean.getExtend(), orderBean.getPurchaseId(), payOrder.getPay_order_number(), "failure", "", orderBean.getPayAmount(), orderBean.getPayCurrency());
                        showOrderInfoDialog();
                    }
                });
    }

    private void finishPay(final String msg) {
        // Reset before the posted work runs, so the back key stops being consumed straight away.
        paying = false;
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty msg both fall back to the same default text. Only a non-empty
                // msg is also passed to toast.
                if (msg == null) {
                    OMCallbackManager.getInstance().notifyPayFail("支付失败");
                } else {
                    if (!TextUtils.isEmpty(msg)) {
                        OMGooglePlayPayActivity.this.toast(msg);
                        OMCallbackManager.getInstance().notifyPayFail(msg);
                    } else {
                        OMCallbackManager.getInstance().notifyPayFail("支付失败");
                    }
                }
                // Runs after the failure callback, on the main thread, so listeners are notified
                // before the SDK activities close.
                MeltatecGameSdk.getInstance().finishSdkActivities();
            }
        });
    }

    private void showOrderInfoDialog() {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                AceDialogHelper.showOrderErrorDialog(OMGooglePlayPayActivity.this, new AceDialogCallback() {
                    @Override
                    public void onClick(@NonNull AceGameDialog dialog) {
                        // The clipboard copy is best-effort. Any exception is only logged, and
                        // finishPay still runs afterwards.
                        try {
                            JSONObject json = new JSONObject();
                            json.put("omOrderId", payOrder.getPay_order_number());
                            json.put("userId", OMSdkState.getInstance().getUser().getUser_id());
                            // The receipt key is omitted when no Google token was recorded.
                            if (!TextUtils.isEmpty(purchaseToken)) {
                                json.put("receipt", purchaseToken);
                            }
                            String orderInfo = json.toString();
                            OMLog.log("订单信息: " + json.toString());
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Label", orderInfo);
                            clipboard.setPrimaryClip(clipData);
                        } catch (Exception e) {
                            OMLog.log("订单信息提取失败");
                        }
                        // Passing null selects the default failure text and skips the toast.
                        finishPay(null);
                    }
                });
            }
        });
    }
}
