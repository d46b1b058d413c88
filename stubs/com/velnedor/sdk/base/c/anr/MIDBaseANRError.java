// Adapter onto ANR-WatchDog (com.github.anrwatchdog:anrwatchdog): the SDK's renamed copy of
// com.github.anrwatchdog.ANRError, wrapping the real one, plus the last ANR message.
package com.velnedor.sdk.base.c.anr;

import android.util.Log;

import com.github.anrwatchdog.ANRError;

public class MIDBaseANRError extends Error {
    private static volatile String sAnrErrorMsg = "";

    MIDBaseANRError(ANRError error) {
        super(error.getMessage(), error);
        sAnrErrorMsg = Log.getStackTraceString(error);
    }

    /** The message and thread stacks of the last ANR the watchdog saw, or "" when none. */
    public static String getAnrErrorMsg() {
        return sAnrErrorMsg;
    }
}
