// Adapter onto ANR-WatchDog (com.github.anrwatchdog:anrwatchdog): the SDK's renamed copy of
// com.github.anrwatchdog.ANRWatchDog, handing on to the real one.
package com.velnedor.sdk.base.c.anr;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

public class MIDBaseANRWatchDog extends ANRWatchDog {

    public MIDBaseANRWatchDog(int timeoutInterval) {
        super(timeoutInterval);
        setDaemon(true); // never keeps a JVM (tests, the start runner) alive
    }

    /** The listener gets a MIDBaseANRError, which also records the message for getAnrErrorMsg(). */
    public MIDBaseANRWatchDog setANRListener(final ANRListener listener) {
        super.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                listener.onAppNotResponding(new MIDBaseANRError(error));
            }
        });
        return this;
    }

    @Override
    public MIDBaseANRWatchDog setReportMainThreadOnly() {
        super.setReportMainThreadOnly();
        return this;
    }

    public interface ANRListener {
        void onAppNotResponding(MIDBaseANRError error);
    }
}
