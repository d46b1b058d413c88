/*
 * Declares the Google service contract: setup, sign-in, purchase, product query and teardown, with
 * sign-in, payment and query results reported through the listeners passed in.
 */
package com.meltatec.omgbase.google;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.meltatec.omgbase.base.IService;
import com.meltatec.omgbase.listener.IOMLoginListener;
import com.meltatec.omgbase.listener.IOMPayListener;
import com.meltatec.omgbase.listener.IOMProductQueryListener;

import java.util.List;

public interface IGoogleService extends IService {
    void init(Application app,boolean isDebug);
    void login(Activity activity, String googleClientId, IOMLoginListener listener);
    /**
     * Takes the Activity result values plus the same client id and listener that login takes, so
     * an implementation can handle the sign-in result the activity receives.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, String googleClientId, IOMLoginListener listener);
    void pay(Activity activity, String productId, String order, String extend, IOMPayListener listener);
    void queryProduct(@NonNull Activity activity, @NonNull List<String> moneyKeys,IOMProductQueryListener moneyListener);
    void onDestroy();
}
