/*
 * Pre-reward claim result, where each outcome carries a result code and message.
 */
package com.velnedor.sdk.base.Listener;

public interface MIDBaseReceivePreRewardListener {
    void MIDBaseReceivePreRewardSuccess(int resultCode,String msg);
    void MIDBaseReceivePreRewardFail(int resultCode,String msg);
}
