package com.velnedor.sdk.base;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * Maps a serviceId to its snid. No serviceId-to-snid table ships with this tree, so every
 * serviceId is unknown and gives "".
 */
public class MIDBaseSnidMapping {
    private static final MIDBaseSnidMapping instance = new MIDBaseSnidMapping();

    public static MIDBaseSnidMapping getInstance() {
        return instance;
    }

    public String getSnidForServiceId(String serviceId) {
        Logs.i("MIDBaseSDKLog", "MIDBaseSnidMapping no snid known for serviceId " + serviceId);
        return "";
    }
}
