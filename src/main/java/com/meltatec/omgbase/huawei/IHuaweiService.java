/*
 * Contract for a login and payment service registered through IService: register an activity,
 * initialise with a debug flag, then login and pay report through their listeners, with destroy
 * and activity-result hooks.
 */
package com.meltatec.omgbase.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meltatec.omgbase.base.IService;
import com.meltatec.omgbase.listener.IOMLoginListener;
import com.meltatec.omgbase.listener.IOMPayListener;

public interface IHuaweiService extends IService {
    void initActivity(Activity activity);

    void init(Application application,boolean isDebug);

    void login(Activity activity,String type, IOMLoginListener iOMLoginListener);

    void pay(Activity activity, String productID, String paytype, String extra, IOMPayListener iOMPayListener);

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
