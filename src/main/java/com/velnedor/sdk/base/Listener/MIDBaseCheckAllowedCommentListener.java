/*
 * Single callback giving a boolean result and a message for the allowed-comment check.
 */
package com.velnedor.sdk.base.Listener;

public interface MIDBaseCheckAllowedCommentListener {
    void CheckAllowedCommentSuccess(boolean code,String msg);
}
