/*
 * Gift-code result: a URL and message on success, a type and id type on failure.
 */
package com.velnedor.sdk.base.Listener;

/**
 * 类功能描述：礼品码回调
 */
public interface MIDBaseGiftCodeListener {
    void GiftCodeSuccess(String url, String msg);

    void GiftCodeFail(int type, String idtype);
}
