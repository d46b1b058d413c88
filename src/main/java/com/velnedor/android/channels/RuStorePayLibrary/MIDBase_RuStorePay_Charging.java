/*
 * Connects the RuStore pay SDK to the host framework's channel interface, so that the game can buy
 * products, recover pending paid purchases and open the store review flow. Init reads settings
 * from the manifest meta-data and then runs init_RuStore, which checks purchase availability. When
 * purchases are available, it refreshes the product list and looks for pending paid purchases. Pay
 * runs that same check first and then starts a one-step purchase. Results return to the host
 * through iapPayHandler on the main looper and then through paymentFailCallback,
 * PaymentSuccessCallback or PaymentOrderSuccess. A listener set with setPaymentListener takes
 * priority over the static MIDBaseUnionCallBack methods.
 */
package com.velnedor.android.channels.RuStorePayLibrary;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velnedor.sdk.base.Interface.MIDBaseSDK;
import com.velnedor.sdk.base.Listener.MIDBaseCheckAllowedCommentListener;
import com.velnedor.sdk.base.Listener.MIDBaseLaunchCommentListener;
import com.velnedor.sdk.base.MIDBaseDataCollector;
import com.velnedor.sdk.base.MIDBaseUnionCallBack;
import com.velnedor.sdk.base.Pay.MIDChargeReportResults;
import com.velnedor.sdk.base.Pay.Official.MIDOfficialPayWebView;
import com.velnedor.sdk.base.channels.MIDChannelsBaseInterface;
import com.velnedor.sdk.base.utils.MIDSDKUtils;
import com.velnedor.sdk.base.view.MIDLoading;
import com.velnedor.sdk.utils.Log.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.rustore.sdk.core.tasks.OnCompletionListener;
import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.pay.PurchaseInteractor;
import ru.rustore.sdk.pay.RuStorePayClient;
import ru.rustore.sdk.pay.model.AppUserId;
import ru.rustore.sdk.pay.model.DeveloperPayload;
import ru.rustore.sdk.pay.model.OrderId;
import ru.rustore.sdk.pay.model.PreferredPurchaseType;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.ProductType;
import ru.rustore.sdk.pay.model.Purchase;
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult;
import ru.rustore.sdk.pay.model.PurchaseStatus;
import ru.rustore.sdk.pay.model.PurchaseType;
import ru.rustore.sdk.review.RuStoreReviewManager;
import ru.rustore.sdk.review.RuStoreReviewManagerFactory;
import ru.rustore.sdk.review.model.ReviewInfo;

public class MIDBase_RuStorePay_Charging extends MIDChannelsBaseInterface {

    public  final static String RuStorePay_Ver = "50070.004";
    public final static String TAG = "mid_RuStore";

    private final static String App_Default_PropID = "MIDRuStorePay_Default_PropID";
    private final static String App_Default_DEBUG = "MIDRuStorePay_Default_Debug";

    public static final int GOOGLE_CALLBACK_FLAG_PAY = 1;
    public static final int GOOGLE_CALLBACK_FLAG_PAY_SUPPLEMENT = 0;

    /**
     * What codes iapPayHandler dispatches on: 0 means success, 1 means failure (host code 102), 2
     * means order placed (listener code 3) and 3 means user cancel (host code 103).
     */
    public static final int IAP_PAYHANDLER_FLAG_SUCCESS = 0;
    public static final int IAP_PAYHANDLER_FLAG_FAIL = 1;
    public static final int IAP_PAYHANDLER_FLAG_ORDER_SUCCESS = 2;
    public static final int IAP_PAYHANDLER_FLAG_USER_CANCEL = 3;

    /**
     * Tells startServiceConnection and executeServiceRequest who asked for the check; only
     * START_SERVICE_TYPE_PAY makes an unavailable result send a FAIL message.
     */
    public static final int START_SERVICE_TYPE_INIT = 1;
    public static final int START_SERVICE_TYPE_PAY = 2;
    public static final int START_SERVICE_TYPE_QUERY_PURCHASES = 3;

    /**
     * Set to true only by a purchase-availability result of Available, and set back to false on
     * Unavailable or on a failed check; executeServiceRequest reads it to decide whether to run a
     * request at once.
     */
    private boolean mIsServiceConnected;
    private ReviewInfo mReviewInfo;

