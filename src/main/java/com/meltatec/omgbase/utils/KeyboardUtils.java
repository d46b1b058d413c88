package com.meltatec.omgbase.utils;

import android.app.Activity;
import android.view.Window;

/**
 * Soft keyboard helpers; hands on to AndroidUtilCode's KeyboardUtils.
 */
public class KeyboardUtils {

    public KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Hides the keyboard from the activity's focused view (or its window).
     */
    public static void hideSoftInput(final Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }

    /**
     * Calls the listener with the keyboard's height in pixels (0 when hidden) each time it
     * changes. The window should use adjustResize.
     */
    public static void registerSoftInputChangedListener(final Window window,
                                                        final OnSoftInputChangedListener listener) {
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(window, listener::onSoftInputChanged);
    }

    /**
     * Clears the input method manager's references to the activity's views so a finished
     * activity is not kept alive by them.
     */
    public static void fixSoftInputLeaks(final Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.fixSoftInputLeaks(activity);
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
