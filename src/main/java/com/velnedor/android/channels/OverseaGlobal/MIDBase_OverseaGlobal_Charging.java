/*
 * Acts as the channel adapter that the SDK base calls for login, account binding, payment, store
 * comments and activity lifecycle events. Init builds the Google and Facebook login helpers
 * directly, loads the Twitter, VK, Apple and Naver modules by class name, creates the payment
 * helper, and reports init success one second later on the UI thread. Game requests arrive through
 * Channel_Extend, which stores the caller's listener and starts a third-party sign-in. That
 * sign-in's callback turns the returned token into a parameter map and sends it to loginVerify or
 * BindVerify with a platform id. Server replies end in the UnionCallBack methods, which stop the
 * loading view and pass a status/data/reset JSON string to the stored listener.
 */
package com.velnedor.android.channels.OverseaGlobal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.velnedor.android.channels.FBLoginLibrary.MIDBase_FBLogin_Charging;
import com.velnedor.android.channels.FBLoginLibrary.MIDFBOnCompleteListener;
import com.velnedor.android.channels.GoogleLibrary.MIDBase_GoogleLogin_Charging;
import com.velnedor.android.channels.GoogleLibrary.MIDBase_GooleLogin_Listener;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Listener.MIDBaseCheckAllowedCommentListener;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;
import com.velnedor.sdk.base.Listener.MIDBaseLaunchCommentListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.account.MIDAccount;
import com.velnedor.sdk.base.account.net.MIDBaseAccountBindUser;
import com.velnedor.sdk.base.account.net.MIDBaseAccountNet;
import com.velnedor.sdk.base.account.net.MIDBaseLoginVerify;
import com.velnedor.sdk.base.bean.MIDUserInfoDatabase;
import com.velnedor.sdk.base.channels.MIDBaseInterfaceClass;
import com.velnedor.sdk.base.channels.MIDChannelsBaseInterface;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK base drives this class through the MIDChannelsBaseInterface overrides below. All state
 * is per instance except the static class names, function names and platform ids.
 */
public class MIDBase_OverseaGlobal_Charging extends MIDChannelsBaseInterface {