    private RuStorePayClient mMyBillingClient;
    /**
     * Two-step purchases sent for confirmation, keyed by their order id value; an entry stays
     * after a confirmation succeeds and is removed only when the confirmation fails.
     */
    private HashMap<String,ProductPurchaseResult> mConsumeMap;

    private MIDChargeReportResults mMIDChargeReportResults;

    private MIDBase_RuStorePay_SaveResult SaveResult = null;
    private String defaultPropID;
    private String SKU; //商品Id
    /**
     * Server result codes for which Result keeps the saved purchase record; any other code that
     * comes with a non-empty ssid deletes that record.
     */
    private List<String> ErrorCode = new ArrayList<String>();

    private RuStoreReviewManager mRuStoreReviewManager;

    /**
     * Replaced in Init by the boolean meta-data flag, which defaults to false when the key is
     * absent.
     */
    private boolean debugLogs = true;

    /**
     * When this listener is set, it receives every payment outcome in place of
     * MIDBaseUnionCallBack, except for success and order-placed callbacks made while the charge
     * info is null.
     */
    private MIDBaseRuStorePayPaymentListener midBaseRuStorePayPaymentListener;

    /**
     * Handles the server's report on a charge: it always stops the loading view, but it passes the
     * result to Result only when a data object came back, so a null data payload ends with no
     * payment callback.
     */
    private MIDChargeReportResults.MIDReportResults_Listener mMIDReportResults_Listener = new MIDChargeReportResults.MIDReportResults_Listener() {
        @Override
        public void MIDReportResults(String status, String code, String des, JSONObject data) {
            Logs.i(TAG, " MIDReportResults:status:" + status + " JSOnData:" + data);
            MIDLoading.stop_Loading();
            if (data != null) {
                Result(status, code, des, data.toString());
            }
        }
    };

