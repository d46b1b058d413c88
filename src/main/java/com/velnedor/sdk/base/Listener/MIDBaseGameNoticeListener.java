/*
 * Notice result: jump count, close flag and resource URL, or a failure code.
 */
package com.velnedor.sdk.base.Listener;

public interface MIDBaseGameNoticeListener {
    void getNoticeSuccess(int jumpNum, int allowClose, String resurl);
    void getNoticeFail(int resCode);
}
