/*
 * Bootstraps optional helper modules for push, ads, help and analytics when the process starts.
 * attachBaseContext loads each helper class by its fully qualified name, creates it, and hands it
 * the stored Application through a named method via reflection. onCreate then forwards the create
 * callback to each helper that loaded. Both steps are guarded by static flags, so they run at most
 * once per process. setApplication must be called before attachBaseContext, because that is the
 * only way mApplication gets a value, and this is the object every helper receives.
 */
package com.velnedor.sdk.base.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

/**
 * A helper class that is missing or fails to construct is only logged, and its field stays null.
 * Every later step checks for null, so a build without that module still starts.
 */
public class MIDSdkApplication extends Application {

    /*
     * push application name and init function name
     * */
    private static final String Base_PUSHInfo_Application_Name = "com.velnedor.android.channels.Push.Info.MIDBase_Push_Application";
    private static final String Base_PUSHInfo_Application_InitMethod = "setApplication";
    /*
     * ads application name and init function name
     * */
    private static final String Base_AdsInfo_Application_Name = "com.velnedor.android.channels.MIDAds.Info.MIDBase_Ads_Application";
    private static final String Base_AdsInfo_Application_InitMethod = "setApplication";

    /*
     * ai help name and init function name
     * */
    private static final String Base_AIHelpInfo_Application_Name = "com.velnedor.android.MIDAIHelp.MIDBase_AIHelp_Application";
    private static final String Base_AIHelpInfo_Application_InitMethod = "initApplication";


    /*
     * analytics  analytics_preset_method name and init function name
     * */
    private static final String Base_AnaltticsInfo_Application_Name = "com.velnedor.android.channels.analyticsInfo.MIDBase_Analytics_Application";
    private static final String Base_AnaltticsInfo_Application_InitMethod = "init_Analytics";

    /**
     * This pair feeds attachBaseContext. The similarly named pair above targets the same class but
     * a different method, and is used only by init_Analytics.
     */
    private static final String Base_AnalyticsInfo_Application_Name = "com.velnedor.android.channels.analyticsInfo.MIDBase_Analytics_Application";
    private static final String Base_AnalyticsInfo_Application_InitMethod = "setApplication";

    private final String LOG_TAG = "MIDSdkApplication >> ";
    /**
     * These flags are static, so they are shared by every instance in the process. A second
     * Application object, or a repeated callback, skips the setup instead of creating the helpers
     * again.
     */
    private static boolean isInitattachBase = false;
    private static boolean isInitonCreate = false;
    /**
     * The Application passed to every helper and to MIDBaseDataCollector. It is null until
     * setApplication runs.
     */
    public Application mApplication;

    public Application mPushApplication;

    public Application mAdsApplication;

    public Application mAihelpApplication;

    public Application mAnalyticsApplication;

    /**
     * Only stores the reference. Nothing is initialised here, so the call has effect only if it
     * comes before attachBaseContext.
     */
    public void setApplication(Application mApplication) {
        Logs.i("MIDBaseSDKLog", LOG_TAG + "setApplication  application = " + mApplication);
        this.mApplication = mApplication;
    }

    @Override
    public void attachBaseContext(Context paramContext) {
        // super must run first so the base context is attached before any helper is created.
        super.attachBaseContext(paramContext);
        if (isInitattachBase) {
            return;
        }
        isInitattachBase = true;
        // The flag is set before the loading starts, so a failure in one helper never causes the
        // whole block to run again.
        MIDBaseDataCollector.getInstance().setApplication(mApplication);
        // 自己其他渠道的application，在这里实例吧
        // 初始化其他第三方，push,广告，统计的
        mPushApplication = (Application) init_ApplicationEx(mApplication, Base_PUSHInfo_Application_Name,
                Base_PUSHInfo_Application_InitMethod, new Class[]{Application.class}, mApplication);
        // Each helper gets the same single-argument call. For example, the ads entry runs
        // setApplication(mApplication) on a new instance of the ads class. The cast happens
        // outside the reflective try, so each loaded class must extend Application.
        mAdsApplication = (Application) init_ApplicationEx(mApplication, Base_AdsInfo_Application_Name,
                Base_AdsInfo_Application_InitMethod, new Class[]{Application.class}, mApplication);

        mAihelpApplication = (Application) init_ApplicationEx(mApplication, Base_AIHelpInfo_Application_Name,
                Base_AIHelpInfo_Application_InitMethod, new Class[]{Application.class}, mApplication);


        mAnalyticsApplication = (Application) init_ApplicationEx(mApplication, Base_AnalyticsInfo_Application_Name,
                Base_AnalyticsInfo_Application_InitMethod, new Class[]{Application.class}, mApplication);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isInitonCreate) {
            return;
        }
        isInitonCreate = true;
        // Forwards the create callback in the order analytics, push, ads, help. This differs from
        // the creation order in attachBaseContext. A helper whose field is still null, because its
        // class was missing or attachBaseContext has not run, is skipped.
        MIDBaseDataCollector.getInstance().setApplication(mApplication);
        // analytics, push, ads and ai help _base_application onCreate