    /**
     * Takes the product to buy from the charge JSON; it returns false and leaves SKU unchanged
     * when "productId" is missing.
     */
    @Override
    public boolean Analysis_ChargrInfo(JSONObject jsonObject) {
        Logs.i(TAG,"Analysis_ChargrInfo  data = "+ jsonObject);

        try {
            SKU = jsonObject.getString("productId");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void Init() {

        Logs.fi(TAG, "mid_RuStoreInit  start.9.0.0  SDK version " + RuStorePay_Ver);

        // appInfo stays null when the package lookup fails, and the metaData reads below depend on
        // it.
        ApplicationInfo appInfo = null;
        try {
            appInfo = MIDBaseDataCollector.getInstance().getmActivity().getPackageManager()
                    .getApplicationInfo(MIDBaseDataCollector.getInstance().getmActivity()
                            .getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reports a plugin-init event through the host SDK's custom debug log channel, in the same
        // format that SendDebugLogs uses for payment events.
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("actId", "channels_init");
//操作名称
        params.put("actName", "插件初始化");
//操作类型
        params.put("actType", "init");
//操作类型名称
        params.put("actTypeName", "初始化");
//其他信息
        params.put("detail", "midversion: " + RuStorePay_Ver + " RuStore_pay:V7.0.0");
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug",
                        params);

        // defaultPropID is the product that getPayCurrency uses for its lookup through
        // getDefSkuInfo.
        defaultPropID = appInfo.metaData.getString(App_Default_PropID);
        debugLogs =   appInfo.metaData.getBoolean(App_Default_DEBUG, false);

        // Each call to Init appends these codes again; duplicates do not change the contains check
        // in Result.
        ErrorCode.add("-1");
        ErrorCode.add("-2");
        ErrorCode.add("99999999");
        ErrorCode.add("40099999");
        ErrorCode.add("40010000");
        ErrorCode.add("40010001");
        ErrorCode.add("40010002");
        ErrorCode.add("50199999");
        ErrorCode.add("50299999");


        Logs.i(TAG, "mid_RuStoreinit_RuStorePay  defaultPropID = "+defaultPropID);
        init_RuStore();
    }

    /**
     * Creates the consume map once, takes the RuStore pay client singleton and starts the
     * availability check. The runnable passed in (a pending-purchase query) runs only if purchases
     * turn out to be available. The review manager is created here, so review methods called
     * before Init report false.
     */
    private void init_RuStore() {

        Logs.i(TAG, "mid_RuStoreinit_Google  start. 初始化Rustore支付流程");
        if (mConsumeMap == null) {
            mConsumeMap = new HashMap<>();
        }
        mMyBillingClient = RuStorePayClient.Companion.getInstance();

        startServiceConnection(START_SERVICE_TYPE_INIT, new Runnable() {
            @Override
            public void run() {
                Logs.i(TAG, "Setup successful. Querying inventory. 查询补单");
                queryPurchases();
            }
        });
        // Built from the application context, not the activity, so it does not hold a reference to
        // the current activity.
        mRuStoreReviewManager = RuStoreReviewManagerFactory.INSTANCE.create(MIDBaseDataCollector.getInstance().getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logs.i(TAG, " onCreate start ");
        // Passes the launch intent to the pay SDK only on a fresh start, not on recreation;
        // nothing is passed if Init has not yet created the client.
        if (savedInstanceState == null) {
            if (mMyBillingClient != null) {
                mMyBillingClient.getIntentInteractor().proceedIntent(MIDBaseDataCollector.getInstance().getmActivity().getIntent());
            }

        }
    }

    @Override
    public void onRestart() {

    }

    /**
     * Each resume re-queries paid purchases, so a purchase finished while the app was in the
     * background is confirmed when the user comes back.
     */
    @Override
    public void onResume() {
        queryPurchases();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Passes the new intent to the pay SDK's intent handler, which handles return flows from the
     * store; it is skipped while the client is still null.
     */
    @Override
    public void onNewIntent(Intent intent) {
        Logs.i(TAG, " onNewIntent start ");
        if (mMyBillingClient != null) {
            mMyBillingClient.getIntentInteractor().proceedIntent(intent);
        }

    }

    @Override
    public void onStop() {

    }

    @Override
    public void Destroyed() {

    }

    @Override
    public void Goto_UserCenter() {

    }

    @Override
    public boolean Login() {
        return false;
    }

    @Override
    public void logout() {

    }

    @Override
    public void SwitchAccount() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean isUserCenterEnable() {
        return false;
    }

    @Override
    public boolean isLogoutEnable() {
        return false;
    }

    @Override
    public boolean isSwitchAccountEnable() {
        return false;
    }

    @Override
    public void ShowFloatFrame() {

    }

    @Override
    public void CloseFloatFrame() {

    }

    /**
     * Uses an empty id, which makes Pay(String) fall back to the SKU parsed by
     * Analysis_ChargrInfo.
     */
    @Override
    public boolean Pay() {
        return Pay("");
    }

    /**
     * Runs the request at once if the last availability check succeeded. Otherwise it rechecks
     * availability and runs the runnable only if the recheck reports Available.
     */
    private void executeServiceRequest(int type, Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            Logs.i(TAG, " executeServiceRequest "+" s发现rustore 的检查接口，可能会没有响应， 所以不支持的时候 返回失败，重新检查一次。 ");
            // A pay request sends FAIL at once, before the recheck. The recheck is started with
            // START_SERVICE_TYPE_INIT, so a second negative result sends no second FAIL. If the
            // recheck succeeds, the purchase runnable still runs.
            if (type == START_SERVICE_TYPE_PAY) {
                iapPayHandler.sendEmptyMessage(MIDBase_RuStorePay_Charging.IAP_PAYHANDLER_FLAG_FAIL);
            }
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(START_SERVICE_TYPE_INIT, runnable);
        }
    }

    /**
     * 检查支付功能的可用性
     * @param startType 检查的发起类型
     * @param runnable 可用时执行的Runnable
     */
    public void startServiceConnection(int startType, Runnable runnable) {
        // Always asks the pay client singleton directly, so this works even before
        // mMyBillingClient is assigned; only the Available and Unavailable result types are
        // handled.
        Logs.i(TAG, " startServiceConnection  start. 检查支付功能的可用性 StartType = "+startType);
        RuStorePayClient.Companion.getInstance().getPurchaseInteractor()
                .getPurchaseAvailability()
                .addOnSuccessListener(purchaseAvailability -> {
                    if (purchaseAvailability instanceof PurchaseAvailabilityResult.Available) {
                        Logs.i(TAG, " StartType = "+startType+" 检查支付功能 addOnFailureListener 支持支付 ");
                        // Each successful check refreshes product details without the flag value
                        // that the explicit SkuDetails request passes.
                        MIDBase_RuStorePay_GetSkuDetails.getInstance().getGscPropList(false, mMyBillingClient);
                        mIsServiceConnected = true;
                        if (runnable != null) runnable.run();
                    } else if (purchaseAvailability instanceof PurchaseAvailabilityResult.Unavailable) {
                        Logs.f(TAG, " StartType = "+startType+" 检查支付功能 addOnFailureListener 不支持支付  info:"
                                + ((PurchaseAvailabilityResult.Unavailable) purchaseAvailability).getCause().getMessage());
                        // Clearing the flag makes the next executeServiceRequest run the
                        // availability check again before it runs its request.
                        mIsServiceConnected = false;
                        if (startType == START_SERVICE_TYPE_PAY) {
                            iapPayHandler.sendEmptyMessage(MIDBase_RuStorePay_Charging.IAP_PAYHANDLER_FLAG_FAIL);
                        }
                    }
                }).addOnFailureListener(error -> {
                    // The check itself failed, as opposed to returning Unavailable; it is handled
                    // the same way, with FAIL sent only for pay requests.
                    Logs.f(TAG, " StartType = "+startType+" 检查支付功能 addOnFailureListener error: "+error.toString());
                    mIsServiceConnected = false;
                    if (startType == START_SERVICE_TYPE_PAY) {
                        iapPayHandler.sendEmptyMessage(MIDBase_RuStorePay_Charging.IAP_PAYHANDLER_FLAG_FAIL);
                    }
                });
    }

    /**
     * Runs every result callback on the main thread, whatever thread sent the message. Any value
     * outside the four known codes is treated as failure 102.
     */
    Handler iapPayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == MIDBase_RuStorePay_Charging.IAP_PAYHANDLER_FLAG_SUCCESS) {
                Logs.i(MIDBase_RuStorePay_Charging.TAG, "iapPayHandler == 支付成功  启动查询");
                PaymentSuccessCallback();
            } else if (message.what == MIDBase_RuStorePay_Charging.IAP_PAYHANDLER_FLAG_FAIL) {
                Logs.i(MIDBase_RuStorePay_Charging.TAG, "iapPayHandler == 支付失败 ");
                paymentFailCallback(102);
            } else if (message.what == MIDBase_RuStorePay_Charging.IAP_PAYHANDLER_FLAG_ORDER_SUCCESS) {
                Logs.i(MIDBase_RuStorePay_Charging.TAG, "iapPayHandler == 下单成功 ");
                PaymentOrderSuccess();
            } else if (message.what == IAP_PAYHANDLER_FLAG_USER_CANCEL) {
                paymentFailCallback(103);
            } else {
                Logs.i(MIDBase_RuStorePay_Charging.TAG, "iapPayHandler == 支付失败  异常失败 ");
                paymentFailCallback(102);
            }
        }
    };

    /**
     * Routes later outcomes to the caller in place of MIDBaseUnionCallBack; passing null restores
     * the static callbacks.
     */
    public void setPaymentListener(MIDBaseRuStorePayPaymentListener callback) {
        this.midBaseRuStorePayPaymentListener = callback;
    }

    /**
     * Falls back to SKU when skuId is empty. It registers the id with the product-details helper
     * and queries pending purchases before buying, so old paid purchases are confirmed first. It
     * returns true even when the purchase fails or is not started.
     */
    public boolean Pay(final String skuId)
    {
        String skuIdTemp = skuId;
        if (MIDSDKUtils.isEmpty(skuIdTemp)) {
            skuIdTemp = SKU;
        }
        Logs.i(TAG, "Pay 购买流程 start skuId： " + skuIdTemp);

        // Registers the chosen product id with the product-details helper before the purchase
        // starts.
        MIDBase_RuStorePay_GetSkuDetails.getInstance().setSkuType(skuIdTemp);

        queryPurchases();

        final String finalSkuId = skuIdTemp;
        executeServiceRequest(START_SERVICE_TYPE_PAY, new Runnable() {
            @Override
            public void run() {
                // The host charge's order id is used both as the RuStore order id and as the
                // developer payload, and the role id is used as the app user id, so a purchase can
                // be matched to the game order later.
                ProductPurchaseParams purchaseParams = new ProductPurchaseParams(
                        new ProductId(finalSkuId),
                        null,
                        new OrderId(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId()),
                        new DeveloperPayload(MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId()),
                        new AppUserId(MIDBaseDataCollector.getInstance().getRoleInfo().getRoleId()),
                        null
                );
                PurchaseInteractor purchaseInteractor = mMyBillingClient.getPurchaseInteractor();
                // A separate main-looper handler that delivers the order-placed notice below.
                final Handler mHandler = new Handler(Looper.getMainLooper());

                Runnable getOrderInfo=new Runnable()
                {
                    @Override
                    public void run() {
                        MIDLoading.stop_Loading();
                        iapPayHandler.sendEmptyMessage(IAP_PAYHANDLER_FLAG_ORDER_SUCCESS);
                    }
                };
                // The order-placed message is queued before purchase is called and does not depend
                // on its outcome, so the host gets callback 3 on every purchase attempt that
                // reaches this point.
                mHandler.postAtTime(getOrderInfo,1500);
                purchaseInteractor.purchase(purchaseParams, PreferredPurchaseType.ONE_STEP)
                        .addOnSuccessListener(result -> {
                            Logs.fi(TAG, "Pay 购买流程 start skuId： " + finalSkuId + " 支付成功");
                            SendDebugLogs("计费回调 Pay 购买流程 start skuId： " + finalSkuId + " 支付成功" +
                                    " order:"+result.getOrderId() + " ProductId:"+result.getProductId() +
                                    " PurchaseTyp:"+result.getPurchaseType());
                            // 两步支付需要确认订单
                            if (result.getPurchaseType() != PurchaseType.ONE_STEP)
                            {
                                // Only purchases that are not ONE_STEP need the two-step
                                // confirmation; a one-step success sends no further callback from
                                // here.
                                purchasesUpdated(result);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Throwable throwable) {

                                // A purchase failure is only logged and reported to the debug
                                // channel; it sends no fail callback to the host.
                                Logs.fi(TAG, "Pay 购买流程 支付失败 start skuId： "
                                        + finalSkuId + " throwable：" + (throwable == null ? "" : throwable.toString()));
                                SendDebugLogs("计费回调 Pay 购买流程 支付失败 start skuId： "
                                        + finalSkuId + " throwable：" + (throwable == null ? "" : throwable.toString()));

                            }
                        })
                        .addOnCompletionListener(new OnCompletionListener() {
                            @Override
                            public void onComplete(Throwable throwable) {

                                Logs.fi(TAG, "Pay onComplete "+ finalSkuId);
                                SendDebugLogs("计费回调 Pay 购买流程 onComplete onComplete "+ finalSkuId);

                            }
                        });
            }
        });

        return true;
    }

    /**
     * Closes the web pay dialog if one is shown and buys the product named by "google_product_id".
     * A missing key or any other exception reports failure -4 instead of starting a purchase.
     */
    public boolean Pay(JSONObject jsonObject, MIDOfficialPayWebView dialog)
    {
        try {
            if (dialog != null)
            {
                dialog.closeDialog();
            }
            SKU = jsonObject.getString("google_product_id");
            Pay(SKU);
        } catch (Exception e) {
            e.printStackTrace();
            // Because Pay(String) is called inside the same try block, an exception it throws also
            // ends up here and reports -4.
            paymentFailCallback(-4);
        }
        return true;
    }

    /**
     * 查询补单
     */
    public void queryPurchases() {

        Logs.i(TAG, "queryPurchases start. 查询补单开始 ");
        SendDebugLogs("queryPurchases start. 查询补单开始 ");
        // Passes through executeServiceRequest with the query type, so an unavailable service
        // triggers a silent recheck and no FAIL message.
        executeServiceRequest(START_SERVICE_TYPE_QUERY_PURCHASES, new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();

                if (mMyBillingClient == null) {
                    Logs.fi(TAG, " queryPurchases queryToExecute  mBillingClient == null");
                    return;
                }

                // Fetches only app purchases whose status is PAID; a failed query is only logged,
                // and the next resume or pay call tries again.
                mMyBillingClient.getPurchaseInteractor()
                        .getPurchases(ProductType.APPLICATION, PurchaseStatus.PAID)
                        .addOnSuccessListener(result -> {
                            Logs.i(TAG, " queryPurchases addOnSuccessListener  ");
                            purchasesUpdated_Supplement(result);
                        }).addOnFailureListener(error ->  {
                            Logs.i(TAG, " queryPurchases addOnFailureListener  error:" + error.getMessage());
                        });
            }
        });
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     * 处理从计费库更新购买的回调
     */
    public void purchasesUpdated(ProductPurchaseResult purchases) {

        // Handles a fresh two-step purchase by sending it for confirmation. It is not a
        // supplement, so the call goes through purchasesConsumeParams, which tracks the purchase
        // in mConsumeMap.
        Logs.i(TAG, " purchasesUpdated() - BillingClient.BillingResponseCode.OK purchases.size = " + purchases.toString());
        purchasesConsumeParams(purchases, false);
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     * 处理从计费库更新购买的回调 补单的时候
     * */
    public void purchasesUpdated_Supplement(List<Purchase> purchases) {

        // Confirms each pending paid purchase one by one, with no callback to the host. A
        // confirmation that fails is only logged, so the same purchase is picked up again by the
        // next queryPurchases.
        Logs.fi(TAG, " purchasesUpdated_Supplement() - BillingClient.BillingResponseCode.OK purchases.size():"
                + (purchases == null ? "0" :purchases.size()));
        SendDebugLogs("purchasesUpdated_Supplement 处理从计费库更新购买的回调,补单的. " +
                "  purchasesUpdated_Supplement() - BillingClient.BillingResponseCode.OK purchases.size():"
                + (purchases == null ? "0" :purchases.size()));

        for (Purchase purchase : purchases)
        {
            String purs = purchase.getPurchaseId().getValue();
            Logs.fi(TAG, " purchasesUpdated_Supplement() - purchase getInvoiceId:"+purchase.getInvoiceId() +
                    " getDeveloperPayload"+purchase.getDeveloperPayload() + " getProductType" + purchase.getProductType());
            // A second check on top of the query filter: entries with an empty purchase id or any
            // status other than PAID are skipped. For example, a purchase with status null moves
            // on to the next item.
            if (MIDSDKUtils.isEmpty(purs) || purchase.getStatus() == null
                    || !(purchase.getStatus() == PurchaseStatus.PAID))
            {
                continue;
            }
            SendDebugLogs("purchasesUpdated_Supplement 处理从计费库更新购买的回调,补单的. " +
                    "订单状态对，准备消耗订单 " +purs +
                    " getPurchaseState:"+purchase.getStatus()
                    + " mBillingClient:" + mMyBillingClient);

            // Sends no confirmation while the client is null; the purchase stays PAID and appears
            // again in a later query.
            if (mMyBillingClient != null) {
                mMyBillingClient.getPurchaseInteractor().confirmTwoStepPurchase(purchase.getPurchaseId(), null)
                        .addOnSuccessListener(new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {
                                Logs.fi(TAG, " mConsumeResponseListener 消耗成功  start");
                                SendDebugLogs("purchasesUpdated_Supplement 处理从计费库更新购买的回调,补单的. " +
                                        "订单状态对，消耗成功 " +purs);
                            }
                        })
                        .addOnFailureListener(throwable ->  {
                            Logs.fi(TAG, "  mConsumeResponseListener 消耗失败 throwable:" + throwable.getMessage());
                            SendDebugLogs("purchasesUpdated_Supplement 处理从计费库更新购买的回调,消耗失败 " +
                                    "补单的商品: "+purs + " throwable:"+ throwable.getMessage());
                        });
            }
        }

    }


