/*
 * Declares a Firebase service: setup with a debug flag, remote config lookup, event logging and
 * setting the user id.
 */
package com.meltatec.omgbase.firebase;

import android.app.Application;
import android.os.Bundle;

import com.meltatec.omgbase.base.IService;

public interface IFirebaseService extends IService {
    void init(Application app,boolean isDebug);
    String getRemoteConfigByKey(String key);
    void logEvent(String key, Bundle bundle);
    void setUserId(String key);
}
