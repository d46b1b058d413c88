/*
 * Re-runs the SDK initialization request through one process-wide instance when a session reload
 * is asked for. A flag lets only one reload run at a time, and either callback outcome clears it.
 * The log and debug point are the only other effects here.
 */
package com.velnedor.sdk.base.init;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.callback.InitNetCallback;
import com.velnedor.sdk.utils.Log.Logs;

public class MIDReloadSessionId {

    private static MIDReloadSessionId instance;
    /**
     * Creates the instance lazily and takes the class lock only while none exists yet.
     */
    public static MIDReloadSessionId getInstance(){
        if (instance == null){
            synchronized (MIDReloadSessionId.class){
                if(instance == null)
                    instance = new MIDReloadSessionId();
            }
        }
        return instance;
    }

    private boolean isReloading = false;
    public void ReloadSessionId() {
        // Further calls are ignored until one of the callbacks below clears the flag.
        if(isReloading)return;
        isReloading = true;
        MIDBaseDataCollector.getInstance().SendSDKCustomDBUG("ReloadSessionId"," session 失效","ReloadSessionId","session失效"," session 失效, 如果是登录状态， 先注销，然后在重新初始化获取session ");
        // A new MIDInitNet is created for each reload, so its own in-flight guard never blocks
        // this request. The reload always uses INIT_NET_INIT.
        new MIDInitNet(MIDBaseDataCollector.getInstance().getmActivity(), new InitNetCallback() {
            @Override
            public void InitSuccess(int flag) {
                Logs.i("MIDBaseSDKLog"," MIDReloadSessionId  >>  MIDInitNet  ");
                isReloading = false;
            }

            @Override
            public void InitFail(int flag) {
                isReloading = false;
            }
        }).startInit(MIDInitNet.INIT_NET_INIT);

    }
}
