package com.meltatec.omgbase.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * System bar helpers for the game's full-screen activity.
 */
public class BarUtils {

    public BarUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Hides the status and navigation bars of the activity again (sticky immersive), e.g. after a
     * dialog over it has closed and the bars came back. The other system UI flags are kept.
     */
    public static void hideBar(final Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
