package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.OMPayResult;

/**
 * Result of startPay: the verified payment, or the failure text.
 */
public interface OMPayCallback {

    void onSuccess(OMPayResult result);

    void onFail(String msg);
}