    /**
     * Holds the listener from the most recent Channel_Extend(funName, objs, listener) call. Every
     * UnionCallBack method reports to it, so a result reaches whichever caller came last, and
     * nothing is reported while it is null.
     */
    private MIDBaseExtendListener midBaseExtendListener;
    /**
     * Pending server login check. loginVerify sets it, and both branches of mOnCompleteListener
     * clear it.
     */
    private MIDBaseLoginVerify midBaseLoginVerify;
    private MIDBase_GoogleLogin_Charging mGoogleLogin_Charging;
    /**
     * Google callback for login mode. GoogleBind swaps midBaseGooleLoginListener onto the same
     * helper, so GoogleLogin reinstalls this one before every sign-in instead of relying on the
     * registration in Init.
     */
    private MIDBase_GooleLogin_Listener mMIDBase_GooleLogin_Listener = new MIDBase_GooleLogin_Listener() {
        @Override
        public void onLoginSuccess(GoogleSignInAccount googleSignInAccount) {
            Logs.fi("MIDBaseSDKLog", " mBase_GooleLogin_Listener onLoginSuccess googleSignInAccount ");
            Logs.i("MIDBaseSDKLog", " mBase_GooleLogin_Listener onLoginSuccess googleSignInAccount id =" + googleSignInAccount.getId());
            // Passing false selects loginVerify rather than BindVerify. GoogleLoginVerify also
            // caches the account in mGoogleSignInAccount.
            GoogleLoginVerify(false, googleSignInAccount);
        }

        @Override
        public void onLoginFaile() {
            Logs.fi("MIDBaseSDKLog", " mBase_GooleLogin_Listener  onLoginFaile ");
            // UnionCallBackLoginFail maps code 10 to status "1" with reset "2", carrying the
            // localized failure text.
            UnionCallBackLoginFail(10, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_login_login_fail"));
        }

        @Override
        public void onLogoutSuccess() {
            Logs.fi("MIDBaseSDKLog", " mBase_GooleLogin_Listener  onLogoutSuccess ");
            // Logout is reported through MIDBaseUnionCallBack, not through the Channel_Extend
            // listener; the bind-mode Google listener does the same.
            MIDBaseUnionCallBack.LogoutSuccess();
        }

        @Override
        public void onRevokeAccessSuccess() {
            Logs.fi("MIDBaseSDKLog", " mBase_GooleLogin_Listener  onRevokeAccessSuccess ");
        }
    };

    /**
     * Holds the last Google account seen by GoogleLoginVerify, which reuses it when passed null.
     */
    private GoogleSignInAccount mGoogleSignInAccount;

    /**
     * Each flag is set when a flow starts an external activity and is cleared in onActivityResult
     * just before forwarding, so a helper receives the activity result once per start.
     */
    private  boolean isGoogleLogining =false;
    private  boolean isFBLogining =false;
    private  boolean isVKIDLogining =false;
    private  boolean isGooglePaying =false;
    private  boolean isTwitterLogining =false;
    private  boolean isNaverLogining =false;

    /**
     * Facebook callback for plain login. FBLogin installs it and FBBind replaces it with
     * midfbOnCompleteListener1 on the shared helper.
     */
    private MIDFBOnCompleteListener midfbOnCompleteListener = new MIDFBOnCompleteListener() {
        @Override
        public void onCompleted(AccessToken accessToken) {
            Logs.fi("MIDBaseSDKLog", " mFBOnCompleteListener onCompleted ");
            Logs.fi("MIDBaseSDKLog", " mFBOnCompleteListener onCompleted accessToken = " + accessToken.toString());
            FacebookVerify(false, accessToken);
        }

        @Override
        public void onCancel() {
            Logs.fi("MIDBaseSDKLog", " mMIDFBOnCompleteListener onCancel ");
            // A cancel uses code 11, which maps to status "1" with reset "1". Errors use code 10,
            // which gives reset "2".
            UnionCallBackLoginFail(11, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_LoginFail_Login_Cancel"));
        }

        @Override
        public void onError(FacebookException e) {
            Logs.fi("MIDBaseSDKLog", " mMIDFBOnCompleteListener onError e = " + e.toString());
            UnionCallBackLoginFail(10, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_login_login_fail"));
        }
    };
    /**
     * Facebook callback for binding. Success calls FacebookVerify with true. Cancel sends 11 and
     * error sends 10 to UnionCallBackBindFail, both with an empty message.
     */
    private MIDFBOnCompleteListener midfbOnCompleteListener1 = new MIDFBOnCompleteListener() {
        @Override
        public void onCompleted(AccessToken accessToken) {
            Logs.fi("MIDBaseSDKLog", " mFBBindOnCompleteListener onCompleted accessToken = " + accessToken.toString());
            FacebookVerify(true, accessToken);
        }

        @Override
        public void onCancel() {
            Logs.fi("MIDBaseSDKLog", " mFBBindOnCompleteListener onCancel ");
            UnionCallBackBindFail(11, "");
        }

        @Override
        public void onError(FacebookException e) {
            Logs.fi("MIDBaseSDKLog", " mFBBindOnCompleteListener onError e = " + e.toString());
            UnionCallBackBindFail(10, "");
        }
    };
    private MIDBase_FBLogin_Charging mMIDBase_FBLogin_Charging;

    private MIDBase_OverseaGlobal_Payment mMIDBase_PayMent_Charging;

    /**
     * Optional modules are named as strings and loaded by initChannelsBase. Each field stays null
     * when its class cannot be loaded, and each use of these fields checks for null first.
     */
    private static final  String VKID_ClassName ="com.velnedor.android.channels.VKLogin.MIDBase_VKLogin";
    private MIDChannelsBaseInterface mVKLogin_Charging;
    private static final String  VKID_Login_FunName ="Login";

    private static final  String Twitter_ClassName ="com.velnedor.android.channels.TwitterLibrary.MIDBase_Twitter_Library";
    private MIDChannelsBaseInterface mTwitterLogin_Charging;
    /**
     * Twitter results arrive with funName "TwitterLogin", data[0] as the status and, on success,
     * data[1] as a JSON string of token fields. Any status other than "onLoginSuccess" counts as
     * login failure code 10. data must hold at least one element, and two on success.
     */
    private MIDBaseExtendListener mTwitterLoginListener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String funName, String... data) {
            if (funName.equals("TwitterLogin")) {
                if (data[0].equals("onLoginSuccess")) {
                    TwitterLoginVerify(false, data[1]);
                } else {
                    Logs.i("MIDBaseSDKLog", " mBase_Twitter_LoginListener onLoginFaile  ");
                    UnionCallBackLoginFail(10, MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_dialog_login_login_fail"));
                }
            }
        }
    };
    private static final  String Twitter_Login_FunName ="TwitterLogin";


    private static final  String NaverLogin_ClassName ="com.velnedor.android.channels.NaverLoginLibrary.MIDBase_NaverLogin_Charging";
    private MIDChannelsBaseInterface mNaverLogin_Charging;
    private static final  String NaverLogin_FunName ="Login";


    private static final  String AppleLogin_Login_FunName ="AppleLogin";

    /**
     * Bind counterpart of mTwitterLoginListener with the same data layout. Success verifies with
     * isBingUser true, and any other status goes to UnionCallBackBindFail with code 10.
     */
    private MIDBaseExtendListener mTwitterBindListener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String funName, String... data) {
            Logs.i("MIDBaseSDKLog", " mTwitterBindListener status: " + (data.length > 0 ? data[0] : ""));
            if (funName.equals("TwitterLogin")) {
                if (data[0].equals("onLoginSuccess")) {
                    TwitterLoginVerify(true, data[1]);
                } else {
                    Logs.i("MIDBaseSDKLog", " mBase_Twitter_BindListener onLoginFaile  ");
                    UnionCallBackBindFail(10, "");
                }
            }
        }
    };
    // 状态值按内容比较
    private MIDBaseExtendListener mVKLoginListener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String funName, String... data) {
            // Only "VKLoginCallBack" is handled. data[0] is the status and, on success, data[1]
            // holds the JSON that VKidLoginVerify reads. A status other than the two checked
            // produces no callback at all, and unparsable JSON is reported as login failure 10.
            if ("VKLoginCallBack".equals(funName)) {
                String status = data[0];
                if ("onLoginFailed".equals(status)) {
                    UnionCallBackLoginFail(10, "");
                } else if ("onLoginSuccess".equals(status)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data[1]);
                        VKidLoginVerify(false, jsonObject);
                    } catch (JSONException e) {
                        UnionCallBackLoginFail(10, "");
                    }
                }
            }
        }
    };
    private MIDBaseExtendListener mVKLoginBindListener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String funName, String... data) {
            // Follows the same protocol as mVKLoginListener but feeds the bind path. Success
            // verifies with isBingUser true; failure or bad JSON sends code 10 to
            // UnionCallBackBindFail, which gives status "1" with reset "3".
            if ("VKLoginCallBack".equals(funName)) {
                String status = data[0];
                if ("onLoginFailed".equals(status)) {
                    UnionCallBackBindFail(10, "");
                } else if ("onLoginSuccess".equals(status)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data[1]);
                        VKidLoginVerify(true, jsonObject);
                    } catch (JSONException e) {
                        UnionCallBackBindFail(10, "");
                    }
                }
            }
        }
    };
    private MIDBaseExtendListener mNaverLoginListener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String funName, String... data) {
            // The Naver module reports under "NaverLoginCallBack" with the same status/JSON layout
            // as VK. Unknown statuses are ignored, and bad JSON becomes login failure 10 with an
            // empty message.
            if ("NaverLoginCallBack".equals(funName)) {
                String status = data[0];
                if ("onLoginFailed".equals(status)) {
                    Logs.fi("MIDBaseSDKLog", " mNaverLoginListener onLoginFailed ");
                    UnionCallBackLoginFail(10, "");
                } else if ("onLoginSuccess".equals(status)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data[1]);
                        NaverLoginVerify(false, jsonObject);
                    } catch (JSONException e) {
                        UnionCallBackLoginFail(10, "");
                    }
                }
            }
        }
    };
    private MIDBaseExtendListener mNaverBindLoginListener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String funName, String... data) {
            // Parses the same way as mNaverLoginListener, but results go to NaverLoginVerify(true,
            // ...) or UnionCallBackBindFail.
            if ("NaverLoginCallBack".equals(funName)) {
                String status = data[0];
                if ("onLoginFailed".equals(status)) {
                    Logs.fi("MIDBaseSDKLog", " mNaverBindLoginListener onLoginFailed ");
                    UnionCallBackBindFail(10, "");
                } else if ("onLoginSuccess".equals(status)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data[1]);
                        NaverLoginVerify(true, jsonObject);
                    } catch (JSONException e) {
                        UnionCallBackBindFail(10, "");
                    }
                }
            }
        }
    };


    /**
     * Platform ids sent with each verification request. LoginVerifySuccess and
     * BindOnCompleteListener compare them with the user info's platform id to choose the login
     * type and the bound-list entry.
     */
    private static final String userPlatformIdFacebook = "0231";
    private static final String userPlatformIdGoogle ="0494";
    private static final  String userPlatformIdVKId ="1009";
    private static final String userPlatformIdTwitter ="0507";
    private static final  String userPlatformIdNaverId ="1010";
    private static final  String userPlatformIdAppleSign ="0493";

    /**
     * Must run before Channel_Extend and the lifecycle forwards. It reads the Apple client id and
     * redirect URL, and it is the only place where the login helpers and the payment helper are
     * created, so every forward is skipped until it has run.
     */
    @Override
    public void Init(){

        Logs.fi("MIDBaseSDKLog" , " MIDBase_OverseaGlobal_Charging Init VER:10507.011");

        // Both Apple values are read with "0" as the fallback argument. They are later put into
        // every Apple sign-in request map.
        AppleRedirectUrl =  MIDBaseDataCollector.getInstance().getPropCfgKeyValue(MIDBase_Meta_RedirectUrl_KEY,"0");
        AppleClentID = MIDBaseDataCollector.getInstance().getPropCfgKeyValue(MIDBase_Meta_ClientID_KEY,"0");

        mGoogleLogin_Charging = new MIDBase_GoogleLogin_Charging();
        mGoogleLogin_Charging.Init();

        // Registers the login listener up front. GoogleLogin and GoogleBind each reinstall their
        // own listener before a sign-in.
        mGoogleLogin_Charging.setGooleLoginListener(mMIDBase_GooleLogin_Listener);

        // The Facebook helper receives the activity at construction and keeps
        // midfbOnCompleteListener until FBBind swaps it.
        mMIDBase_FBLogin_Charging = new MIDBase_FBLogin_Charging(MIDBaseDataCollector.getInstance().getmActivity());
        mMIDBase_FBLogin_Charging.Init();

        mMIDBase_FBLogin_Charging.setFBOnCompleteListener(midfbOnCompleteListener);

        // Each optional module is initialized only if initChannelsBase managed to create it.
        mTwitterLogin_Charging = initChannelsBase(Twitter_ClassName);
        if (mTwitterLogin_Charging != null) {
            mTwitterLogin_Charging.Init();
        }

        mVKLogin_Charging = initChannelsBase(VKID_ClassName);
        if (mVKLogin_Charging != null) {
            mVKLogin_Charging.Init();
        }

        mMIDBase_AppleSignIn = initChannelsBase(MIDBase_AppleLogin_ClassName);
        if (mMIDBase_AppleSignIn != null) {
            mMIDBase_AppleSignIn.Init();
        }

        mNaverLogin_Charging = initChannelsBase(NaverLogin_ClassName);
        if (mNaverLogin_Charging != null) {
            mNaverLogin_Charging.Init();
        }

        // A second Init keeps the existing payment helper, while the login helpers and modules are
        // rebuilt.
        if (mMIDBase_PayMent_Charging == null){
            mMIDBase_PayMent_Charging = new MIDBase_OverseaGlobal_Payment();
        }

        // Init success is reported after a fixed delay of 1000 ms. The task cancels its own Timer
        // on the first run, so it fires only once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The TimerTask runs on the Timer's background thread. The flag update and
                // InitSuccess are therefore posted to the activity's UI thread.
                MIDBaseDataCollector.getInstance().getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MIDBaseDataCollector.getInstance().isChannelsInitSuccess = true;

                        MIDBaseUnionCallBack.InitSuccess();
                    }
                });
            }
        },1000);

    }

    /**
     * Sends purchase analytics for the current charge. Price and currency each prefer the "other"
     * value and fall back to the plain one: for example, otherPrice "" with currencyPrice "4.99"
     * gives value 4.99f. A payment count of 0 also sends firstPurchase and a count of 1 also sends
     * secondPurchase, so those payments produce two events. The purchase event is sent in every
     * case. Float.parseFloat throws if the chosen price is not a number.
     */
    private  void sendPaymentSuccessLog(int payType, String payinfoMsg,String orderId){

        String price = MIDBaseDataCollector.getInstance().getChargeInfo().getOtherPrice();
        if (MIDSDKUtils.isEmpty(price)){
            price = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice();
        }
        Logs.fi("MIDBaseSDKLog" , " sendPaymentSuccessLog price  = " + price );
        float value = Float.parseFloat(price);

        String currency = MIDBaseDataCollector.getInstance().getChargeInfo().getOthercCurrencyType();
        if (MIDSDKUtils.isEmpty(currency)){
            currency = MIDBaseDataCollector.getInstance().getChargeInfo().getCurrencyType();
        }

        if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 0){
            HashMap<String, Object> firstPurchase = new HashMap<String, Object>();
            firstPurchase.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            firstPurchase.put("orderId", orderId);
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("firstPurchase",firstPurchase);
        }else if (MIDBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 1){
            HashMap<String, Object> secondPurchase = new HashMap<String, Object>();
            secondPurchase.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
            secondPurchase.put("orderId", orderId);
            MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("secondPurchase",secondPurchase);
        }

        HashMap<String, Object> purchase = new HashMap<String, Object>();
        // price is stored as the parsed float, while user, order, currency and content id are
        // stored as read.
        purchase.put("price", value);
        purchase.put("userId", MIDBaseDataCollector.getInstance().getUserInfo().getUserID());
        purchase.put("orderId", orderId);
        purchase.put("currency", currency);
        purchase.put("contentId", MIDBaseDataCollector.getInstance().getChargeInfo().getPropId());
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendAnalyticsInfoLog("purchase",purchase);
    }

    /**
     * Shows a loading view and starts payment. isGooglePaying makes the next onActivityResult go
     * to the payment helper. Returns true even when the helper does not exist and nothing is
     * started.
     */
    @Override
    public boolean Pay(){
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity() ,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity() ,"midbase_pay_success_prompt_tencent") , false);
        if (mMIDBase_PayMent_Charging != null){
            isGooglePaying = true;
            mMIDBase_PayMent_Charging.payment();
        }
        return  true;
    }

    /**
     * Shows a loading view and hands login to MIDAccount.Login. The third-party sign-ins in this
     * class start only from Channel_Extend, never from here.
     */
    @Override
    public boolean Login(){
        Logs.fi("MIDBaseSDKLog" , " Login start");

        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(),"midbase_tip_loading"), false);

        // Cleared before handing over, as SwitchAccount also does.
        MIDBaseDataCollector.isExecuteLogin = false;
        Logs.fi("MIDBaseSDKLog" , " Login start 使用登录框登录 ");
        MIDAccount.Login(MIDBaseDataCollector.getInstance().getmActivity());

        return true;
    }


    /**
     * User center, logout and account switching are all reported as available; MIDAccount does the
     * actual work for each.
     */
    @Override
    public boolean isUserCenterEnable() {
        return true;
    }

    @Override
    public boolean isLogoutEnable() {
        return true;
    }

    @Override
    public boolean isSwitchAccountEnable() {
        return true;
    }

    /**
     * Clears isExecuteLogin, as Login does, before MIDAccount switches the account.
     */
    @Override
    public void SwitchAccount() {
        Logs.i("MIDBaseSDKLog" , " SwitchAccount  start");
        MIDBaseDataCollector.isExecuteLogin = false;
        MIDAccount.SwitchAccount(MIDBaseDataCollector.getInstance().getmActivity());
    }

    @Override
    public void Goto_UserCenter(){
        Logs.fi("MIDBaseSDKLog" , "  Goto_UserCenter start ");
        MIDAccount.UserCenter(MIDBaseDataCollector.getInstance().getmActivity());
    }

    @Override
    public void logout() {
        Logs.i("MIDBaseSDKLog" , " logout  start");
        MIDAccount.logout();
    }

    /**
     * Charge details go straight to the payment helper. Returns true whether or not the helper
     * exists.
     */
    @Override
    public boolean Analysis_ChargrInfo(JSONObject jsonObject){
        Logs.i("MIDBaseSDKLog" , "Analysis_ChargrInfo  jsonObject = " + jsonObject);
        if (mMIDBase_PayMent_Charging != null){
            mMIDBase_PayMent_Charging.Analysis_ChargrInfo(jsonObject);
        }
        return true;
    }

    @Override
    public void Destroyed(){
    }

    /**
     * Forwards only if Init has already created the payment helper; otherwise the saved state is
     * dropped here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.i("MIDBaseSDKLog" , "onCreate ");
        if (mMIDBase_PayMent_Charging != null){
            mMIDBase_PayMent_Charging.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logs.i("MIDBaseSDKLog" , "onNewIntent ");
        if (mMIDBase_PayMent_Charging != null){
            mMIDBase_PayMent_Charging.onNewIntent(intent);
        }
    }

    /**
     * The Facebook helper gets onStart, onResume, onPause, onStop, onRestart and configuration
     * changes. The payment helper gets only onCreate, onNewIntent, onResume and activity results.
     */
    @Override
    public void onStart() {
        if (mMIDBase_FBLogin_Charging!= null){
            mMIDBase_FBLogin_Charging.onStart();
        }
    }

    @Override
    public void onResume() {
        if (mMIDBase_FBLogin_Charging!= null){
            mMIDBase_FBLogin_Charging.onResume();
        }
        if (mMIDBase_PayMent_Charging != null){
            mMIDBase_PayMent_Charging.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMIDBase_FBLogin_Charging!= null){
            mMIDBase_FBLogin_Charging.onPause();
        }
    }

    @Override
    public void onStop() {
        if (mMIDBase_FBLogin_Charging!= null){
            mMIDBase_FBLogin_Charging.onStop();
        }
    }

    @Override
    public void onRestart() {
        if (mMIDBase_FBLogin_Charging!= null){
            mMIDBase_FBLogin_Charging.onRestart();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mMIDBase_FBLogin_Charging!= null){
            mMIDBase_FBLogin_Charging.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The float frame calls do nothing on this channel.
     */
    @Override
    public void ShowFloatFrame() {
    }

    @Override
    public void CloseFloatFrame(){
    }

    /**
     * Always returns true without any check. openUserAgreement opens the SDK's agreement page and
     * also always returns true.
     */
    @Override
    public boolean IsAgreement(){
        Logs.fi("MIDBaseSDKLog" , " IsAgreement start ");
        return true;
    }

    @Override
    public boolean openUserAgreement(){
        Logs.fi("MIDBaseSDKLog" , " openUserAgreement start ");
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseOpenAgreement();
        return true;
    }

    /**
     * Offers every result to each helper whose flag is set, without looking at requestCode here.
     * Because each flag is cleared before forwarding, a later unrelated result is not sent to the
     * same helper again. If two flows were started without a result between them, both flags are
     * set and both helpers get the next result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.fi("MIDBaseSDKLog" , " onActivityResult requestCode =" + requestCode + ",resultCode = " + resultCode + ",data = " + data);

        if (null != mGoogleLogin_Charging ){
            if (isGoogleLogining){
                isGoogleLogining =false;
                mGoogleLogin_Charging.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (null != mMIDBase_FBLogin_Charging ){
            if (isFBLogining){
                isFBLogining = false;
                mMIDBase_FBLogin_Charging.onActivityResult( requestCode,  resultCode, data);
            }
        }

        if (null != mVKLogin_Charging ){
            if (isVKIDLogining){
                isVKIDLogining =false;
                mVKLogin_Charging.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Payment results follow the same flag pattern, using isGooglePaying set in Pay.
        if (null != mMIDBase_PayMent_Charging ){
            if (isGooglePaying){
                isGooglePaying =false;
                mMIDBase_PayMent_Charging.onActivityResult(requestCode, resultCode, data);
            }
        }

        if (null != mTwitterLogin_Charging ){
            if (isTwitterLogining){
                isTwitterLogining =false;
                mTwitterLogin_Charging.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Dispatches a game request by exact, case-sensitive name, so funName must be non-null. The
     * listener is stored before dispatch, even for an unknown name, and replaces the previous
     * caller's listener. Always returns null; results arrive later through the stored listener.
     */
    @Override
    public String Channel_Extend(String funName, HashMap<String, Object> objs ,MIDBaseExtendListener extendListener) {
        Logs.i("MIDBaseSDKLog" ," Channel_Extend funName =" +funName);
        midBaseExtendListener = extendListener;
        if (funName.equals("GoogleLogin")){
            GoogleLogin();
        }else if (funName.equals("FBLogin")){
            FBLogin();
        }else if (funName.equals("GoogleBind")){
            GoogleBind();
        }else if (funName.equals("FBBind")){
            FBBind();
        }else if (funName.equals("TwitterLogin")) {
            TwitterLogin();
        }else if (funName.equals("TwitterBind")) {
            TwitterBind();
        }

        else if (funName.equals("appleBind")){
            // Each Apple call gets a fresh state from newAppleState, together with the client id
            // and redirect URL read in Init.
            AppleBind(AppleClentID,AppleRedirectUrl,newAppleState());
        }else if (funName.equals("appleAuthorize")){
            AppleAuthorize(AppleClentID,AppleRedirectUrl,newAppleState());
        }else if (funName.equals("appleLogin")){
            AppleLogin(AppleClentID,AppleRedirectUrl,newAppleState());
        }else if (funName.equals("VKBind")){
            VKIDLoginBind();
        }else if (funName.equals("VKLogin")){
            VKIDLogin();
        }else if (funName.equals("NaverLogin")){
            NaverLogin();
        }else if (funName.equals("NaverBind")){
            NaverLoginBind();
        }
        return null;
    }

    /**
     * Routes on the text before the first "_" in data[0]. For example, "GLoginMethodName_x" gives
     * "GLoginMethodName" and goes to the Google helper, "MIDBaseOpenNaverCafeHome" goes to the
     * Naver module, and anything else goes to the payment helper. An empty array does nothing, and
     * the method always returns null.
     */
    @Override
    public String Channel_Extend(String... data) {
        if (data.length > 0) {
            Logs.fi("MIDBaseSDKLog" ," Channel_Extend data[0]: " + data[0]);
            // A value without "_" is used whole; an empty data[0] yields "" and falls through to
            // the payment branch.
            String channelCode = data[0].split("_")[0];

            if (!(MIDSDKUtils.isEmpty(channelCode)) && channelCode.equals("GLoginMethodName")) {
                // The whole data array is passed on, not just the prefix.
                mGoogleLogin_Charging.Channel_Spreads(data);
            }else if ("MIDBaseOpenNaverCafeHome".equals(channelCode)){
                if (null != mNaverLogin_Charging) {
                    mNaverLogin_Charging.Channel_Extend("MIDBaseOpenNaverCafeHome", null, null);
                }
            }
            else if (null != mMIDBase_PayMent_Charging){
                mMIDBase_PayMent_Charging.Channel_Extend(data);
            }
        }
        return null;
    }

    /**
     * Reinstalls the login listener because GoogleBind may have left the bind listener on the
     * shared helper. The flag routes the sign-in activity result back to this helper.
     */
    private void GoogleLogin(){
        if (mGoogleLogin_Charging != null){
            isGoogleLogining = true;
            mGoogleLogin_Charging.setGooleLoginListener(mMIDBase_GooleLogin_Listener);
            mGoogleLogin_Charging.Login();
        }
    }

    private void FBLogin(){
        if (mMIDBase_FBLogin_Charging != null){
            isFBLogining = true;
            mMIDBase_FBLogin_Charging.setFBOnCompleteListener(midfbOnCompleteListener);
            mMIDBase_FBLogin_Charging.Login();
        }
    }

    /**
     * Runs the same sign-in as GoogleLogin; only the listener differs. Success therefore goes to
     * GoogleLoginVerify(true, ...) and BindVerify.
     */
    private void GoogleBind(){
        if (mGoogleLogin_Charging != null){
            isGoogleLogining = true;
            mGoogleLogin_Charging.setGooleLoginListener(midBaseGooleLoginListener);
            mGoogleLogin_Charging.Login();
        }
    }

    /**
     * Mirrors FBLogin with the bind listener, so the next Facebook result is verified as a bind.
     */
    private void FBBind(){
        if (mMIDBase_FBLogin_Charging != null){
            isFBLogining = true;
            mMIDBase_FBLogin_Charging.setFBOnCompleteListener(midfbOnCompleteListener1);
            mMIDBase_FBLogin_Charging.Login();
        }
    }

    /**
     * Registers the listener through the module's "setLoginCallBack" extension before calling
     * Login, so the callback is in place before the module can report.
     */
    private void VKIDLogin(){
        if (mVKLogin_Charging != null){
            isVKIDLogining = true;
            mVKLogin_Charging.Channel_Extend("setLoginCallBack" ,null , mVKLoginListener);
            mVKLogin_Charging.Login();
        }
    }

    /**
     * Registers the bind listener, so the next VK result goes to the bind path.
     */
    private void VKIDLoginBind(){
        if (mVKLogin_Charging != null){
            isVKIDLogining = true;
            mVKLogin_Charging.Channel_Extend("setLoginCallBack" ,null , mVKLoginBindListener);
            mVKLogin_Charging.Login();
        }
    }

    /**
     * Uses the same order as the VK flows: set the callback first, then call Login.
     */
    private void NaverLogin(){
        if (mNaverLogin_Charging != null){
            isNaverLogining = true;
            mNaverLogin_Charging.Channel_Extend("setLoginCallBack" ,null , mNaverLoginListener);
            mNaverLogin_Charging.Login();
        }
    }

    private void NaverLoginBind(){
        if (mNaverLogin_Charging != null){
            isNaverLogining = true;
            mNaverLogin_Charging.Channel_Extend("setLoginCallBack" ,null , mNaverBindLoginListener);
            mNaverLogin_Charging.Login();
        }
    }



    /**
     * Builds the Facebook verification map: Uid and accessToken from the token, plus NickName only
     * when the SDK has a current profile (getCurrentProfile can be null). isBingUser chooses
     * between BindVerify and loginVerify, both using the Facebook platform id.
     */
    private void FacebookVerify(boolean isBingUser  , AccessToken accessToken){
        Profile profile =Profile.getCurrentProfile();
        String UserID = accessToken.getUserId();
        String accessTokenStr = accessToken.getToken();
        HashMap<String, String> InitParams1 =new HashMap<String, String>();
        InitParams1.put("Uid" , UserID);
        InitParams1.put("accessToken" , accessTokenStr);

        if (profile != null){
            InitParams1.put("NickName" , profile.getName());
        }

        if (isBingUser){
            BindVerify(userPlatformIdFacebook,InitParams1);
        }else {
            loginVerify(userPlatformIdFacebook,InitParams1);
        }
    }

    /**
     * Copies the module's JSON into string parameters. optString gives "" for an absent key and
     * optLong gives 0, so a missing "Created" is sent as created "0". The JSON key is "Created"
     * while the parameter key is "created".
     */
    private void VKidLoginVerify(boolean isBingUser  , JSONObject jsonObject){
        String userId = jsonObject.optString("userId");
        String token = jsonObject.optString("token");
        String email  = jsonObject.optString("email");
        String phone = jsonObject.optString("phone");
        String secret = jsonObject.optString("secret");
        long created = jsonObject.optLong("Created");
        HashMap<String, String> InitParams1 =new HashMap<String, String>();
        InitParams1.put("userId" , userId);
        InitParams1.put("token" , token);
        InitParams1.put("email" , email);
        InitParams1.put("phone" , phone);
        InitParams1.put("secret" , secret);
        InitParams1.put("created" , String.valueOf(created));
        if (isBingUser){
            BindVerify(userPlatformIdVKId,InitParams1);
        }else {
            loginVerify(userPlatformIdVKId,InitParams1);
        }
    }
    /**
     * The expiry is read as a number and written back as text, so a missing or non-numeric
     * naver_expiresAt is sent as "0". Missing string fields become "".
     */
    private void NaverLoginVerify(boolean isBingUser  , JSONObject jsonObject) {
        String naver_accessToken = jsonObject.optString("naver_accessToken");
        String naver_refreshToken = jsonObject.optString("naver_refreshToken");
        long expiresAt = jsonObject.optLong("naver_expiresAt");
        String naver_tokenType = jsonObject.optString("naver_tokenType");
        String naver_state = jsonObject.optString("naver_state");

        HashMap<String, String> InitParams1 =new HashMap<String, String>();
        InitParams1.put("naver_accessToken" , naver_accessToken);
        InitParams1.put("naver_refreshToken" , naver_refreshToken);
        InitParams1.put("naver_expiresAt" , String.valueOf(expiresAt));
        InitParams1.put("naver_tokenType" , naver_tokenType);
        InitParams1.put("naver_state" , naver_state);

        if (isBingUser){
            BindVerify(userPlatformIdNaverId,InitParams1);
        }else {
            loginVerify(userPlatformIdNaverId,InitParams1);
        }
    }

    /**
     * Unlike the other modules, Twitter is started by the "TwitterLogin" extension call itself,
     * which carries the listener; there is no separate Login call.
     */
    private void TwitterLogin(){
        Logs.fi("MIDBaseSDKLog" ," TwitterLogin start mTwitterLogin_Charging:" + mTwitterLogin_Charging);
        if (mTwitterLogin_Charging != null){
            isTwitterLogining = true;
            mTwitterLogin_Charging.Channel_Extend(Twitter_Login_FunName ,null , mTwitterLoginListener);
        }
    }

    private void TwitterBind(){
        Logs.fi("MIDBaseSDKLog" ," TwitterLogin start mTwitterLogin_Charging:" + mTwitterLogin_Charging);
        if (mTwitterLogin_Charging != null){
            isTwitterLogining = true;
            mTwitterLogin_Charging.Channel_Extend(Twitter_Login_FunName ,null , mTwitterBindListener);
        }
    }

    /**
     * If data is not valid JSON, the exception is only printed. All four fields stay "" and the
     * verification request still goes out.
     */
    private void TwitterLoginVerify(boolean isBingUser  , String data){

        String accessToken ="";
        String accessTokenSecret = "";
        String userName = "";
        String userId = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            accessToken = MIDSDKUtils.getJsonString( jsonObject,"accessToken");
            accessTokenSecret = MIDSDKUtils.getJsonString( jsonObject,"accessTokenSecret");
            userName = MIDSDKUtils.getJsonString( jsonObject,"userName");
            userId = MIDSDKUtils.getJsonString( jsonObject,"userId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> InitParams1 =new HashMap<String, String>();
        InitParams1.put("accessToken" , accessToken);
        InitParams1.put("accessTokenSecret" , accessTokenSecret);
        InitParams1.put("userName" , userName);
        InitParams1.put("userId" , userId);

        if (isBingUser){
            BindVerify(userPlatformIdTwitter,InitParams1);
        }else {
            loginVerify(userPlatformIdTwitter,InitParams1);
        }
    }
    /**
     * Pending bind request. Each BindVerify replaces it, and both branches of
     * BindOnCompleteListener clear it.
     */
    private MIDBaseAccountBindUser midBaseAccountBindUser;


    /**
     * Shows the login-check loading view, which the UnionCallBack methods later stop. It then
     * binds the third-party account to the current user, asking for the full response, which is
     * delivered to BindOnCompleteListener.
     */
    private void BindVerify(String midPlatformId, HashMap<String ,String >initParams){
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity() , MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity() ,"midbase_net_logincheck_loading") , false);

        midBaseAccountBindUser = new MIDBaseAccountBindUser(MIDBaseDataCollector.getInstance().getmActivity() , BindOnCompleteListener);
        midBaseAccountBindUser.setResponseAllData(true);
        midBaseAccountBindUser.BindThirdUser(midPlatformId , initParams);
    }

    /**
     * Receives the server result for loginVerify. Success passes the session id and the user info
     * JSON text; failure passes the server's own error code and message into
     * UnionCallBackLoginFail's mapping.
     */
    private MIDBaseAccountNet.Account_Net_callback mOnCompleteListener = new MIDBaseAccountNet.Account_Net_callback() {
        @Override
        public void Success(String key, JSONObject userinfo) {
            // Cleared before notifying the game, so a new loginVerify started from inside the game
            // callback is not wiped afterwards.
            midBaseLoginVerify = null;
            UnionCallBackLoginSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId() , userinfo.toString());
        }

        @Override
        public void Fail(int errorCode, String erromsg) {
            midBaseLoginVerify = null;
            UnionCallBackLoginFail(errorCode , erromsg);
        }
    };

    /**
     * Shows the loading view, then starts the server check under the given platform id. The result
     * arrives in mOnCompleteListener.
     */
    private void loginVerify(String midPlatformId, HashMap<String ,String >initParams) {
        MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_net_logincheck_loading"), false);
        midBaseLoginVerify = new MIDBaseLoginVerify(MIDBaseDataCollector.getInstance().getmActivity(), midPlatformId, mOnCompleteListener);
        midBaseLoginVerify.setResponseAllData(true);
        midBaseLoginVerify.start(initParams);
    }


    /**
     * A null account falls back to the cached one, and a non-null account refreshes the cache, so
     * at least one of them must be non-null. PhotoUrl is always present, as text or "". Other
     * fields may be put into the map as null when the account lacks them.
     */
    private void GoogleLoginVerify(boolean isBingUser ,GoogleSignInAccount googleSignInAccount){
        if (googleSignInAccount == null){
            googleSignInAccount  = mGoogleSignInAccount;
        }else {
            mGoogleSignInAccount = googleSignInAccount;
        }
        String userId = googleSignInAccount.getId();
        String idToken = googleSignInAccount.getIdToken();
        String email = googleSignInAccount.getEmail();
        String displayName = googleSignInAccount.getDisplayName();
        String familyName = googleSignInAccount.getFamilyName();
        String givenName = googleSignInAccount.getGivenName();
        String serverAuthCode = googleSignInAccount.getServerAuthCode();

        HashMap<String, String> InitParams1 =new HashMap<String, String>();
        InitParams1.put("idToken" , idToken);
        InitParams1.put("Email" , email);
        InitParams1.put("DisplayName" , displayName);
        InitParams1.put("Id" , userId);
        InitParams1.put("FamilyName" , familyName);
        InitParams1.put("GivenName" , givenName);
        InitParams1.put("ServerAuthCode" , serverAuthCode);

        if (googleSignInAccount.getPhotoUrl() != null){
            InitParams1.put("PhotoUrl" , googleSignInAccount.getPhotoUrl().toString());
        }else {
            InitParams1.put("PhotoUrl" , "");
        }

        if (isBingUser){
            BindVerify(userPlatformIdGoogle,InitParams1);
        }else {
            loginVerify(userPlatformIdGoogle,InitParams1);
        }
    }

    /**
     * Marks the user as logged in (flag 1) and sets the login type from the stored platform id:
     * Google gives 3, Facebook 4, Apple 5 and Twitter 6. VK, Naver or any other id keeps its
     * previous type. The user info is saved afterwards in every case.
     */
    @Override
    public void LoginVerifySuccess(){
        Logs.i("MIDBaseSDKLog" ," LoginVerifySuccess" );
        MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
        if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) &&
                MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdGoogle)){
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(3);
        }else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) &&
                MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdFacebook)){
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(4);
        }else   if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) &&
                MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdAppleSign)){
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(5);
        }else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) &&
                MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdTwitter)){
            MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(6);
        }
        MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());
        Logs.i("MIDBaseSDKLog" ," MIDBaseLoginVerify.OnCompleteListener   userinfo = " + MIDBaseDataCollector.getInstance().getUserInfo().toString());

    }

    /**
     * Bind-mode Google callback installed by GoogleBind. Success verifies with isBingUser true,
     * and failure sends code 10 with an empty message to UnionCallBackBindFail.
     */
    private MIDBase_GooleLogin_Listener midBaseGooleLoginListener = new MIDBase_GooleLogin_Listener() {
        @Override
        public void onLoginSuccess(GoogleSignInAccount googleSignInAccount) {
            Logs.i("MIDBaseSDKLog", " mBase_GooleBind_Listener onLoginSuccess googleSignInAccount id =" + googleSignInAccount.getId());
            GoogleLoginVerify(true, googleSignInAccount);
        }

        @Override
        public void onLoginFaile() {
            Logs.fi("MIDBaseSDKLog", " mBase_GooleBind_Listener  onLoginFaile ");
            UnionCallBackBindFail(10, "");
        }

        @Override
        public void onLogoutSuccess() {
            Logs.fi("MIDBaseSDKLog", " mBase_GooleBind_Listener  onLogoutSuccess ");
            MIDBaseUnionCallBack.LogoutSuccess();
        }

        @Override
        public void onRevokeAccessSuccess() {
            Logs.fi("MIDBaseSDKLog", " mBase_GooleBind_Listener  onRevokeAccessSuccess ");
        }
    };

    /**
     * Turns an error code into the JSON sent to the game. -1, -2 and 10 give status 1 with reset 2. 11
     * (cancel) gives status 1 with reset 1. 13 gives status 0 with reset 3. 14 gives status 1 with
     * reset 2. Any other code sends an object with none of these keys. The loading view is always
     * stopped first.
     */
    private void UnionCallBackLoginFail(int errorCode , String erromsg){
        JSONObject loginDataJson = new JSONObject();
        try {

            // For example, server code -1 and failure code 10 produce the same JSON, while a code
            // such as 5 produces "{}".
            if (errorCode == -2 || errorCode == -1 || errorCode == 10){
                loginDataJson.put("status" , "1");
                loginDataJson.put("data" , erromsg);
                loginDataJson.put("reset" , "2");
            }else if (errorCode == 11){
                loginDataJson.put("status" , "1");
                loginDataJson.put("data" , erromsg);
                loginDataJson.put("reset" , "1");
            } else if (errorCode == 13){
                loginDataJson.put("status" , "0");
                loginDataJson.put("data" , erromsg);
                loginDataJson.put("reset" , "3");
            }else if (errorCode == 14){
                loginDataJson.put("status" , "1");
                loginDataJson.put("data" , erromsg);
                loginDataJson.put("reset" , "2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDLoading.stop_Loading();
        if (midBaseExtendListener != null){
            midBaseExtendListener.extendListener("", loginDataJson.toString());
        }
    }
    /**
     * Success uses status "0" and reset "0". data holds the user info JSON as a string, so the
     * receiver must parse data a second time.
     */
    private void UnionCallBackLoginSuccess(String sessionId , String userinfo){
        JSONObject loginDataJson = new JSONObject();
        try {
            loginDataJson.put("status" , "0");
            loginDataJson.put("data" , userinfo);
            loginDataJson.put("reset" , "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDLoading.stop_Loading();
        Logs.fi("MIDBaseSDKLog" ," loginDataJson :" + loginDataJson.toString());
        if (midBaseExtendListener != null){
            midBaseExtendListener.extendListener("", loginDataJson.toString());
        }
    }

    /**
     * On success, adds the matching platform id to the user's bound list and sets the login type:
     * Google 3, Facebook 4, Twitter 6, Apple 5. The branch is chosen by the user info's current
     * platform id, and VK or Naver ids match no branch. The user type is then set to 0, the user
     * info is saved, and UnionCallBackBindSuccess reports the response.
     */
    private MIDBaseAccountNet.Account_Net_callback BindOnCompleteListener = new MIDBaseAccountNet.Account_Net_callback(){
        @Override
        public void Success(String key, JSONObject bindErr) {

            // Cleared first, as in mOnCompleteListener, so a bind started from the game callback
            // survives.
            midBaseAccountBindUser = null;
            Logs.i("MIDBaseSDKLog" , " Base_OverseaJP_BingAccount.OnCompleteListener1   userinfo = " + MIDBaseDataCollector.getInstance().getUserInfo().toString());

            JSONArray userBindPlatformId = MIDBaseDataCollector.getInstance().getUserInfo().getUserBindPlatformId();

            // A user with no bound list gets a new array. It is stored only if one of the branches
            // matches.
            if (null == userBindPlatformId){
                userBindPlatformId = new JSONArray();
            }
            if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdGoogle) ){
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(3);
                    // JSONArray.put appends without checking, so binding the same platform twice
                    // leaves its id in the list twice.
                    userBindPlatformId.put(userPlatformIdGoogle);
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(userBindPlatformId);
            }else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdFacebook)){
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(4);
                    userBindPlatformId.put(userPlatformIdFacebook);
                    MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(userBindPlatformId);
            }else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdTwitter)){
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(6);
                userBindPlatformId.put(userPlatformIdTwitter);
                MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(userBindPlatformId);
             }else if (!MIDSDKUtils.isEmpty(MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) && MIDBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals(userPlatformIdAppleSign)){
                MIDBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(5);
                userBindPlatformId.put(userPlatformIdAppleSign);
                MIDBaseDataCollector.getInstance().getUserInfo().setUserBindPlatformId(userBindPlatformId);
            }

            // setUserType(0) runs for every successful bind, whichever branch matched.
            MIDBaseDataCollector.getInstance().getUserInfo().setUserType(0);
            MIDUserInfoDatabase.save(MIDBaseDataCollector.getInstance().getmActivity(), MIDBaseDataCollector.getInstance().getUserInfo());

            Logs.i("MIDBaseSDKLog" , " Base_OverseaJP_BingAccount.OnCompleteListener2   userinfo = " + MIDBaseDataCollector.getInstance().getUserInfo().toString());

            UnionCallBackBindSuccess(MIDBaseDataCollector.getInstance().getNetInitData().getSessionId(),bindErr.toString());
        }
        @Override
        public void Fail(int errorCode, String erromsg) {
            midBaseAccountBindUser = null;
            UnionCallBackBindFail(errorCode,erromsg);
        }
    };

    /**
     * Bind failures map differently from login failures. Codes 10, -2 and 14 give status "1" with
     * reset "3". Code 11 (cancel) gives status "1" with reset "1". Every other code, such as a
     * server code 5, gives status "0" with reset "3", so a bind failure always yields all three
     * keys.
     */
    private void UnionCallBackBindFail(int errorCode , String erromsg){
        JSONObject loginDataJson = new JSONObject();
        try {

            if (errorCode == 10 || errorCode == -2 || errorCode == 14){
                loginDataJson.put("status" , "1");
                loginDataJson.put("data" , erromsg);
                loginDataJson.put("reset" , "3");
            }else  if (errorCode == 11){
                loginDataJson.put("status" , "1");
                loginDataJson.put("data" , erromsg);
                loginDataJson.put("reset" , "1");
            } else{
                loginDataJson.put("status" , "0");
                loginDataJson.put("data" , erromsg);
                loginDataJson.put("reset" , "3");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDLoading.stop_Loading();
        Logs.fi("MIDBaseSDKLog" , " UnionCallBackBindFail loginDataJson " + loginDataJson.toString());
        if (midBaseExtendListener != null){
            midBaseExtendListener.extendListener("", loginDataJson.toString());
        }
    }
    /**
     * Reports twice: first the status/data/reset JSON to the Channel_Extend listener, then
     * MIDBaseUnionCallBack.AccountBindListener with true, 0 and the session id.
     */
    private void UnionCallBackBindSuccess(String sessionId , String userinfo){
        JSONObject loginDataJson = new JSONObject();
        try {
            loginDataJson.put("status" , "0");
            loginDataJson.put("data" , userinfo);
            loginDataJson.put("reset" , "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MIDLoading.stop_Loading();
        Logs.fi("MIDBaseSDKLog" , " UnionCallBackBindSuccess loginDataJson " + loginDataJson.toString());
        if (midBaseExtendListener != null){
            midBaseExtendListener.extendListener("", loginDataJson.toString());
        }
        Logs.fi("MIDBaseSDKLog",
                " UnionCallBackBindSuccess mMIDBaseAccountBindListener.MIDBaseBindSuccess");
        MIDBaseUnionCallBack.AccountBindListener(true,0,sessionId);
    }

    /**
     * Re-queries purchases only when statusCode is 1 or 4 and isLegal is true. For example, (4,
     * true) queries, while (4, false) or (2, true) does nothing.
     */
    @Override
    public void callBackGame(int statusCode, boolean isLegal) {
        Logs.i("MIDBaseSDKLog" , " callBackGame type = " + statusCode + " isSuccess = " + isLegal);
        if ((statusCode ==  1 || statusCode == 4) && isLegal){
            if (mMIDBase_PayMent_Charging != null){
                mMIDBase_PayMent_Charging.queryPurchases();
            }
        }
    }

    /**
     * 初始化渠道
     */
    public MIDChannelsBaseInterface initChannelsBase(String className){

        // Creates the class through its public no-argument constructor. An empty name, or a class
        // that cannot be found, accessed or instantiated, yields null, which Init tests before
        // calling Init on the module.
        MIDChannelsBaseInterface mMIDChannelsBaseInterface = null;
        try{
            Logs.i("MIDBaseSDKLog"," initChannelsBase  init+++++++++++++++++++++++++++++");
            if (!MIDSDKUtils.isEmpty(className)) {
                mMIDChannelsBaseInterface = (MIDChannelsBaseInterface) Class.forName(className).newInstance();
            }
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  InstantiationException, e = " + e);
        }
        return mMIDChannelsBaseInterface;
    }



    /**
     * Apple module name and the config keys whose values Init stores in AppleClentID and
     * AppleRedirectUrl for every Apple request.
     */
    private static final String MIDBase_AppleLogin_ClassName = "com.velnedor.applesignin.lib.MIDGame_AppleSignIn";
    private MIDChannelsBaseInterface mMIDBase_AppleSignIn;
    private String AppleClentID;
    private String AppleRedirectUrl;
    private final String MIDBase_Meta_RedirectUrl_KEY = "Base_applesign_RedirectUrl";
    private final String MIDBase_Meta_ClientID_KEY = "Base_applesig_clientId";
    /**
     * One SecureRandom per instance supplies the state for each Apple request.
     */
    private final SecureRandom mAppleStateRandom = new SecureRandom();

    /**
     * Returns 16 random bytes as 32 lowercase hex characters. Masking with 0xff turns a negative
     * byte such as -1 into 255, so it prints as "ff" instead of a sign-extended value.
     */
    private String newAppleState(){
        byte[] bytes = new byte[16];
        mAppleStateRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The three Apple entry points send the same "AppleLogin" request with ClientID, redirect_uri
     * and state. Only the listener decides whether the result is verified as a login, verified as
     * a bind, or returned raw. If the module was not loaded, nothing happens and the stored
     * listener gets no reply.
     */
    private void AppleLogin(String clientId,String redirect_uri, String state){

        if (mMIDBase_AppleSignIn != null){
            HashMap<String , Object> map = new HashMap<>();
            map.put("ClientID",clientId);
            map.put("redirect_uri",redirect_uri);
            map.put("state",state);
            mMIDBase_AppleSignIn.Channel_Extend(AppleLogin_Login_FunName ,map, mMIDGame_AppleSignIn_Listener);
        }
    }

    private void AppleBind(String clientId,String redirect_uri, String state){

        if (mMIDBase_AppleSignIn != null){
            HashMap<String , Object> map = new HashMap<>();
            map.put("ClientID",clientId);
            map.put("redirect_uri",redirect_uri);
            map.put("state",state);
            mMIDBase_AppleSignIn.Channel_Extend(AppleLogin_Login_FunName ,map,mMIDGame_AppleSignInBind_Listener);
        }
    }

    private void AppleAuthorize(String clientId,String redirect_uri, String state){

        if (mMIDBase_AppleSignIn != null){
            HashMap<String , Object> map = new HashMap<>();
            map.put("ClientID",clientId);
            map.put("redirect_uri",redirect_uri);
            map.put("state",state);
            mMIDBase_AppleSignIn.Channel_Extend(AppleLogin_Login_FunName ,map,mMIDGame_AppleSignInAythorize_Listener);
        }
    }

    /**
     * data[0] must hold the result JSON. getString throws when a key is absent, so when "code" is
     * present but "id_token" is missing, code keeps its value, id_token stays "", and verification
     * is still sent. Failure maps to code 10 and cancel to code 11 in UnionCallBackLoginFail.
     */
    private final MIDBaseExtendListener mMIDGame_AppleSignIn_Listener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String funName, String... data) {
            if ("AppleSignIn_Success".equals(funName)) {
                Logs.i("MIDBaseSDKLog", " mGame_AppleSignInBind_Listener AppleSignIn_Success ");
                String code = "";
                String id_token = "";
                try {
                    JSONObject jsonObject = new JSONObject(data[0]);
                    code = jsonObject.getString("code");
                    id_token = jsonObject.getString("id_token");

                } catch (JSONException e) {

                }
               AppleLoginVerify(false, code,id_token);
            } else if ("AppleSignIn_Fail".equals(funName)) {
                Logs.i("MIDBaseSDKLog", " mGame_AppleSignIn_Listener AppleSignIn_Fail  ");
                UnionCallBackLoginFail(10,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity() ,"midbase_dialog_login_login_fail"));
            } else if ("AppleSignIn_Cancel".equals(funName)){
                Logs.i("MIDBaseSDKLog", " mGame_AppleSignIn_Listener AppleSignIn_Cancel  ");
                UnionCallBackLoginFail(11,MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity() ,"midbase_LoginFail_Login_Cancel"));
            }
        }
    };


    /**
     * Parses the same way as the login listener. Success binds through AppleLoginVerify(true,
     * ...). Failure and cancel send 10 and 11, with empty messages, to UnionCallBackBindFail.
     */
    private final MIDBaseExtendListener mMIDGame_AppleSignInBind_Listener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String funName, String... data) {
            if ("AppleSignIn_Success".equals(funName)) {
                Logs.i("MIDBaseSDKLog", " mGame_AppleSignInBind_Listener AppleSignIn_Success ");
                String code = "";
                String id_token = "";
                try {
                    JSONObject jsonObject = new JSONObject(data[0]);
                    code = jsonObject.getString("code");
                    id_token = jsonObject.getString("id_token");

                } catch (JSONException e) {

                }
                AppleLoginVerify(true, code,id_token);
            } else if ("AppleSignIn_Fail".equals(funName)) {
                Logs.i("MIDBaseSDKLog", " mGame_AppleSignInBind_Listener AppleSignIn_Fail  ");
                UnionCallBackBindFail(10,"");
            } else if ("AppleSignIn_Cancel".equals(funName)){
                Logs.i("MIDBaseSDKLog", " mGame_AppleSignInBind_Listener AppleSignIn_Cancel  ");
                UnionCallBackBindFail(11,"");
            }
        }
    };

    /**
     * Skips server verification. On success, code and token are returned as authorizationCode and
     * identityToken with status "0" and type "appleLogin". Bad JSON, failure and cancel all return
     * status "1" with an empty param object.
     */
    private final MIDBaseExtendListener mMIDGame_AppleSignInAythorize_Listener = new MIDBaseExtendListener() {
        @Override
        public void extendListener(String funName, String... data) {
            if ("AppleSignIn_Success".equals(funName)) {
                Logs.i("MIDBaseSDKLog", " mGame_AppleSignInBind_Listener AppleSignIn_Success ");
                String code = "";
                String id_token = "";
                String jsonData = data[0];

                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    code = jsonObject.getString("code");
                    id_token = jsonObject.getString("id_token");

                    JSONObject jsonObject1  =new JSONObject();
                    jsonObject1.put("authorizationCode",code);
                    jsonObject1.put("identityToken",id_token);
                    UnionCallBackAuthorize("0","appleLogin",jsonObject1);

                } catch (JSONException e) {
                    UnionCallBackAuthorize("1","appleLogin",null);
                }

            } else if ("AppleSignIn_Fail".equals(funName)) {
                Logs.i("MIDBaseSDKLog", " mGame_AppleSignInAythorize_Listener AppleSignIn_Fail  ");
                UnionCallBackAuthorize("1","appleLogin",null);
            } else if ("AppleSignIn_Cancel".equals(funName)){
                Logs.i("MIDBaseSDKLog", " mGame_AppleSignInAythorize_Listener AppleSignIn_Cancel  ");
                UnionCallBackAuthorize("1","appleLogin",null);

            }
        }
    };



    /**
     * The authorization code and identity token are the only fields sent under the Apple platform
     * id.
     */
    private void AppleLoginVerify(boolean isBingUser  ,String code , String id_token){
        HashMap<String, String> InitParams1 =new HashMap<String, String>();
        InitParams1.put("code" , code);
        InitParams1.put("identityToken" , id_token);

        if (isBingUser){
            BindVerify(userPlatformIdAppleSign,InitParams1);
        }else {
            loginVerify(userPlatformIdAppleSign,InitParams1);
        }
    }

    /**
     * 回调授权结果
     */
    private void UnionCallBackAuthorize(String status,String type,JSONObject param){
        JSONObject loginDataJson = new JSONObject();
        try {
            loginDataJson.put("status" , status);
            loginDataJson.put("type" , type);
            // A null param becomes an empty object, so the "param" key is always present. Unlike
            // the login and bind callbacks, this JSON has no data or reset keys.
            if (null == param ){
                loginDataJson.put("param" , new JSONObject());
            }else {
                loginDataJson.put("param" , param);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MIDLoading.stop_Loading();
        Logs.fi("MIDBaseSDKLog" , " UnionCallBackAuthorize loginDataJson " + loginDataJson.toString());
        if (midBaseExtendListener != null){
            midBaseExtendListener.extendListener("", loginDataJson.toString());
        }
    }



    /**
     * 通过类名初始化接口类
     */
    public MIDBaseInterfaceClass initInterfaceClassBase(String className){

        // Uses the same loading pattern as initChannelsBase for MIDBaseInterfaceClass: an empty
        // name, a class that cannot be found or failed construction all return null.
        MIDBaseInterfaceClass mMIDBaseInterfaceClass = null;
        try{
            Logs.i("MIDBaseSDKLog"," initChannelsBase  init+++++++++++++++++++++++++++++");
            if (!MIDSDKUtils.isEmpty(className)) {
                mMIDBaseInterfaceClass = (MIDBaseInterfaceClass) Class.forName(className).newInstance();
            }
        } catch (ClassNotFoundException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  ClassNotFoundException, e = " + e);
        } catch (IllegalAccessException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  IllegalAccessException, e = " + e);
        } catch (InstantiationException e) {
            Logs.i("MIDBaseSDKLog", " initChannelsBase  InstantiationException, e = " + e);
        }
        return mMIDBaseInterfaceClass;
    }

    /**
     * Comment checks go to the payment helper. If Init has not created it, the listener is never
     * called; MIDBaseLaunchComment behaves the same way.
     */
    @Override
    public void MIDBaseCheckAllowedComment(MIDBaseCheckAllowedCommentListener listener){
        Logs.i("MIDBaseSDKLog" , " MIDBaseCheckAllowedComment  start ");
        if (mMIDBase_PayMent_Charging!= null){
            mMIDBase_PayMent_Charging.MIDBaseCheckAllowedComment( listener);
        }
    }

    @Override
    public void MIDBaseLaunchComment(MIDBaseLaunchCommentListener listener){
        Logs.i("MIDBaseSDKLog" , " MIDBaseLaunchComment  start ");
        if (mMIDBase_PayMent_Charging != null){
            mMIDBase_PayMent_Charging.MIDBaseLaunchComment(listener);
        }
    }
}
