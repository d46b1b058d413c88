/*
 * Contract for an event-tracking service: set a user id, record register, login and purchase
 * events with a success flag, and follow resume and pause.
 */
package com.meltatec.omgbase.toutiao;

import android.content.Context;

import com.meltatec.omgbase.base.IService;

public interface IToutiaoService extends IService {

    void init(Context context,boolean isDebug);

    void setUserUniqueID(String id);

    void onEventRegister(String type,boolean status);

    void onEventLogin(String type,boolean status);

    void onEventPurchase(String paymentChannel, String currency, String productId, String productName, boolean status, String type);

    void onResume(Context context);

    void onPause(Context context);
}
