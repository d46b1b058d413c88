package com.velnedor.sdk.base.Verification;

/**
 * Receives the result of startVerification. When no channel is loaded, the manager reports failure
 * with actionType 4.
 */
public interface MIDVerificationCallback {

    /**
     *  认证失败回调
     *
     * @param actionType  当前操作的类型
     * @param data        操作回传的信息
     */

    void MIDBaseVerificationFail(int actionType , String data);

    /**
     * 用户认证成功回调
     *
     * @param Info       认证用户信息
     */
    void MIDBaseVerificationSuccess(String Info);
}
