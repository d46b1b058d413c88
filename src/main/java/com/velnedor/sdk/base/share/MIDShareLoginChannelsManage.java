/*
 * Loads one channel-specific share and login implementation by reflection and forwards share,
 * login, logout and Activity lifecycle calls to it. init first instantiates a fixed info class and
 * reads a package name and a class name from it. It then instantiates that named class as a
 * MIDBaseShareLogin and calls its Init with the activity. The loaded object sits in a static field
 * behind the singleton, so every forwarding method needs init to have succeeded first; until then,
 * or after a failed load, each call only logs and returns.
 */
package com.velnedor.sdk.base.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MIDShareLoginChannelsManage {

    private static MIDShareLoginChannelsManage instance = null;
    /**
     * Static and shared through the singleton; null means no channel is loaded, and every
     * forwarding method checks for that.
     */
    private static MIDBaseShareLogin mShareLogin_Base = null;

    private MIDShareLoginChannelsManage() {
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static MIDShareLoginChannelsManage getInstance() {
        if (instance == null) {
            synchronized (MIDShareLoginChannelsManage.class) {
                if (instance == null) {
                    instance = new MIDShareLoginChannelsManage();
                }
            }
        }
        return instance;
    }

    private static final String TAG = "MIDShareLoginChannelsManage -- ";

    public MIDBaseShareLogin getShareBase() {
        return mShareLogin_Base;
    }

    public void init(Activity activity) {
        // Cleared first so a failed reload leaves null instead of the previous channel, which
        // turns every later forwarding call into a logged no-op.
        mShareLogin_Base = null;
        try {
            Logs.i("midshareLogin", TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
            init_BaseClass();
            // init_BaseClass leaves the field null when either name read from the info class is
            // empty, so Init runs only on a channel that actually loaded.
            if (mShareLogin_Base != null) {
                mShareLogin_Base.Init(activity);
            }
        } catch (ClassNotFoundException e) {
            // These three reflection failures are logged and swallowed; the caller gets no
            // exception, and the field stays null.
            Logs.i("midshareLogin", TAG + " init_BaseClass  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  InstantiationException, e = " + e);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private int init_BaseClass()
            throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        Class clsShare_Channels_Info = Class.forName("com.velnedor.android.channels.ShareLogin.Info.MIDBase_Channels_Info");

        String channelsPackageName = null;
        String channelsClassName = null;
        try {
            Method mPackageName = clsShare_Channels_Info.getDeclaredMethod("getPackageName");
            Method mClassName = clsShare_Channels_Info.getDeclaredMethod("getClassName");
            // Each getter is invoked on its own freshly constructed instance, so both must give
            // their answer from the no-argument constructor's state alone.
            channelsPackageName = (String) mPackageName.invoke(clsShare_Channels_Info.newInstance());
            channelsClassName = (String) mClassName.invoke(clsShare_Channels_Info.newInstance());

            Logs.i("midshareLogin", TAG + " init_BaseClass  channels packageName = " + channelsPackageName
                    + " ,className = " + channelsClassName);

        } catch (SecurityException e) {
            // A lookup or invocation failure is only logged; both names may stay null, and the
            // emptiness check below then skips loading.
            Logs.i("midshareLogin", TAG + " init_BaseClass  SecurityException e = " + e);
        } catch (NoSuchMethodException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  NoSuchMethodException e = " + e);
        } catch (IllegalArgumentException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  IllegalArgumentException e = " + e);
        } catch (InvocationTargetException e) {
            Logs.i("midshareLogin", TAG + " init_BaseClass  InvocationTargetException e = " + e);
        }

        // Both names must be non-empty; for example, package "a.b" and class "C" yield "a.b.C",
        // which needs a no-argument constructor and must be a MIDBaseShareLogin, or newInstance or
        // the cast throws.
        if (!MIDSDKUtils.isEmpty(channelsPackageName) && !MIDSDKUtils.isEmpty(channelsClassName)) {
            Class ShareLoginClass = Class.forName(channelsPackageName + "." + channelsClassName);
            mShareLogin_Base = (MIDBaseShareLogin) ShareLoginClass.newInstance();
        }
        return 0;
    }

    public void Destroyed() {
        // Like every forwarding method below, this logs and returns when nothing is loaded, so it
        // can be called before init or after a failed init without throwing.
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->Destroyed() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.Destroyed();
    }

    public void ConfigurationChanged(Configuration newConfig) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onConfigurationChanged(newConfig);
    }

    /**
     * Forwards only if init already loaded a channel; if init runs after this, the channel never
     * sees this onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->onCreate() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onCreate(savedInstanceState);
    }

    public void onStart() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->onStart() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onStart();
    }

    public void onResume() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->onResume() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onResume();
    }

    public void onPause() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->onPause() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onPause();
    }

    public void onStop() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->onStop() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onStop();
    }

    public void onRestart() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->onRestart() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onRestart();
    }

    /**
     * requestCode, resultCode and data pass through unchanged, so the channel can match results to
     * its own requests.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.onNewIntent(intent);
    }

    /**
     * share_type is meant to be one of the MIDShareParams Share_Type_ codes; the overload below
     * omits it and passes only the params and callback.
     */
    public void MIDBaseSendShare(int share_type, MIDShareParams share_params,
                                 MIDShareCallback share_Callback) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->MIDBaseSendShare() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.MIDBaseSendShare(share_type, share_params, share_Callback);
    }

    public void MIDBaseSendShare(MIDShareParams share_params, MIDShareCallback share_Callback) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->MIDBaseSendShare() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.MIDBaseSendShare(share_params, share_Callback);
    }

    /**
     * shareTaskName is passed alongside the params, separate from the shareTaskID field they may
     * also carry.
     */
    public void MIDBaseSendShareTask(int share_type, String shareTaskName,
                                    MIDShareParams share_params, MIDShareCallback share_Callback) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->MIDBaseSendShareTask() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.MIDBaseSendShareTask(share_type, shareTaskName, share_params,
                share_Callback);
    }

    public void MIDBaseSendShareTask(String shareTaskName, MIDShareParams share_params,
                                     MIDShareCallback share_Callback) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->MIDBaseSendShareTask() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.MIDBaseSendShareTask(shareTaskName, share_params, share_Callback);
    }

    /**
     * login_type is meant to be one of the MIDShareParams Login_Type_ codes; when no channel is
     * loaded the callback is never invoked, so the caller gets no result at all.
     */
    public void Login(int login_type, MIDLoginCallback mLoginCallback) {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->Login() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.Login(login_type, mLoginCallback);
    }

    public void Logout() {
        if (mShareLogin_Base == null) {
            Logs.i("midshareLogin", TAG + "--->Logout() mCharging_Base is NULL!!!");
            return;
        }
        mShareLogin_Base.Logout();
    }
}
