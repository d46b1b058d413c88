package com.velnedor.sdk.utils;

import android.content.Context;
import android.os.Build;

import com.velnedor.sdk.utils.Log.Logs;

/**
 * Emulator check from system properties and build fields, read through commandUtil.
 */
public class checkEmulatorUtil {
    private static final checkEmulatorUtil instance = new checkEmulatorUtil();

    /**
     * Told what gave an emulator away.
     */
    public interface EmulatorCheckCallback {
        void findEmulator(String emulatorInfo);
    }

    private checkEmulatorUtil() {
    }

    public static checkEmulatorUtil getSingleInstance() {
        return instance;
    }

    /**
     * True when ro.kernel.qemu is "1", or when at least two other signs point to an emulator
     * (goldfish/ranchu/vbox hardware, an sdk/emulator model or product, a generic fingerprint).
     * The callback, if any, gets the signs found.
     */
    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        commandUtil cmd = commandUtil.getSingleInstance();
        StringBuilder info = new StringBuilder();
        int suspect = 0;
        boolean qemu = "1".equals(cmd.getProperty("ro.kernel.qemu"));
        if (qemu) {
            info.append("qemu;");
        }
        String hardware = lower(cmd.getProperty("ro.hardware")) + lower(Build.HARDWARE);
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")) {
            suspect++;
            info.append("hardware=").append(hardware).append(';');
        }
        String model = lower(Build.MODEL) + lower(Build.PRODUCT);
        if (model.contains("sdk") || model.contains("emulator")) {
            suspect++;
            info.append("model=").append(model).append(';');
        }
        if (lower(Build.FINGERPRINT).startsWith("generic")) {
            suspect++;
            info.append("fingerprint=").append(Build.FINGERPRINT).append(';');
        }
        boolean isEmulator = qemu || suspect >= 2;
        Logs.i("MIDBaseSDKLog", "checkEmulatorUtil isEmulator = " + isEmulator + " " + info);
        if (isEmulator && callback != null) {
            callback.findEmulator(info.toString());
        }
        return isEmulator;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }
}
