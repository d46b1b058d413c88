/*
 * Deprecated gift-exchange callback: success with two code strings, failure with a type.
 */
package com.velnedor.sdk.base.Listener;

/**
 * 类功能描述：礼品兑换回调
 */
@Deprecated
public interface MIDBaseGiftExchangeListener {
    void Success(String a_code, String code_name);

    void Fail(int type);
}
