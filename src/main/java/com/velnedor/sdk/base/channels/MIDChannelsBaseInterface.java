/*
 * Contract for a distribution channel's account, payment and extras layer. Subclasses must
 * implement lifecycle, login, switch-account, logout, pay, user-centre and float-frame handling.
 * Every other feature has a default that does as little as possible. It only logs, does nothing,
 * or returns false or null. Channel_EnableMusic is the one concrete boolean method that defaults
 * to true. The methods that take a listener (initForumPage, MIDBaseCheckAllowedComment,
 * MIDBaseLaunchComment) answer it at once with a negative result, so a caller waiting on them is
 * not left hanging when a channel lacks the feature.
 */
package com.velnedor.sdk.base.channels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.velnedor.sdk.base.Listener.MIDBaseAccountBindListener;
import com.velnedor.sdk.base.Listener.MIDBaseCheckAllowedCommentListener;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.Listener.MIDBaseForumPageListener;
import com.velnedor.sdk.base.Listener.MIDBaseLaunchCommentListener;
import com.velnedor.sdk.base.callback.MIDDispatcherCallBack;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class MIDChannelsBaseInterface {
    public abstract void Init();
    public abstract void Destroyed();
    public abstract void onStop();
    public abstract void onStart();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onRestart();
    /**
     * Receives the charge information as JSON. What the boolean result means is left to each
     * implementation.
     */
    public abstract boolean Analysis_ChargrInfo(JSONObject json);
    public abstract void ShowFloatFrame();
    public abstract void CloseFloatFrame();
    public abstract boolean isSwitchAccountEnable();
    public abstract boolean isUserCenterEnable();
    public abstract boolean isLogoutEnable();
    public abstract void Goto_UserCenter();
    public abstract void logout();
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract boolean Login();
    public abstract void SwitchAccount();
    public abstract boolean Pay();
    public void onCreate(Bundle savedInstanceState) {
        Logs.i("MIDBaseSDKLog", "onCreate ");
    }
    public void onNewIntent(Intent intent){
        Logs.i("MIDBaseSDKLog", "onNewIntent()");
    }
    public void GoSnsShare(int thirdType, String shareTitle, String shareContent, String shareLocalImgPath, String shareNetUrl){
        Logs.i("MIDBaseSDKLog", "GoSnsShare, thirdType == " + thirdType + ", shareTitle == " + shareTitle + ", shareContent == " + shareContent +  ", shareLocalImgPath == " + shareLocalImgPath + ", shareNetUrl == " + shareNetUrl);
    }
    public void sendRoleInfo(int type, String serverid, String rolename, String roleid){
        Logs.i("MIDBaseSDKLog", "sendRoleInfo, type == " + type + ", serverid == " + serverid + ", rolename == " + rolename +  ", roleid == " + roleid);
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i("MIDBaseSDKLog", " onActivityResult requestCode =" + requestCode + ",resultCode = "+ resultCode + ",data = " + data);
    }
    /**
     * The log prints the varargs array reference, not its contents. The null return means callers
     * must handle a missing result.
     */
    public String Channel_Extend(String ...data) {
        Logs.i("MIDBaseSDKLog", " Channel_Extend data =" + data);
        return null;
    }
    /**
     * Same default as the varargs overload. It ignores the map and returns null.
     */
    public String Channel_Extend(HashMap<String, Object> objectMap, Object ...data) {
        Logs.i("MIDBaseSDKLog", " Channel_Extend data =" + data);
        return null;
    }
    /**
     * False by default, like the third-party list method below, so channels without these pages
     * report them as not opened.
     */
    public boolean MIDBaseOpenPersonalInfolist(){
        return false;
    }
    public boolean MIDBaseOpenThirdInfolist(){
        return false;
    }
    public void Channel_ReplaceOrder(){
        Logs.i("MIDBaseSDKLog", " do Channel_ReplaceOrder ");
    }
    public void onSaveInstanceState(Bundle outState) {
        Logs.i("MIDBaseSDKLog", " do onSaveInstanceState ");
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        Logs.i("MIDBaseSDKLog", " do onRequestPermissionsResult ");
    }
    /**
     * The default returns false without ever invoking the callback. A caller must not wait for
     * onFinished when this returns false.
     */
    public boolean ChannelsDispatcher(Activity mActivity, HashMap<String,Object> objectMap, MIDDispatcherCallBack callBack) {
        Logs.i("MIDBaseSDKLog", " do ChannelsDispatcher ");
        return false;
    }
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
    public void onWindowFocusChanged(boolean hasFocus){
        Logs.i("MIDBaseSDKLog", " onWindowFocusChanged ");
    }
    public void attachBaseContext(Context newBase) {
        Logs.i("MIDBaseSDKLog", " do attachBaseContext ");
    }
    /**
     * The false default leaves exit handling to the caller.
     */
    public boolean Exit(){
        return false;
    }
    public void openServiceQuestion(){
    };
    public boolean isServiceQuestion(){
        return false;
    };
    public boolean openUserAgreement(){
        return false;
    }
    public boolean Action_Pause(){
        return false;
    };
    /**
     * Unlike the other concrete boolean defaults, this one returns true, so music stays enabled
     * unless a channel overrides it.
     */
    public boolean Channel_EnableMusic() {
        return true;
    };
    /**
     * A named-function extension point. The listener is never called by default and null is
     * returned.
     */
    public String Channel_Extend(String funName, HashMap<String, Object> map, MIDBaseExtendListener listener) {
        Logs.i("MIDBaseSDKLog", " Channel_Extend funName =" + funName);
        return null;
    }
    public boolean IsAgreement(){
        return false;
    };
    public void LoginVerifySuccess(){
        Logs.i("MIDBaseSDKLog", " LoginVerifySuccess");
    }
    public boolean checkUserisgGuest(){
        Logs.i("MIDBaseSDKLog", " LoginVerifySuccess");
        return false;
    }
    /**
     * The default never calls the bind listener.
     */
    public void bindAccount(MIDBaseAccountBindListener midBaseAccountBindListener){
        Logs.i("MIDBaseSDKLog", " bindAccount");
    }
    /**
     * The value is not stored, so getPushStatus keeps returning false unless both methods are
     * overridden together.
     */
    public void setPushStatus(boolean isOn){
        Logs.i("MIDBaseSDKLog", " setPushStatus status = "+ isOn);
    }
    public boolean getPushStatus(){
        return false;
    }
    /**
     * Only logs. No game-side callback fires by default.
     */
    public void callBackGame(int type,boolean isSuccess){
        Logs.i("MIDBaseSDKLog", " callBackGame type = "+ type +" isSuccess = "+ isSuccess);
    }
    /**
     * A false default marks pre-download as unsupported. The four pre-download methods below are
     * empty, so a channel that supports it overrides them as a set.
     */
    public boolean getPreDownloadIsSupport(){
        Logs.i("MIDBaseSDKLog", " getPreDownloadIsSupport  return flase ");
        return false;
    }
    public void getPreDownloadQueryList(String appKey, String oaid){}
    public void openPreDownloadInputStream_begin(Uri uri){}
    public void submitPreDownloadUpdateResult(int result,String info){}
    public void openPreDownloadInputStream_end(){}
    public boolean isForumPageEnable(){
        Logs.i("MIDBaseSDKLog", " isForumPageEnable ");
        return false;
    }
    /**
     * Immediately reports a failed init with code -1 and an empty message. A null listener is
     * skipped.
     */
    public void initForumPage(int color,MIDBaseForumPageListener listener){
        Logs.i("MIDBaseSDKLog", " initForumPage orientation:"+color);
        if(listener != null)listener.onForumPageInit(false,-1,"");
    }
    public void openForumPage(){
        Logs.fi("MIDBaseSDKLog", " openForumPage ");
    }

    public void checkScene(String sceneId){
        Logs.fi("MIDBaseSDKLog", " checkScene sceneId:"+sceneId);
    }

    public void openScene(String sceneId){
        Logs.fi("MIDBaseSDKLog", " openScene sceneId:"+sceneId);
    }

    /**
     * Answers at once with false and an empty string, so comments are reported as not allowed. A
     * null listener is ignored.
     */
    public void MIDBaseCheckAllowedComment(MIDBaseCheckAllowedCommentListener listener){
        if(listener != null){
            listener.CheckAllowedCommentSuccess(false,"");
        }
    }

    /**
     * Same immediate negative answer as the allowed-comment check.
     */
    public void MIDBaseLaunchComment(MIDBaseLaunchCommentListener listener){
        if(listener != null){
            listener.LaunchCommentSuccess(false,"");
        }
    }
    /**
     * Five distinct int codes, 0 to 4, one each for init, login, pay, logout and switch account.
     */
    public static final int CALLBACK_GAME_TYPE_INIT = 0;
    public static final int CALLBACK_GAME_TYPE_LOGIN = 1;
    public static final int CALLBACK_GAME_TYPE_PAY = 2;
    public static final int CALLBACK_GAME_TYPE_LOGOUT = 3;
    public static final int CALLBACK_GAME_TYPE_SWITTCH_ACCOUNT = 4;

    /**
     * Empty by default, so game events are dropped unless a channel overrides this.
     */
    public void sendGameEvent(String eventType,String eventName , final HashMap<String, Object> Json){

    }

    /**
     * Null means the channel supplies no pay-channel data.
     */
    public JSONObject getPayChannelsData(){
        return null;
    };
}
