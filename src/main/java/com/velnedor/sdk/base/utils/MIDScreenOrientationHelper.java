/*
 * Turns raw sensor degrees from an OrientationEventListener into quarter-turn angles. It calls the
 * listener only when the angle changes, keeping the last one in mOrientation. The sensor stays on
 * until the activity passed to init is destroyed. Then an application lifecycle callback disables
 * the sensor and unregisters itself.
 */
package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.OrientationEventListener;

/**
 * Reports when the device turns to another of the four angles 0, 90, 180 and 270.
 */
public class MIDScreenOrientationHelper {
    /**
     * -1 is never a rounded angle, so the first valid reading always reaches the listener.
     */
    private int mOrientation = -1;

    public interface ScreenOrientationChangeListener {
        void onChange(int orientation);
    }

    public void init(Activity activity, final ScreenOrientationChangeListener listener) {
        final OrientationEventListener eventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounds to the nearest quarter turn, so 350 and 10 both give 0.
                int orientation = ((degrees + 45) / 90 * 90) % 360;
                // For example 100 degrees gives 145 / 90 * 90 = 90, and a following 120 gives 165
                // / 90 * 90 = 90 again, so the listener hears nothing new.
                if (orientation != mOrientation) {
                    mOrientation = orientation;
                    listener.onChange(orientation);
                }
            }
        };
        // Without an orientation sensor nothing is enabled or registered, and the listener is
        // never called.
        if (eventListener.canDetectOrientation()) {
            eventListener.enable();
            final Activity owner = activity;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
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
                    // Application callbacks fire for every activity, so only the owner's
                    // destruction turns the sensor off.
                    if (a == owner) {
                        eventListener.disable();
                        a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    }
                }
            });
        }
    }
}
