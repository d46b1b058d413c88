/*
 * Static Android helpers for the current app: finding the process name, package label and version,
 * yuan/fen amount conversion, system properties, and opening the app's settings page. Most of them
 * get the Application through Utils.getApp() instead of taking a Context.
 */
package com.meltatec.omgbase.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class AppUtils {

    public AppUtils() {
        // Throws so the class serves only as a holder of static helpers.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 处理新的Task
     *
     * @param intent 意图
     * @param isNewTask 是否在新的Task中
     * @return 意图
     */
    public static Intent addNewTaskFlag(Intent intent, boolean isNewTask) {
        if (isNewTask) {
            return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static String getProcessNameFromCmdline() {
        String processName = "";
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/cmdline");
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            // The cmdline file holds NUL-separated arguments, and trim strips trailing characters
            // up to U+0020, NUL among them. An empty file makes readLine return null, and the
            // resulting exception is caught, leaving "".
            processName = bufferedReader.readLine().trim();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processName;
    }

    /**
     * Matches the running-process entry whose pid equals this process; returns "" when the
     * service, the list or a match is missing, or on any exception.
     */
    public static String getProcessNameFromActivityManager() {
        String processName = "";
        try {
            Context context = Utils.getApp();
            ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
            if (activityManager == null) {
                return processName;
            } else {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
                if (runningAppProcessInfoList != null && runningAppProcessInfoList.size() != 0) {
                    int currentPid = android.os.Process.myPid();
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcessInfoList.iterator();

                    while(iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo process = iterator.next();
                        if (process.pid == currentPid && process.processName != null) {
                            processName = process.processName;
                            break;
                        }
                    }

                    return processName;
                } else {
                    return processName;
                }
            }
        } catch (Exception e) {
            return processName;
        }
    }

    /**
     * 分转元
     */
    public static String changeF2Y(int amount) {
        // Divides fen by 100 exactly, e.g. 1999 gives "19.99" and 100 gives "1".
        return BigDecimal.valueOf(Long.valueOf(amount)).divide(new BigDecimal(100)).toString();
    }

    /**
     * 元转分
     */
    public static int changeY2F(String amount) {
        // setScale(2) has no rounding mode, so input with more than two decimal places throws
        // ArithmeticException. Example: "19.9" becomes 19.90, times 100 gives 1990.
        return new BigDecimal(amount).setScale(2).multiply(new BigDecimal(100)).intValue();
    }

    /**
     * 获取App具有的名称
     *
     */
    @NonNull
    public static String getAppName() {
        return getAppName(Utils.getApp().getPackageName());
    }

    /**
     * 根据包名获取App名称

     * @return App名称
     */
    @NonNull
    public static String getAppName(final String packageName) {
        if (StringUtils.isSpace(packageName)) return "";
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // Yields the label the package manager resolves for the app, or "" when the package is
            // unknown.
            return packageInfo == null ? "" : packageInfo.applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取App版本名
     *
     */
    @NonNull
    public static String getAppVersionName() {
        return getAppVersionName(Utils.getApp().getPackageName());
    }

    /**
     * 获取具有的版本名
     *
     */
    @NonNull
    public static String getAppVersionName(final String packageName) {
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }


    public static void safedk_Application_startActivity_1baa8fbf075affc453c08de2ba4a507f(@NonNull final Application application, final Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        // Logs the call, ignores a null intent, then starts the activity from the Application
        // context. That is why the caller adds FLAG_ACTIVITY_NEW_TASK.
        if (intent == null) return;
        application.startActivity(intent);
    }

    public static boolean isAppInstalled(String packName) {
        PackageManager manager = Utils.getApp().getPackageManager();

        try {
            // Returns the enabled flag, so a package that is installed but disabled also gives
            // false.
            return manager.getApplicationInfo(packName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Intent getLaunchAppDetailsSettingsIntent(final String pkgName, final boolean isNewTask) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + pkgName));
        return addNewTaskFlag(intent, isNewTask);
    }

    public static void launchAppDetailsSettings() {
        Intent intent = getLaunchAppDetailsSettingsIntent(Utils.getApp().getPackageName(), true);
        // Skips the launch when no activity resolves for the intent under MATCH_DEFAULT_ONLY.
        if (!isIntentAvailable(intent)) return;
        safedk_Application_startActivity_1baa8fbf075affc453c08de2ba4a507f(Utils.getApp(), intent);
    }


    public static boolean isIntentAvailable(final Intent intent) {
        return Utils.getApp().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean isMainProcess(Context context) {
        // Treats the process whose name equals the package name as the main one, so other app
        // processes give false.
        return context.getPackageName().equals(getCurrentProcessName());
    }

    public static String getCurrentProcessName() {
        // The /proc read is tried first, and the ActivityManager scan is used only when it yields
        // an empty name.
        String processName = getProcessNameFromCmdline();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        } else {
            return getProcessNameFromActivityManager();
        }
    }

    /**
     * 获取系统属性
     *
     * @param key 键
     * @return 系统属性
     */
    public static String getSystemProperty(String key) {
        return getPropByShell(key);
    }

    public static String getPropByShell(String key) {
        BufferedReader reader = null;

        String fallback;
        try {
            // Runs the getprop shell command and keeps its first output line; a missing line gives
            // "", and an IOException starting or reading the command also gives "".
            Process process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String result = reader.readLine();
            return result == null ? "" : result;
        } catch (IOException e) {
            fallback = "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }

        }

        return fallback;
    }

    @NonNull
    public static String getSdkVersionName() {
        return "2.6.5";
    }
}
