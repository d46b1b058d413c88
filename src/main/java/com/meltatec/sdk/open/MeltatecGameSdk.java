/*
 * A process-wide singleton that starts up the SDK and tracks the app's activities and its
 * foreground state. preInit sets up Utils, AppConfig, logging and OMSdkState, which init then
 * reads and writes. init registers activity lifecycle callbacks that keep the activities list,
 * plus a process lifecycle observer that sets the foreground flag. It then initializes the
 * provider services and analytics. The current activity is held as a weak reference set from
 * outside through setCurrentActivity, and only that activity's pause and resume events are
 * forwarded to analytics.
 */
package com.meltatec.sdk.open;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.channel.AppChannel;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.AceDeviceUtils;
import com.meltatec.omgbase.utils.KeyboardUtils;
import com.meltatec.omgbase.utils.ScreenUtils;
import com.meltatec.omgbase.utils.Utils;
import com.meltatec.sdk.config.OMSdkState;
import com.meltatec.sdk.helper.AppForegroundHelper;
import com.meltatec.sdk.helper.NotificationPermissionHelper;
import com.meltatec.sdk.helper.RewardedVideoHelper;
import com.meltatec.sdk.open.callback.OMActivityLifecycleCallbacks;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MeltatecGameSdk {

    private static MeltatecGameSdk instance;
    private final static Object lock = new Object();
    /**
     * Set only at the end of a fully successful init. The two flags below record registrations
     * that already happened, so a retry after a failure does not register them twice.
     */
    private boolean initialized = false;
    private boolean callbacksRegistered = false;
    private boolean observerRegistered = false;
    /**
     * Activities are kept in creation order. Each is added in onActivityCreated and removed in
     * onActivityDestroyed, so the list holds strong references until the activity is destroyed.
     */
    private final List<Activity> activities = new LinkedList<>();
    /**
     * Starts as true and only changes when the process lifecycle observer receives ON_STOP or
     * ON_START.
     */
    private boolean foreground = true;
    private WeakReference<Activity> currentActivityRef;

    public Activity getCurrentActivity() {
        if (currentActivityRef == null || currentActivityRef.get() == null) {
            return null;
        }
        return currentActivityRef.get();
    }
    public static MeltatecGameSdk getInstance() {
        // Locking on the static object makes concurrent first calls create exactly one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new MeltatecGameSdk();
            }
            return instance;
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Returns the most recently created activity that has not yet been destroyed. This is not
     * necessarily the one in front.
     */
    public Activity getTopActivity() {
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    /**
     * After a successful run, later calls only log and return. On any exception initialized stays
     * false, so the next call runs the sequence again, skipping registrations already made.
     */
    public void init(final Application application) {
        // Any exception from the steps below leaves initialized false, because the flag is only
        // set on the last line of the try block.
        try {
            if (initialized) {
                OMLog.log("当前sdk已完成初始化,无需再次初始化");
                return;
            }
            AppChannel.init();
            AppConfig.saveSdkConfig("macAddress", OMSdkState.getInstance().getMacAddress());
            AppConfig.printConfig();
            OMLog.log("SDK start init");
            AceDeviceUtils.init(application.getApplicationContext());
            com.meltatec.sdk.helper.DeviceInfoHelper.saveDeviceInfo(application.getApplicationContext());
            if (!callbacksRegistered) {
            application.registerActivityLifecycleCallbacks(
                    new OMActivityLifecycleCallbacks() {

                        @Override
                        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                            super.onActivityCreated(activity, savedInstanceState);
                            OMLog.log("onActivityCreated: " + activity.getLocalClassName());
                            // Only the activity whose canonical class name equals the configured
                            // home activity triggers the game activity setup: screen metrics,
                            // rewarded video and the notification permission request.
                            String mainAllName = OMSdkState.getInstance().getHomeActivity();
                            if (mainAllName.equals(activity.getClass().getCanonicalName())) {
                                OMLog.log("onActivityCreate, main activity = " + activity);
                                MeltatecSdKApi.setGameActivity(activity);
                                ScreenUtils.init(activity);
                                RewardedVideoHelper.init();
                                NotificationPermissionHelper.requestNotificationPermission(activity);

                            }
                            // Every activity is tracked, including the home activity.
                            MeltatecGameSdk.this.addActivity(activity);
                        }

                        @Override
                        public void onActivityDestroyed(@NonNull Activity activity) {
                            super.onActivityDestroyed(activity);
                            MeltatecGameSdk.this.removeActivity(activity);
                            OMLog.log("onActivityDestroyed: " + activity.getLocalClassName());
                            KeyboardUtils.fixSoftInputLeaks(activity);
                        }

                        @Override
                        public void onActivityPaused(@NonNull Activity activity) {
                            super.onActivityPaused(activity);
                            // Pause and resume go to analytics only for the activity passed to
                            // setCurrentActivity. Identity is compared, so other activities are
                            // ignored.
                            if (MeltatecGameSdk.this.isCurrentActivity(activity)) {
                                com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().onActivityPaused(activity);
                            }
                        }
                        @Override
                        public void onActivityResumed(@NonNull Activity activity) {
                            super.onActivityResumed(activity);
                            if (MeltatecGameSdk.this.isCurrentActivity(activity)) {
                                com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().onActivityResumed(activity);
                            }
                        }
                    });
                callbacksRegistered = true;
            }
            if (!observerRegistered) {
            // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP
            // shortly after the last one stops. This makes the flag describe the whole app rather
            // than a single screen.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onForeground() {
                    OMLog.log("当前切换到前台-----");
                    MeltatecGameSdk.this.foreground = true;
                    AppForegroundHelper.onForeground();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onBackground() {
                    MeltatecGameSdk.this.foreground = false;
                    AppForegroundHelper.onBackground();
                    OMLog.log("退出切换到后台----");
                }
            });
                observerRegistered = true;
            }

            // The same appDebug config value that preInit passed to logging also chooses debug
            // mode for the provider services.
            boolean appDebug = AppConfig.readBooleanConfig("appDebug");
            OMProvider.getInstance().initServiceImpl(application, appDebug);
            OMProvider.getInstance().initNoNeedPermissionService(application, appDebug);
            com.meltatec.sdk.analytics.OMAnalyticsManager.getInstance().init(application);
            initialized = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            OMLog.error("模块参数初始化错误：" + e.getMessage());
            initialized = false;
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
        }
    }

    public void preInit(Application application) {
        Utils.init(application);
        AppConfig.init();
        OMLog.init(AppConfig.readBooleanConfig("appDebug"), OMSdkState.getInstance().isSaveLog());
        OMSdkState.getInstance().init(application);
        OMLog.log("SDK preInit Success");
    }

    public void setCurrentActivity(Activity activity) {
        // A weak reference, so it does not keep a finished activity alive. getCurrentActivity
        // returns null once the activity is collected.
        currentActivityRef =new WeakReference<>(activity);
    }
    private boolean isCurrentActivity(Activity activity) {
        return activity == MeltatecGameSdk.getInstance().getCurrentActivity();
    }

    private boolean isSdkActivity(Activity activity) {
        // An activity counts as belonging to the SDK when its local class name starts with the SDK
        // package.
        return activity.getLocalClassName().startsWith("com.meltatec.sdk");
    }

    private void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    private void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAll() {
        // finish only requests finishing. Each activity's onActivityDestroyed runs later and tries
        // to remove it from the list, which has already been cleared, so that removal has no
        // effect.
        for (Activity temp : activities) {
            temp.finish();
        }
        activities.clear();
    }

    public void finishSdkActivities() {
        // Finished activities stay in the list until their onActivityDestroyed callback removes
        // them, so the list is not changed while this loop runs.
        for (Activity activity : activities) {
            if (isSdkActivity(activity)) {
                OMLog.log("当前为sdk activity退出:" + activity.getLocalClassName());
                activity.finish();
            } else {
                OMLog.log("当前为主activity不退出: "+activity.getLocalClassName());
            }
        }
    }
}
