/*
 * Contract for the TrackingIO service: it has no plain init, only initNeedPermission, and it
 * reports logins, registrations, orders and purchases.
 */
package com.meltatec.omgbase.trackingio;

import android.app.Application;

import com.meltatec.omgbase.base.IService;

/**
 * TrackingIO attribution; OMProvider starts it only through initNeedPermission.
 */
public interface ITrackingioService extends IService {
    void initNeedPermission(Application application, boolean isDebug);

    void onEventLogin(String userId);

    void onEventRegister(String userId);

    void onEventOrder(String orderId, String currency, String amount);

    void onEventPurchase(String currency, String orderId, String region, String productId);
}
