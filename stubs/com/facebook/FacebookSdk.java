/* Stand-in for the Facebook SDK's FacebookSdk: its version and the debug settings it is given. */
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {

    private static volatile boolean debugEnabled;
    private static volatile boolean autoLogAppEventsEnabled = true;
    private static final Set<LoggingBehavior> LOGGING_BEHAVIORS = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {
    }

    public static String getSdkVersion() {
        return "stand-in";
    }

    /** Kept only: the stand-in's AppEventsLogger uploads nothing, automatic or not. */
    public static void setAutoLogAppEventsEnabled(boolean flag) {
        autoLogAppEventsEnabled = flag;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        LOGGING_BEHAVIORS.add(behavior);
    }
}
