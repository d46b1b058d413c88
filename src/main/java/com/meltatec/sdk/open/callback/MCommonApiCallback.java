package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.bean.MCommonOrderBean;
import com.meltatec.sdk.open.bean.OMPayResult;
import com.meltatec.sdk.open.bean.OMUser;

/**
 * Results of the "common API" login and pay: the logged-in user with the extra string given to
 * startCommonApiLogin, the created order (the game pays, then calls startCommonApiPayVerify), the
 * verified payment, or a failure of either.
 */
public interface MCommonApiCallback {

    void onLoginSuccess(OMUser user, String extra);

    void onOrderCreated(MCommonOrderBean order);

    void onPaySuccess(OMPayResult result);

    void onFail(int code, String msg);
}
