/*
 * Verifies a Toutiao payment order with the server, reports the outcome through OMCallbackManager
 * and then closes the SDK's activities. onCreate reads the order from the intent extra
 * "toutiaoOrder" and calls verifyOrder. The server reply leads either to finishWithResult or to
 * onVerifyFailed, which retries once after a delay. The verifying flag is shared by these steps so
 * only one verification request is pending at a time, and retried limits the retry to a single
 * attempt.
 */
package com.meltatec.sdk.ui.pay;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.sdk.R;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.bean.OMUserBean;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.open.MeltatecGameSdk;
import com.meltatec.sdk.open.bean.MToutiaoOrderBean;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;
import com.meltatec.sdk.open.callback.OMCallbackManager;
import com.meltatec.sdk.ui.base.OMBaseActivity;

public class OMToutiaoPayAcvity extends OMBaseActivity {

    /**
     * True while a payVerify request is outstanding; every callback path clears it before moving
     * on, so the delayed retry can start a new request.
     */
    public boolean verifying = false;
    /**
     * Set once in onCreate; later methods dereference it without a null check, which is why
     * onCreate returns early when it is missing.
     */
    public MToutiaoOrderBean orderBean;
    public boolean retried = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_toutiao_pay);
        orderBean = getIntent().getParcelableExtra("toutiaoOrder");
        if (null == orderBean) {
            // With no order there is nothing to verify, so failure code 400 is reported and the
            // activity stack is closed instead.
            OMCallbackManager.getInstance().notifyToutiaoPayFail(400, "订单参数为空");
            MeltatecGameSdk.getInstance().finishSdkActivities();
            return;
        }
        verifyOrder();
    }

    private void onVerifyFailed() {
        verifying = false;
        OMLog.log("订单验证失败");
        // The first failure schedules one more verifyOrder call 2000 ms later on the main thread;
        // a second failure takes the else branch.
        if (!retried) {
            // 重试一次
            OMLog.log("订单验证重试一次");
            retried = true;
            OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    OMLog.log("重试验证一次订单");
                    verifyOrder();
                }
            }, 2000);
        } else {
            // After the retry has also failed the code still calls finishWithResult, so the caller
            // receives the success callback in this case too.
            OMLog.log("重试一次任然失败，返回成功结果");
            finishWithResult();
        }
    }

    private void finishWithResult() {
        verifying = false;
        OMUserBean userBean = OMSdkState.getInstance().getUser();
        // The result combines the SDK order id, the Toutiao order id, the current user's id, the
        // fixed channel "tou_tiao" and the extend value of the nested order bean.
        OMCallbackManager.getInstance().notifyToutiaoPaySuccess(
                new OMPayResult(
                        orderBean.getSdkOrderId(),
                        orderBean.getToutiaoOrderId(),
                        userBean.getUser_id(),
                        "tou_tiao",
                        orderBean.getOmOrderBean().getExtend()
                )
        );
        MeltatecGameSdk.getInstance().finishSdkActivities();
    }

    private void verifyOrder() {
        // Blocks a second request while one is pending, for example if the delayed retry fires
        // before the earlier callback has returned.
        if (verifying) {
            OMLog.log("正在请求中");
            return;
        }
        verifying = true;
        // The request body carries only the Toutiao app id and the SDK order id, serialized as a
        // JSON string; amount and currency are passed as separate arguments.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("app_id", orderBean.getToutiaoAppId());
        jsonObject.addProperty("pay_order_number", orderBean.getSdkOrderId());
        OMDataManager.getInstance().payVerify(orderBean.getSdkOrderId(), jsonObject.toString(), orderBean.getOmOrderBean().getPayAmount(), orderBean.getOmOrderBean().getPayCurrency(), new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
            @Override
            public void onSuccess(OMPayResultBean.DataBean response) {
                verifying = false;
                // Only pay status 5 together with game status 4 counts as verified. Any other pair
                // is logged as a failure with an empty server order number and goes to the retry
                // logic.
                if (response.getPay_status() == 5 && response.getPay_game_status() == 4) {
                    OMAnalyticsHelper.logByRechargeResult(orderBean.getOmOrderBean().getExtend(), orderBean.getOmOrderBean().getPurchaseId(), response.getPay_order_number(), "success", response.getOrder_number(), orderBean.getOmOrderBean().getPayAmount(), orderBean.getOmOrderBean().getPayCurrency());
                    finishWithResult();
                } else {
                    OMAnalyticsHelper.logByRechargeResult(orderBean.getOmOrderBean().getExtend(), orderBean.getOmOrderBean().getPurchaseId(), orderBean.getSdkOrderId(), "failure","", orderBean.getOmOrderBean().getPayAmount(), orderBean.getOmOrderBean().getPayCurrency());
                    OMLog.log("服务器验证失败");
                    onVerifyFailed();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A request error is handled like an unverified status: it is logged as a failure
                // and routed to onVerifyFailed.
                verifying = false;
                OMAnalyticsHelper.logByRechargeResult(orderBean.getOmOrderBean().getExtend(), orderBean.getOmOrderBean().getPurchaseId(), orderBean.getSdkOrderId(), "failure","", orderBean.getOmOrderBean().getPayAmount(), orderBean.getOmOrderBean().getPayCurrency());
                OMLog.log("服务器验证失败");
                onVerifyFailed();
            }
        });
    }
}
