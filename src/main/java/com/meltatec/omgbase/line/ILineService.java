package com.meltatec.omgbase.line;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meltatec.omgbase.base.IService;
import com.meltatec.omgbase.listener.IOMLoginListener;

/**
 * LINE login. The activity result is handed back with the login id and listener to answer.
 */
public interface ILineService extends IService {
    void init(Application application, boolean isDebug);

    void login(Activity activity, String loginId, IOMLoginListener loginListener);

    void onActivityResult(int requestCode, int resultCode, Intent data, String loginId, IOMLoginListener loginListener);
}
