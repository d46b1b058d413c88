/*
 * Payment callbacks carrying order id, product id, googleOrderId, price and currency. Failure says
 * whether it was a cancel, and consumption adds custom consume info.
 */
package com.meltatec.omgbase.listener;

public interface IOMPayListener {
    void onServicePaySuccess(String orderId, String productId, String googleOrderId, String price, String currency);

    void onServicePayFail(String orderId, String failMsg,boolean isCancel);

    void onServicePayConsumption(String orderId, String productId, String googleOrderId, String price, String currency, String customConsumeInfo);
}
