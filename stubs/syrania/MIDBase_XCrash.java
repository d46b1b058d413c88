// Stand-in for the SDK's native crash catcher (renamed copy of a crash-capture library, not here):
// init installs no capture, Java or native, so no crash log is written and no callback is called.
package syrania;

import android.content.Context;

public final class MIDBase_XCrash {
    private MIDBase_XCrash() {
    }

    /** Captures nothing; returns Errno.OK, or Errno.CONTEXT_IS_NULL without a context. */
    public static int init(Context context, InitParameters params) {
        return context == null ? Errno.CONTEXT_IS_NULL : Errno.OK;
    }

    /** Accepts the capture settings; with nothing captured they have no effect. */
    public static class InitParameters {
        public InitParameters setAppVersion(String appVersion) {
            return this;
        }

        public InitParameters setJavaRethrow(boolean rethrow) {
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
            return this;
        }

        public InitParameters setLogFileMaintainDelayMs(int delayMs) {
            return this;
        }
    }
}
