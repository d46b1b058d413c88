/*
 * Gathers screen sizes and display-cutout (notch) data and reports them as JSON. On Android 9 and
 * later, init or readNotchInsets reads the decor view's root window insets, and saveNotchRects
 * caches the cutout's bounding rectangles in the static notchRects, retrying on the main thread
 * while no cutout is available. hasValidNotchRect, getNotchRectSize and getPhoneNotchInfo later
 * read that cache. On older versions getPhoneNotchInfo instead runs each RomUtils vendor check and
 * probes system properties, resources or vendor classes by reflection, with per-model tables as a
 * fallback. The vendor probes catch their exceptions, log them and fall back to false, zeros or an
 * empty string, so a JSON result is still produced on an unknown device.
 */
package com.meltatec.omgbase.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;
import com.meltatec.omgbase.log.OMLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  : 屏幕相关工具类
 * </pre>
 */
@SuppressLint("PrivateApi")
public class ScreenUtils {

    /**
     * Shared cache of cutout rectangles. It is written only by saveNotchRects and holds the list
     * returned by DisplayCutout.getBoundingRects. It stays null until insets have been read, and a
     * later read that finds an empty list leaves the previous value in place.
     */
    public static List<Rect> notchRects = null;
    /**
     * Retry counter for saveNotchRects' delayed re-checks. Nothing in this class resets it, so its
     * budget of 600 is shared by every readNotchInsets or refreshNotchInfo call in the process.
     */
    public static int postCount = 1;

    /**
     * All members are static; the constructor throws so that any instance creation fails.
     */
    public ScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Looks up a width by model: spaces are stripped and the model is upper-cased before matching,
     * so "Mi 8 SE" becomes "MI8SE" and returns 540. Any model missing from the table yields 0.
     */
    public static int getXiaomiNotchWidth() {
        String model = Build.MODEL.replaceAll(" ", "").toUpperCase();
        OMLog.log("xiaomi get width, MODEL:" + Build.MODEL);
        switch (model) {
            case "MI8":
            case "MI8UD":
            case "MI8EXPLOREREDITION":
                return 560;
            case "MI8SE":
                return 540;
            case "MI8LITE":
                return 296;
            case "REDMI6PRO":
                return 352;
            case "REDMINOTE7":
                return 116;
            case "MICC9PRO":
                return 146;
            case "REDMIK30":
                return 179;
            case "POCOF1":
                return 588;
        }
        return 0;
    }

