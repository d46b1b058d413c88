/*
 * Runs Google Play Billing purchases for the SDK, from product lookup through consumption or
 * acknowledgment to server verification and the callback to the game. Init reads manifest
 * metadata, builds the BillingClient, connects, and queries existing purchases so earlier ones can
 * be completed. A purchase goes through Analysis_ChargrInfo or Pay(JSONObject), then Pay(String),
 * then initiatePurchaseFlow. Results arrive in purchasesUpdated, and purchasesConsumeParams
 * consumes in-app items or acknowledges subscriptions. mConsumeMap links a purchase token to its
 * Purchase until server_check builds, saves and sends a signed report, and Result settles the
 * saved record and calls the game. Runnable_paydata resends saved reports in the background, and
 * payment outcomes reach the game through iapPayHandler on the main looper.
 */
package com.velnedor.android.channels.GooglePayLibrary;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.Pay.MIDChargeReportResults;
import com.velnedor.sdk.base.Pay.Official.MIDOfficialPayWebView;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;
import com.velnedor.sdk.utils.res.MIDRhelperUtil;
import com.velnedor.sdk.utils.secret.MIDMD5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_GooglePay_Charging {
    /**
     * Plugin version string, written into log lines and into every debug event SendDebugLogs
     * sends.
     */
    public static final String GooglePay_Ver = "50034.006";
    public static final String TAG = "mid_GooglePay";
    /**
     * Starting value of mBillingClientResponseCode, so getBillingClientResponseCode returns -1
     * until the first setup callback stores a real code.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    /**
     * StartType values for startServiceConnection. Only START_SERVICE_TYPE_PAY turns a failed
     * connection into a failure message for the game.
     */
    public static final int START_SERVICE_TYPE_INIT = 1;
    public static final int START_SERVICE_TYPE_PAY = 2;
    public static final int START_SERVICE_TYPE_QUERY_PURCHASES = 3;
    /**
     * Manifest meta-data key for the default product ID that getDefSkuInfo hands to
     * getPayCurrency.
     */
    private static final String App_Default_PropID = "MIDGooglePay_Default_PropID";
    /**
     * iapFlag passed to server_check and sent to the server as "0" or "1". It is 0 for purchases
     * recovered by queryPurchases or Runnable_paydata and 1 for purchases from the current flow.
     * Only 1 shows the loading dialog and fills in price and currency.
     */
    public static final int GOOGLE_CALLBACK_FLAG_PAY_SUPPLEMENT = 0;
    public static final int GOOGLE_CALLBACK_FLAG_PAY = 1;
    /**
     * Manifest keys for two product ID prefixes. A purchase whose first product ID starts with
     * either prefix goes to sendPreRegisterNet instead of normal verification.
     */
    private static final String preRegisterProductId_KEY = "com.midbase.sdk.productId.preregister";
    private static final String giftGroupProductId_KEY = "com.midbase.sdk.productId.giftgroup";
    /**
     * Message what values for iapPayHandler: 0 means success, 1 reports code 102, 2 means order
     * success, and 3 reports code 103.
     */
    public static final int IAP_PAYHANDLER_FLAG_SUCCESS = 0, IAP_PAYHANDLER_FLAG_FAIL = 1, IAP_PAYHANDLER_FLAG_ORDER_SUCCESS = 2, IAP_PAYHANDLER_FLAG_USER_CANCEL = 3;
    private String defaultPropID;
    private BillingClient mBillingClient;
    /**
     * Maps a purchase token to its Purchase. It is filled before each consume or acknowledge and
     * read by server_check, and in the shown code an entry is removed only when consumption fails.
     */
    private HashMap<String, Purchase> mConsumeMap;
    /**
     * Set true by a successful setup and false on disconnect. executeServiceRequest uses it to
     * choose between running a request now and reconnecting first.
     */
    private boolean mIsServiceConnected;
    /**
     * Product ID from the last charge data. Pay(String) uses it when it is given an empty ID.
     */
    private String SKU;
    /**
     * Used only by server_check_Thread, to run server_check on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Product type of the current charge, either "inapp" or "subs". purchasesUpdated passes it on,
     * so it decides between consuming and acknowledging a purchase from the purchase flow.
     */
    private String SKUType = "inapp";
    private Runnable_paydata mRunnable_paydata;
    private MIDBase_GooglePay_PreRegistration mPreRegistrationNet;
    private MIDChargeReportResults mMIDChargeReportResults;
    private String preRegisterProductId;
    private String giftGroupProductId;
    /**
     * Base plan ID used to pick a subscription offer. An empty value makes initiatePurchaseFlow
     * build its parameters without an offer token.
     */
    private String mSKUBasePlanId = "";

    /**
     * Last report built by server_check. Result sets it to null on success. The persisted copy is
     * the one Runnable_paydata actually resends.
     */
    private MIDBase_GooglePay_SaveResult SaveResult = null;
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    private MIDBaseGooglePaymentListener midBaseGooglePaymentListener;
    /**
     * Server result codes for which Result keeps the locally saved report so it can be retried.
     * Any other failing code deletes the report.
     */
    private List<String> ErrorCode = new ArrayList<String>();

    /**
     * Must run before the other entry points, because mBillingClient is created only at its end
     * and Pay, startServiceConnection and areSubscriptionsSupported dereference it. It reads
     * manifest metadata, logs an init event, fills ErrorCode and defaults the prefixes, then
     * starts billing.
     */
    public void Init() {
        Logs.fi(TAG, "mid_GooglePayInit  start.8.0.1  SDK version " + GooglePay_Ver);
        ApplicationInfo info = null;
        try {
            // GET_META_DATA is needed so that info.metaData holds the manifest meta-data bundle
            // read below.
            info = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager().getApplicationInfo(MIDBaseDataCollector.getInstance().getmActivity().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("actId", "channels_init");
        params.put("actName", "插件初始化");
        params.put("actType", "init");
        params.put("actTypeName", "初始化");
        params.put("detail", "midversion: " + GooglePay_Ver + " google_pay:V8.0.1");
        // Sends the init event through the SDK's game-info log, the same channel SendDebugLogs
        // uses with different activity fields.
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug", params);

        // Any of these three keys may be missing from the manifest. The two prefixes get defaults
        // below, but defaultPropID stays null.
        defaultPropID = info.metaData.getString(App_Default_PropID);
        preRegisterProductId = info.metaData.getString(preRegisterProductId_KEY);
        giftGroupProductId = info.metaData.getString(giftGroupProductId_KEY);
        // Each Init call appends these codes again, which does not change the contains check in
        // Result.
        ErrorCode.add("-1");
        ErrorCode.add("-2");
        ErrorCode.add("99999999");
        ErrorCode.add("40099999");
        ErrorCode.add("40010000");
        ErrorCode.add("40010001");
        ErrorCode.add("40010002");
        ErrorCode.add("50199999");
        ErrorCode.add("50299999");
        // The fallback prefixes keep the startsWith checks in purchasesUpdated_Supplement and
        // sendPreRegisterNet from comparing against a null prefix.
        if (MIDSDKUtils.isEmpty(preRegisterProductId)) {
            preRegisterProductId = "com.base.platform.pre";
        }
        if (MIDSDKUtils.isEmpty(giftGroupProductId)) {
            giftGroupProductId = "com.base.platform.giftcode";
        }
        Logs.i(TAG, "mid_GooglePayinit_Google  defaultPropID = " + defaultPropID + " preRegisterProductId:" + preRegisterProductId + " giftGroupProductId:" + giftGroupProductId);
        init_Google();
    }

    /**
     * Builds the billing client, connects with a follow-up query for existing purchases, and
     * starts the resend thread.
     */
    private void init_Google() {
        Logs.i(TAG, "mid_GooglePayinit_Google  start. 初始化谷歌支付流程");
        // The map is created only once, so a repeated init keeps the tokens already in it.
        if (mConsumeMap == null) {
            mConsumeMap = new HashMap<>();
        }
        // The Billing library requires pending purchases to be enabled when the client is built.
        // Here they are enabled for one-time products.
        PendingPurchasesParams.Builder pendingPurchasesParams =
                PendingPurchasesParams.newBuilder();
        pendingPurchasesParams.enableOneTimeProducts();

        // mPurchasesUpdatedListener receives every result of launchBillingFlow.
        // enableAutoServiceReconnection lets the library reconnect on its own, alongside the
        // manual reconnect in executeServiceRequest.
        mBillingClient = com.android.billingclient.api.BillingClient.newBuilder(MIDBaseDataCollector.getInstance().getmActivity()).setListener(mPurchasesUpdatedListener).enablePendingPurchases(pendingPurchasesParams.build()).enableAutoServiceReconnection().build();
        // After the first successful connection, queryPurchases finds purchases that are still
        // unconsumed or unacknowledged and completes them as supplements.
        startServiceConnection(MIDBase_GooglePay_Charging.START_SERVICE_TYPE_INIT, new Runnable() {
            @Override
            public void run() {
                Logs.i(TAG, "Setup successful. Querying inventory. 查询补单");
                queryPurchases();
            }
        });
        // The resend thread starts at once. Its first check runs 30 seconds later and stops itself
        // if nothing is saved.
        mRunnable_paydata = new Runnable_paydata();
        mRunnable_paydata.start();
    }

    /**
     * Runs the request directly when connected. Otherwise it connects and passes the runnable as
     * the success action. If setup fails the runnable is dropped, and only the PAY type reports a
     * failure.
     */
    private void executeServiceRequest(int type, Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(type, runnable);
        }
    }

    /**
     * Each call registers a new state listener. On OK it refreshes the product list, marks the
     * client as connected and runs the follow-up. On failure it only logs, unless StartType is
     * PAY.
     */
    public void startServiceConnection(final int StartType, final Runnable executeOnSuccess) {
        Logs.i(TAG, " startServiceConnection  start. 尝试连接谷歌 StartType = " + StartType);
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logs.f(TAG, " StartType = " + StartType + "  Setup finished. Response: " + billingResult);
                int responseCode = billingResult.getResponseCode();
                if (responseCode == com.android.billingclient.api.BillingClient.BillingResponseCode.OK) {
                    // Refreshes product details on every successful setup with a false first
                    // argument. The explicit "SkuDetails" spread passes true instead.
                    MIDBase_GooglePay_GetSkuDetails.getInstance().getGscPropList(false, mBillingClient);
                    // The flag is set before the follow-up runs, so executeServiceRequest calls
                    // nested inside it run directly instead of reconnecting again.
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    if(StartType == START_SERVICE_TYPE_PAY){
                        iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
                    }
                }
                // Stored on both branches, so the last setup result is visible through
                // getBillingClientResponseCode.
                mBillingClientResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                Logs.f(TAG, " StartType = " + StartType + "onBillingServiceDisconnected() 和谷歌失去连接 ");

                // After a disconnect, the next executeServiceRequest starts a new connection
                // instead of calling the dead one.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Returns -1 before any setup finishes, and afterwards the response code of the most recent
     * setup attempt.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * When a listener is set, payment results go to it instead of the static MIDBaseUnionCallBack
     * methods.
     */
    public void setPaymentListener(MIDBaseGooglePaymentListener midBaseGooglePaymentListener) {
        this.midBaseGooglePaymentListener = midBaseGooglePaymentListener;
    }

    public void transferToGooglePlay() {
        try {
            Uri uri = Uri.parse("market://details?id=" + MIDBaseDataCollector.getInstance().getmActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MIDBaseDataCollector.getInstance().getmActivity().startActivity(intent);
        } catch (Exception ex) {
            Logs.fi(TAG, "transferToGooglePlay e:" + ex.getMessage());
        }
    }

    /**
     * Returns true at once in every case, since the outcome arrives later through iapPayHandler. A
     * null or empty paySku falls back to SKU from the last charge data.
     */
    public boolean Pay(String paySku) {
        if (MIDSDKUtils.isEmpty(paySku)) {
            paySku = SKU;
        }
        Logs.i(TAG, "Pay 购买流程 start skuId： " + paySku + " SKUType:" + SKUType);
        // Records the product type for this SKU in the shared product-details helper before the
        // lookup.
        MIDBase_GooglePay_GetSkuDetails.getInstance().setSkuType(paySku, SKUType);
        // Started before the new purchase so that leftover purchases are completed. Both requests
        // are asynchronous, so their callbacks can arrive in either order.
        queryPurchases();
        final String finalSkuId = paySku;
        executeServiceRequest(START_SERVICE_TYPE_PAY, new Runnable() {
            @Override
            public void run() {
                // Requests details for exactly one product with the current SKUType. A SUBS
                // product looked up as INAPP will return no details and therefore fail.
                List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(finalSkuId)
                                .setProductType(SKUType)
                                .build());

                QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
                builder.setProductList(productList);
                Logs.i(TAG, " pay 购买流程 启动查询 paySku:" + productList + " SKUType:" + SKUType);
                com.android.billingclient.api.BillingClient billingClient = MIDBase_GooglePay_Charging.this.mBillingClient;
                billingClient.queryProductDetailsAsync(
                        builder.build(),
                        new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult queryProductDetailsResult) {
                                Logs.i(TAG, " Pay billingResult.getResponseCode: " + billingResult.getResponseCode() + " billingResult.getDebugMessage: " + billingResult.getDebugMessage()
                                        + " skuDetailsList.size " + queryProductDetailsResult.getProductDetailsList());
                                // A null details list fails before the response code is even
                                // checked.
                                if (queryProductDetailsResult.getProductDetailsList() == null) {
                                    iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
                                } else if (billingResult.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK && queryProductDetailsResult.getProductDetailsList() != null) {
                                    if (queryProductDetailsResult.getProductDetailsList().size() > 0) {
                                        // Only one product was requested, so the first entry is
                                        // the one to buy. An empty list is reported as failure
                                        // (102).
                                        initiatePurchaseFlow(queryProductDetailsResult.getProductDetailsList().get(0));
                                    } else {
                                        iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
                                    }
                                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                                    iapPayHandler.sendEmptyMessage(MIDBase_GooglePay_Charging.IAP_PAYHANDLER_FLAG_USER_CANCEL);
                                } else {
                                    iapPayHandler.sendEmptyMessage(MIDBase_GooglePay_Charging.IAP_PAYHANDLER_FLAG_FAIL);
                                }
                            }
                        });
            }
        });
        return true;
    }

    public void initiatePurchaseFlow(final ProductDetails skuDetails) {
        Logs.i(TAG, " initiatePurchaseFlow  start  启动购买  检查是否连接 ");
        executeServiceRequest(START_SERVICE_TYPE_PAY, new Runnable() {
            @Override
            public void run() {
                Logs.i(TAG, "initiatePurchaseFlow 已经检查是否连接，检查完成，购买商品信息 skuDetails = " + skuDetails.toString());
                BillingFlowParams billingParams = null;
                Logs.i(TAG, "MIDBase_GooglePay_HookUtil 开始支付 ");
                // Without a base plan no offer token is set, which is how in-app products are
                // bought.
                if (MIDSDKUtils.isEmpty(mSKUBasePlanId)) {
                    Logs.fi(TAG, " initiatePurchaseFlow 不需要方案ID。直接根据 商品ID 购买 ");
                    ImmutableList productDetailsParamsList =
                            ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(skuDetails)
                                            .build()
                            );
                    billingParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())
                            .setObfuscatedProfileId(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId())
                            .build();
                } else {
                    Logs.i(TAG, " initiatePurchaseFlow 需要方案ID。mSKUBasePlanId:" + mSKUBasePlanId);
                    // Starts from the first offer, then the loop replaces it with the last offer
                    // whose base plan ID contains mSKUBasePlanId. This is a substring match: with
                    // mSKUBasePlanId "month" and plans "month" then "month-promo", the token of
                    // "month-promo" is chosen.
                    String selectedOfferToken = skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                    for (ProductDetails.SubscriptionOfferDetails details : skuDetails.getSubscriptionOfferDetails()) {
                        Logs.i(TAG, "initiatePurchaseFlow details BasePlanId：" + details.getBasePlanId() + " getOfferId:" + details.getOfferId() + " OfferTags:" + details.getOfferTags());
                        if (details.getBasePlanId().contains(mSKUBasePlanId)) {
                            Logs.i(TAG, "initiatePurchaseFlow details 设置新的方案token details.getBasePlanId：" + details.getBasePlanId());
                            selectedOfferToken = details.getOfferToken();
                        }
                    }
                    Logs.i(TAG, "initiatePurchaseFlow details OfferToken：" + selectedOfferToken);

                    ImmutableList productDetailsParamsList =
                            ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(skuDetails)
                                            .setOfferToken(selectedOfferToken)
                                            .build()
                            );
                    billingParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(MIDBaseDataCollector.getInstance().getUserInfo().getUserID())
                            .setObfuscatedProfileId(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId())
                            .build();

                }
                Logs.i(TAG, "即将开始支付 biubiubiubiu... ");
                if (billingParams != null) {
                    com.android.billingclient.api.BillingClient billingClient = MIDBase_GooglePay_Charging.this.mBillingClient;
                    // The purchase result is delivered to mPurchasesUpdatedListener, not through
                    // the return value of this call.
                    billingClient.launchBillingFlow(MIDBaseDataCollector.getInstance().getmActivity(), billingParams);
                } else {
                    Logs.fi(TAG, " initiatePurchaseFlow purchaseParams == null 参数错误，没有成功发起购买");
                    iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
                }

            }
        });
    }

    /**
     * Synchronous feature check on the connected client. It logs the result on every call,
     * including successful ones.
     */
    public boolean areSubscriptionsSupported() {
        com.android.billingclient.api.BillingResult responseCode = mBillingClient.isFeatureSupported(com.android.billingclient.api.BillingClient.FeatureType.SUBSCRIPTIONS);
        Logs.f(TAG, "areSubscriptionsSupported() got an error response: " + responseCode.getResponseCode() + " mes = " + responseCode.getDebugMessage());
        return responseCode.getResponseCode() == com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
    }

    /**
     * Closes the web pay dialog, takes the product ID and subscription flag from the charge data,
     * and starts Pay. Unlike Analysis_ChargrInfo it leaves mSKUBasePlanId untouched. It always
     * returns true, and parsing errors are reported to the game as code -4.
     */
    public boolean Pay(JSONObject mData, MIDOfficialPayWebView webView) {
        try {
            if (webView != null) {
                webView.closeDialog();
            }
            SKU = mData.getString("google_product_id");
            if (mData.has("subscribe_goods")) {
                String Sub = mData.getString("subscribe_goods");
                // Only the string "1" selects SUBS. Any other value, or a missing key, selects
                // INAPP.
                if (Sub != null && Sub.equals("1")) {
                    SKUType = BillingClient.ProductType.SUBS;
                } else {
                    SKUType = BillingClient.ProductType.INAPP;
                }
            } else {
                SKUType = BillingClient.ProductType.INAPP;
            }

            Pay(SKU);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing "google_product_id" or any other exception lands here as code -4, and
            // Pay(SKU) is never called.
            paymentFailCallback(-4);
        }
        return true;
    }

    /**
     * In-app purchases are always queried. Subscriptions are queried only when the device supports
     * them and a user is logged in. Both results go through onQueryPurchasesFinished.
     */
    public void queryPurchases() {
        Logs.i(TAG, "queryPurchases start. 查询补单开始 ");
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Protects against a call before Init has created the client.
                if (mBillingClient == null) {
                    Logs.fi(TAG, " queryPurchases queryToExecute  mBillingClient == null");
                    return;
                }
                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(com.android.billingclient.api.BillingClient.ProductType.INAPP)
                                .build(),
                        mPurchasesResponseListener
                );
                // areSubscriptionsSupported runs synchronously here, inside the connected
                // callback, so the client is ready for it.
                if (areSubscriptionsSupported() && MIDBaseDataCollector.getInstance().isLogin()) {
                    mBillingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType(com.android.billingclient.api.BillingClient.ProductType.SUBS)
                                    .build(),
                            mPurchasesSubsResponseListener
                    );
                }
            }
        };
        executeServiceRequest(START_SERVICE_TYPE_QUERY_PURCHASES, queryToExecute);
    }


    /**
     * Two separate listeners tag each result list with its product type. That type later decides
     * between consume and acknowledge.
     */
    private PurchasesResponseListener mPurchasesResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            onQueryPurchasesFinished(billingResult, list, com.android.billingclient.api.BillingClient.ProductType.INAPP);
        }
    };
    private PurchasesResponseListener mPurchasesSubsResponseListener = new PurchasesResponseListener() {
        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            onQueryPurchasesFinished(billingResult, list, com.android.billingclient.api.BillingClient.ProductType.SUBS);
        }
    };

    /**
     * Non-OK results are dropped. On OK, GOOGLE_CALLBACK_FLAG_PAY_SUPPLEMENT (0) is passed as the
     * responseCode. It equals BillingResponseCode.OK (0), so purchasesUpdated_Supplement always
     * takes its OK branch.
     */
    private void onQueryPurchasesFinished(final BillingResult billingResult, final List<Purchase> purchasesList, final String skuType) {
        if (mBillingClient == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logs.i(TAG, "Billing client was null or result code (" + billingResult.getResponseCode() + ") was bad - quitting");
            return;
        }

        Logs.i(TAG, "Query inventory was successful.  skuType:" + skuType + " list:" + purchasesList.size());
        purchasesUpdated_Supplement(GOOGLE_CALLBACK_FLAG_PAY_SUPPLEMENT, purchasesList, skuType);
    }

    /**
     * Handles results of the purchase flow. On OK, each purchase is consumed or acknowledged as a
     * non-supplement using the current SKUType. Cancel maps to 103, and every other code maps to
     * 102.
     */
    public void purchasesUpdated(int responseCode, List<Purchase> purchases) {

        Logs.i(TAG, " purchasesUpdated start resultCode = " + responseCode);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Logs.i(TAG, " purchasesUpdated() - BillingClient.BillingResponseCode.OK purchases.size = " + purchases.size());
            for (Purchase purchase : purchases) {
                purchasesConsumeParams(purchase, false, SKUType);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logs.i(TAG, " purchasesUpdated() - user cancelled the purchase flow - USER_CANCELED ");
            iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_USER_CANCEL);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Logs.i(TAG, " purchasesUpdated() - user cancelled the purchase flow - ITEM_ALREADY_OWNED ");
            iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
        } else {
            Logs.i(TAG, " purchasesUpdated() got unknown resultCode: " + responseCode);
            iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
        }

    }

    /**
     * Completes recovered purchases. Store pre-registration and gift-code purchases go to the
     * server first. Other purchases are completed only for a logged-in user; otherwise they stay
     * unfinished until a later query.
     */
    public void purchasesUpdated_Supplement(int responseCode, List<Purchase> purchases, String strSKUType) {
        Logs.i(TAG, " purchasesUpdated_Supplement start resultCode = " + responseCode);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Logs.i(TAG, " purchasesUpdated_Supplement() - BillingClient.BillingResponseCode.OK purchases.size():" + ((purchases == null) ? "0" : purchases.size()));
            // Both the in-app and the subscription results clear this list, so it holds only the
            // batch handled last.
            SubPurchasesList.clear();
            for (Purchase purchase : purchases) {
                SubPurchasesList.add(purchase);
                // Only the first product ID of each purchase is tested against the prefixes.
                String purchaseid = purchase.getProducts().get(0);
                if (purchaseid.startsWith(preRegisterProductId) || purchaseid.startsWith(giftGroupProductId)) {
                    Logs.i(TAG, " purchasesUpdated_Supplement() - BillingClient.BillingResponseCode.OK 预订或者礼包码兑换, purchase:" + purchase.toString());
                    SendDebugLogs(" 预订或者礼包码兑换, purchase:" + purchase.toString());
                    sendPreRegisterNet(purchase, strSKUType);
                } else {
                    if (MIDBaseDataCollector.getInstance().isLogin()) {
                        purchasesConsumeParams(purchase, true, strSKUType);
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logs.i(TAG, " purchasesUpdated_Supplement() - user cancelled the purchase flow - USER_CANCELED ");
        } else {
            Logs.i(TAG, " purchasesUpdated_Supplement() got unknown resultCode: " + responseCode);

        }
    }

    /**
     * Completion of a consume from the purchase flow. OK, ITEM_NOT_OWNED and ITEM_ALREADY_OWNED
     * all count as consumed and continue to server verification with flag 1. Any other code drops
     * the token and reports failure 102.
     */
    private ConsumeResponseListener mConsumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            Logs.i(TAG, " mConsumeResponseListener start purchase = " + billingResult.getResponseCode() + " messg = " + billingResult.getDebugMessage() + " purchaseToken = " + purchaseToken);
            SendDebugLogs("计费消耗 mConsumeResponseListener start purchase = " + billingResult.getResponseCode() + " messg = " + billingResult.getDebugMessage() + " purchaseToken = " + purchaseToken);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Logs.fi(TAG, " mConsumeResponseListener 消耗成功  start");
                server_check_Thread(billingResult, purchaseToken, GOOGLE_CALLBACK_FLAG_PAY);
                Logs.fi(TAG, " mConsumeResponseListener 消耗成功  end");
            } else {
                Logs.fi(TAG, "  mConsumeResponseListener 消耗失败 ");
                // Removing the token means a later server_check for it returns early without
                // reporting anything.
                mConsumeMap.remove(purchaseToken);
                iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
            }
        }
    };
    /**
     * Same rules as mConsumeResponseListener, but verification uses the supplement flag 0. A
     * failed consume here still sends failure 102 to the game.
     */
    private ConsumeResponseListener mConsumeResponseListener_Supplement = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            Logs.i(TAG, " mConsumeResponseListener_Supplement start purchase = " + billingResult.getResponseCode() + " messg = " + billingResult.getDebugMessage() + " purchaseToken = " + purchaseToken);
            SendDebugLogs("计费消耗补单 mConsumeResponseListener_Supplement start purchase = " + billingResult.getResponseCode() + " messg = " + billingResult.getDebugMessage() + " purchaseToken = " + purchaseToken);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Logs.fi(TAG, " mConsumeResponseListener_Supplement 消耗成功 start");
                server_check_Thread(billingResult, purchaseToken, GOOGLE_CALLBACK_FLAG_PAY_SUPPLEMENT);
                Logs.fi(TAG, " mConsumeResponseListener_Supplement 消耗成功 end");
            } else {
                Logs.fi(TAG, " mConsumeResponseListener_Supplement 消耗失败 ");
                mConsumeMap.remove(purchaseToken);
                iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
            }
        }
    };

    /**
     * Acknowledgment callback for subscriptions. It carries the purchase and two flags, because
     * the acknowledge API passes back only a BillingResult.
     */
    class MIDAcknowledgePurchaseResponse implements AcknowledgePurchaseResponseListener{

        /**
         * The purchase whose token is sent to server_check.
         */
        Purchase Purchase;

        /**
         * True when the purchase was recovered by a query, which selects flag 0 instead of 1.
         */
        boolean isSupplement;

        /**
         * True for pre-registration and gift-code purchases. Their server report was already sent,
         * so the callback only logs.
         */
        boolean isPre;


        public MIDAcknowledgePurchaseResponse(Purchase purchase, boolean isSupplement, boolean isPre) {
            Purchase = purchase;
            this.isSupplement = isSupplement;
            this.isPre = isPre;
        }

        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();

            Logs.i(TAG, " mAcknowledgePurchaseResponseListener code:" + responseCode + "  DebugMessage: " + debugMessage);
            Logs.i(TAG, " mAcknowledgePurchaseResponseListener purchaseToken:" + Purchase.getPurchaseToken() + "  Supplement: " + isSupplement);
            SendDebugLogs("确认交易回调 purchaseToken = " + Purchase.getPurchaseToken() + "  Supplement: " + isSupplement + " 是否是预订&兑换码:" + isPre + " billingResult code:" + responseCode + " debugmsg:" + debugMessage);
            // The response code is not checked, so server_check runs after any acknowledgment
            // result that is not a pre-registration.
            if (!isPre) {
                if (isSupplement) {
                    server_check_Thread(billingResult, Purchase.getPurchaseToken(), GOOGLE_CALLBACK_FLAG_PAY_SUPPLEMENT);
                } else {
                    server_check_Thread(billingResult, Purchase.getPurchaseToken(), GOOGLE_CALLBACK_FLAG_PAY);
                }
            }
        }
    }

    /**
     * Consume callback for pre-registration and gift-code purchases. It only logs, because the
     * server was notified before the consume started.
     */
    private ConsumeResponseListener mConsumeResponseListener_pre = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            Logs.i(TAG, " mConsumeResponseListener_pre start purchase = " + billingResult.getResponseCode() + " messg = " + billingResult.getDebugMessage() + " purchaseToken = " + purchaseToken);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Logs.fi(TAG, " mConsumeResponseListener_pre 消耗成功 start");
                SendDebugLogs("预订&礼包码 消耗 mConsumeResponseListener_pre 消耗成功 purchase = " + billingResult.getResponseCode() + " messg = " + billingResult.getDebugMessage() + " purchaseToken = " + purchaseToken);
            } else {
                Logs.fi(TAG, " mConsumeResponseListener_pre 消耗失败 ");
                SendDebugLogs("预订&礼包码 消耗 mConsumeResponseListener_pre 消耗失败 purchase = " + billingResult.getResponseCode() + " messg = " + billingResult.getDebugMessage() + " purchaseToken = " + purchaseToken);
            }
        }
    };
    /**
     * Bound to the main looper, so payment callbacks reach the game on the UI thread whatever
     * thread sent the message. Unknown what values fall back to failure 102.
     */
    Handler iapPayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message jMsg) {
            if (jMsg.what == IAP_PAYHANDLER_FLAG_SUCCESS) {
                Logs.i(TAG, "iapPayHandler == 支付成功  启动查询");
                PaymentSuccessCallback();
            } else if (jMsg.what == IAP_PAYHANDLER_FLAG_FAIL) {
                Logs.i(TAG, "iapPayHandler == 支付失败 ");
                paymentFailCallback(102);
            } else if (jMsg.what == IAP_PAYHANDLER_FLAG_ORDER_SUCCESS) {
                Logs.i(TAG, "iapPayHandler == 下单成功 ");
                PaymentOrderSuccess();
            } else if (jMsg.what == IAP_PAYHANDLER_FLAG_USER_CANCEL) {
                paymentFailCallback(103);
            } else {
                Logs.i(TAG, "iapPayHandler == 支付失败  异常失败 ");
                paymentFailCallback(102);
            }
        }
    };
    /**
     * Receives the server's answer to a report. It always closes the loading dialog, but a null
     * JSOnData skips Result, so the saved record stays and no game callback is made.
     */
    private MIDChargeReportResults.MIDReportResults_Listener mMIDReportResults_Listener = new MIDChargeReportResults.MIDReportResults_Listener() {

        @Override
        public void MIDReportResults(String status, String code, String des, JSONObject JSOnData) {
            Logs.i(TAG, " MIDReportResults:status:" + status + " JSOnData:" + JSOnData);
            MIDLoading.stop_Loading();
            if (JSOnData != null) {
                Result(status, code, des, JSOnData.toString());
            }
        }
    };

    /**
     * The billing client's purchase listener. It delivers every result of launchBillingFlow.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Logs.fi(TAG, " mPurchasesUpdatedListener  getResponseCode = " + billingResult.getResponseCode() + " msg：" + billingResult.getDebugMessage());
            purchasesUpdated(billingResult.getResponseCode(), purchases);
        }
    };
    private List<Purchase> SubPurchasesList = new ArrayList<>();
    private String showPrice;

    /**
     * The token is put into mConsumeMap before the async call so the completion listeners and
     * server_check can find the Purchase. In-app items are always consumed. Subscriptions are
     * acknowledged only if not yet acknowledged, and an acknowledged one gets no server check from
     * here.
     */
    private void purchasesConsumeParams(Purchase purchase, boolean isSupplement, String skuType) {
        Logs.i(TAG, " purchasesConsumeParams start purchase = " + purchase.toString() + "  isSupplement:" + isSupplement);
        SendDebugLogs("补单回调 skuType:" + skuType + " purchase:" + (purchase == null ? "null" : purchase.toString()) + " 是否是补单:" + isSupplement);
        // Without a client, a purchase from the current flow reports failure 102, while a
        // recovered purchase is skipped silently.
        if (mBillingClient == null) {
            Logs.i(TAG, " purchasesConsumeParams mBillingClient = null ");
            if (!isSupplement) {
                iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_FAIL);
            }
            return;
        }
        mConsumeMap.put(purchase.getPurchaseToken(), purchase);
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams consumeParams = builder.build();
        String purchasesID = purchase.getProducts().get(0);

        // Stores Google's order ID on the current charge info before the purchase is completed.
        if (MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
            MIDBaseDataCollector.getInstance().getChargeInfo().setOtherOrderid(purchase.getOrderId());
        }
        AcknowledgePurchaseParams.Builder builders = AcknowledgePurchaseParams.newBuilder();
        builders.setPurchaseToken(purchase.getPurchaseToken());
        AcknowledgePurchaseParams acknowledgePurchaseParams = builders.build();

        if (!isSupplement) {
            Logs.fi(TAG, " purchasesConsumeParams mConsumeResponseListener 消耗 " + purchase.getProducts() + " skuType:" + skuType);
            // The literal "subs" is the value of BillingClient.ProductType.SUBS, so this branch
            // matches subscription results.
            if ("subs".equals(skuType)) {
                Logs.fi(TAG, " purchasesConsumeParams mConsumeResponseListener 消耗 " + purchase.getProducts() + " isAcknowledged:" + purchase.isAcknowledged());
                if (!purchase.isAcknowledged()) {
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new MIDAcknowledgePurchaseResponse(purchase,false,false));
                }
            } else {
                mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener);
            }
        } else {
            Logs.fi(TAG, " purchasesConsumeParams mConsumeResponseListener_Supplement 消耗 " + purchase.getProducts() + " skuType:" + skuType);
            if ("subs".equals(skuType)) {
                Logs.fi(TAG, " purchasesConsumeParams mConsumeResponseListener_Supplement 消耗 " + purchase.getProducts() + " isAcknowledged:" + purchase.isAcknowledged());
                if (!purchase.isAcknowledged()) {
                    mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new MIDAcknowledgePurchaseResponse(purchase,true,false));
                }
            } else {
                mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener_Supplement);
            }
        }
    }

    /**
     * Posts server_check to the main thread, because server_check shows a loading dialog, whatever
     * thread the billing callback used.
     */
    private void server_check_Thread(final BillingResult billingResult, final String purchaseToken, final int iapFlag) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                server_check(billingResult, purchaseToken, iapFlag);
            }
        });
    }

    /**
     * Reports a pre-registration or gift-code purchase to the server with goodType 1 or 2. The
     * purchase is consumed or acknowledged only after the server's Success callback. On Fail it
     * stays open and is reported again by the next purchase query.
     */
    private void sendPreRegisterNet(final Purchase result, final String skuType) {
        Logs.i(TAG, "mid_GooglePay 发送预订信息到服务端 开启服务器验证  sendPreRegisterNet = " + result.toString());
        if (mPreRegistrationNet == null) {
            mPreRegistrationNet = new MIDBase_GooglePay_PreRegistration(MIDBaseDataCollector.getInstance().getmActivity());
        }
        String purchaseid = result.getProducts().get(0);
        String goodType = "1";
        // The pre-registration prefix is tested first, so an ID that matches both prefixes gets
        // goodType 1. goodType also starts at "1", which covers a caller that matches neither
        // prefix.
        if (purchaseid.startsWith(preRegisterProductId)) {
            goodType = "1";
        } else if (purchaseid.startsWith(giftGroupProductId)) {
            goodType = "2";
        }
        JSONObject JSObject = new JSONObject();
        try {
            JSObject.put("result", Integer.toString(result.getPurchaseState()));
            JSObject.put("other_ssid", result.getOrderId());
            // List.toString output, for example "[com.base.platform.pre]", not a bare product ID.
            JSObject.put("goodid", result.getProducts().toString());
            JSObject.put("purchase_Info", result.getOriginalJson());
            JSObject.put("purchase_sign", result.getSignature());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendDebugLogs(" 上报预订或者兑换码数据 PreRegistration :" + JSObject.toString());
        mPreRegistrationNet.PreRegistration(goodType, JSObject.toString(), new MIDBase_GooglePay_PreRegistration.MIDPreRegistration_Net_callback() {
            @Override
            public void Fail(String reset, String Msg) {
                Logs.i(TAG, "mid_GooglePay sendPreRegisterNet mPreRegistrationNet Fail reset= " + reset + " msg:" + Msg);
                SendDebugLogs(" sendPreRegisterNet mPreRegistrationNet Fail reset= " + reset + " msg:" + Msg);
            }

            @Override
            public void Success(String reset, String Msg) {
                Logs.i(TAG, "mid_GooglePay sendPreRegisterNet mPreRegistrationNet  Success  reset= " + reset + " msg:" + Msg);
                SendDebugLogs(" sendPreRegisterNet mPreRegistrationNet  Success  reset=  :" + reset + " msg:" + Msg);
                if ("subs".equals(skuType)) {
                    if (!result.isAcknowledged()) {
                        AcknowledgePurchaseParams.Builder builders = AcknowledgePurchaseParams.newBuilder();
                        builders.setPurchaseToken(result.getPurchaseToken());
                        AcknowledgePurchaseParams acknowledgePurchaseParams = builders.build();

                        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new MIDAcknowledgePurchaseResponse(result,false,true));
                    }
                } else {
                    ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                    builder.setPurchaseToken(result.getPurchaseToken());
                    ConsumeParams consumeParams = builder.build();
                    mBillingClient.consumeAsync(consumeParams, mConsumeResponseListener_pre);
                }
            }
        });
    }


    /**
     * The parameter named sku holds a purchase token. The method builds a signed report from the
     * stored Purchase, saves it locally, and sends it to the server. Result handles the answer,
     * and the billingResult argument is not read.
     */
    private void server_check(BillingResult billingResult, String sku, int para) {
        Logs.i(TAG, "mid_GooglePay 支付流程 server_check  开启服务器验证  purchaseToken = " + sku + " flag = " + para);
        // A token with no entry, for example one removed after a failed consume, ends the flow
        // without any callback to the game.
        Purchase result = mConsumeMap.get(sku);
        if (result == null) {
            Logs.i(TAG, "mid_GooglePay 支付流程 server_check  开启服务器验证  purchase = null 没有支付的详细信息 ");
            return;
        }
        // For purchases from the current flow, this is the SDK order ID set at launch. When it is
        // empty and the flag is 1, the current charge info's order ID is used instead.
        String DeveloperPayloadid = result.getAccountIdentifiers().getObfuscatedProfileId();
        Logs.i(TAG, "mid_GooglePay 开启服务器验证  developerPayloadid =  " + DeveloperPayloadid);
        if (para == GOOGLE_CALLBACK_FLAG_PAY) {
            MIDLoading.show_Loading(MIDBaseDataCollector.getInstance().getmActivity(), MIDRhelperUtil.getString(MIDBaseDataCollector.getInstance().getmActivity(), "midbase_tip_loading"), false);
            if (MIDSDKUtils.isEmpty(DeveloperPayloadid) && MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
                DeveloperPayloadid = MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId();
            }
        }
        String other_ssid = result.getOrderId();
        String intStatus = Integer.toString(result.getPurchaseState());
        String goodid = result.getProducts().toString();
        // Fields are joined with "|" and a literal "null" is appended; for example
        // "ORD1|GPA.1|0|[p1]|null" is what gets MD5-hashed into sign.
        String SignMd5Str = DeveloperPayloadid + "|" + other_ssid + "|" + intStatus + "|" + goodid + "|" + "null";
        Logs.i(TAG, "mid_GooglePay 支付流程 server_check  开启服务器验证  SignMd5Str =  " + SignMd5Str);

        String sign = MIDMD5Utils.Create_MD5(SignMd5Str);
        // Saved before the network call, so Runnable_paydata can resend the report if no answer
        // arrives.
        SaveResult = new MIDBase_GooglePay_SaveResult();
        SaveResult.setGoodid(result.getProducts().toString());
        SaveResult.setOther_ssid(result.getOrderId());
        SaveResult.setPurchase_Info(result.getOriginalJson());
        SaveResult.setPurchase_sign(result.getSignature());
        SaveResult.setResult(Integer.toString(result.getPurchaseState()));
        SaveResult.setSign(sign);
        SaveResult.setssid(DeveloperPayloadid);
        SaveResult.setSynok_url("");
        SaveResult.setPrice("");
        SaveResult.setCurrency("");
        SaveResult.setShowPrice("");
        // Only purchases from the current flow carry price and currency. Recovered purchases send
        // empty strings.
        if (para == GOOGLE_CALLBACK_FLAG_PAY && MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
            SaveResult.setPrice(MIDBaseDataCollector.getInstance().getChargeInfo().getOtherPrice());
            SaveResult.setCurrency(MIDBaseDataCollector.getInstance().getChargeInfo().getOthercCurrencyType());

            SaveResult.setShowPrice(showPrice);
        }
        if (SaveResult != null) {
            Logs.i(TAG, "mid_GooglePay 支付流程 server_check 保存到本地数据库 SaveResult =  " + SaveResult);
            MIDBase_GooglePay_SaveResult.save(MIDBaseDataCollector.getInstance().getmActivity(), SaveResult);
        }
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("ssid", DeveloperPayloadid);
            mJson.put("result", Integer.toString(result.getPurchaseState()));
            mJson.put("other_ssid", result.getOrderId());
            mJson.put("goodid", result.getProducts().toString());
            mJson.put("sign", sign);
            mJson.put("purchase_Info", result.getOriginalJson());
            mJson.put("purchase_sign", result.getSignature());
            mJson.put("originalActualCost", SaveResult.getPrice());
            mJson.put("originalCurrencyType", SaveResult.getCurrency());
            mJson.put("showPrice", SaveResult.getShowPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.i(TAG, "mid_GooglePay 支付流程 server_check 通知服务器验证 data = " + mJson.toString());
        // A new reporter is made for each report. Its answer comes back through
        // mMIDReportResults_Listener into Result.
        mMIDChargeReportResults = new MIDChargeReportResults(MIDBaseDataCollector.getInstance().getmActivity());
        mMIDChargeReportResults.SendReportResults(DeveloperPayloadid, "googlePlayPay", null, result.getOrderId(), String.valueOf(para), mJson, mMIDReportResults_Listener);
    }

    /**
     * Parses charge data into SKU, SKUType and mSKUBasePlanId. It returns false only when
     * "google_product_id" is missing or unreadable. SKU is set first, so on success all three
     * fields match this charge.
     */
    public boolean Analysis_ChargrInfo(JSONObject Data) {
        Logs.i(TAG, "Analysis_ChargrInfo  data = " + Data);
        try {
            SKU = Data.getString("google_product_id");
            if (Data.has("subscribe_goods") && !Data.isNull("subscribe_goods")) {
                String Sub = Data.getString("subscribe_goods");
                if (Sub != null && Sub.equals("1")) {
                    SKUType = BillingClient.ProductType.SUBS;
                } else {
                    SKUType = BillingClient.ProductType.INAPP;
                }
            } else {
                SKUType = BillingClient.ProductType.INAPP;
            }
            // A missing or null basePlanId resets the value to empty, so a later in-app purchase
            // does not reuse an old subscription plan.
            if(Data.has("basePlanId") && !Data.isNull("basePlanId")){
                mSKUBasePlanId = Data.getString("basePlanId");
            }else{
                mSKUBasePlanId = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Settles a server answer. status "1" means verified, which deletes the saved record and, when
     * flag is "1", reports success. A failing status keeps the record only when code is in
     * ErrorCode, and reports failure only when flag is "1".
     */
    private void Result(String status, String code, String des, String JSOnData) {
        Logs.i(TAG, " Result json =  " + JSOnData);
        String orderId = null;
        String google_orderId = null;
        String flag = "0";
        try {
            JSONObject m_json = new JSONObject(JSOnData);
            // The keys are read in order, so a missing "flag" leaves flag as "0" and both IDs
            // null, and a missing "ssid" leaves orderId null as well.
            flag = m_json.getString("flag");
            google_orderId = m_json.getString("ssid");
            orderId = m_json.getString("orderid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SendDebugLogs("googleplay Result orderId =" + (orderId == null ? "NULL" : orderId) + ", google_orderId" + (google_orderId == null ? "NULL" : google_orderId) + ", data =  status:" + status + " code:" + code + " des:" + des);

        // Re-arms the resend loop, so any record still saved is sent again on its next cycle.
        mRunnable_paydata.start();
        if (!"1".equals(status)) {
            if ("1".equals(flag)) {
                paymentFailCallback(102);
            }
            // The record is deleted only when a non-empty ssid came back and the code is not
            // retryable. For example, code "40010000" keeps the record for a resend, while any
            // code outside the list deletes it.
            if (!ErrorCode.contains(code) && !MIDSDKUtils.isEmpty(google_orderId)) {
                Logs.i(TAG, " 错误码没有包含在列表内，不需要重新，直接删掉订单");
                MIDBase_GooglePay_SaveResult.delete(MIDBaseDataCollector.getInstance().getmActivity(), google_orderId);
            }
        } else {
            SaveResult = null;
            if ("1".equals(flag)) {
                if (MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
                    MIDBaseDataCollector.getInstance().getChargeInfo().setOtherOrderid(google_orderId);
                }
                PaymentSuccessCallback();
            }
            // The record is deleted by the returned ssid, which is the key server_check saved it
            // under.
            MIDBase_GooglePay_SaveResult.delete(MIDBaseDataCollector.getInstance().getmActivity(), google_orderId);
        }
    }

    /**
     * Dispatches on the first argument and always returns null. It needs at least one argument,
     * and unknown names do nothing.
     */
    public String Channel_Spreads(String... paras) {
        if (paras[0].equals("SkuDetails")) {
            getGscPropList();
        } else if (paras[0].equals("getPayCurrency")) {
            MIDBase_GooglePay_GetSkuDetails.getInstance().getPayCurrency(mBillingClient, getDefSkuInfo());
        } else if (paras[0].equals("transferToGooglePlay")) {
            transferToGooglePlay();
        }
        return null;
    }

    private String getDefSkuInfo() {
        return defaultPropID;
    }

    /**
     * Codes used here are 102 for failure, 103 for cancel and -4 for unreadable charge data. The
     * listener gets the code with empty prop and order IDs; without a listener,
     * MIDBaseUnionCallBack is used.
     */
    private void paymentFailCallback(int mky_err_Code) {
        MIDLoading.stop_Loading();
        if (midBaseGooglePaymentListener != null) {
            midBaseGooglePaymentListener.MIDBaseSDKPayCallBack(mky_err_Code, "", "");
        } else {
            MIDBaseUnionCallBack.PaymentFail(mky_err_Code);
        }
    }

    /**
     * Reports code 1 with the current prop ID and order ID. When there is no listener or no charge
     * info, it falls back to MIDBaseUnionCallBack.PaymentSuccess.
     */
    private void PaymentSuccessCallback() {
        MIDLoading.stop_Loading();
        if (midBaseGooglePaymentListener != null && MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
            midBaseGooglePaymentListener.MIDBaseSDKPayCallBack(1, MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(), MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
        } else {
            MIDBaseUnionCallBack.PaymentSuccess();
        }
    }

    /**
     * Same routing as PaymentSuccessCallback, with code 3 for the listener.
     */
    private void PaymentOrderSuccess() {
        MIDLoading.stop_Loading();
        if (midBaseGooglePaymentListener != null && MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
            midBaseGooglePaymentListener.MIDBaseSDKPayCallBack(3, MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(), MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
        } else {
            MIDBaseUnionCallBack.PaymentOrderSuccess();
        }
    }

    /**
     * Static, so the listeners and the nested classes can send events. Each call sends one debug
     * event tagged with the plugin version.
     */
    public static void SendDebugLogs(String logs) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("actId", "google_pay");
        params.put("actName", "谷歌支付");
        params.put("actType", "google_pay");
        params.put("actTypeName", "谷歌支付");
        params.put("detail", "midversion: " + GooglePay_Ver + " logs:" + logs);
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug", params);
    }

    /**
     * The true flag here differs from the false used on each successful connection.
     */
    private void getGscPropList() {
        MIDBase_GooglePay_GetSkuDetails.getInstance().getGscPropList(true, mBillingClient);
    }

    /**
     * Only logs. The purchase result arrives through the billing listener, not through this
     * activity result.
     */
    public void onActivityResultPay(int requestCode, int resultCode, Intent data) {
        Logs.i(TAG, " onActivityResultPay  requestCode = " + requestCode + " resultCode = " + resultCode);
        if (data != null && !MIDSDKUtils.isEmpty(data.toString())) {
        } else {
            Logs.i(TAG, "onActivityResultPay null");
        }
    }

    // Periodically re-sends locally saved purchase reports until none are left.
    class Runnable_paydata implements Runnable {
        /**
         * Created only once, so repeated start calls never launch a second thread.
         */
        private Thread mThread = null;
        /**
         * Gates net_run only. The thread itself never exits.
         */
        private boolean run = false;


        @Override
        public void run() {
            Logs.i(TAG, "Runnable_paydata run = " + run);
            // Each cycle sleeps 30 seconds, runs net_run, then sleeps 2 minutes, so after start
            // the checks happen at about 30 s, 180 s, 330 s and so on. An interrupt is logged and
            // the loop continues.
            while (true) {
                try {
                    Thread.sleep(1000 * 30);
                    net_run();
                    Thread.sleep(1000 * 60 * 2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets the flag first, so a thread that already exists resumes sending on its next cycle.
         */
        public void start() {
            Logs.i(TAG, "Runnable_paydata start");
            run = true;
            if (mThread == null) {
                mThread = new Thread(this);
                mThread.start();
            }
        }

        /**
         * Only clears the flag. The thread keeps sleeping and calls net_run, which returns at once
         * until start runs again.
         */
        public void stop() {
            Logs.i(TAG, " Runnable_paydata stop");
            run = false;
        }

        /**
         * Loads a saved record, rebuilds the same JSON that server_check sends, and reports it
         * with flag "0". Result then deletes or keeps the record. When nothing is saved, it pauses
         * itself.
         */
        private void net_run() {
            Logs.i(TAG, "Runnable_paydata net_run  run = " + run);
            if (!run) {
                return;
            }
            // This local variable shadows the outer SaveResult field and is read only from local
            // storage.
            MIDBase_GooglePay_SaveResult SaveResult = MIDBase_GooglePay_SaveResult.getSaveResult(MIDBaseDataCollector.getInstance().getmActivity());
            if (SaveResult != null) {
                Logs.i(TAG, "Runnable_paydata net_run  SaveResult  != null ");
                JSONObject mJson = new JSONObject();
                try {
                    mJson.put("ssid", SaveResult.getssid());
                    mJson.put("result", SaveResult.getResult());
                    mJson.put("other_ssid", SaveResult.getOther_ssid());
                    mJson.put("goodid", SaveResult.getGoodid());
                    mJson.put("sign", SaveResult.getSign());
                    mJson.put("purchase_Info", SaveResult.getPurchase_Info());
                    mJson.put("purchase_sign", SaveResult.getPurchase_sign());
                    mJson.put("originalActualCost", SaveResult.getPrice());
                    mJson.put("originalCurrencyType", SaveResult.getCurrency());
                    mJson.put("showPrice", SaveResult.getShowPrice());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logs.i(TAG, " Runnable_paydata 发起请求 biu biu biu biu biu biu... ");
                mMIDChargeReportResults = new MIDChargeReportResults(MIDBaseDataCollector.getInstance().getmActivity());
                mMIDChargeReportResults.SendReportResults(SaveResult.getssid(), "googlePlayPay", null, SaveResult.getOther_ssid(), String.valueOf(GOOGLE_CALLBACK_FLAG_PAY_SUPPLEMENT), mJson, mMIDReportResults_Listener);

            } else {
                Logs.i(TAG, "Runnable_paydata net_run  SaveResult  === null 没有数据了！ 暂停检查！ ");
                // mRunnable_paydata is this same instance, so this is the same as calling stop().
                mRunnable_paydata.stop();
            }
        }
    }


}
