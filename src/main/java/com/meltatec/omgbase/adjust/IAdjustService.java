package com.meltatec.omgbase.adjust;

import android.app.Application;

import com.meltatec.omgbase.base.IService;

/**
 * Adjust attribution. initNeedPermission runs after every plain init.
 */
public interface IAdjustService extends IService {
    void init(Application application, boolean isDebug);

    void initNeedPermission(Application application, boolean isDebug);
}
