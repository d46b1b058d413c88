/*
 * Signals a successful update and carries back an integer flag.
 */
package com.velnedor.sdk.base.callback;

public interface UpdateCallback {
    void Success(int flag);

}
