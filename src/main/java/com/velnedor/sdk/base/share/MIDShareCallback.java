/*
 * Reports a share's outcome, tagged with the share mode used.
 */
package com.velnedor.sdk.base.share;

public interface MIDShareCallback {
    //分享成功
    void MIDBaseShareSuccess(int ShareModel);

    //分享失败
    void MIDBaseShareFail(int ShareModel, int errorCode);
}
