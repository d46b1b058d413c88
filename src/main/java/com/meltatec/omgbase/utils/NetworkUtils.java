package com.meltatec.omgbase.utils;

/**
 * Network state; hands on to AndroidUtilCode's NetworkUtils.
 */
public class NetworkUtils {

    public NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * True when an active network is connected. Needs ACCESS_NETWORK_STATE.
     */
    public static boolean isConnected() {
        return com.blankj.utilcode.util.NetworkUtils.isConnected();
    }
}
