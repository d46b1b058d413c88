/*
 * Contract for the analytics service, whose only entry point is init with the Application and a
 * debug flag.
 */
package com.meltatec.omgbase.analytics;

import android.app.Application;

import com.meltatec.omgbase.base.IService;

/**
 * Analytics service.
 */
public interface IAnalyticsService extends IService {
    void init(Application application, boolean isDebug);
}
