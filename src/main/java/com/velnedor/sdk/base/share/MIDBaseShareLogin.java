/*
 * Abstract base for share and third-party login channels. Subclasses must implement setup, the
 * share overloads and forwarding of every activity lifecycle callback. Login and Logout have empty
 * default bodies, so a channel that only shares need not override them.
 */
package com.velnedor.sdk.base.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 分享 登录 抽象类
 */
public abstract class MIDBaseShareLogin {

    /**
     * Common log tag available to every channel subclass.
     */
    public static final String Log_Tag = "midshareLogin";

    //初始化
    public abstract void Init(Activity activity);

    //分享授权
    public abstract void MIDBaseSendShare(int ShareModel, MIDShareParams param, MIDShareCallback callback);

    //分享登录
    public void Login(int channel, MIDLoginCallback callback) {

    }

    //生命周期函数
    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onRestart();

    public abstract void onStop();

    public abstract void Destroyed();

    public abstract void onNewIntent(Intent intent);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    //登出
    public void Logout(){

    };

    //分享授权
    public abstract void MIDBaseSendShare( MIDShareParams param, MIDShareCallback callback);

    //分享登录
    public abstract void MIDBaseSendShareTask(int ShareModel,String shareType, MIDShareParams param, MIDShareCallback callback);
    /**
     * Same as the overload above, but without a ShareModel argument.
     */
    public abstract void MIDBaseSendShareTask(String shareType, MIDShareParams param, MIDShareCallback callback);
}
