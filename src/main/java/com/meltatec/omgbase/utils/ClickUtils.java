package com.meltatec.omgbase.utils;

import android.os.SystemClock;

/**
 * Guards click handlers against repeated taps.
 */
public class ClickUtils {

    /**
     * Taps closer together than this are treated as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500L;

    private static long lastClickTime;

    public ClickUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True when the previous accepted tap came less than 500 ms ago; the tap is then dropped and
     * does not restart the interval. One clock is shared by all views.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
