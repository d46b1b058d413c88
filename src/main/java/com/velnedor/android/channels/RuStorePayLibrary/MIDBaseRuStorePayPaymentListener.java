package com.velnedor.android.channels.RuStorePayLibrary;

/**
 * PayMentListener interface, notifies user of the result of a payment.
 *
 * @returnParam code    结果码
 * @returnParam msg    可供用在出错时调试错误原因
 * @returnParam data    part of response, can help to judge the state of payment
 */
public interface MIDBaseRuStorePayPaymentListener {


    /**
     * Reports a payment outcome: result code, a message for debugging errors, and response data.
     */
    void MIDBaseSDKPayCallBack(int code, String msg, String data);

}
