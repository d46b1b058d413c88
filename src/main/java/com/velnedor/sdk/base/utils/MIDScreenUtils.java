/*
 * Reports the device's screen size and display-cutout (notch) geometry, and can serialize them as
 * a JSON string. The pixel-size getters query the application's WindowManager directly. On API 28
 * and above, init starts an orientation listener and calls prepareNotch, which reads the decor
 * view's root insets at once or retries on the main looper until a cutout appears, then stores its
 * bounding rects in the static RECT_LIST. getPhoneNotchInfoBean reads RECT_LIST on those versions,
 * so init must have run and the insets must have arrived before it can report a notch. Below API
 * 28 it instead runs device-specific probes chosen through MIDRomUtils: reflection on system
 * classes, system properties, package features, framework resources and per-model size tables.
 */
package com.velnedor.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.bean.MIDPhoneNotchInfo;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper whose two static fields, RECT_LIST and LOAD_NOTCH_TIMES, are shared by every
 * call and thread that touches the cutout path.
 */
public class MIDScreenUtils {

    /**
     * 小米 刘海屏 值
     */
    private static final String NOTCH_XIAO_MI = "ro.miui.notch";
    /**
     * 华为 刘海屏 全面屏参数
     */
    private static final String NOTCH_HUA_WEI = "com.huawei.android.util.HwNotchSizeUtil";
    /**
     * vivo 刘海屏、水滴屏、圆孔屏 全面屏判断依据
     */
    private static final String NOTCH_VIVO = "android.util.FtFeature";
    /**
     * oppo 刘海屏 全面屏参数
     */
    private static final String NOTCH_OPPO = "com.oppo.feature.screen.heteromorphism";
    /**
     * oppo 刘海屏 全面屏尺寸值
     */
    private static final String NOTCH_OPPO_INFO = "ro.oppo.screen.heteromorphism";

    /**
     * 系统属性类名
     */
    private static final String SYSTEM_PROPERTIES = "android.os.SystemProperties";
    /**
     * 切口面板列表
     */
    private static List<Rect> RECT_LIST;
    /**
     * 加载刘海状态的次数
     */
    private static int LOAD_NOTCH_TIMES = 1;

    /**
     * Throwing here, not just hiding the constructor, means even a reflective newInstance fails.
     */
    private MIDScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取屏幕的宽度
     *
     * @return 屏幕的实际像素宽度
     */
    public static int getScreenWidth() {
        // getRealMetrics includes system decorations, so this is the full physical width in the
        // current rotation; -1 signals that no WindowManager was available.
        WindowManager windowManager = (WindowManager) MIDBaseDataCollector.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * getSize reports the area usable by the app, which can leave out system bars, so this can be
     * smaller than getScreenWidth on the same device.
     */
    public static int getAppScreenWidth() {
        WindowManager windowManager = (WindowManager) MIDBaseDataCollector.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }

        Point dm = new Point();
        windowManager.getDefaultDisplay().getSize(dm);
        return dm.x;
    }

    /**
     * 获取屏幕的高度
     *
     * @return 屏幕的实际像素高度
     */
    public static int getScreenHeight() {
        // Same real-metrics approach as getScreenWidth, returning the height in the current
        // rotation, or -1 without a WindowManager.
        WindowManager windowManager = (WindowManager) MIDBaseDataCollector.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Height counterpart of getAppScreenWidth; it can exclude system bars and so be smaller than
     * getScreenHeight.
     */
    public static int getAppScreenHeight() {
        WindowManager windowManager = (WindowManager) MIDBaseDataCollector.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return -1;
        }

        Point dm = new Point();
        windowManager.getDefaultDisplay().getSize(dm);
        return dm.y;
    }