    /**
     * Records the purchase in mConsumeMap before asking for two-step confirmation. A failed
     * confirmation removes the entry; a successful one only logs. isSupplement only appears in the
     * logs.
     */
    private void purchasesConsumeParams(ProductPurchaseResult purchase, boolean isSupplement) {

        Logs.fi(TAG, " purchasesConsumeParams start purchase = " + purchase.toString()
                + "  isSupplement:" +  isSupplement);

        SendDebugLogs("消耗计费,不消耗 补单回调  purchase:" + (purchase == null ? "null" : purchase.toString())
                + " 是否是补单:" + isSupplement);

        if (mMyBillingClient == null) {
            Logs.i(TAG, " purchasesConsumeParams mBillingClient = null ");
            return;
        }

        // The order id value is the key, so a second result with the same order id replaces the
        // first one in the map.
        mConsumeMap.put(purchase.getOrderId().getValue(), purchase);
        mMyBillingClient.getPurchaseInteractor().confirmTwoStepPurchase(purchase.getPurchaseId(), null)
                .addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        Logs.fi(TAG, " mConsumeResponseListener 消耗成功  start");
                    }
                })
                .addOnFailureListener(throwable ->  {
                    Logs.fi(TAG, "  mConsumeResponseListener 消耗失败 ");
                    mConsumeMap.remove(purchase.getOrderId().getValue());
                });
    }

    /**
     * Decides the payment outcome from the server's report. A status other than "1" with flag "1"
     * fails with 102. The saved record is deleted unless the code is in ErrorCode or ssid is
     * empty. Status "1" with flag "1" stores ssid as the other order id and reports success.
     * Status "1" always deletes the record. Example: status "0", code "40010000", flag "1": the
     * callback is 102 and the record is kept.
     */
    private void Result(String status, String code, String des, String data) {

        Logs.i(TAG, " Result json =  "+data);

        // Defaults used if the JSON fails to parse or lacks a key: flag "0" suppresses both the
        // failure and the success callback, and msig and oderId stay null. The keys are read in
        // order, so a missing "ssid" also leaves oderId null.
        String flag = "0";
        String msig = null;
        String oderId = null;
        try {
            JSONObject dateJson = new JSONObject(data);
            flag = dateJson.getString("flag");
            msig = dateJson.getString("ssid");
            oderId = dateJson.getString("orderid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SendDebugLogs("googleplay Result orderId ="+(oderId == null ? "NULL" :oderId) + ", google_orderId" + (msig == null ? "NULL" :msig)
                + ", data =  status:" + status + " code:" + code + " des:" + des);

        if (!"1".equals(status)) {

            //支付成功，验签失败
            if ("1".equals(flag)) {
                paymentFailCallback(102);
            }

            // The record is kept for codes in the list. It is also kept when ssid is empty, since
            // the record is found by that value.
            if (!ErrorCode.contains(code) && !MIDSDKUtils.isEmpty(msig)) {
                Logs.i(TAG, " 错误码没有包含在列表内，不需要重新，直接删掉订单");
                MIDBase_RuStorePay_SaveResult.delete(MIDBaseDataCollector.getInstance().getmActivity(), msig);
            }
        } else {
            // Server success clears the saved result. Only flag "1" triggers the success callback,
            // but the record is deleted with either flag value.
            SaveResult = null;
            //如果服务端确认成功
            if ("1".equals(flag)) {
                if (MIDBaseDataCollector.getInstance().getChargeInfo() != null)
                {
                    MIDBaseDataCollector.getInstance().getChargeInfo().setOtherOrderid(msig);
                }
                //提供给接入方用，和自己内部sdk无关
                PaymentSuccessCallback();
            }
            //删除订单号
            MIDBase_RuStorePay_SaveResult.delete(MIDBaseDataCollector.getInstance().getmActivity(), msig);
        }
    }

    /**
     * Dispatches a host command named by the first argument: "SkuDetails" forces a product list
     * refresh, "getPayCurrency" looks up the currency for the default product, and
     * "transferToGooglePlay" runs a method with an empty body. Unknown commands do nothing, and
     * null is always returned.
     */
    public String Channel_Spreads(String... args) {
        if (args[0].equals("SkuDetails")) {
            getGscPropList();
        } else if (args[0].equals("getPayCurrency")) {
            MIDBase_RuStorePay_GetSkuDetails.getInstance().getPayCurrency(mMyBillingClient, getDefSkuInfo());
        } else if (args[0].equals("transferToGooglePlay")) {
            transferToGooglePlay();
        }

        return null;
    }

    public void transferToGooglePlay() {

    }

    /**
     * The product id from the MIDRuStorePay_Default_PropID meta-data key, read in Init; it is null
     * before Init runs.
     */
    private String getDefSkuInfo() {
        return defaultPropID;
    }

    /**
     * 支付失败
     */
    private void paymentFailCallback(int errcode) {

        // The loading view is stopped before any callback, so the host can show its own UI. Codes
        // seen in this file are 102 (failure), 103 (user cancel) and -4 (bad web-pay JSON).
        MIDLoading.stop_Loading();
        if (midBaseRuStorePayPaymentListener != null) {
            midBaseRuStorePayPaymentListener.MIDBaseSDKPayCallBack(errcode,"", "");
        }
        else
        {
            MIDBaseUnionCallBack.PaymentFail(errcode);
        }
    }

    private void PaymentSuccessCallback() {

        MIDLoading.stop_Loading();

        // The listener gets code 1 with the current prop and order ids only when charge info
        // exists; otherwise the static union callback is used even if a listener is set.
        if (midBaseRuStorePayPaymentListener != null && MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
            midBaseRuStorePayPaymentListener.MIDBaseSDKPayCallBack(1,
                    MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(),
                    MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
        }
        else
        {
            MIDBaseUnionCallBack.PaymentSuccess();
        }
    }

    private void PaymentOrderSuccess() {

        MIDLoading.stop_Loading();

        // Same routing as success, with code 3 telling the listener that the order was placed but
        // not yet confirmed.
        if (midBaseRuStorePayPaymentListener != null && MIDBaseDataCollector.getInstance().getChargeInfo() != null) {
            midBaseRuStorePayPaymentListener.MIDBaseSDKPayCallBack(3,
                    MIDBaseDataCollector.getInstance().getChargeInfo().getPropId(),
                    MIDBaseDataCollector.getInstance().getChargeInfo().getOrderId());
        }
        else
        {
            MIDBaseUnionCallBack.PaymentOrderSuccess();
        }
    }

    /**
     * Sends one payment debug message through the host SDK's custom log channel, tagged with the
     * plugin version; it is static so the lambdas and other classes can call it without an
     * instance.
     */
    public static void SendDebugLogs(String Logs)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("actId", "RuStore_pay");
//操作名称
        params.put("actName", "RuStore支付");
//操作类型
        params.put("actType", "RuStore_pay");
//操作类型名称
        params.put("actTypeName", "RuStore支付");
//其他信息
        params.put("detail", "midversion: " + RuStorePay_Ver + " logs:" + Logs);
        MIDBaseSDK.getInstance(MIDBaseDataCollector.getInstance().getmActivity()).
                MIDBaseSDKSendGameInfoLog("2990", "sdk-custom-debug",
                        params);

    }

    /**
     * Passes true to the product-details helper, unlike the refresh after each availability check,
     * which passes false.
     */
    private void getGscPropList() {

        MIDBase_RuStorePay_GetSkuDetails.getInstance().getGscPropList(true, mMyBillingClient);
    }


    @Override
    public void MIDBaseCheckAllowedComment(final MIDBaseCheckAllowedCommentListener listener)
    {

       // Without a review manager (Init not run), the listener is told at once that reviews are
       // not allowed.
       if (mRuStoreReviewManager != null)
       {
           mRuStoreReviewManager.requestReviewFlow()
                   .addOnSuccessListener(new OnSuccessListener<ReviewInfo>() {
                       @Override
                       public void onSuccess(ReviewInfo reviewInfo) {
                           // Stored for MIDBaseLaunchComment, so a successful allowed-check must
                           // come before a launch for the flow to have its ReviewInfo.
                           mReviewInfo = reviewInfo;
                           if (listener != null)
                           {
                               listener.CheckAllowedCommentSuccess(true, "");
                           }
                       }
                   })
                   .addOnFailureListener(new OnFailureListener() {
                       @Override
                       public void onFailure(Throwable throwable) {
                           Logs.fi(TAG, "rustor requestReviewFlow 不允许评论 throwable："+ throwable.getMessage());
                           if (listener != null)
                           {
                               listener.CheckAllowedCommentSuccess(false, "");
                           }
                       }
                   });
       }
       else
       {
           if (listener != null)
           {
               listener.CheckAllowedCommentSuccess(false, "");
           }
       }
    }

    @Override
    public void MIDBaseLaunchComment(final MIDBaseLaunchCommentListener listener)
    {
        // Launches the review with the ReviewInfo kept from the last successful
        // MIDBaseCheckAllowedComment; the listener receives true or false depending on whether the
        // flow succeeded.
        if (mRuStoreReviewManager != null)
        {
            mRuStoreReviewManager.launchReviewFlow(mReviewInfo)
                    .addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object o) {
                            if (listener != null)
                            {
                                listener.LaunchCommentSuccess(true, "");
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            Logs.fi(TAG, " rustore launchReviewFlow addOnFailureListener throwable: " + throwable.getMessage());
                            if (listener != null)
                            {
                                listener.LaunchCommentSuccess(false, "");
                            }
                        }
                    });
        }
        else
        {
            // Reached when Init has not created the review manager; the listener gets false
            // without a call to the store.
            if (listener != null)
            {
                listener.LaunchCommentSuccess(false, "");
            }
        }
    }
}
