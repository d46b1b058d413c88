/*
 * Drives Play Billing through a chain of asynchronous callbacks. purchase and queryProducts each
 * go through connect, which builds the client once and runs the next step when setup succeeds, and
 * then through queryDetails for INAPP products. A purchase's outcome arrives later in
 * onPurchasesUpdated, which sends each paid purchase to handlePurchase and every other result to
 * failPurchase. purchaseListener and purchaseDetails link the launch of a flow to that later
 * callback; handlePurchase and failPurchase both clear the listener, so it hears one outcome.
 * queryProducts touches neither field.
 */
package com.meltatec.omggoogle.ccdo;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.meltatec.omgbase.log.OMLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play Billing for one-time (consumable) products. One BillingClient is kept and connected
 * on first use. One purchase is followed at a time: a new one replaces the listener of an earlier
 * one. A paid purchase is reported to its listener and then consumed, so it can be bought again.
 */
public class GoogleBillingHelper implements PurchasesUpdatedListener {
    /**
     * Created on the first getInstance call; that method is synchronized, so concurrent first
     * calls still yield one instance.
     */
    private static GoogleBillingHelper instance;

    /**
     * Built on the first connect with this object as its purchases listener and never replaced;
     * queryDetails and handlePurchase use it unchecked because they only run after connect.
     */
    private BillingClient billingClient;
    /**
     * Set true when setup reports OK and false when the service disconnects; while it is false,
     * connect starts a new connection before running its step.
     */
    private boolean connected;
    /**
     * Listener of the purchase in progress; a new purchase call overwrites it, and the earlier
     * listener then hears nothing more.
     */
    private GooglePurchaseListener purchaseListener;
    /**
     * Details of the product being bought, kept so handlePurchase can report its price.
     */
    private ProductDetails purchaseDetails;

    public static synchronized GoogleBillingHelper getInstance() {
        if (instance == null) {
            instance = new GoogleBillingHelper();
        }
        return instance;
    }

    /**
     * Buys productId; developerPayload goes with the purchase as its obfuscated account id.
     */
    public void purchase(final Activity activity, final String productId, final String developerPayload, final GooglePurchaseListener listener) {
        // Both fields are set before connecting, so a failure at any later step reports to this
        // listener and no stale product is matched.
        purchaseListener = listener;
        purchaseDetails = null;
        // Steps run in order: connect, look up the single product, then open the Play purchase
        // screen; a failure at any step goes to failPurchase with isCancel false.
        connect(activity, new Runnable() {
            @Override
            public void run() {
                queryDetails(Collections.singletonList(productId), new DetailsListener() {
                    @Override
                    public void onDetails(List<ProductDetails> details) {
                        // An OK query that returns no details ends the purchase here, before any
                        // flow is launched.
                        if (details.isEmpty()) {
                            failPurchase("google product not found: " + productId, false);
                            return;
                        }
                        // Remembered for handlePurchase, which reads its price after the flow
                        // completes.
                        purchaseDetails = details.get(0);
                        BillingFlowParams params = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(Collections.singletonList(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(purchaseDetails)
                                                .build()))
                                .setObfuscatedAccountId(developerPayload)
                                .build();
                        // The outcome, a failed launch included, comes through onPurchasesUpdated.
                        BillingResult result = billingClient.launchBillingFlow(activity, params);
                        OMLog.log("google billing flow launched: " + result);
                    }

                    @Override
                    public void onError(String error) {
                        failPurchase(error, false);
                    }
                });
            }
        }, new ErrorListener() {
            @Override
            public void onError(String error) {
                failPurchase(error, false);
            }
        });
    }

