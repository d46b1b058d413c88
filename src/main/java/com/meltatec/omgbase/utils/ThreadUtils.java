package com.meltatec.omgbase.utils;

import android.os.Handler;

/**
 * Main-thread posting and background tasks; hands on to AndroidUtilCode's ThreadUtils.
 */
public class ThreadUtils {

    public ThreadUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The handler of the main looper, the same one the runOnUiThread methods post to.
     */
    public static Handler getMainHandler() {
        return com.blankj.utilcode.util.ThreadUtils.getMainHandler();
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to the main handler.
     */
    public static void runOnUiThread(final Runnable runnable) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(runnable);
    }

    public static void runOnUiThreadDelayed(final Runnable runnable, long delayMillis) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }

    /**
     * Removes a runnable posted by runOnUiThread or runOnUiThreadDelayed that has not run yet.
     */
    public static void cancelRunOnUIThread(final Runnable runnable) {
        if (runnable == null) return;
        getMainHandler().removeCallbacks(runnable);
    }

    /**
     * Runs the task's doInBackground on the IO pool; onSuccess follows on the main thread.
     */
    public static <T> void executeByIo(final SimpleTask<T> task) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(task);
    }

    /**
     * A task with empty cancel and fail handlers: implement doInBackground and onSuccess.
     */
    public abstract static class SimpleTask<T> extends com.blankj.utilcode.util.ThreadUtils.SimpleTask<T> {
    }
}
