package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.OMUser;

/**
 * Told when the player has switched to another account (login screen in change mode).
 */
public interface OMChangeAccountCallback {

    void onSuccess(OMUser user);
}
