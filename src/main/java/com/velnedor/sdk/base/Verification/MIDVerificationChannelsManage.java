/*
 * Loads one verification channel by reflection and forwards activity lifecycle, input and
 * verification calls to it. init clears the shared static channel, reads a package and class name
 * from an info class, builds that class with its no-arg constructor, then calls its Init with the
 * activity. Every other method first checks that static channel. With none loaded it logs and
 * returns, returns false, or reports failure to the callback. So init must run before the
 * forwarded calls have any effect.
 */
package com.velnedor.sdk.base.Verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.utils.Log.Logs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MIDVerificationChannelsManage {

    /**
     * Lazily created singleton, assigned only inside getInstance.
     */
    private static MIDVerificationChannelsManage instance = null;
    /**
     * Static, so every caller shares one channel. It is null until init loads one, and stays null
     * when lookup or loading fails, which turns each forwarding method into a logged no-op.
     */
    private static MIDVerificationChannelsInterface mVerification_Base = null;

    //定义log的TAG
    private static final String TAG = "MIDVerificationChannelsManage -- ";

    public static MIDVerificationChannelsManage getInstance() {

        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (MIDVerificationChannelsManage.class) {
                if (instance == null) {
                    instance = new MIDVerificationChannelsManage();
                }
            }
        }
        return instance;
    }


    private MIDVerificationChannelsManage() {


    }


    public MIDVerificationChannelsInterface getVerificationBase() {

        return mVerification_Base;
    }


    /**
     * 渠道管理实例化
     *
     */
    public void init(Activity activit) {
        // Clearing first means a repeated init that fails does not leave the previous channel
        // active.
        MIDVerificationChannelsManage.mVerification_Base = null;
        try {
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " init_BaseClass  init+++++++++++++++++++++++++++++");
            // A missing class and failed construction arrive here as the three caught exceptions.
            // They are only logged, and init then returns with no channel.
            init_BaseClass();
            if(MIDVerificationChannelsManage.mVerification_Base != null){
                // Init is called only when a channel was actually built.
                MIDVerificationChannelsManage.mVerification_Base .Init(activit);
            }

        } catch (ClassNotFoundException e) {
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " init_BaseClass  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " init_BaseClass  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " init_BaseClass  InstantiationException, e = " + e);
        }
    }



    /**
     * 基类初始化
     */
    private int init_BaseClass() throws IllegalAccessException, InstantiationException, ClassNotFoundException {
        // Both names stay null if any reflective step below fails, so the emptiness check then
        // skips loading.
        String packageName = null ;
        String className = null ;

        try {
            // A missing info class throws ClassNotFoundException, which is not caught in this
            // method and reaches init.
            Class<?> mClass_Info =Class.forName("com.velnedor.android.channels.Verification.Info.MIDBase_Channels_Info");

            Method mMethod_PackageName = mClass_Info.getDeclaredMethod("getPackageName");
            Method mMethod_ClassName = mClass_Info.getDeclaredMethod("getClassName");

            // Each invoke builds a fresh info object with its no-arg constructor. IllegalAccess
            // and Instantiation failures propagate to init. An exception thrown inside the getter
            // arrives as InvocationTargetException and is logged here.
            packageName = (String) mMethod_PackageName.invoke(mClass_Info.newInstance());
            className = (String) mMethod_ClassName.invoke(mClass_Info.newInstance());
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " init_BaseClass  channels packageName = "+packageName+" ,className = "+className);

        } catch (SecurityException e) {
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " init_BaseClass  SecurityException e = " + e);
        } catch (NoSuchMethodException e) {
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " init_BaseClass  NoSuchMethodException e = " + e);
        } catch (IllegalArgumentException e) {
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " init_BaseClass  IllegalArgumentException e = " + e);
        } catch (InvocationTargetException e) {
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " init_BaseClass  InvocationTargetException e = " + e);
        }


        // Both names must be non-empty. They are joined with a dot, e.g. package "x.y" and class
        // "Z" give "x.y.Z". If that class cannot be found, ClassNotFoundException goes to init.
        if (!MIDSDKUtils.isEmpty(packageName) && !MIDSDKUtils.isEmpty(className)) {
            Class<?> mclass_Verification = Class.forName(packageName + "." + className);
            // newInstance needs an accessible no-arg constructor. The result is stored in the
            // shared static field for all forwarding methods.
            MIDVerificationChannelsManage.mVerification_Base = (MIDVerificationChannelsInterface) mclass_Verification.newInstance();
        }

        // The result is always 0 and init ignores it.
        return 0;
    }




    /*
        这里是activity的生命周期
     */
    public void Destroyed(){
        // Like every forwarding method below, this logs and returns when no channel is loaded, so
        // calls made before init or after a failed init have no effect.
        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->Destroyed() mCharging_Base is NULL!!!");
            return ;
        }
        mVerification_Base.Destroyed();
    }


    /**
     * 一般在activity的oncreate 方法中调用
     *
     * @param savedInstanceState
     */

    public void onCreate(android.os.Bundle savedInstanceState){
        // Logged before the null check, so it appears even when no channel is loaded.
        Logs.i(MIDVerificationChannelsInterface.Log_Tag,"onCreate ");


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + " ---> onCreate  mCharging_Base is NULL!!!");
            return ;
        }

        // The bundle is passed unchanged, including null on a first creation.
        mVerification_Base.onCreate(savedInstanceState);
    };


    public void onConfigurationChanged(android.content.res.Configuration newConfig){


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->ConfigurationChanged(Configuration newConfig) mCharging_Base is NULL!!!");
            return ;
        }
        // The configuration object is handed over as received.
        mVerification_Base.onConfigurationChanged(newConfig);
    }

    public void onStart(){


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onStart() mCharging_Base is NULL!!!");
            return ;
        }

        // Each lifecycle hook from here on maps one-to-one onto the channel method of the same
        // name.
        mVerification_Base.onStart();
    }


    public void onResume(){


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onResume() mCharging_Base is NULL!!!");
            return ;
        }

        mVerification_Base.onResume();
    }

    public void onPause(){


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onPause() mCharging_Base is NULL!!!");
            return ;
        }

        mVerification_Base.onPause();
    }

    public void onStop(){


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onStop() mCharging_Base is NULL!!!");
            return ;
        }

        mVerification_Base.onStop();
    }

    public void onRestart(){


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onRestart() mCharging_Base is NULL!!!");
            return ;
        }

        mVerification_Base.onRestart();
    }

    /**
     * Request code, result code and intent are passed through unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onActivityResult() mCharging_Base is NULL!!!");
            return ;
        }

        mVerification_Base.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent paramIntent){


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onNewIntent() mCharging_Base is NULL!!!");
            return ;
        }

        // The intent is passed on as received; a null intent is not filtered here.
        mVerification_Base.onNewIntent(paramIntent);
    }


    public void onSaveInstanceState(Bundle paramBundle){


        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onSaveInstanceState() mCharging_Base is NULL!!!");
            return ;
        }
        // The channel writes into the same bundle the host activity saves.
        mVerification_Base.onSaveInstanceState(paramBundle);
    }


    //权限回调
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onRequestPermissionsResult() mCharging_Base is NULL!!!");
            return ;
        }
        // Both arrays are passed as given, so their entries line up by index as the framework
        // delivered them.
        mVerification_Base.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }


    //键值的传递
    public boolean dispatchKeyEvent(KeyEvent event){

        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->dispatchKeyEvent mCharging_Base is NULL!!!");
            // False tells the caller the key event was not consumed, so normal dispatch can
            // continue.
            return false ;
        }

        return mVerification_Base.dispatchKeyEvent(event);
    }


    //点击屏幕事件的传递
    public boolean dispatchTouchEvent(MotionEvent ev){

        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->dispatchTouchEvent mCharging_Base is NULL!!!");
            // As with keys, false reports the touch event as unhandled when no channel exists.
            return false ;
        }

        return mVerification_Base.dispatchTouchEvent(ev);
    }


    //返回键的处理
    public void onBackPressed(){

        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->onBackPressed mCharging_Base is NULL!!!");
            return ;
        }

        // No result comes back, so the caller cannot tell whether the channel handled the back
        // press.
        mVerification_Base.onBackPressed();
    }


    public void attachBaseContext(Context paramContext) {

        // The framework calls attachBaseContext before onCreate. If the host forwards it before
        // init has run, the channel is still null and the call is dropped.
        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->attachBaseContext mCharging_Base is NULL!!!");
            return ;
        }

        mVerification_Base.attachBaseContext(paramContext);
    }







    /**
     *  启动认证，进行认证用户信息
     * @param uid
     * @param callback
     */

    public void startVerification(String uid,MIDVerificationCallback callback){


        // Without a channel the callback is still answered, with failure type 4 and the uid as
        // data, so a caller waiting on it gets a result. A null callback receives nothing.
        if(mVerification_Base == null){
            Logs.i(MIDVerificationChannelsInterface.Log_Tag,TAG + "--->startVerification mCharging_Base is NULL!!!");
            if(callback != null){
                callback.MIDBaseVerificationFail(4,uid);
            }
            return ;
        }

        // With a channel loaded, reporting success or failure is left entirely to that channel's
        // implementation.
        mVerification_Base.startVerification(uid,callback);
    }





}
