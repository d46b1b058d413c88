/* Stand-in for the AppsFlyer SDK's AFLogger: the log level type. */
package com.appsflyer;

public class AFLogger {

    public enum LogLevel {
        VERBOSE
    }
}
