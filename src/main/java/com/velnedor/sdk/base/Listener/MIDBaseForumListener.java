/*
 * Callback pair signalling that the forum was opened or closed.
 */
package com.velnedor.sdk.base.Listener;

/**
 * 类功能描述：论坛回调接口
 */
public interface MIDBaseForumListener {
    void onOpenForumListener();

    void onCloseForumListener();
}
