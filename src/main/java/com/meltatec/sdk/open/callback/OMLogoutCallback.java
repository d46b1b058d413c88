package com.meltatec.sdk.open.callback;

/**
 * Told when startLogout has cleared the user.
 */
public interface OMLogoutCallback {

    void onSuccess();
}
