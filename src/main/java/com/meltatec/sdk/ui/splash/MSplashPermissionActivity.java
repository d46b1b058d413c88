/*
 * After a 500 ms UI-thread delay, either shows the privacy agreement or goes straight to
 * requesting runtime permissions, then hands off to the parent splash's redirect. Subclasses
 * supply the permission list through getPermissions. When privacy is already agreed, both the
 * permission request and initSdk are skipped; when it is declined, the activity finishes. Granted
 * and denied results both log the outcome and continue to redirectToMain.
 */
package com.meltatec.sdk.ui.splash;

import android.os.Bundle;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.omgbase.utils.ThreadUtils;
import com.meltatec.omgbase.utils.Utils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.analytics.OMAnalyticsHelper;
import com.meltatec.sdk.helper.MPermissionHelper;
import com.meltatec.sdk.open.MeltatecSdKApi;
import com.meltatec.sdk.open.callback.OMPrivacyCallback;

public abstract class MSplashPermissionActivity extends MSplashLogoActivity implements MPermissionHelper.PermissionCallback {

    /**
     * Built in onCreate before the parent's setup runs, so it exists before the delayed redirect
     * can use it.
     */
    public MPermissionHelper permissionHelper;

    public abstract String[] getPermissions();

    @Override
    public void handleRedirect() {
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.readBooleanConfig("sdkShowPrivacyProtection")) {
                    // Config Switch is open.
                    checkPrivacyAgreement();
                } else {
                    // Config Switch is closed.
                    startPermissions();
                }
            }
        }, 500L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        permissionHelper = new MPermissionHelper(this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onGranted() {
        OMAnalyticsHelper.logByPermission("allow");
        redirectToMain();
    }

    @Override
    public void onDenied(boolean allNotAsk) {
        OMAnalyticsHelper.logByPermission(allNotAsk ? "not_asking" : "deny");
        redirectToMain();
    }

    /**
     * Calls the parent's handleRedirect directly, bypassing this class's override, so the privacy
     * and permission steps are not repeated.
     */
    public void redirectToMain() {
        super.handleRedirect();
    }

    private void startPermissions() {
        // initSdk runs only on this path, which is reached only after the privacy agreement is
        // accepted or when that check is switched off.
        MeltatecSdKApi.initSdk(Utils.getApp());
        OMAnalyticsHelper.logByPermission("open");
        permissionHelper.launchMultiplePermission(getPermissions(), StringUtils.getString(R.string.rationale_phone_state), false);
    }

    private void checkPrivacyAgreement() {
        if (MeltatecSdKApi.isAgreedPrivacyProtection()) {
            // 已经同意隐私协议.
            redirectToMain();
            return;
        }

        MeltatecSdKApi.openPrivacyProtection(this, new OMPrivacyCallback() {
            @Override
            public void onResult(boolean isAgree) {
                if (isAgree) {
                    startPermissions();
                } else {
                    // 不同意则退出
                    finish();
                }
            }
        });
    }
}
