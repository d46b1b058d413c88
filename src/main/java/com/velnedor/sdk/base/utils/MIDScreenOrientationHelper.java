package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * Reports when the device turns to another of the four angles 0, 90, 180 and 270.
 */
public class MIDScreenOrientationHelper {
    private int mOrientation = -1;

    public interface ScreenOrientationChangeListener {
        void onChange(int orientation);
    }

    public void init(Activity activity, final ScreenOrientationChangeListener listener) {
        OrientationEventListener eventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Rounds to the nearest quarter turn, so 350 and 10 both give 0.
                int orientation = ((degrees + 45) / 90 * 90) % 360;
                if (orientation != mOrientation) {
                    mOrientation = orientation;
                    listener.onChange(orientation);
                }
            }
        };
        if (eventListener.canDetectOrientation()) {
            eventListener.enable();
        }
    }
}
