/*
 * Activity-detail events: start and no-activity pass content, and close also passes an open id.
 */
package com.velnedor.sdk.base.Listener;

public interface MIDBaseSDKActivityDetilsListener {
    void MIDBaseSDKActivityDetilsStart(String content);

    void MIDBaseSDKActivityDetilsClose(String content, String openId);

    void MIDBaseSDKNoActivityDetils(String content);
}
