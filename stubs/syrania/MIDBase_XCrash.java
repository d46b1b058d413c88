// Stand-in for the SDK's native crash catcher (renamed copy of a crash-capture library, not here):
// init installs Java crash capture only: an uncaught exception on any thread is written as a
// plain-text tombstone_<time>.java.syrania log in the log directory (read by TombstoneParser),
// the Java callback gets its path, and the exception goes on to the previous handler when rethrow
// is set. There is no native capture, so the native callback is never called.
package syrania;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MIDBase_XCrash {
    private MIDBase_XCrash() {
    }

    /** Installs the Java capture; returns Errno.OK, or Errno.CONTEXT_IS_NULL without a context. */
    public static int init(Context context, final InitParameters params) {
        if (context == null) {
            return Errno.CONTEXT_IS_NULL;
        }
        final String dir = params.logDir != null ? params.logDir : context.getFilesDir() + "/tombstones";
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                String path = writeJavaLog(dir, params.appVersion, thread, e);
                if (path != null && params.javaCallback != null) {
                    params.javaCallback.onCrash(path, null);
                }
                if (params.javaRethrow && previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
        return Errno.OK;
    }

    private static String writeJavaLog(String dir, String appVersion, Thread thread, Throwable e) {
        long now = System.currentTimeMillis();
        File file = new File(dir, "tombstone_" + now + ".java.syrania");
        file.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(file)) {
            out.write("Crash type: 'java'\n"
                    + "Crash time: '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now)) + "'\n"
                    + "App version: '" + appVersion + "'\n"
                    + "Thread: '" + thread.getName() + "'\n\n"
                    + "java stacktrace:\n" + Log.getStackTraceString(e) + "\n");
            return file.getAbsolutePath();
        } catch (IOException ex) {
            return null;
        }
    }

    /** The capture settings; only those of the Java capture have an effect. */
    public static class InitParameters {
        private String appVersion;
        private boolean javaRethrow;
        private ICrashCallback javaCallback;
        private String logDir;

        public InitParameters setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public InitParameters setJavaRethrow(boolean rethrow) {
            this.javaRethrow = rethrow;
            return this;
        }

        public InitParameters setJavaLogCountMax(int max) {
            return this;
        }

        public InitParameters setJavaDumpAllThreadsWhiteList(String[] whiteList) {
            return this;
        }

        public InitParameters setJavaDumpAllThreadsCountMax(int max) {
            return this;
        }

        public InitParameters setJavaCallback(ICrashCallback callback) {
            this.javaCallback = callback;
            return this;
        }

        public InitParameters setNativeRethrow(boolean rethrow) {
            return this;
        }

        public InitParameters setNativeLogCountMax(int max) {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsWhiteList(String[] whiteList) {
            return this;
        }

        public InitParameters setNativeDumpAllThreadsCountMax(int max) {
            return this;
        }

        public InitParameters setNativeCallback(ICrashCallback callback) {
            return this;
        }

        public InitParameters setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public InitParameters setLogFileMaintainDelayMs(int delayMs) {
            return this;
        }
    }
}
