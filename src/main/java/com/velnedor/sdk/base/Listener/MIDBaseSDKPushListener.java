package com.velnedor.sdk.base.Listener;

/**
 * 类功能描述：推送回调
 */
public interface MIDBaseSDKPushListener {
    /**
     * 推送token回调
     * @param resultCode 1成功,0或者其他失败
     * @param token 设备ID
     */
    void MIDBaseSDKPushToken(int resultCode,String token);
}
