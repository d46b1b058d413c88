/*
 * Connects the app to the Facebook SDK for event logging and Facebook login. init reads the
 * eventSandbox flag, sets automatic event collection to match it, and creates the AppEventsLogger;
 * it throws if the app id or login scheme resource is empty. logEvent and logRechargeEvent forward
 * to that logger only when sandbox is false. login stores loginId and the listener in fields,
 * creates a fresh CallbackManager, logs out, registers a callback and starts the read-permission
 * login; the host must route activity results to onActivityResult so the CallbackManager can
 * deliver the outcome. onDestroy clears the fields so late callbacks report nothing.
 */
package com.meltatec.omgfacebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.meltatec.omgbase.bean.OMAccountBean;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.facebook.IFacebookService;
import com.meltatec.omgbase.listener.IOMLoginListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.utils.StringUtils;

import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.CallbackManager;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookServiceImpl implements IFacebookService {

    //Facebook 分析SDK
    public AppEventsLogger appEventsLogger;
    /**
     * True when the "eventSandbox" config is set; while true, events are only written to the local
     * log and never reach the logger.
     */
    public boolean sandbox;
    /**
     * Replaced on every login; it is null before the first login and after onDestroy, and
     * onActivityResult then does nothing.
     */
    public CallbackManager callbackManager;
    /**
     * The callbacks read loginId and loginListener from these fields when they fire, not from the
     * login arguments, so a second login call redirects the first flow's result and onDestroy
     * silences it.
     */
    public String loginId;
    public IOMLoginListener loginListener;

    @Override
    public void init(Application application, boolean isDebug) {
        //设置是否是沙盒模式
        sandbox = AppConfig.readBooleanConfig("eventSandbox");
        if (sandbox) {
            OMLog.log("Facebook 自动采集关闭");
            //设置不自动收集
            FacebookSdk.setAutoLogAppEventsEnabled(false);
        } else {
            OMLog.log("Facebook 自动采集开启");
            //设置自动收集
            FacebookSdk.setAutoLogAppEventsEnabled(true);
        }

        appEventsLogger = AppEventsLogger.newLogger(application.getApplicationContext());

        // Both values come from string resources; an empty one aborts init with
        // IllegalArgumentException before debug logging is set up.
        String appId = StringUtils.getString(R.string.ace_facebook_app_id);
        String appScheme = StringUtils.getString(R.string.ace_facebook_login_scheme);

        if (appId.isEmpty() || appScheme.isEmpty()) {
            throw new IllegalArgumentException("facebook appId or loginScheme is unspecified!");
        }

        OMLog.log("[Options]: FacebookOption{" +
                "facebookAppId='" + application.getString(R.string.ace_facebook_app_id) + '\'' +
                ", facebookLoginScheme='" + application.getString(R.string.ace_facebook_login_scheme) + '\'' +
                '}');


        // Debug mode also adds APP_EVENTS logging so the SDK's event traffic shows up in logcat.
        if (isDebug) {
            OMLog.log("facebook debug is open");
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }

        OMLog.log("facebook init success");
    }

    @Override
    public void logEvent(String name, Bundle params) {
        if (sandbox) {
            OMLog.log("facebook add sandbox event: " + name);
        } else {
            OMLog.log("facebook add event: " + name);
            appEventsLogger.logEvent(name, params);
        }
    }

    @Override
    public void logRechargeEvent(String eventName, String productId, String price, String currency, Bundle params) {
        // All four strings must be non-empty or nothing is logged, yet only eventName and params
        // are passed to the logger; productId, price and currency are only checked.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(productId) || TextUtils.isEmpty(price) || TextUtils.isEmpty(currency)) {
            return;
        }
        if (sandbox) {
            OMLog.log("facebook add sandbox event: " + eventName);
        } else {
            OMLog.log("facebook add event: " + eventName);
            appEventsLogger.logEvent(eventName, params);
        }
    }

    @Override
    public void login(Activity activity, String loginId, IOMLoginListener loginListener) {
        // A null loginId or listener returns without any callback, so the caller receives no
        // failure notice.
        if (loginId == null || loginListener == null) {
            OMLog.log("facebook params unavailable");
            return;
        }
        this.loginId = loginId;
        this.loginListener = loginListener;

        // A new manager per login; onActivityResult forwards only to whichever manager is current.
        callbackManager = CallbackManager.Factory.create();

        FacebookCallback<LoginResult> mFBAuthCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The access token string is kept here and only placed in the account bean after
                // the Graph request returns.
                String token = loginResult.getAccessToken().getToken();
                OMLog.log("facebook auth token received");
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A Graph error reports failure with the Graph error message instead of a
                        // partial account.
                        if (response.getError() != null) {
                            OMLog.log("facebook auth token get user info fail");
                            if (FacebookServiceImpl.this.loginListener != null) {
                                FacebookServiceImpl.this.loginListener.serviceLoginFail(FacebookServiceImpl.this.loginId, response.getError().getErrorMessage());
                            }
                        } else {
                            OMLog.log("facebook auth token get user info: " + object.toString());

                            // optString returns an empty string for an absent key, so a profile
                            // without an email yields an empty email rather than an exception.
                            final String memberId = object.optString("id");
                            final String email = object.optString("email");
                            final String name = object.optString("name");
                            OMAccountBean userLoginHelper = new OMAccountBean(token, memberId, name, email);

                            if (FacebookServiceImpl.this.loginListener != null) {
                                FacebookServiceImpl.this.loginListener.serviceLoginSuccess(FacebookServiceImpl.this.loginId, userLoginHelper);
                            }
                        }
                    }
                });
                // Runs asynchronously, so onSuccess returns before the listener is told of success
                // or failure.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                OMLog.log("facebook auth user cancel");
                if (FacebookServiceImpl.this.loginListener != null) {
                    FacebookServiceImpl.this.loginListener.serviceLoginFail(FacebookServiceImpl.this.loginId, "facebook auth user cancel");
                }
            }

            @Override
            public void onError(FacebookException error) {
                OMLog.log("facebook auth error: " + error.getMessage());
                if (FacebookServiceImpl.this.loginListener != null) {
                    FacebookServiceImpl.this.loginListener.serviceLoginFail(FacebookServiceImpl.this.loginId, "facebook auth error: " + error.getMessage());
                }
            }
        };

        // Logging out first clears the current Facebook session, so each login goes through the
        // auth flow instead of reusing a cached token.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().registerCallback(callbackManager, mFBAuthCallback);

        // Requests only public_profile and email, which cover the id, name and email fields the
        // Graph callback reads.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // With the listener null, a pending login or Graph callback skips reporting.
        loginId = null;
        loginListener = null;
        callbackManager = null;
    }

}
