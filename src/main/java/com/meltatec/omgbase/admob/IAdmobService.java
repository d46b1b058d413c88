package com.meltatec.omgbase.admob;

import android.app.Activity;
import android.app.Application;

import com.meltatec.omgbase.base.IService;

/**
 * AdMob ads; openAdTest opens the ad network's test screen.
 */
public interface IAdmobService extends IService {
    void init(Application application, boolean isDebug);

    void openAdTest(Activity activity);
}