    /**
     * 获取屏幕的分辨率
     */
    public static String getScreenInfo() {
        // Returns an empty string rather than -1 because the result is a text value.
        WindowManager windowManager = (WindowManager) MIDBaseDataCollector.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return "";
        }
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The larger side always comes first, so a 1080 by 2340 display gives "2340x1080" in
        // either portrait or landscape.
        if(width > height){
            return width + "x" + height;
        }
        return height + "x" + width;
    }

    /**
     * 开始监听方向改变
     */
    public static void init(final Activity activity){
        // The helper is not kept anywhere; its listener holds on to the activity until the
        // activity is destroyed.

        MIDScreenOrientationHelper screenOrientationHelper = new MIDScreenOrientationHelper();
        // Each of the four right-angle rotations triggers a fresh cutout read, because the
        // bounding rects move with the rotation; any other reported value is ignored.
        screenOrientationHelper.init(activity, new MIDScreenOrientationHelper.ScreenOrientationChangeListener() {
            @Override
            public void onChange(int orientation) {
                if(orientation == 0){
                    prepareNotch(activity);
                }else if(orientation == 90){
                    prepareNotch(activity);
                }else if(orientation == 180){
                    prepareNotch(activity);
                }else if(orientation == 270){
                    prepareNotch(activity);
                }
            }
        });
        // Reads the cutout once right away, so the rects are available without waiting for a first
        // rotation.
        prepareNotch(activity);
    }

    /**
     * Does nothing below API 28, where DisplayCutout is not available; exceptions are logged and
     * swallowed so a failure here never reaches init's caller.
     */
    private static void prepareNotch(final Activity activity) {
        View decorView = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }
                decorView = window.getDecorView();
                if (decorView == null) {
                    return;
                }
                //主动请求Insets分发 如果不是null 直接保存
                final WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                // Root insets are non-null only once the decor view is attached; in that case the
                // rects are loaded synchronously.
                if (rootWindowInsets != null) {
                    Logs.i("MIDBaseSDKLog", "notch insets: " + rootWindowInsets);
                    loadRectList(decorView, rootWindowInsets);
                } else {
                    final View finalDecorView = decorView;
                    // Posting defers the read until the decor view's message queue runs, by which
                    // time it is usually attached and insets have been dispatched.
                    decorView.post(new Runnable() {
                        @Override
                        public void run() {
                            Logs.i("MIDBaseSDKLog", "notch insets post: " + finalDecorView.getRootWindowInsets());
                            loadRectList(finalDecorView, finalDecorView.getRootWindowInsets());
                        }
                    });
                }

            }
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "预初始化刘海屏信息失败! " + e.getMessage());
            e.printStackTrace();
        }
    }

    private static void loadRectList(final View decorView, final WindowInsets rootWindowInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //可能还没来得及 layout，稍后重试
            if (rootWindowInsets == null || rootWindowInsets.getDisplayCutout() == null) {
                // The counter is static and only incremented in this method, so the cap of 600
                // covers all retry chains together; at 100 ms per retry that is about 60 seconds
                // of polling.
                if (LOAD_NOTCH_TIMES > 600) {
                    return;
                }
                // Logs on the first attempt and then every 60th, about once every six seconds, to
                // keep the log short during long polling.
                if (LOAD_NOTCH_TIMES == 1 || LOAD_NOTCH_TIMES % 60 == 0) {
                    Logs.i("MIDBaseSDKLog", "saveNotchRect post");
                }
                //每100毫秒重试一次，最多600次
                MIDBaseDataCollector.getInstance().getThreadMainLooper().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LOAD_NOTCH_TIMES++;
                        loadRectList(decorView, decorView.getRootWindowInsets());
                    }
                }, 100);
                return;
            }

            DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
            if (displayCutout == null) {
                return;
            }
            // Bounding rects are in window pixel coordinates; an empty or null list returns early
            // and leaves any previously stored RECT_LIST unchanged.
            List<Rect> rectList = displayCutout.getBoundingRects();
            Logs.i("MIDBaseSDKLog", "load notch :" + rectList);
            if (rectList == null || rectList.isEmpty()) {
                return;
            }
            Logs.i("MIDBaseSDKLog", "load notch :" + rectList);
            // Replaces the whole list, which getNotchSizeOnAndroidP and hasNotchOnAndroidP later
            // read.
            RECT_LIST = rectList;
            Logs.i("MIDBaseSDKLog", "get notch :" + RECT_LIST);
        }
    }

    /**
     * Fills brand, model and real screen size first, then chooses the notch source by API level.
     */
    public static MIDPhoneNotchInfo getPhoneNotchInfoBean(){
        MIDPhoneNotchInfo phoneNotchInfo = new MIDPhoneNotchInfo();
        phoneNotchInfo.setBrand(android.os.Build.BRAND);
        phoneNotchInfo.setModel(android.os.Build.MODEL);
        phoneNotchInfo.setScreenHeight(MIDScreenUtils.getScreenHeight());
        phoneNotchInfo.setScreenWidth(MIDScreenUtils.getScreenWidth());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Logs.i("MIDBaseSDKLog", "获取刘海屏 >= P");
            //安卓9支持多个屏幕切口和圆角曲线，所以我们使用一个切口代表是否存在异形屏
            boolean hasNotch = hasNotchOnAndroidP();
            if (hasNotch) {
                phoneNotchInfo.setNotchScreen(true);
                int[] notchSize = getNotchSizeOnAndroidP();
                phoneNotchInfo.setNotchWidth(notchSize[0]);
                phoneNotchInfo.setNotchHeight(notchSize[1]);
                phoneNotchInfo.setHasRects(true);
                phoneNotchInfo.setRects(RECT_LIST);
            }else{
                phoneNotchInfo.setNotchScreen(false);
            }
        }else{
            Logs.i("MIDBaseSDKLog", "获取刘海屏 < P");
            String brand = Build.BRAND;
            // The device checks below are independent ifs, not else-ifs, so if more than one
            // matched, the later branch overwrites the notch fields; if none match, the notch
            // fields stay as the bean initialises them.
            if(MIDRomUtils.isLenovo()){
                Logs.i("MIDBaseSDKLog", "load notch from LENOVO");
                boolean hasLenovoNotchResult = hasNotchOnLenovo(MIDBaseDataCollector.getInstance().getApplication());
                if(hasLenovoNotchResult){
                    int[] notchSize = getNotchSizeOnLenovo();
                    phoneNotchInfo.setNotchScreen(true);
                    phoneNotchInfo.setNotchWidth(notchSize[0]);
                    phoneNotchInfo.setNotchHeight(notchSize[1]);
                }else{
                    phoneNotchInfo.setNotchScreen(false);
                }
            }
            if(MIDRomUtils.isXiaomi()){
                boolean hasXiaoMiNotch = hasNotchOnXiaoMi(MIDBaseDataCollector.getInstance().getApplication());
                if(hasXiaoMiNotch){
                    int[] notchSize = getNotchSizeOnXiaoMi();
                    phoneNotchInfo.setNotchScreen(true);
                    phoneNotchInfo.setNotchWidth(notchSize[0]);
                    phoneNotchInfo.setNotchHeight(notchSize[1]);
                }else{
                    phoneNotchInfo.setNotchScreen(false);
                }
            }
            if (MIDRomUtils.isOppo()) {
                boolean hasNotchOPPO = hasNotchOnOPPO(MIDBaseDataCollector.getInstance().getApplication());
                if (hasNotchOPPO) {
                    int[] notchSize = getNotchSizeOnOPPO();
                    phoneNotchInfo.setNotchScreen(true);
                    phoneNotchInfo.setNotchWidth(notchSize[0]);
                    phoneNotchInfo.setNotchHeight(notchSize[1]);
                } else {
                    phoneNotchInfo.setNotchScreen(false);
                }
            }
            if (MIDRomUtils.isVivo()) {
                Logs.i("MIDBaseSDKLog", "load notch from VIVO");
                boolean hasNotchVIVO = hasNotchOnVIVO(MIDBaseDataCollector.getInstance().getApplication());
                if (hasNotchVIVO) {
                    phoneNotchInfo.setNotchScreen(true);
                    // This branch has no size probe; it uses fixed dp values converted to pixels
                    // through MIDSDKUtils.dp2px.
                    phoneNotchInfo.setNotchWidth(MIDSDKUtils.dp2px(100.0F));
                    phoneNotchInfo.setNotchHeight(MIDSDKUtils.dp2px(27.0F));
                }else{
                    phoneNotchInfo.setNotchScreen(false);
                }
            }
            if (MIDRomUtils.isHuawei()) {
                Logs.i("MIDBaseSDKLog", "load notch from Huawei");
                boolean hasHuaWeiNotch = hasNotchOnHuaWei(MIDBaseDataCollector.getInstance().getApplication());
                if (hasHuaWeiNotch) {
                    int[] notchSize = getNotchSizeOnHuaWei(MIDBaseDataCollector.getInstance().getApplication());
                    phoneNotchInfo.setNotchScreen(true);
                    phoneNotchInfo.setNotchWidth(notchSize[0]);
                    phoneNotchInfo.setNotchHeight(notchSize[1]);
                }else{
                    phoneNotchInfo.setNotchScreen(false);
                }
            }
        }
        return phoneNotchInfo;
    }

    /**
     * Flattens the bean into JSON with snake_case keys and a rects array of left/top/right/bottom
     * objects; a JSONException is rethrown unchecked, so callers see a RuntimeException instead of
     * a checked exception.
     */
    public static String getPhoneNotchInfo(){
        MIDPhoneNotchInfo phoneNotchInfo = getPhoneNotchInfoBean();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("brand",phoneNotchInfo.brand);
            jsonObject.put("model",phoneNotchInfo.model);
            jsonObject.put("screen_width",phoneNotchInfo.screenWidth);
            jsonObject.put("screen_height",phoneNotchInfo.screenHeight);
            jsonObject.put("is_notch_screen",phoneNotchInfo.isNotchScreen);
            jsonObject.put("notch_width",phoneNotchInfo.notchWidth);
            jsonObject.put("notch_height",phoneNotchInfo.notchHeight);
            jsonObject.put("has_rects",phoneNotchInfo.hasRects);
            JSONArray jsonArray = new JSONArray();
            for(Rect rect : phoneNotchInfo.rects){
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("left", rect.left);
                jsonObject1.put("top", rect.top);
                jsonObject1.put("right", rect.right);
                jsonObject1.put("bottom", rect.bottom);
                jsonArray.put(jsonObject1);
            }
            jsonObject.put("rects",jsonArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return jsonObject.toString();
    }

    /**
     * 判断华为手机 刘海屏是否打开
     */
    private static boolean hasNotchOnHuaWei(Context context) {
        // Loads the system class through the app's class loader and calls its static no-argument
        // method; when the class or method is missing, as on other devices, the exception is
        // caught and the result is false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass(NOTCH_HUA_WEI);
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            Object res = get.invoke(HwNotchSizeUtil);
            if (res != null) {
                ret = (boolean) res;
            }
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "hasNotchOnHuaWei has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same reflective pattern; the result is cast straight to int[], and on any failure the method
     * returns {0, 0}.
     */
    private static int[] getNotchSizeOnHuaWei(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass(NOTCH_HUA_WEI);
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            Object res = get.invoke(HwNotchSizeUtil);
            if (res != null) {
                ret = (int[]) res;
            }
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "getNotchSizeOnHuaWei has error!");
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 判断是不是刘海屏
     */
    private static boolean hasNotchOnVIVO(Context context) {
        // Calls a static isFeatureSupport(int) on the loaded class with a fixed flag; a missing
        // class or method is caught and yields false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass(NOTCH_VIVO);
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            Object res = get.invoke(FtFeature, 0x00000020);
            if (res != null) {
                ret = (boolean) res;
            }
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "hasNotchOnVIVO has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断 oppo 手机 刘海屏 是否打开
     */
    public static boolean hasNotchOnOPPO(Context context) {
        // Asks PackageManager whether the system declares the NOTCH_OPPO feature name; no
        // reflection is needed here.
        boolean ret = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            ret = packageManager.hasSystemFeature(NOTCH_OPPO);
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "hasNotchOnVIVO has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取 oppo 手机刘海屏的尺寸
     *
     * @return width = int[0] ; height = int[1]
     */
    private static int[] getNotchSizeOnOPPO() {
        // Splits the property on commas and colons and takes the first four numbers as x1, y1, x2,
        // y2; for example "10,0:200,80" gives width 200-10=190 and height 80-0=80.
        int[] ret = new int[]{0, 0};
        try {
            int[] position = new int[4];
            String res = loadPropertiesOnOPPO();
            // An empty property splits to a single empty string, which is skipped, so all
            // positions stay 0 and the result is {0, 0}; fewer than four numbers leave the missing
            // ones at 0.
            String[] splits = res.split("[,:]");
            int i = 0;
            for (String split : splits) {
                if (!TextUtils.isEmpty(split)) {
                    // A fifth number overruns position, and a non-numeric piece fails parseInt;
                    // both are caught before ret is assigned, so the result stays {0, 0}.
                    position[i] = Integer.parseInt(split);
                    i++;
                }
            }
            ret[0] = (position[2] - position[0]);
            ret[1] = (position[3] - position[1]);
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "getNotchSizeOnOPPO has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Calls the static SystemProperties.get(String) by reflection; the receiver from newInstance
     * is ignored for a static method, and any failure along the way yields "".
     */
    private static String loadPropertiesOnOPPO() {
        String ret = "";
        try {
            Context context = MIDBaseDataCollector.getInstance().getApplication();
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = classLoader.loadClass(SYSTEM_PROPERTIES);
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = new Object[1];
            params[0] = NOTCH_OPPO_INFO;
            Object res = get.invoke(SystemProperties.newInstance(), params);
            if (res != null) {
                ret = (String) res;
            }
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "loadPropertiesOnOPPO has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断是否是联想刘海屏
     */
    private static boolean hasNotchOnLenovo(Context context) {
        boolean ret = false;
        try {
            // getIdentifier returns 0 when the framework has no such bool resource, hence the
            // check for a positive id before reading it.
            int resourceId = context.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
            if (resourceId > 0) {
                ret = context.getResources().getBoolean(resourceId);
            }
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "hasNotchOnLenovo has error!");
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 获取联想手机 刘海屏的尺寸
     */
    private static int[] getNotchSizeOnLenovo() {
        // Unlike hasNotchOnLenovo there is no id check; a missing resource makes getInteger throw,
        // which is caught, and if only the height is missing the width already stored in ret[0]
        // survives.
        int[] ret = new int[]{0, 0};
        try {
            int resourceId = MIDBaseDataCollector.getInstance().getApplication().getResources()
                .getIdentifier("notch_w", "integer", "android");
            int resourceHeight = MIDBaseDataCollector.getInstance().getApplication().getResources()
                .getIdentifier("notch_h", "integer", "android");
            ret[0] = MIDBaseDataCollector.getInstance().getApplication().getResources().getInteger(resourceId);
            ret[1] = MIDBaseDataCollector.getInstance().getApplication().getResources().getInteger(resourceHeight);
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "getNotchSizeOnLenovo has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断是否刘海屏手机
     */
    private static boolean hasNotchOnXiaoMi(Context context) {
        // Calls SystemProperties.getInt(key, 0) by reflection; an unset property returns the
        // default 0, and only the value 1 counts as a notch.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = classLoader.loadClass(SYSTEM_PROPERTIES);
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[2];
            paramTypes[0] = String.class;
            paramTypes[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = new Object[2];
            params[0] = NOTCH_XIAO_MI;
            params[1] = 0;
            Object res = getInt.invoke(SystemProperties, params);
            if (res != null) {
                int value = (Integer) res;
                ret = value == 1;
            }
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "hasNotchOnXiaoMi has error!");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取小米手机刘海屏的尺寸
     */
    private static int[] getNotchSizeOnXiaoMi() {
        // Three version bands: below 26 returns {0, 0}; 26 and 27 prefer framework dimen resources
        // with the model table as fallback; above 27 uses only the model table.
        final int[] ret = new int[]{0, 0};
        try {
            // 获取刘海尺寸：width、height
            // int[0]值为刘海宽度 int[1]值为刘海高度
            if (Build.VERSION.SDK_INT < 26) {
                return ret;
            } else if (Build.VERSION.SDK_INT > 27) {
                ret[0] = getNotchWidthOnXiaoMi();
                ret[1] = getNotchHeightOnXiaoMi();
            } else {
                // Height and width are resolved independently, so one can come from resources
                // while the other falls back to the table.
                final int resourceHeight = MIDBaseDataCollector.getInstance().getApplication().getResources()
                    .getIdentifier("notch_height", "dimen", "android");
                if (resourceHeight > 0) {
                    ret[1] = MIDBaseDataCollector.getInstance().getApplication().getResources().getDimensionPixelSize(resourceHeight);
                } else {
                    ret[1] = getNotchHeightOnXiaoMi();
                }
                final int resourceWidth = MIDBaseDataCollector.getInstance().getApplication().getResources()
                    .getIdentifier("notch_width", "dimen", "android");
                if (resourceWidth > 0) {
                    ret[0] = MIDBaseDataCollector.getInstance().getApplication().getResources().getDimensionPixelSize(resourceWidth);
                } else {
                    ret[0] = getNotchWidthOnXiaoMi();
                }
                return ret;
            }
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "getNotchSizeOnXiaoMi has error!");
            e.printStackTrace();
        }
        return ret;
    }

    private static int getNotchWidthOnXiaoMi() {
        Logs.i("MIDBaseSDKLog", "xiaomi get width, MODEL:" + android.os.Build.MODEL);
        // Removing spaces and upper-casing lets a model string with spaces or lowercase letters
        // match case labels written without spaces in upper case.
        final String model = android.os.Build.MODEL.replaceAll(" ", ""); // 去除所有空格
        switch (model.toUpperCase()) {
            case "MI8EXPLOREREDITION":
            case "MI8UD":
            case "MI8":
                return 560;
            case "MI8SE":
                return 540;
            case "MI8LITE":
                return 296;
            case "MICC9PRO":
                return 146;
            case "REDMINOTE7":
                return 116;
            case "REDMI6PRO":
                return 352;
            case "REDMIK30":
                return 179;
            case "POCOF1":
                return 588;
            default:
                // Unlisted models report 0, which callers pass through as the notch width.
                return 0;
        }
    }

    private static int getNotchHeightOnXiaoMi() {
        Logs.i("MIDBaseSDKLog", "xiaomi get height, MODEL:" + android.os.Build.MODEL);
        // Same normalisation as the width lookup, so both tables are keyed identically; unlisted
        // models report 0.
        final String model = android.os.Build.MODEL.replaceAll(" ", ""); // 去除所有空格
        switch (model.toUpperCase()) {
            case "MI8EXPLOREREDITION":
            case "MI8UD":
            case "MI8":
            case "REDMI6PRO":
                return 89;
            case "MI8SE":
                return 85;
            case "MI8LITE":
                return 82;
            case "MICC9PRO":
                return 71;
            case "REDMINOTE7":
                return 79;
            case "REDMIK30":
                return 92;
            case "POCOF1":
                return 86;
            default:
                return 0;
        }
    }

    /**
     * 安卓 P 版本获取刘海屏的尺寸
     *
     * @return width = int[0] ; height = int[1]
     */
    private static int[] getNotchSizeOnAndroidP() {
        // Uses only the first bounding rect; with no rects stored it returns {0, 0}.
        if (RECT_LIST == null || RECT_LIST.size() == 0) {
            return new int[]{0, 0};
        }
        int[] size = new int[2];
        Rect rect = RECT_LIST.get(0);
        // In landscape the axes swap: for a rect with left 400, top 0, right 680 and bottom 90,
        // portrait gives width 280 and height 90, while landscape gives width 90 and height 280.
        if (getOrientation() == 1) {
            size[0] = rect.bottom - rect.top;
            size[1] = rect.right - rect.left;
        } else {
            size[1] = rect.bottom - rect.top;
            size[0] = rect.right - rect.left;
        }
        return size;
    }

    /**
     * 返回横竖屏状态
     *
     * @return 1 横屏, 0 竖屏.
     */
    private static int getOrientation() {
        /**
         * 1 横屏
         */
        int horizontal = 1;
        // Only ORIENTATION_LANDSCAPE maps to 1; portrait and undefined both map to 0.
        Configuration configuration = MIDBaseDataCollector.getInstance().getApplication().getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? horizontal : 0;
    }

    /**
     * 安卓 P 版本 判断是否是刘海屏
     *
     * @return 第一个切口宽高都不为0时返回 true
     */
    private static boolean hasNotchOnAndroidP() {
        // Returns false when no rects were loaded, which includes the case where init was never
        // called.
        boolean hasNotch = false;
        if (RECT_LIST == null || RECT_LIST.size() == 0) {
            return hasNotch;
        }
        Rect rect = RECT_LIST.get(0);
        // The first rect must have a non-zero extent on both axes; a zero-width or zero-height
        // rect does not count as a notch.
        if (rect.bottom != rect.top && rect.left != rect.right) {
            hasNotch = true;
        }
        return hasNotch;
    }

}
