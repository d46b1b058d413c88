package com.meltatec.sdk.helper;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.KVUtils;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.bean.OMPayResultBean;
import com.meltatec.sdk.data.OMDataManager;
import com.meltatec.sdk.open.callback.OMHttpResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Orders paid in the store but not yet verified by the server. Each is kept under its pay order
 * number until a verification succeeds, so one cut off by a crash or a lost connection is
 * verified again after the next login. All are kept as one JSON object in the KVUtils store.
 */
public class PendingPayVerifyHelper {

    private static final String STORE = "PAY_VERIFY";
    private static final String KEY_ORDERS = "pending_orders";
    /** The server's answer for an order that was never paid; such an order is dropped. */
    private static final int CODE_NOT_PAID = 30034;

    /**
     * Keeps an order before it is sent for verification.
     */
    public static synchronized void save(String payOrderNo, String partnerTxId, String productId, String amount,
                                         String currency, String extend) {
        try {
            JSONObject order = new JSONObject();
            order.put("partnerTxId", partnerTxId);
            order.put("productId", productId);
            order.put("amount", amount);
            order.put("currency", currency);
            order.put("extend", extend);
            JSONObject orders = read();
            orders.put(payOrderNo, order);
            write(orders);
            OMLog.log("pay verify saved: " + payOrderNo);
        } catch (JSONException e) {
            OMLog.error("pay verify not saved: " + payOrderNo, e);
        }
    }

    /**
     * Forgets an order once it is verified.
     */
    public static synchronized void remove(String payOrderNo) {
        JSONObject orders = read();
        if (orders.remove(payOrderNo) != null) {
            write(orders);
            OMLog.log("pay verify removed: " + payOrderNo);
        }
    }

    /**
     * Sends every kept order to the server again.
     */
    public static void verifyAll() {
        JSONObject orders = read();
        List<String> payOrderNos = new ArrayList<>();
        for (Iterator<String> it = orders.keys(); it.hasNext(); ) {
            payOrderNos.add(it.next());
        }
        for (final String payOrderNo : payOrderNos) {
            final JSONObject order = orders.optJSONObject(payOrderNo);
            if (order == null) {
                remove(payOrderNo);
                continue;
            }
            OMLog.log("verify pay again: " + payOrderNo);
            OMDataManager.getInstance().payVerify(payOrderNo, order.optString("partnerTxId"),
                    new OMHttpResponseCallback<OMPayResultBean.DataBean>() {
                        @Override
                        public void onSuccess(OMPayResultBean.DataBean result) {
                            if (result.getPay_status() == 5 && result.getPay_game_status() == 4) {
                                OMAnalyticsHelper.logByRechargeResult(order.optString("extend"), order.optString("productId"),
                                        payOrderNo, "success", result.getOrder_number(), order.optString("amount"),
                                        order.optString("currency"));
                                remove(payOrderNo);
                            } else {
                                OMLog.log("pay verify not finished yet: " + payOrderNo);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            OMLog.log("pay verify failed again: " + payOrderNo + " " + code + " " + msg);
                            if (code == CODE_NOT_PAID) {
                                remove(payOrderNo);
                            }
                        }
                    });
        }
    }

    private static JSONObject read() {
        String text = KVUtils.getInstance(STORE).getString(KEY_ORDERS);
        if (text.isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            OMLog.error("pending pay orders unreadable, dropped", e);
            return new JSONObject();
        }
    }

    private static void write(JSONObject orders) {
        KVUtils.getInstance(STORE).put(KEY_ORDERS, orders.toString());
    }
}
