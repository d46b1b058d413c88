/*
 * Single callback giving a boolean result and a message for launching a comment.
 */
package com.velnedor.sdk.base.Listener;

public interface MIDBaseLaunchCommentListener {
    void LaunchCommentSuccess(boolean code,String msg);
}
