package com.meltatec.omgbase.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;

import com.meltatec.omgbase.log.OMLog;

/**
 * Reports when the screen of one activity turns, as the display rotation in degrees (0, 90, 180
 * or 270). Watches the display rather than the sensor, so it also sees a 90 to 270 turn, which
 * brings no configuration change. One activity is watched at a time; it stops when that activity
 * is destroyed.
 */
public class ScreenOrientationHelper {

    public static final ScreenOrientationHelper INSTANCE = new ScreenOrientationHelper();

    private Activity activity;
    private ScreenOrientationChangeListener listener;
    private DisplayManager.DisplayListener displayListener;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private int lastDegrees = -1;

    private ScreenOrientationHelper() {
    }

    /**
     * Starts watching the activity's display, replacing any activity watched before. The listener
     * is called on the main thread for each later change, not for the current rotation.
     */
    public void init(Activity activity, ScreenOrientationChangeListener listener) {
        stop();
        if (activity == null || listener == null) return;
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager == null) {
            OMLog.error("ScreenOrientationHelper: no display service");
            return;
        }
        this.activity = activity;
        this.listener = listener;
        this.lastDegrees = getDegrees(activity);
        displayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
            }

            @Override
            public void onDisplayRemoved(int displayId) {
            }

            @Override
            public void onDisplayChanged(int displayId) {
                checkRotation();
            }
        };
        displayManager.registerDisplayListener(displayListener, ThreadUtils.getMainHandler());
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // A turn while the activity was in the background shows up here
                if (a == ScreenOrientationHelper.this.activity) checkRotation();
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == ScreenOrientationHelper.this.activity) stop();
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void checkRotation() {
        Activity current = activity;
        if (current == null || listener == null) return;
        int degrees = getDegrees(current);
        if (degrees < 0 || degrees == lastDegrees) return;
        lastDegrees = degrees;
        listener.onChange(degrees);
    }

    private void stop() {
        if (activity == null) return;
        DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null && displayListener != null) {
            displayManager.unregisterDisplayListener(displayListener);
        }
        if (lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        activity = null;
        listener = null;
        displayListener = null;
        lifecycleCallbacks = null;
        lastDegrees = -1;
    }

    /**
     * Rotation of the activity's display in degrees, or -1 when it has none.
     */
    private static int getDegrees(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display == null) return -1;
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Told the new screen rotation in degrees: 0, 90, 180 or 270.
     */
    public interface ScreenOrientationChangeListener {
        void onChange(int screenOrientation);
    }
}