    /**
     * Looks up the one-time products productIds.
     */
    public void queryProducts(Activity activity, final List<String> productIds, final GoogleProductQueryListener listener) {
        // Checked before connecting, so an empty request never starts a billing connection;
        // listener is called without a null check.
        if (productIds == null || productIds.isEmpty()) {
            listener.onQueryFail("no product ids to query");
            return;
        }
        // Used only when the connection fails; a failed query reports through the
        // DetailsListener's own onError below.
        final ErrorListener onError = new ErrorListener() {
            @Override
            public void onError(String error) {
                listener.onQueryFail(error);
            }
        };
        connect(activity, new Runnable() {
            @Override
            public void run() {
                queryDetails(productIds, new DetailsListener() {
                    @Override
                    public void onDetails(List<ProductDetails> details) {
                        JSONArray products = new JSONArray();
                        try {
                            // Items without one-time offer details are skipped, so the array can
                            // be shorter than productIds or empty, and an empty array still goes
                            // to onQuerySuccess.
                            for (ProductDetails item : details) {
                                ProductDetails.OneTimePurchaseOfferDetails offer = item.getOneTimePurchaseOfferDetails();
                                if (offer == null) {
                                    continue;
                                }
                                JSONObject product = new JSONObject();
                                product.put("productId", item.getProductId());
                                product.put("title", item.getTitle());
                                product.put("price", offer.getFormattedPrice());
                                // Price in millionths of the currency unit, e.g. 990000 for 0.99.
                                product.put("price_amount_micros", offer.getPriceAmountMicros());
                                product.put("price_currency_code", offer.getPriceCurrencyCode());
                                products.put(product);
                            }
                        } catch (JSONException e) {
                            // On a JSON error only onQueryFail is called; the partly built array
                            // is dropped.
                            listener.onQueryFail("google product query error: " + e.getMessage());
                            return;
                        }
                        listener.onQuerySuccess(products);
                    }

                    @Override
                    public void onError(String error) {
                        listener.onQueryFail(error);
                    }
                });
            }
        }, onError);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
        int code = result.getResponseCode();
        OMLog.log("google billing purchases updated: " + result);
        // An OK result with a null list does not match here and falls through to the error branch,
        // reported as code 0.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Only a user cancel sets isCancel true; every other non-OK code reports false.
            failPurchase("google billing cancelled: " + result.getDebugMessage(), true);
        } else {
            failPurchase("google billing error " + code + ": " + result.getDebugMessage(), false);
        }
    }

    private void handlePurchase(final Purchase purchase) {
        // A pending purchase is reported to the listener as a failure and is not consumed.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            failPurchase("google purchase is pending: " + purchase.getOrderId(), false);
            return;
        }
        // Any state other than PURCHASED and PENDING is ignored and leaves the listener in place.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Price and currency stay empty unless the purchase contains the product whose details
        // purchase stored.
        String price = "";
        String currency = "";
        ProductDetails details = purchaseDetails;
        if (details != null && purchase.getProducts().contains(details.getProductId())
                && details.getOneTimePurchaseOfferDetails() != null) {
            ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
            // Micros to a plain decimal: 990000 gives 0.990000, stripped to 0.99; 10000000 strips
            // to 1E+1, which toPlainString prints as 10.
            price = BigDecimal.valueOf(offer.getPriceAmountMicros(), 6).stripTrailingZeros().toPlainString();
            currency = offer.getPriceCurrencyCode();
        }
        // Taken and cleared before the call, so a second purchase in the same update, or a later
        // update, finds no listener and stays unconsumed.
        GooglePurchaseListener listener = purchaseListener;
        purchaseListener = null;
        if (listener == null) {
            // Nobody takes delivery: the purchase stays unconsumed in the store.
            OMLog.log("google purchase " + purchase.getOrderId() + " has no listener, left unconsumed");
            return;
        }
        listener.onPurchaseSuccess(purchase.getOriginalJson(), purchase.getSignature(), purchase.getOrderId(), price, currency);
        // Consumption starts only after the listener returns, and its result is only logged; a
        // failed consume leaves the product owned and unconsumed.
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (consumeResult, token) -> OMLog.log("google purchase " + purchase.getOrderId() + " consumed: " + consumeResult));
    }

    // Reports to the current purchase's listener once, then forgets it
    private void failPurchase(String error, boolean isCancel) {
        OMLog.log(error);
        GooglePurchaseListener listener = purchaseListener;
        purchaseListener = null;
        if (listener != null) {
            listener.onPurchaseFail(error, isCancel);
        }
    }

    private void connect(Context context, final Runnable onReady, final ErrorListener onError) {
        // The builder is given the application context, not the Activity passed in; pending
        // one-time purchases are enabled on it.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context.getApplicationContext())
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
        // When already connected the step runs at once on the caller's thread; otherwise it runs
        // later from the setup callback.
        if (connected) {
            onReady.run();
            return;
        }
        // Each call made while not connected starts its own connection attempt; onError hears only
        // of a setup result other than OK.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    onReady.run();
                } else {
                    onError.onError("google billing unavailable: " + result);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only clears the flag, so the next connect call reconnects.
                connected = false;
            }
        });
    }

    /**
     * Every id is asked for as an INAPP product, one query for the whole list.
     */
    private void queryDetails(List<String> productIds, final DetailsListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, details) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // purchase reads only the first entry of this list; queryProducts iterates
                        // all of it.
                        listener.onDetails(details.getProductDetailsList());
                    } else {
                        listener.onError("google product query error: " + result);
                    }
                });
    }

    private interface ErrorListener {
        void onError(String error);
    }

    /**
     * Adds the success case to ErrorListener, so one object carries both outcomes of a query.
     */
    private interface DetailsListener extends ErrorListener {
        void onDetails(List<ProductDetails> details);
    }
}
