/*
 * Declares a VK login service: init once with the application, start login from an activity, then
 * pass activity results back with the same loginId and listener.
 */
package com.meltatec.omgbase.vk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meltatec.omgbase.base.IService;
import com.meltatec.omgbase.listener.IOMLoginListener;

public interface IVkService extends IService {

    void init(Application application, boolean isDebug);

    void login(Activity activity, String loginId, IOMLoginListener loginListener);

    void onActivityResult(int requestCode, int resultCode, Intent data, String loginId, IOMLoginListener loginListener);
}
