/*
 * Creates a server order for the payType passed in the intent and, instead of paying, returns the
 * order details through OMCallbackManager.notifyToutiaoOrderCreated. The creating flag guards
 * against a second request and makes the back key consumed while the request is outstanding.
 * Missing input and server failures both go to reportFailure. Success and failure each end by
 * finishing the SDK activities.
 */
package com.meltatec.sdk.ui.pay;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMPayOrderBean;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.bean.MToutiaoOrderBean;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;
import com.meltatec.sdk.ui.base.OMBaseActivity;

/**
 * Creates a server order for the given payType, then hands the order details back through OMCallbackManager
 * instead of paying here.
 */
public class OMToutiaoCreateOrderActivity extends OMBaseActivity {

    public OMOrderBean orderBean;
    public OMPayOrderBean.DataBean payOrder;
    /**
     * Set when the request is sent and cleared on success or failure. It blocks a repeat
     * createOrder call and is returned by onKeyDown for the back key.
     */
    public boolean creating = false;
    public String payType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_toutiao_pay);
        initOrder();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OMLog.log("点击返回按键");
            // super is skipped for the back key, so back does nothing beyond logging, and returns
            // true only during an outstanding request.
            return creating;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initOrder() {
        orderBean = getIntent().getParcelableExtra("order");
        // The payType extra is passed unchanged as the order type, so it decides which result
        // fields the server fills.
        payType = getIntent().getStringExtra("payType");
        createOrder(payType);
    }

    private void createOrder(String type) {
        if (orderBean == null) {
            OMLog.log("获取参数为空，支付失败");
            // Uses the fixed code 400 for a missing order extra, so callers get the same failure
            // callback as for a server error.
            reportFailure(400, "下单参数为空，支付失败");
            return;
        }
        // A request already in flight makes this call a no-op with no callback.
        if (creating) {
            return;
        }
        creating = true;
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
                        MToutiaoOrderBean bean = new MToutiaoOrderBean();
                        bean.setOmOrderBean(orderBean);
                        bean.setSdkOrderId(payOrder.getPay_order_number());
                        // For pay_way "tou_tiao_v3", only the open id comes from
                        // getToutiaoGsdkPayResult. Any other value reads both the open id and the
                        // callback URL from getToutiaoPayResult.
                        if ("tou_tiao_v3".equals(b.getPay_way())) {
                            bean.setSdkOpenId(payOrder.getToutiaoGsdkPayResult().getSdkOpenId());
                        } else {
                            bean.setSdkOpenId(payOrder.getToutiaoPayResult().getSdkOpenId());
                            bean.setCallbackUrl(payOrder.getToutiaoPayResult().getCallBackUrl());
                        }
                        // Cleared before the bean is handed out, so the flag is already reset when
                        // notifyToutiaoOrderCreated runs.
                        creating = false;
                        OMCallbackManager.getInstance().notifyToutiaoOrderCreated(bean);
                        MeltatecGameSdk.getInstance().finishSdkActivities();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        OMLog.log("下单失败:" + errorMsg);
                        StringUtils.getString(R.string.m_pay_fail_tip);
                        OMAnalyticsHelper.logByRechargeStartOrderResult(orderBean.getExtend(), orderBean.getPurchaseId(), "", "failure", orderBean.getPayAmount(), orderBean.getPayCurrency());
                        // Cleared before reporting, so the back key is no longer consumed while
                        // the failure is delivered.
                        creating = false;
                        // The server's errorCode and errorMsg are forwarded unchanged.
                        reportFailure(errorCode, errorMsg);
                    }
                });
    }


    private void reportFailure(final int code, final String msg) {
        // Posted to the main thread because the order callback and the onCreate path may not run
        // there. The failure is notified before the activities finish.
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                OMCallbackManager.getInstance().notifyToutiaoPayFail(code, msg);
                MeltatecGameSdk.getInstance().finishSdkActivities();
            }
        });
    }
}
