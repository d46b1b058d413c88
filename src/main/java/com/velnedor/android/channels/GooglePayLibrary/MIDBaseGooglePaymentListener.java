package com.velnedor.android.channels.GooglePayLibrary;

/**
 * A single-method interface, so a lambda can implement it.
 */
public interface MIDBaseGooglePaymentListener {

    /**
     * 支付 状态回调
     * code: 返回码
     * msg ： 返回信息
     * data ： 返回数据
     */
    void MIDBaseSDKPayCallBack(int code, String msg, String data);

}
