package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.MToutiaoOrderBean;
import com.meltatec.sdk.open.bean.OMPayResult;

/**
 * Toutiao pay: the created order (the game then pays through Toutiao and calls
 * startTouTiaoPayVerify with it), the verified payment, or a failure.
 */
public interface OMToutiaoPayCallback {

    void onOrderCreated(MToutiaoOrderBean order);

    void onSuccess(OMPayResult result);

    void onFail(int code, String msg);
}
