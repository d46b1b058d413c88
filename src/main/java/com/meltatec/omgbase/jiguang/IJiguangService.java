/*
 * Contract for the push service, which exposes only init with the Application and a debug flag.
 */
package com.meltatec.omgbase.jiguang;

import android.app.Application;

import com.meltatec.omgbase.base.IService;

/**
 * JPush (Jiguang) push service.
 */
public interface IJiguangService extends IService {
    void init(Application application, boolean isDebug);
}
