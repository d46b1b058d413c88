/*
 * Works out the level again on each call from total memory and core count; the device id is used
 * only in the log line.
 */
package com.meltatec.sdk.helper;

import android.app.ActivityManager;
import android.content.Context;

import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.Utils;

/**
 * Device level for the game's quality settings: 1 (low), 2 (middle) or 3 (high), from this
 * device's memory and processor cores, whichever is lower.
 */
public class DeviceLevelHelper {

    private static final long GB = 1024L * 1024L * 1024L;

    public static int getDeviceLevel(String deviceId) {
        ActivityManager manager = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Without an ActivityManager, totalMem stays 0, so the memory level is 1.
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        int cores = Runtime.getRuntime().availableProcessors();
        // Both thresholds include their bound: 6 GiB or more gives 3, 3 GiB or more gives 2. For
        // example, 4 GiB with 8 cores gives min(2, 3) = 2.
        int memoryLevel = info.totalMem >= 6 * GB ? 3 : info.totalMem >= 3 * GB ? 2 : 1;
        int coreLevel = cores >= 8 ? 3 : cores >= 4 ? 2 : 1;
        int level = Math.min(memoryLevel, coreLevel);
        OMLog.log("device level of " + deviceId + ": " + level + " (memory " + info.totalMem / (1024 * 1024)
                + " MB, cores " + cores + ")");
        return level;
    }
}
