/*
 * Contract for the HIO analytics service: init it, then report logins and purchases, each under
 * the user's id.
 */
package com.meltatec.omgbase.hio;

import android.app.Application;

import com.meltatec.omgbase.base.IService;

/**
 * HIO analytics service.
 */
public interface IHioService extends IService {
    void init(Application application, boolean isDebug);

    void onEventLogin(String userId, String extra);

    void onEventPurchase(String userId, String amount, String currency, String productId);
}