    /**
     * 获取屏幕方向标记
     * @return 横屏返回 1，否则返回 0
     */
    public static int getOrientationFlag() {
        // Reads the application's configuration, not an activity's, so the flag follows the
        // configuration the app context holds.
        Configuration mConfiguration = Utils.getApp().getResources().getConfiguration();
        int orientation = mConfiguration.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 为横屏
            return 1;
        }
        return 0;
    }



    /**
     * A cached cutout counts only if its first rectangle has both a nonzero height and a nonzero
     * width. An empty or null cache returns false.
     */
    public static boolean hasValidNotchRect() {
        if (notchRects == null || notchRects.size() == 0) return false;
        Rect rect = notchRects.get(0);
        return rect.bottom != rect.top && rect.left != rect.right;
    }

    /**
     * Same entry point as readNotchInsets; the orientation listener set up in init calls it to
     * re-read the cutout after a rotation.
     */
    public static void refreshNotchInfo(final Activity act) {
        readNotchInsets(act);
    }

    /**
     * 获取 OPPO 设备刘海信息
     */
    public static String getOppoNotchProperty() {
        // Stays empty unless the reflective read succeeds and returns a non-null value, so callers
        // must cope with "".
        String value = "";
        try {
            // android.os.SystemProperties is loaded by reflection. A static getter is invoked, and
            // a new instance is created only as the receiver; any exception along the way is
            // caught below.
            Class<?> c = Utils.getApp().getClassLoader().loadClass("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class);
            Object o = m.invoke(c.newInstance(), "ro.oppo.screen.heteromorphism");
            if (o != null) {
                value = (String) o;
            }
        } catch (Exception e) {
            OMLog.error("loadPropertiesOnOPPO has error!");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 联想刘海屏 判断
     */
    public static boolean hasNotchOnLenovo(Context context) {
        // Returns false if the system "bool" resource is absent (identifier 0) or if reading it
        // throws.
        boolean isHasNotchInScreen = false;
        try {
            int resourceId = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
            if (resourceId > 0) {
                isHasNotchInScreen = context.getResources().getBoolean(resourceId);
            }
        } catch (Exception e) {
            OMLog.error("hasNotchOnLenovo has error!");
            e.printStackTrace();
        }
        return isHasNotchInScreen;
    }

    /**
     * Only Android 9 and later have DisplayCutout, so on older versions this does nothing and the
     * cache stays null.
     */
    public static void readNotchInsets(final Activity act) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                final Window window = act.getWindow();
                if (window == null) {
                    return;
                }
                final View rootView = window.getDecorView();
                if (rootView == null) {
                    return;
                }
                // Root insets are null until the decor view is attached to a window. That happens
                // when this runs early in an activity's life, for example from onCreate.
                final WindowInsets insets = rootView.getRootWindowInsets();
                if (insets != null) {
                    OMLog.log("notch insets: " + insets);
                    saveNotchRects(rootView, insets);
                } else {
                    // Posting to the view's queue defers the read until after the view is
                    // attached. If insets are still missing then, saveNotchRects falls back to its
                    // timed retries.
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            OMLog.log("notch insets post: " + rootView.getRootWindowInsets());
                            handleInsets(rootView, rootView.getRootWindowInsets());
                        }
                    });
                }
            }
        } catch (Exception e) {
            OMLog.error("预初始化刘海屏信息失败! " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * vivo 刘海屏判断
     */
    public static boolean hasNotchOnVivo(Context context) {
        // Returns false if the class or method cannot be found, or if the call fails or returns
        // null.
        boolean isHasNotchInScreen = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature"); // 反射类及方法
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Static method, so the class object stands in as the receiver; the result is cast to
            // Boolean.
            Object object = get.invoke(ftFeature, 0x00000020);
            if (object != null) {
                isHasNotchInScreen = (Boolean) object;
            }
        } catch (Exception e) {
            OMLog.error("hasNotchOnVIVO has error!");
            e.printStackTrace();
        }
        return isHasNotchInScreen;
    }

    /**
     * 获取OPPO的刘海宽高
     */
    public static int[] getOppoNotchSize() {
        // The result is {width, height}, and it stays {0, 0} unless the property parses fully.
        // Both entries are assigned only after the loop finishes.
        final int[] ret = {0, 0};
        try {
            int[] tmp = {0, 0, 0, 0};
            String property = getOppoNotchProperty();
            int i = 0;
            // The property is split on commas and colons, and blank pieces are skipped, so
            // "10,0:110,80" fills tmp with {10, 0, 110, 80} and gives width 110-10=100 and height
            // 80-0=80. A fifth number overflows tmp, and a non-numeric piece fails to parse; both
            // are caught and leave {0, 0}. An empty property leaves tmp all zero and also gives
            // {0, 0}.
            for (String s : property.split("[,:]")) {
                if (!StringUtils.isSpace(s)) {
                    tmp[i] = Integer.parseInt(s);
                    i++;
                }
            }
            ret[0] = tmp[2] - tmp[0];
            ret[1] = tmp[3] - tmp[1];
        } catch (Exception e) {
            OMLog.error("getNotchSizeOnOPPO has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取小米的刘海宽高
     */
    public static int[] getXiaomiNotchSize() {
        // The result is {width, height}. Below Android 8.0 it is always {0, 0}.
        final int[] ret = {0, 0};
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return ret;
            }
            // Android 9 及以上按机型取值
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                ret[0] = getXiaomiNotchWidth();
                ret[1] = getXiaomiNotchHeight();
                return ret;
            }
            // On 8.0 and 8.1 each dimension first comes from a system "dimen" resource in the
            // "android" package and is converted to pixels. Only a missing resource (identifier 0)
            // falls back to the model table, which gives 0 for unknown models.
            int resourceId = Utils.getApp().getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                ret[1] = Utils.getApp().getResources().getDimensionPixelSize(resourceId);
            } else {
                ret[1] = getXiaomiNotchHeight();
            }
            // 获取宽度
            resourceId = Utils.getApp().getResources().getIdentifier("notch_width", "dimen", "android");
            if (resourceId > 0) {
                ret[0] = Utils.getApp().getResources().getDimensionPixelSize(resourceId);
            } else {
                ret[0] = getXiaomiNotchWidth();
            }
        } catch (Exception e) {
            OMLog.error("getNotchSizeOnXiaoMi has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Display.getSize gives the size available to the app, which can exclude system decorations
     * such as a navigation bar. getScreenHeight uses real metrics instead. Returns -1 when no
     * window manager is available.
     */
    public static int getAppScreenHeight() {
        final WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        final Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.y;
    }


    /**
     * Width counterpart of getAppScreenHeight: it also returns -1 when the window manager is
     * missing.
     */
    public static int getAppScreenWidth() {
        final WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        final Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * The result is a Gson JSON string of PhoneNotchInfo with the snake_case keys from its
     * SerializedName annotations. Screen sizes are the full real display, not the app area.
     */
    public static String getPhoneNotchInfo() {
        PhoneNotchInfo notch = new PhoneNotchInfo();
        notch.setBrand(Build.BRAND);
        notch.setModel(Build.MODEL);
        notch.setScreenHeight(ScreenUtils.getScreenHeight());
        notch.setScreenWidth(ScreenUtils.getScreenWidth());
        // On Android 9 and later this reads only the cached notchRects, so it reports no cutout
        // unless readNotchInsets has already stored one. The notch size comes from the first
        // rectangle, and every rectangle is copied into the JSON.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            OMLog.log("获取刘海屏 >= P");
            if (ScreenUtils.hasValidNotchRect()) {
                notch.setNotchScreen(true);
                int[] notchSize = ScreenUtils.getNotchRectSize();
                notch.setNotchWidth(notchSize[0]);
                notch.setNotchHeight(notchSize[1]);
                notch.setHasRects(true);
                notch.setRects(notchRects);
            } else {
                notch.setNotchScreen(false);
            }
        } else {
            OMLog.log("获取刘海屏 < P");
            String brand = Build.BRAND;
            // 联想刘海屏
            if (RomUtils.isLenovo()) {
                OMLog.log("load notch from LENOVO");
                if (ScreenUtils.hasNotchOnLenovo(Utils.getApp())) {
                    int[] notchSize = ScreenUtils.getLenovoNotchSize();
                    notch.setNotchScreen(true);
                    notch.setNotchWidth(notchSize[0]);
                    notch.setNotchHeight(notchSize[1]);
                } else {
                    notch.setNotchScreen(false);
                }
            }
            // 小米刘海屏
            if (RomUtils.isXiaomi()) {
                if (ScreenUtils.hasNotchOnXiaomi(Utils.getApp())) {
                    int[] notchSize = ScreenUtils.getXiaomiNotchSize();
                    notch.setNotchScreen(true);
                    notch.setNotchWidth(notchSize[0]);
                    notch.setNotchHeight(notchSize[1]);
                } else {
                    notch.setNotchScreen(false);
                }
            }

            // OPPO刘海屏
            if (RomUtils.isOppo()) {
                if (ScreenUtils.hasNotchOnOPPO(Utils.getApp())) {
                    int[] notchSize = ScreenUtils.getOppoNotchSize();
                    notch.setNotchScreen(true);
                    notch.setNotchWidth(notchSize[0]);
                    notch.setNotchHeight(notchSize[1]);
                } else {
                    notch.setNotchScreen(false);
                }
            }
            // vivo刘海屏
            if (RomUtils.isVivo()) {
                OMLog.log("load notch from VIVO");
                if (ScreenUtils.hasNotchOnVivo(Utils.getApp())) {
                    // 检测到vivo刘海屏
                    notch.setNotchScreen(true);
                    // No size probe is used on this branch; fixed dp values are converted to
                    // pixels with ConvertUtils.dp2px.
                    notch.setNotchWidth(ConvertUtils.dp2px(100));
                    notch.setNotchHeight(ConvertUtils.dp2px(27));
                } else {
                    notch.setNotchScreen(false);
                }
            }
            // 华为刘海屏
            if (RomUtils.isHuawei()) {
                OMLog.log("load notch from Huawei");
                if (ScreenUtils.hasNotchOnHuawei(Utils.getApp())) {
                    int[] notchSize = ScreenUtils.getHuaweiNotchSize(Utils.getApp());
                    notch.setNotchScreen(true);
                    notch.setNotchWidth(notchSize[0]);
                    notch.setNotchHeight(notchSize[1]);
                } else {
                    notch.setNotchScreen(false);
                }
            }
        }
        return GsonUtils.toJson(notch);
    }

    /**
     * Uses getRealMetrics, so the height covers the whole physical display including system bars,
     * in the current orientation. Returns -1 without a window manager.
     */
    public static int getScreenHeight() {
        final WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * The longer side is always written first, so a 1080 by 2340 display gives "2340x1080" in
     * either orientation. The result is "" when no window manager is available.
     */
    public static String getScreenInfo() {
        final WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return "";
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        if (width > height) {
            return width + "x" + height;
        }
        return height + "x" + width;
    }


    /**
     * Real-metrics width in the current orientation, so it swaps with getScreenHeight on rotation.
     * Returns -1 without a window manager.
     */
    public static int getScreenWidth() {
        final WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * OPPO刘海屏判断
     */
    public static boolean hasNotchOnOPPO(Context context) {
        // Checks a system feature through PackageManager instead of reflection; any exception
        // leaves false.
        boolean isHasNotchInScreen = false;
        try {
            // 通过系统特性判断是否为 OPPO 刘海屏机型
            isHasNotchInScreen = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");

        } catch (Exception e) {
            OMLog.error("hasNotchOnVIVO has error!");
            e.printStackTrace();
        }
        return isHasNotchInScreen;
    }

    public static void init(Activity activity) {
        // Registers a listener with ScreenOrientationHelper that re-reads the cutout when it
        // reports 0, 90, 180 or 270. Any other value is ignored.
        ScreenOrientationHelper.INSTANCE.init(activity, new ScreenOrientationHelper.ScreenOrientationChangeListener() {
            @Override
            public void onChange(int screenOrientation) {
                if (screenOrientation == 0) {
                    refreshNotchInfo(activity);

                } else if (screenOrientation == 90) {
                    refreshNotchInfo(activity);

                } else if (screenOrientation == 180) {
                    refreshNotchInfo(activity);

                } else if (screenOrientation == 270) {
                    refreshNotchInfo(activity);

                }
            }
        });
        // Reads the cutout once immediately as well, so the cache can be filled before any
        // rotation happens.
        readNotchInsets(activity);
    }

    /**
     * Indirection used by the posted runnables; it simply forwards to saveNotchRects.
     */
    public static void handleInsets(View rootView, WindowInsets insets) {
        saveNotchRects(rootView, insets);
    }

    /**
     * Post-increment: it returns the count before raising it, so the first call returns 1 and
     * leaves postCount at 2.
     */
    public static int nextPostCount() {
        return postCount++;
    }

    /**
     * 获取华为刘海屏的宽高
     */
    public static int[] getHuaweiNotchSize(Context context) {
        // The result is whatever int array the reflective getNotchSize call returns, expected as
        // {width, height}. A null result or any exception leaves {0, 0}.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            // Static method, so the class object is passed as the receiver.
            Object object = get.invoke(hwNotchSizeUtil);
            if (object != null) {
                ret = (int[]) object;
            }
        } catch (Exception e) {
            OMLog.error("getNotchSizeOnHuaWei has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The result is {width, height} of the first cached rectangle, or {0, 0} if nothing is cached.
     * In portrait a rectangle (400, 0, 680, 80) gives {280, 80}. In landscape the same cutout
     * arrives rotated as (0, 400, 80, 680), and the swap below still gives {280, 80}, so the width
     * always stays along the edge the cutout sits on.
     */
    public static int[] getNotchRectSize() {
        if (notchRects == null || notchRects.size() == 0) {
            return new int[]{0, 0};
        }
        int[] ret = new int[2];
        Rect rect = notchRects.get(0);
        if (getOrientationFlag() == 1) {
            ret[0] = rect.bottom - rect.top;
            ret[1] = rect.right - rect.left;
        } else {
            ret[1] = rect.bottom - rect.top;
            ret[0] = rect.right - rect.left;
        }
        return ret;
    }

    /**
     * No check is made that the identifiers exist. A missing resource (identifier 0) makes
     * getInteger throw, which is caught, so a width read before the failure is kept and the height
     * stays 0.
     */
    public static int[] getLenovoNotchSize() {
        final int[] ret = {0, 0};
        try {
            int resourceId = Utils.getApp().getResources().getIdentifier("notch_w", "integer", "android");
            int resourceId2 = Utils.getApp().getResources().getIdentifier("notch_h", "integer", "android");
            ret[0] = Utils.getApp().getResources().getInteger(resourceId);
            ret[1] = Utils.getApp().getResources().getInteger(resourceId2);
        } catch (Exception e) {
            OMLog.error("getNotchSizeOnLenovo has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 小米刘海屏判断
     */
    public static boolean hasNotchOnXiaomi(Context context) {
        // 1表示“刘海屏”，0表示非“刘海屏”
        boolean isHasNotchInScreen = false;
        // The system property is read as an int with default 0, and only the value 1 counts as a
        // notch. A missing class or any reflective failure also gives false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            Object object = get.invoke(SystemProperties, "ro.miui.notch", 0);
            if (object != null) {
                int result = (Integer) object;
                if (result == 1) {
                    isHasNotchInScreen = true;
                }
            }
        } catch (Exception e) {
            OMLog.error("hasNotchOnXiaoMi has error!");
            e.printStackTrace();
        }
        return isHasNotchInScreen;
    }

    /**
     * Caches the cutout rectangles when the insets carry a cutout. When the insets or cutout are
     * null, it re-checks every 100 ms on the main thread. A screen without a cutout also reports
     * null here, so it keeps retrying until the budget runs out.
     */
    public static void saveNotchRects(final View rootView, final WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (insets != null && insets.getDisplayCutout() != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout == null) {
                    return;
                }
                List<Rect> rects = cutout.getBoundingRects();
                OMLog.log("load notch :" + rects);
                // A cutout with no bounding rectangles neither retries nor clears the cache, so
                // notchRects keeps any earlier value.
                if (rects == null || rects.isEmpty()) {
                    return;
                }
                OMLog.log("load notch :" + rects);

                notchRects = rects;
                OMLog.log("get notch :" + notchRects);

            } else {
                // Each retry raises postCount by one, so delayed posts happen only while the count
                // is 1 to 600. That gives about 600 tries, roughly 60 seconds in total across all
                // callers.
                if (postCount > 600) {
                    return; // stop task
                }
                // log on the first try and every 60 tries
                if (postCount == 1 || postCount % 60 == 0) {
                    OMLog.log("saveNotchRect post");
                }
                // Runs on the main handler because getRootWindowInsets must be read on the UI
                // thread. Each run re-enters this method through handleInsets with fresh insets.
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextPostCount();
                        handleInsets(rootView, rootView.getRootWindowInsets());
                    }
                }, 100);
            }
        }
    }

    /**
     * 华为刘海屏判断
     */
    public static boolean hasNotchOnHuawei(Context context) {
        // 通过反射机制实现对应接口的调用
        boolean hasNotch = false;
        // Looks up the same vendor class as getHuaweiNotchSize; its absence throws and is caught,
        // leaving false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            Object object = get.invoke(hwNotchSizeUtil);
            if (object != null) {
                // Unboxing cast: a non-Boolean result throws ClassCastException, which the catch
                // below turns into false.
                hasNotch = (boolean) object;
            }
        } catch (Exception e) {
            OMLog.error("hasNotchOnHuaWei has error!");
            e.printStackTrace();
        }
        return hasNotch;
    }


    /**
     * 获取小米的刘海高度
     */
    public static int getXiaomiNotchHeight() {
        // Uses the same model normalisation as getXiaomiNotchWidth, so both tables are keyed
        // alike. Unknown models fall through the switch and return 0.
        int height = 0;
        String model = Build.MODEL.replaceAll(" ", "").toUpperCase();
        OMLog.log("xiaomi get height, MODEL:" + Build.MODEL);

        switch (model) {
            case "MI8":
            case "MI8UD":
            case "MI8EXPLOREREDITION":
            case "REDMI6PRO":
                height = 89;
                break;
            case "MI8SE":
                height = 85;
                break;
            case "MI8LITE":
                height = 82;
                break;
            case "REDMINOTE7":
                height = 79;
                break;
            case "MICC9PRO":
                height = 71;
                break;
            case "REDMIK30":
                height = 92;
                break;
            case "POCOF1":
                height = 86;
                break;
        }
        return height;
    }

    /**
     * Gson payload built by getPhoneNotchInfo. The SerializedName annotations fix the JSON keys,
     * so renaming a field does not change the output. rects starts as an empty list, so "rects"
     * serialises as [] when no cutout is copied.
     */
    public static class PhoneNotchInfo {
        @SerializedName("brand")
        public String brand;
        @SerializedName("model")
        public String model;
        @SerializedName("is_notch_screen")
        public boolean isNotchScreen;
        @SerializedName("notch_width")
        public int notchWidth;
        @SerializedName("notch_height")
        public int notchHeight;
        @SerializedName("screen_width")
        public int screenWidth;
        @SerializedName("screen_height")
        public int screenHeight;
        @SerializedName("has_rects")
        public boolean hasRects = false;
        @SerializedName("rects")
        public ArrayList<Rect> rects = new ArrayList<>();

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public void setHasRects(boolean hasRects) {
            this.hasRects = hasRects;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setNotchScreen(boolean notchScreen) {
            isNotchScreen = notchScreen;
        }

        public void setNotchWidth(int notchWidth) {
            this.notchWidth = notchWidth;
        }

        public void setNotchHeight(int notchHeight) {
            this.notchHeight = notchHeight;
        }

        /**
         * A null argument is treated as empty. Each platform Rect is copied into the nested Rect
         * so the JSON holds only the four edge values. Copies are appended to the existing list,
         * so calling this twice would repeat entries.
         */
        public void setRects(List<android.graphics.Rect> rects) {
            if (rects == null) {
                rects = new ArrayList<>();
            }
            for (android.graphics.Rect rect : rects) {
                this.rects.add(new Rect(rect.left, rect.top, rect.right, rect.bottom));
            }
        }

        /**
         * Plain four-edge holder that gives rectangles a fixed serialised shape of left, top,
         * right and bottom.
         */
        public static class Rect {
            @SerializedName("left")
            public int left;
            @SerializedName("top")
            public int top;
            @SerializedName("right")
            public int right;
            @SerializedName("bottom")
            public int bottom;

            public Rect(int left, int top, int right, int bottom) {
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
            }
        }
    }
}
