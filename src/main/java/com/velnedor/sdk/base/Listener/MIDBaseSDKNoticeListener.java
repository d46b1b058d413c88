/*
 * Login and activity notices each report start, close or absence; only activity close passes an
 * open id.
 */
package com.velnedor.sdk.base.Listener;

public interface MIDBaseSDKNoticeListener {
    void MIDBaseSDKLoginNoticeStart();

    void MIDBaseSDKActivityNoticeStart();

    void MIDBaseSDKLoginNoticeClose();

    void MIDBaseSDKActivityNoticeClose(String openId);

    void MIDBaseSDKNoLoginNotice();

    void MIDBaseSDKNoActivityNotice();
}
