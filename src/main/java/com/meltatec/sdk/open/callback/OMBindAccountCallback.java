package com.meltatec.sdk.open.callback;

import com.meltatec.sdk.open.bean.OMUser;

/**
 * Told when the player has bound a login way to the account; gives the updated user.
 */
public interface OMBindAccountCallback {

    void onSuccess(OMUser user);
}
