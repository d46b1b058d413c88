/*
 * Shows the app's launcher icon centred on a white screen built in code, then at once tries to
 * start the activity whose class name is read from config, and closes itself. onCreate sets the
 * view before calling handleRedirect, so the logo is in place while the start is requested.
 */
package com.meltatec.sdk.ui.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.constants.AppConstants;
import com.meltatec.omgbase.log.OMLog;

/**
 * Logo splash: shows the app icon, then {@link #handleRedirect()} decides where to go. By default
 * that is the game's home activity named by the setting {@link AppConstants#appHomeActivity}.
 */
public class MSplashLogoActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createLogoView());
        handleRedirect();
    }

    private FrameLayout createLogoView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        ImageView logo = new ImageView(this);
        logo.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        // Converts 96 dp to pixels, e.g. 192 px on a screen with density 2.0; the cast drops any
        // fraction.
        int size = (int) (96 * getResources().getDisplayMetrics().density);
        root.addView(logo, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return root;
    }

    /**
     * Starts the game's home activity and closes the splash.
     */
    public void handleRedirect() {
        String homeActivity = AppConfig.readStringConfig(AppConstants.appHomeActivity);
        // A missing or empty setting is only logged, and no activity is started.
        if (TextUtils.isEmpty(homeActivity)) {
            OMLog.error("appHomeActivity is not configured");
        } else {
            OMLog.log("splash redirect to " + homeActivity);
            try {
                Intent intent = new Intent();
                // The class name is resolved within this app's own package.
                intent.setClassName(this, homeActivity);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                OMLog.error("home activity not found: " + homeActivity, e);
            }
        }
        // Reached after a start, a missing setting or a not-found class alike, so in these cases
        // the splash does not stay open.
        finish();
    }
}
