package com.velnedor.sdk.base.share;

import java.util.HashMap;

/**
 * 平台登录 回测
 */
public interface MIDLoginCallback {
    //登入成功
    void MIDBaseLoginSuccess(String accesstoken,HashMap<String,String> userinfo,String errorstr);
    //登入失败
    void MIDBaseLoginFail(String errorstr);

    //登入取消
    void MIDBaseLoginCancle(String errorstr);
}
