/*
 * Contract for the one-tap phone login service: init it, check the environment for an activity,
 * ask whether the SDK is available, log in with a listener, and release it with onDestroy.
 */
package com.meltatec.omgbase.ali;

import android.app.Activity;
import android.app.Application;

import com.meltatec.omgbase.base.IService;
import com.meltatec.omgbase.listener.IOMLoginListener;

/**
 * Aliyun one-tap phone number login.
 */
public interface IAliyunService extends IService {
    void init(Application application, boolean isDebug);

    void checkEnvAvailable(Activity activity);

    boolean isSdkAvailable();

    void login(Activity activity, String protocolUrl, String loginId, IOMLoginListener loginListener);

    void onDestroy();
}
