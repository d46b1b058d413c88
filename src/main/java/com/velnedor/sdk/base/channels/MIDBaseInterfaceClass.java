/*
 * Per-activity base for channel hooks. Subclasses must implement setup with an Activity and the
 * core lifecycle callbacks. The remaining Activity events have default bodies that only log under
 * one tag, so a subclass overrides just the events it cares about. The boolean event hooks return
 * false by default, signalling that the event was not consumed.
 */
package com.velnedor.sdk.base.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnedor.sdk.utils.Log.Logs;

public abstract class MIDBaseInterfaceClass {
    /**
     * Receives the host Activity. The base class has no fields, so keeping the reference is up to
     * the subclass.
     */
    public abstract void Init(Activity mActivity);
    public abstract void Destroyed();
    public abstract void onStop();
    public abstract void onStart();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onRestart();
    public abstract void onConfigurationChanged(Configuration newConfig);
    public void onCreate(Bundle savedInstanceState) {
        Logs.i("MIDBaseSDKLog", "onCreate ");
    }
    public void onNewIntent(Intent intent){
        Logs.i("MIDBaseSDKLog", "onNewIntent()");
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("MIDBaseSDKLog", " onActivityResult requestCode =" + requestCode + ",resultCode = "+ resultCode + ",data = " + data);
    }
    public void onSaveInstanceState(Bundle outState) {
        Logs.i("MIDBaseSDKLog", " do onSaveInstanceState ");
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Logs.i("MIDBaseSDKLog", " do onRequestPermissionsResult ");
    }
    /**
     * Returning false signals that the key event was not consumed. Override and return true to
     * swallow it.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logs.i("MIDBaseSDKLog", " do dispatchKeyEvent ");
        return false;
    }
    public boolean dispatchTouchEvent(MotionEvent ev){
        Logs.i("MIDBaseSDKLog", " do dispatchTouchEvent ");
        return false;
    }
    public void onBackPressed(){
        Logs.i("MIDBaseSDKLog", " do onBackPressed ");
    }
    public void attachBaseContext(Context newBase) {
        Logs.i("MIDBaseSDKLog", " do attachBaseContext ");
    }
}
