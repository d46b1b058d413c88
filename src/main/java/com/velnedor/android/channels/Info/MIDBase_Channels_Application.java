/*
 * Stands in front of a second Application that is loaded by reflection, and passes its own
 * lifecycle on to it. In attachBaseContext it loads the class named by Application_Name and builds
 * it with its no-argument constructor. It hands that instance the host application through
 * setApplication, then calls the instance's attachBaseContext. The host is mGameApplication if
 * setApplication ran earlier, and this object otherwise. Each forwarded callback runs the
 * superclass method first and then the same call on the loaded instance, if one exists; if loading
 * failed, only the static hooks run, and they just log.
 */
package com.velnedor.android.channels.Info;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.Method;

public class MIDBase_Channels_Application extends Application {
    private static final String Application_Name = "com.velnedor.sdk.base.application.MIDSdkApplication";
    /**
     * Set in attachBaseContext and null when the class cannot be found or built, in which case
     * every forwarding method skips it.
     */
    private Application mBaseApplication;
    /**
     * Set only through setApplication, so it must be set before attachBaseContext runs to be what
     * the loaded instance receives; otherwise this object is used.
     */
    private Application mGameApplication;

    public MIDBase_Channels_Application() {
    }

    public void onCreate() {
        super.onCreate();
        Logs.i("MIDBaseSDKLog", "Base_Channels_Application, onCreate");
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onCreate();
        }

        Application application = this.mGameApplication == null ? this : this.mGameApplication;
        Init((Context)application);
    }

    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before the Class.forName lookup so that the lookup can also see classes in
        // secondary dex files where MultiDex is needed.
        MultiDex.install(this);
        Logs.i("MIDBaseSDKLog", "Base_Channels_Application, attachBaseContext");
        if (this.mBaseApplication == null) {
            this.mBaseApplication = (Application) this.init_Application(Application_Name, "setApplication", new Class[]{Application.class}, new Object[]{this.mGameApplication == null ? this : this.mGameApplication});
        }

        if (this.mBaseApplication != null) {
            Application application = this.mGameApplication == null ? this : this.mGameApplication;
            // The host application, not base, is passed as the Context argument. getMethod finds
            // only public methods, so this call happens only if the loaded class declares a public
            // attachBaseContext(Context); otherwise the lookup error is only logged.
            this.Application_invoke(this.mBaseApplication, Application_Name, "attachBaseContext", new Class[]{Context.class}, new Object[]{application});
        } else {
            Application application = this.mGameApplication == null ? this : this.mGameApplication;
            attachBaseContext((Application)application, base);
        }

    }

    public void setApplication(Application application) {
        this.mGameApplication = application;
    }

    public void onTerminate() {
        super.onTerminate();
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onTerminate();
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onConfigurationChanged(newConfig);
        }

    }

    public void onLowMemory() {
        super.onLowMemory();
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onLowMemory();
        }

    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (this.mBaseApplication != null) {
            this.mBaseApplication.onTrimMemory(level);
        }

    }

    public static void Init(Context context) {
        Logs.i("MIDBaseSDKLog", "Base_Channels_Application, Init");
    }

    public static void attachBaseContext(Application context, Context base) {
        Logs.i("MIDBaseSDKLog", "Base_Channels_Application, attachBaseContext");
    }

    /**
     * Returns the new instance even when the follow-up call fails, because Application_invoke
     * catches its own errors; returns null only when loading or construction throws.
     */
    private Object init_Application(String packName, String classFun, Class<?>[] argsType, Object... values) {
        Object argsValues = null;

        try {
            Class<?> activityClass = Class.forName(packName);
            if (activityClass != null) {
                argsValues = activityClass.newInstance();
                this.Application_invoke(argsValues, packName, classFun, argsType, values);
            }
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", "  base InstantiationException e = " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", "  base IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", "  base ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", "  base Exception e = " + e.getMessage());
        }

        return argsValues;
    }

    /**
     * Resolves the class again by name and the public method by exact parameter types, then
     * invokes it on the target, skipping a null target. Every exception, including a missing
     * method or one thrown inside the invoked method, is logged and goes no further.
     */
    private void Application_invoke(Object init_Application, String packName, String classFun, Class<?>[] argsType, Object... values) {
        try {
            Class<?> activityClass = Class.forName(packName);
            if (activityClass != null) {
                Method SplashActivity_init = activityClass.getMethod(classFun, argsType);
                Logs.i("MIDBaseSDKLog", " Application_invoke init_Application = " + init_Application);
                if (init_Application == null) {
                    return;
                }

                SplashActivity_init.invoke(init_Application, values);
            }
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " Application_invoke IllegalAccessException e = " + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " Application_invoke ClassNotFoundException e = " + e.getMessage());
        } catch (Exception e) {
            Logs.i("MIDBaseSDKLog", " Application_invoke Exception e = " + e.getMessage());
        }

    }
}
