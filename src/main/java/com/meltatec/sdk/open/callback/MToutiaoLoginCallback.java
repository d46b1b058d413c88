/*
 * Two outcomes: the user on success, or a code with a message.
 */
package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.OMUser;

/**
 * Result of startToutiaoLogin.
 */
public interface MToutiaoLoginCallback {

    void onSuccess(OMUser user);

    void onFail(int code, String msg);
}
