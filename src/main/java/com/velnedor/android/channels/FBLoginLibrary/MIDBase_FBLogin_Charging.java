/*
 * Channel plugin that adds Facebook login to the SDK's channel interface; its payment, user-center
 * and lifecycle hooks are empty or return false. Init sends a plugin-init log, registers the
 * channel with the data collector, creates the CallbackManager and binds the login callback to it.
 * onActivityResult forwards Facebook results to that manager. Channel_Extend with "FacebookLogin"
 * installs the internal completion listener and calls Login, which either opens the permission
 * login or goes straight to LoginSuccess with an existing token. LoginSuccess makes sure a Profile
 * exists and then notifies the listener, which turns the token and name into JSON for the extend
 * listener. Init must run before login results arrive.
 */
package com.velnedor.android.channels.FBLoginLibrary;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.Utility;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.channels.MIDChannelsBaseInterface;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_FBLogin_Charging extends MIDChannelsBaseInterface {

    private static final String Log_Tag = " FBPlay ==> ";
    private static final String Log       = "midfblogin";
    public  static final String userPlatformId = "0231";

    // 登录相关
    public CallbackManager callbackManager; //用于统一管理 Android登录的 请求 resultCode的值
    /**
     * Used to launch the login screen. The no-argument constructor takes whatever activity the
     * data collector holds at construction time.
     */
    private Activity mActivity;
    /**
     * Permission names. Only PROFILE is requested, in Login.
     */
    public static final String STATUS = "user_status";
    public static final String FRIENDS = "user_friends";
    public static final String PROFILE = "public_profile";


    /**
     * Receives the login outcome; while it is null, outcomes are dropped. Channel_Extend sets it
     * to the internal listener below.
     */
    private MIDFBOnCompleteListener mMIDFBOnCompleteListener;

    public MIDBase_FBLogin_Charging()
    {
        this.mActivity = MIDBaseDataCollector.getInstance().getmActivity();
    }

    public MIDBase_FBLogin_Charging(Activity activity)
    {
        this.mActivity = activity;
    }


    /**
     * Replaces any earlier listener, so only one receives outcomes.
     */
    public void setFBOnCompleteListener(MIDFBOnCompleteListener listener) {
        this.mMIDFBOnCompleteListener = listener;
    }


    @Override
    public void Init() {

        Logs.i(Log,Log_Tag + " Init start" + " FBVersion: " + FacebookSdk.getSdkVersion());
        // Debug log built from fixed identifiers plus the running Facebook SDK version.
        HashMap hashMap = new HashMap();
        hashMap.put("actId", "channels_init");
        hashMap.put("actName", "插件初始化");
        hashMap.put("actType", "init");
        hashMap.put("actTypeName", "初始化");
        hashMap.put("detail", "midversion: 50033.002 facebooklgin:" + FacebookSdk.getSdkVersion());
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug",hashMap);

        MIDBaseDataCollector.getInstance().addChannelsSDK("50033","1");

        // Each Init call creates a new manager and registers the login callback on it.
        // onActivityResult forwards only while this is non-null, so results that arrive before
        // Init are ignored.
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,mFacebookLoginCallback);
    }

    @Override
    public boolean Pay() {

        Logs.i(Log,Log_Tag + " Pay start ");
        // Payment is not supported; always returns false.
        return false;
    }

    @Override
    public boolean Login()  {
        Logs.i(Log,Log_Tag + " Login start ");

        // Any existing session is logged out before the current token and profile are read.
        LoginManager.getInstance().logOut();

        Profile currentProfile = Profile.getCurrentProfile();
        AccessToken facebookAccessToken = AccessToken.getCurrentAccessToken();

        // A token counts as logged in only if it exists and is not expired.
        boolean isLoggedIn = facebookAccessToken != null && !facebookAccessToken.isExpired();

        Logs.i(Log,Log_Tag + " Login isLoggedIn = " + isLoggedIn );
        if (! isLoggedIn){
            // Requests only public_profile. The result comes back through onActivityResult, the
            // callback manager and mFacebookLoginCallback.
            LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(PROFILE));
        }else {
            Logs.i(Log,Log_Tag + " Login 有登录状态，facebookUserID = " + facebookAccessToken.getUserId() + " getApplicationId = " + facebookAccessToken.getApplicationId() );
            if (currentProfile != null) {
                Logs.i(Log,Log_Tag + " currentProfile " + " facebookId = " + currentProfile.getId() + " facebookName = " + currentProfile.getName());
            }
            LoginSuccess(facebookAccessToken);
        }

        // Returns true in both branches. The actual outcome arrives later through the completion
        // listener.
        return true;
    }


    /**
     * With no current Profile, runs the cached Graph "me" request, builds a Profile and stores it.
     * The listener is notified on both success and failure, so the caller always gets the token
     * even if the profile lookup fails.
     */
    public void LoginSuccess(final AccessToken facebookAccessToken) {
        if (Profile.getCurrentProfile() == null){
            Utility.getGraphMeRequestWithCacheAsync(facebookAccessToken.getToken(), new Utility.GraphMeRequestWithCacheCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    String id = jsonObject.optString("id");
                     if (id == null) {
                         return;
                     }

                    String link = jsonObject.optString("link");
                    // optString turns missing fields into "", so a partial response still produces
                    // a Profile.
                    Profile profile = new Profile(
                            id,
                            jsonObject.optString("first_name"),
                            jsonObject.optString("middle_name"),
                            jsonObject.optString("last_name"),
                            jsonObject.optString("name"),
                            link != null ? Uri.parse(link) : null
                    );
                    // Stored as current so the completion listener can read the name for NickName.
                    Profile.setCurrentProfile(profile);
                    if (MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener != null) {
                        MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener.onCompleted(facebookAccessToken);
                    }

                }

                @Override
                public void onFailure(FacebookException error) {
                    Logs.i(Log,Log_Tag + "Got unexpected exception: " + error );
                    // Failure still completes with the token. With no Profile, the listener's JSON
                    // will have no NickName.
                    if (MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener != null) {
                        MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener.onCompleted(facebookAccessToken);
                    }
                }
            });
        }else {
            // The profile already exists, so the listener is called right away on this thread.
            if (MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener != null) {
                MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener.onCompleted(facebookAccessToken);
            }
        }
    }

    @Override
    public void Destroyed() {
        Logs.i(Log,Log_Tag + " Destroyed start ");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

    }

    /**
     * The switch-account, user-center and logout capability checks all return false.
     */
    @Override
    public boolean isSwitchAccountEnable() {
        return false;
    }

    @Override
    public void SwitchAccount() {
        Logs.i(Log,Log_Tag + " SwitchAccount start ");
    }

    @Override
    public boolean isUserCenterEnable() {
        return false;
    }

    @Override
    public void Goto_UserCenter() {

    }

    @Override
    public boolean isLogoutEnable() {
        return false;
    }

    @Override
    public void logout() {
        Logs.i(Log,Log_Tag + " logout start ");
        // Clears the Facebook session only; no listener is notified.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i(Log,Log_Tag + " onActivityResult >  requestCode = " + requestCode + " resultCode = " + resultCode + "  data = " + data);
        // request code used by the Facebook login flow
        if (requestCode == 64206) {
            // Forwards only after Init has created the manager.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onPause() {

    }

    @Override
    public void CloseFloatFrame() {

    }

    @Override
    public void ShowFloatFrame() {

    }


    @Override
    public String Channel_Extend(String extendInfo , HashMap<String, Object> extParams , final MIDBaseExtendListener extendListener) {

        // The base class handles the call first; then the listener is stored for the completion
        // callbacks.
        super.Channel_Extend(extendInfo, extParams, extendListener);

        // Stored before Login, because Login can finish synchronously when a token and profile
        // already exist.
        this.midBaseExtendListener = extendListener;

        // Any other extendInfo value only stores the listener.
        if ("FacebookLogin".equals(extendInfo))
        {
            setFBOnCompleteListener(mLTBase_OtherMIDFBOnCompleteListener);
            Login();
        }

        // Always returns null; results are delivered through the extend listener.
        return null;
    }
    @Override
    public boolean Analysis_ChargrInfo(JSONObject jsonObject)
    {

        // Accepts any charge info unchanged and always returns true.
        return true;
    }


    /**
     * Set only by Channel_Extend and read by the internal completion listener.
     */
    private MIDBaseExtendListener midBaseExtendListener;


    /**
     * Registered with the callback manager in Init. It routes each SDK login outcome to the
     * current completion listener.
     */
    private FacebookCallback<LoginResult> mFacebookLoginCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Logs.i(Log,Log_Tag + " onSuccess callbackManager = " + loginResult.getAccessToken().toString() );
            AccessToken facebookAccessToken = loginResult.getAccessToken();
            Logs.i(Log,Log_Tag + " onSuccess fbAccessToken = " + facebookAccessToken.getUserId() );

            // Starts a profile fetch, so the read on the next line may still return null.
            // LoginSuccess handles that case.
            Profile.fetchProfileForCurrentAccessToken();
            Profile currentProfile = Profile.getCurrentProfile();
            if (currentProfile != null) {
                Logs.i(Log,Log_Tag + " currentProfile " + " facebookId = " + currentProfile.getId() + " facebookName = " + currentProfile.getName());
            }

            LoginSuccess(loginResult.getAccessToken());
        }

        @Override
        public void onCancel() {
            // Cancellation is forwarded with nothing stored.
            Logs.i(Log,Log_Tag + " onCancelonCancelonCancelonCancel " );
            if (MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener != null) {
                MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener.onCancel();
            }

        }

        @Override
        public void onError(FacebookException error) {
            Logs.i(Log,Log_Tag + " onErroronErroronErroronError error = " + error.toString());

            if (MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener != null) {
                MIDBase_FBLogin_Charging.this.mMIDFBOnCompleteListener.onError(error);
            }
        }
    };

    /**
     * Internal listener used by the "FacebookLogin" extend call. It turns each outcome into an
     * extendListener call with an event name and a payload string.
     */
    private MIDFBOnCompleteListener mLTBase_OtherMIDFBOnCompleteListener = new MIDFBOnCompleteListener() {
        @Override
        public void onCompleted(AccessToken facebookAccessToken) {

            // JSON with Uid, accessToken and the token's toString, plus NickName only when a
            // Profile exists. For example, with no profile the payload has just three keys.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Uid", facebookAccessToken.getUserId());
                jsonObject.put("accessToken", facebookAccessToken.getToken());
                Profile currentProfile = Profile.getCurrentProfile();
                if (currentProfile != null) {
                    jsonObject.put("NickName", currentProfile.getName());

                }
                jsonObject.put("toString", facebookAccessToken.toString());

            } catch (JSONException e) {
                // A failed put leaves the fields added so far, and the JSON is still sent below.
                e.printStackTrace();
            }
            midBaseExtendListener.extendListener("onCompleted",jsonObject.toString());

        }

        @Override
        public void onCancel() {
            // Cancel sends an empty payload.
            midBaseExtendListener.extendListener("onCancel","");
        }

        @Override
        public void onError(FacebookException e) {
            // Error sends the exception text as the payload.
            midBaseExtendListener.extendListener("onError",e.toString());
        }
    };
}
