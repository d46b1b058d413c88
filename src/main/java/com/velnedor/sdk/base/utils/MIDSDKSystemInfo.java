/*
 * Collects device traits as strings for the SDK: a developer-mode flag, a root indicator string,
 * brand, model, CPU and total memory. The singleton caches each value in a field after the first
 * non-empty result, so later calls skip the probes. An empty result is not cached and is fetched
 * again on the next call. Root checks combine build tags, a run of which su and a fixed list of
 * file paths into one digit string.
 */
package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.velnedor.sdk.utils.phonestate.MIDPhoneState;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class MIDSDKSystemInfo {
    private volatile static MIDSDKSystemInfo instance;
    private String isOpenDeveloper;
    private String isDeviceRooted;
    private String deviceSaleName;
    private String deviceBrand;
    private String deviceCpu;
    private String deviceMemory;

    public static MIDSDKSystemInfo getInstance() {
        if (instance == null) {
            synchronized (MIDSDKSystemInfo.class) {
                if (instance == null) {
                    instance = new MIDSDKSystemInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Calls the hidden SystemProperties.get through reflection; any failure, such as a missing
     * class or method, returns the supplied default.
     */
    private String getSystemProperty(String key, String value) {
        String ret;

        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getProperty = systemProperties.getMethod("get", String.class, String.class);
            ret = (String) getProperty.invoke(systemProperties, key, value);
        } catch (Exception e) {
            ret = value;
        }
        return ret;
    }

    /**
     * True when the persisted USB configuration contains "adb", for example "mtp,adb".
     */
    private boolean getUsbEnable() {
        String config = getSystemProperty("persist.sys.usb.config", "");
        return config.contains("adb");
    }

    /**
     * 判断是否已经打开USB调试
     *
     * @param activity 当前上下文
     */
    private boolean checkDevelopers(Activity activity) {
        // Reads the ADB setting with a default of 0, so a missing setting counts as off.
        return  Settings.Secure.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }


    /**
     * 判断当前设备是否已ROOT
     */
    public String isDeviceRooted() {
        // Builds an 18-character string of "0" and "1": build tags first, then the which su
        // result, then one digit per path in checkRootMethod3's order. If only the fourth path
        // exists, the result is "00", then "0001", then twelve more "0"s. The result is never
        // empty, so it is computed once.
        if (TextUtils.isEmpty(isDeviceRooted)) {
            StringBuffer sb = new StringBuffer();
            boolean isRoot = checkRootMethod1();
            if (isRoot)
                sb.append("1");
            else
                sb.append("0");
            isRoot = checkRootMethod2();
            if (isRoot)
                sb.append("1");
            else
                sb.append("0");
            String otherRoot = checkRootMethod3();
            sb.append(otherRoot);
            isDeviceRooted = sb.toString();
        }
        return isDeviceRooted;
    }

    /**
     * 判断是否已经打开开发者选项
     *
     * @param activity 当前上下文
     */
    public String isOpenDeveloper(Activity activity) {
        if (TextUtils.isEmpty(isOpenDeveloper)) {
            boolean isOpenDev = checkDevelopers(activity);
            boolean usbEnable = getUsbEnable();
            //如果usb调试开启或开发者选项打开，则为打开状态
            isOpenDeveloper = (isOpenDev || usbEnable) ? "1" : "0";
        }
        return isOpenDeveloper;
    }

    private boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        // A "test-keys" build tag marks a build signed with test keys.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        return false;
    }

    private String checkRootMethod3() {
        StringBuffer sb = new StringBuffer("");
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su",
                "/system/bin/busybox",
                "/system/xbin/busybox",
                "/system/sbin/busybox",
                "/sbin/busybox",
                "/vendor/bin/busybox",
                "/su/bin/busybox"
        };
        // Array order fixes each digit's position, so the 16 paths always yield 16 digits.
        for (String distPath : paths) {
            boolean result = new File(distPath).exists();
            if (result) {
                sb.append("1");
            } else {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    private boolean checkRootMethod2() {
        boolean isRootFull = false;
        Process process = null;
        try {
            // Any output line from which counts as finding su. A missing binary or any other
            // Throwable yields false, and the process is always destroyed.
            process = Runtime.getRuntime().exec(new String[]{
                    "/system/xbin/which",
                    "su"
            });
            BufferedReader in = new BufferedReader(new InputStreamReader(process
                    .getInputStream()));
            if (in.readLine() != null) {
                isRootFull = true;
            } else {
                isRootFull = false;
            }
        } catch (Throwable t) {
            isRootFull = false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return isRootFull;
    }

    public boolean isHuawei() {
        // Compares manufacturer and brand against the fixed names, ignoring case.
        if (Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                || Build.BRAND.equalsIgnoreCase("HUAWEI")
                || Build.BRAND.equalsIgnoreCase("HONOR")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEmui() {
        // True whenever the vendor version property read here is set to a non-empty value.
        String systemProperty = getSystemProperty("ro.build.version.emui", "");
        if (!TextUtils.isEmpty(systemProperty)) {
            return true;
        } else {
            return false;
        }
    }

    public String getDeviceBrand() {
        if (TextUtils.isEmpty(deviceBrand)) {
            // All spaces are removed from the brand before it is cached.
            deviceBrand = MIDPhoneState.getInstance().getPhoneBrand().replace(" ", "");
        }
        return deviceBrand;
    }

    public String getDeviceSaleName() {
        if (TextUtils.isEmpty(deviceSaleName)) {
            // The pattern strips every whitespace character from the model name.
            deviceSaleName = MIDPhoneState.getInstance().getPhoneModel().replaceAll("\\s*", "");
        }
        return deviceSaleName;
    }

    public String getDeviceCpu() {
        if (TextUtils.isEmpty(deviceCpu)) {
            // Lowercased once and cached.
            deviceCpu = MIDSDKUtils.GetHeaderCpuInfo().toLowerCase();
        }
        return deviceCpu;
    }

    public String getDeviceMemory() {
        if (TextUtils.isEmpty(deviceMemory)) {
            // Cached as returned; an empty value is fetched again on the next call.
            deviceMemory = MIDPhoneState.getInstance().getTotalMemorySize();
        }
        return deviceMemory;
    }
}
