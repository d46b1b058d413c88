package com.meltatec.omgbase.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.meltatec.omgbase.base.IService;
import com.meltatec.omgbase.listener.IOMLoginListener;

/**
 * Facebook app events and login. The login result comes through the listener, under the given
 * login id.
 */
public interface IFacebookService extends IService {
    void init(Application application, boolean isDebug);

    void logEvent(String name, Bundle params);

    void logRechargeEvent(String eventName, String productId, String price, String currency, Bundle params);

    void login(Activity activity, String loginId, IOMLoginListener loginListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
