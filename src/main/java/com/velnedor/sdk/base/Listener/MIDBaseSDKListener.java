package com.velnedor.sdk.base.Listener;

import com.velnedor.sdk.base.Interface.MIDGameUserData;

/**
 * 类功能描述：游戏CP回调接口
 */
public interface MIDBaseSDKListener {
    /**
     * CP sdk初始化回调
     * @param resultCode  1成功,0失败
     * @param msg
     */
    void MIDBaseSDKInitCallBack(int resultCode, String msg);

    /**
     * CP sdk登录回调
     * @param resultCode 1成功,2取消，0失败
     * @param msg
     * @param userData  用户信息
     */
    void MIDBaseSDKLoginCallBack(int resultCode, String msg, MIDGameUserData userData);

    /**
     * CP sdk支付回调
     * @param resultCode  1成功,2取消，0失败
     * @param msg
     * @param qid  订单号
     */
    void MIDBaseSDKPayCallBack(int resultCode, String msg, String qid);

    /**
     * CP sdk注销回调
     * @param resultCode  1成功,0失败
     * @param msg
     */
    void MIDBaseSDKLogoutCallBack(int resultCode,String msg);

    /**
     * CP sdk退出回调
     * @param resultCode  1为退出成功，0为退出失败
     * @param msg
     */
    void MIDBaseSDKExitgameCallBack(int resultCode, String msg);//退出游戏回调 1,退出游戏成功， 0/其他：退出失败

    /**
     * SDK 切换账号登录回调
     * @param resultCode 1成功,2取消，0失败
     * @param msg
     * @param userData  用户信息
     */
    void MIDBaseSDKSwitchLoginCallBack(int resultCode, String msg, MIDGameUserData userData);
}
