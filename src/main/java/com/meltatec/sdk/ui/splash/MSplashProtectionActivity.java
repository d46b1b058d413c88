/*
 * Overrides the splash redirect so that, after a 500 ms UI-thread delay, it opens the
 * verified-user screen for a result instead of the parent's redirect.
 */
package com.meltatec.sdk.ui.splash;

import com.meltatec.omgbase.utils.ThreadUtils;
import com.meltatec.sdk.helper.ScreenOpenHelper;

public class MSplashProtectionActivity extends MSplashLogoActivity {

    @Override
    public void handleRedirect() {
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenOpenHelper.openVerifiedUserForResult(MSplashProtectionActivity.this);
            }
        }, 500L);
    }
}
