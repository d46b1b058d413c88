/*
 * Contract for the DMP analytics service: init it, then report login, registration and purchase
 * outcomes with a success flag, and tag the user with an id.
 */
package com.meltatec.omgbase.dmp;

import android.app.Application;

import com.meltatec.omgbase.base.IService;

/**
 * DMP analytics service.
 */
public interface IDmpService extends IService {
    void init(Application application, boolean isDebug);

    void onEventLogin(String type, boolean success);

    void onEventRegister(String type, boolean success);

    void setUserUniqueID(String userId);

    void onEventPurchase(String payChannel, String orderId, String sdkOrderId, boolean success, String productId);
}
