/*
 * Reports order creation, payment success or payment failure, each with a code, message and extra
 * string.
 */
package com.velnedor.sdk.base.callback;

public interface MIDPaymentCallBack {
    void MIDOrderSuccess(int code,String message,String extra);
    void MIDPaymentSuccess(int code,String message,String extra);
    void MIDPaymentFail(int code,String message,String extra);
}
