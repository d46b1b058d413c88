package com.meltatec.omgbase.twitter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meltatec.omgbase.base.IService;
import com.meltatec.omgbase.listener.IOMLoginListener;

/**
 * Twitter login. The result comes through the listener, under the given login id.
 */
public interface ITwitterService extends IService {
    void init(Application application, boolean isDebug);

    void login(Activity activity, String loginId, IOMLoginListener loginListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