        if (null != mAnalyticsApplication) {
            mAnalyticsApplication.onCreate();
        }
        if (null != mPushApplication) {
            mPushApplication.onCreate();
        }
        if (null != mAdsApplication) {
            mAdsApplication.onCreate();
        }

        if (null != mAihelpApplication) {
            mAihelpApplication.onCreate();
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logs.i("MIDBaseSDKLog", LOG_TAG + "onTerminate ");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logs.i("MIDBaseSDKLog", LOG_TAG + "onLowMemory onLowMemory ");
    }

    @Override
    public void onTrimMemory(int level) {
        // Logs before calling super, while onTerminate and onLowMemory log after it.
        Logs.i("MIDBaseSDKLog", LOG_TAG + "onTrimMemory level = " + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }


    /**
     * Creates its own new instance of the analytics class and calls its init_Analytics method with
     * the given Context. It does not use mAnalyticsApplication, so that object is left untouched.
     */
    public void init_Analytics(Context context) {
        init_Application(context, Base_AnaltticsInfo_Application_Name, Base_AnaltticsInfo_Application_InitMethod, new Object[]{Context.class});
    }


    /**
     * Returns the new instance, or null if the class cannot be found or constructed. The instance
     * needs a public no-argument constructor. A failure inside Application_invoke is caught there,
     * so the object is still returned even when its init method never ran. The context parameter
     * plays no part in the result.
     */
    private Object init_ApplicationEx(Context context, String _Application_Name, String _Application_InitMethod, Class<?>[] parameterTypes, Object... values) {
        Class<?> cls = null;
        Object obj = null;
        try {
            cls = Class.forName(_Application_Name);
            if (null != cls) {
                obj = cls.newInstance();
                Application_invoke(obj, _Application_Name, _Application_InitMethod, parameterTypes, values);
            }
        } catch (InstantiationException e1) {
            Logs.i("MIDBaseSDKLog", " base InstantiationException e = " + e1.getMessage());
        } catch (IllegalAccessException e4) {
            Logs.i("MIDBaseSDKLog", " base IllegalAccessException e = " + e4.getMessage());
        } catch (ClassNotFoundException e2) {
            Logs.i("MIDBaseSDKLog", " base ClassNotFoundException e = " + e2.getMessage());
        } catch (Exception e3) {
            Logs.i("MIDBaseSDKLog", " base Exception e = " + e3.getMessage());
        }
        return obj;
    }


    private void init_Application(Context context, String _Application_Name, String _Application_InitMethod, Object[] objArr) {
        Logs.i("MIDBaseSDKLog", LOG_TAG + "  base init_Application ");
        Class<?> cls = null;
        Object obj = null;
        try {
            cls = Class.forName(_Application_Name);
            if (null != cls) {
                obj = cls.newInstance();
                // The method is always looked up as taking exactly one Context. The given Context
                // is the only argument it receives.
                Method method = cls.getMethod(_Application_InitMethod, new Class[]{Context.class});
                Logs.i("MIDBaseSDKLog", LOG_TAG + "  base init_Application = " + obj);
                if (null != obj) {
                    method.invoke(obj, new Object[]{context});
                }
            }
        } catch (InstantiationException e1) {
            Logs.i("MIDBaseSDKLog", LOG_TAG + "  base InstantiationException e = " + e1.getMessage());
        } catch (IllegalAccessException e4) {
            Logs.i("MIDBaseSDKLog", LOG_TAG + "  base IllegalAccessException e = " + e4.getMessage());
        } catch (ClassNotFoundException e2) {
            Logs.i("MIDBaseSDKLog", LOG_TAG + " base ClassNotFoundException e = " + e2.getMessage());
        } catch (Exception e3) {
            Logs.i("MIDBaseSDKLog", LOG_TAG + "  base Exception e = " + e3.getMessage());
        }
    }

    /**
     * Looks up the class again from its name rather than from the object. getMethod finds only
     * public methods, inherited ones included, whose parameters match parameterTypes exactly. The
     * values varargs are then spread as the call's arguments.
     */
    private void Application_invoke(Object _init_ApplicationInfoObj, String _Application_Name, String _Application_InitMethod, Class<?>[] parameterTypes, Object... values) {
        Class<?> cls = null;
        Object obj = null;
        try {
            cls = Class.forName(_Application_Name);
            if (null != cls) {
                Method method = cls.getMethod(_Application_InitMethod, parameterTypes);
                obj = _init_ApplicationInfoObj;
                Logs.i("MIDBaseSDKLog", " Application_invoke init_Application = " + obj);
                if (null != obj) {
                    method.invoke(obj, values);
                }
            }
        } catch (IllegalAccessException e4) {
            Logs.i("MIDBaseSDKLog", " Application_invoke IllegalAccessException e = " + e4.getMessage());
        } catch (ClassNotFoundException e2) {
            Logs.i("MIDBaseSDKLog", " Application_invoke ClassNotFoundException e = " + e2.getMessage());
        } catch (Exception e3) {
            Logs.i("MIDBaseSDKLog", " Application_invoke Exception e = " + e3.getMessage());
        }
    }


    public static String getProcessName(Context context, int pid) {
        return "";
    }


}
