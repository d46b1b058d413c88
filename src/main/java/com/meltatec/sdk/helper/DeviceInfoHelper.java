/*
 * Reads the brand, model, screen size, primary ABI, total memory, network type and operator name
 * once, when saveDeviceInfo is called, and writes each as a string through
 * AppConfig.saveSdkConfig. Each key is overwritten on every call. Memory and network type come
 * from the two private helpers.
 */
package com.meltatec.sdk.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.log.OMLog;

/**
 * Step of the SDK's init: reads the device's facts once and keeps them in the SDK settings under
 * the device keys of AppConstants (brand, model, resolution, abi, memory, network type and
 * operator), where the rest of the SDK reads them.
 */
public class DeviceInfoHelper {

    public static void saveDeviceInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppConfig.saveSdkConfig("deviceBrand", Build.BRAND);
        AppConfig.saveSdkConfig("deviceSaleName", Build.MODEL);
        // Uses the metrics of the current configuration, so the same phone gives "1080x2400" in
        // portrait and "2400x1080" in landscape.
        AppConfig.saveSdkConfig("deviceResolution", metrics.widthPixels + "x" + metrics.heightPixels);
        // The first ABI in the list is the device's preferred one; an empty array is stored as "".
        AppConfig.saveSdkConfig("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
        AppConfig.saveSdkConfig("deviceMemory", totalMemoryMb(context) + "MB");
        AppConfig.saveSdkConfig("deviceNetType", netType(context));
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the operator is stored as "".
        AppConfig.saveSdkConfig("networkOperator", telephony != null ? telephony.getNetworkOperatorName() : "");
        OMLog.log("device info saved");
    }

    private static long totalMemoryMb(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Converts bytes to MB by integer division: 8,000,000,000 bytes gives 7629. A missing
        // ActivityManager gives 0, which is stored as "0MB".
        return info.totalMem / (1024 * 1024);
    }

    /**
     * "wifi", "mobile", "ethernet", "other" or "none".
     */
    private static String netType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "none";
        }
        // No usable active network shows up as null capabilities, which is stored as "none".
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return "none";
        }
        // The order of the checks decides a network with several transports: wifi wins over
        // cellular, and cellular wins over ethernet.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "wifi";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "mobile";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ethernet";
        }
        return "other";
    }
}
