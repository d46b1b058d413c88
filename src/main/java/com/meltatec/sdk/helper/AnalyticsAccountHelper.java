package com.meltatec.sdk.helper;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.firebase.IFirebaseService;
import com.meltatec.sdk.bean.OMUserBean;

/**
 * At the end of a login: the analytics modules are told which account now plays (ThinkingData
 * account and Firebase user id).
 */
public class AnalyticsAccountHelper {

    public static void setUser(OMUserBean user) {
        if (user == null) {
            return;
        }
        com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().setThinkingDataAccount(user.getUser_id());
        IFirebaseService firebaseService = OMProvider.getInstance().getFirebaseService();
        if (firebaseService != null) {
            firebaseService.setUserId(user.getUser_id());
        }
    }
}
