package com.meltatec.omgbase.applovin;

import android.app.Activity;
import android.app.Application;

import com.meltatec.omgbase.base.IService;

/**
 * AppLovin ads; openAdTest opens the ad network's test screen.
 */
public interface IApplovinService extends IService {
    void init(Application application, boolean isDebug);

    void openAdTest(Activity activity);
}
