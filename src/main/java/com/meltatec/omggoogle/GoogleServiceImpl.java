/*
 * Provides Google sign-in and Play billing behind the shared Google service interface. init reads
 * googleClientId from AppConfig and throws if it is empty. login asks for the account id, email
 * and an ID token for that client id and launches the sign-in screen with request code 1001; the
 * host passes activity results to onActivityResult, which ignores other codes and reports an
 * OMAccountBean. pay stores the activity, product, payload, orderId and listener in fields and
 * hands off to GoogleBillingHelper, whose callbacks read those fields; queryProduct forwards
 * product lookups. login, pay and queryProduct first fail fast when Play services are unusable.
 */
package com.meltatec.omggoogle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.meltatec.omgbase.bean.OMAccountBean;
import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.google.IGoogleService;
import com.meltatec.omgbase.listener.IOMLoginListener;
import com.meltatec.omgbase.listener.IOMPayListener;
import com.meltatec.omgbase.listener.IOMProductQueryListener;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omggoogle.ccdo.GooglePurchaseListener;
import com.meltatec.omggoogle.ccdo.GoogleProductQueryListener;
import com.meltatec.omggoogle.ccdo.GoogleBillingHelper;
import com.safedk.android.utils.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleServiceImpl implements IGoogleService {
    /**
     * Used as the server client id in requestIdToken, so the returned ID token is issued for this
     * client.
     */
    public String clientId;
    public String productId;
    public String developerPayload;
    /**
     * Fields of the purchase in progress; the billing callbacks read them when they fire, so a
     * second pay before the first finishes sends the first result to the newer orderId and
     * listener, and onDestroy makes late results disappear.
     */
    public IOMPayListener payListener;
    public Activity activity;
    public String orderId;

    @Override
    public void init(Application application, boolean isDebug) {
        clientId = AppConfig.readStringConfig("googleClientId");
        if (clientId.isEmpty()) {
            throw new IllegalArgumentException("google client id is unspecified!");
        }
        OMLog.log("[Options]: GoogleOption{googleClientId='" + clientId + "'}");
    }

    @Override
    public void login(final Activity activity, @NonNull final String loginId, @NonNull final IOMLoginListener loginListener) {
        // The helper returns true when services are NOT usable, so this branch is the failure
        // path.
        if (checkGooglePlayServicesAvailable(activity.getApplicationContext())) {
            OMLog.log("google service has error");
            loginListener.serviceLoginFail(loginId, "google service has error");
            return;
        }
        OMLog.log("开始请求google 授权: " + clientId);
        try {
            // Because of requestIdToken the account carries an ID token, which becomes the token
            // field of OMAccountBean.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestId()
                    .requestEmail()
                    .requestIdToken(clientId)
                    .build();
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
            Intent intent = mGoogleSignInClient.getSignInIntent();
            // 1001 must match the request code that onActivityResult accepts.
            safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(activity, intent, 1001);
        } catch (Exception e) {
            OMLog.error("google login auth error:" + e.getMessage());
            loginListener.serviceLoginFail(loginId, "google login auth error:" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, @NonNull String loginId, @NonNull IOMLoginListener loginListener) {
        // Other request codes return silently, so the host can forward every activity result here.
        if (requestCode != 1001) {
            return;
        }
        try {
            Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(data);
            // getResult(ApiException.class) rethrows a failed or cancelled sign-in as
            // ApiException, which the catch below reports as a login failure.
            GoogleSignInAccount signInAccount = signedInAccountFromIntent.getResult(ApiException.class);
            // An account without an id is treated as a failure, not as a success with an empty id.
            if (signInAccount == null || signInAccount.getId() == null) {
                OMLog.log("google login auth fail");
                loginListener.serviceLoginFail(loginId, "google login auth return id is null");
                return;
            }
            OMLog.log("google login auth success, token received");
            OMLog.log("google login auth success id:" + signInAccount.getId());
            OMLog.log("google login auth success name:" + signInAccount.getDisplayName());
            OMLog.log("google login auth success email:" + signInAccount.getEmail());
            loginListener.serviceLoginSuccess(loginId, new OMAccountBean(signInAccount.getIdToken(), signInAccount.getId(), signInAccount.getDisplayName(), signInAccount.getEmail()));
        } catch (ApiException e) {
            OMLog.log("google login auth exception:" + e.getMessage());
            loginListener.serviceLoginFail(loginId, "google login auth exception:" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        activity = null;
        productId = null;
        developerPayload = null;
        payListener = null;
        orderId = null;
    }

    @Override
    public void pay(Activity activity, String productId, String developerPayload, @NonNull String orderId, @NonNull final IOMPayListener payListener) {
        this.activity = activity;
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.payListener = payListener;
        this.orderId = orderId;

        // The fields are set before this check, so even this early failure reports the caller's
        // orderId; canRetry is false.
        if (checkGooglePlayServicesAvailable(activity.getApplicationContext())) {
            OMLog.log("google service has error");
            this.payListener.onServicePayFail(this.orderId, "google service has error",false);
            return;
        }
        GoogleBillingHelper.getInstance().purchase(this.activity, this.productId, this.developerPayload, new GooglePurchaseListener() {
            @Override
            public void onPurchaseFail(String errorMessage,boolean canRetry) {
                OMLog.log("google billing fail: " + errorMessage);
                if (GoogleServiceImpl.this.payListener != null) {
                    GoogleServiceImpl.this.payListener.onServicePayFail(GoogleServiceImpl.this.orderId, errorMessage,canRetry);
                }
            }

            @Override
            public void onPurchaseSuccess(String purchaseData, String dataSignature, String purchaseOrderId, String currencyPrice, String currencyCode) {
                OMLog.log("google billing success");
                OMLog.log("originalJson:" + purchaseData);
                OMLog.log("originalSign:" + dataSignature);
                OMLog.log("orderId:" + purchaseOrderId);
                OMLog.log("price:" + currencyPrice);
                OMLog.log("currency:" + currencyCode);
                try {
                    // The signature and purchase data are packed into one JSON string, e.g.
                    // {"dataSignature":"…","purchaseData":"…"}, passed first; the store order id,
                    // price and currency follow, and the caller's orderId comes last.
                    final JSONObject extInfoObject = new JSONObject();
                    extInfoObject.put("dataSignature", dataSignature);
                    extInfoObject.put("purchaseData", purchaseData);
                    if (GoogleServiceImpl.this.payListener != null) {
                        GoogleServiceImpl.this.payListener.onServicePaySuccess(extInfoObject.toString(), purchaseOrderId, currencyPrice, currencyCode, GoogleServiceImpl.this.orderId);
                    }
                } catch (Exception e) {
                    OMLog.log("google billing exception:" + e.getMessage());
                    if (GoogleServiceImpl.this.payListener != null) {
                        GoogleServiceImpl.this.payListener.onServicePayFail(GoogleServiceImpl.this.orderId, e.getMessage(),false);
                    }
                }
            }
        });
    }

    @Override
    public void queryProduct(@NonNull final Activity activity, @NonNull List<String> productIds, final IOMProductQueryListener productQueryListener) {
        // With no listener, an unavailable device is only logged.
        if (checkGooglePlayServicesAvailable(activity.getApplicationContext())) {
            if (productQueryListener != null) {
                productQueryListener.onQueryFail("google service has error");
            }
            OMLog.log("google service has error");
            return;
        }
        GoogleBillingHelper.getInstance().queryProducts(activity, productIds, new GoogleProductQueryListener() {
            @Override
            public void onQuerySuccess(@NonNull JSONArray productList) {
                // A null listener drops both results silently.
                if (productQueryListener != null) {
                    productQueryListener.onQueryResult(productList);
                }
            }

            @Override
            public void onQueryFail(String error) {
                if (productQueryListener != null) {
                    productQueryListener.onQueryFail(error);
                }
            }
        });
    }

    // Returns true when Google Play services are NOT usable on this device.
    public static boolean checkGooglePlayServicesAvailable(final Context context) {
        // Any status other than SUCCESS counts as unusable, for example when Play services are
        // missing or need an update.
        return GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS;
    }

    // Starts the sign-in activity only when an intent is present.
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent returns silently, and login then reports neither success nor failure.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
