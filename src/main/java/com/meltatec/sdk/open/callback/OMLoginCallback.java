package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.OMUser;

/**
 * Told when startLogin has logged a user in.
 */
public interface OMLoginCallback {

    void onSuccess(OMUser user);
}
