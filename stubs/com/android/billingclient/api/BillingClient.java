/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), with only the
 * members this project calls. No store is reached: product details are built from the queried
 * ids, and a launched purchase flow answers USER_CANCELED, so no purchase is ever completed.
 * Only test code may set testPaid; the flow then delivers a PURCHASED purchase that
 * consume/acknowledge/queryPurchasesAsync work with. Listeners are answered on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    /** Response codes, with the values of the real library. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    /** Set by tests only: when true, a launched flow completes with a PURCHASED purchase. */
    public static volatile boolean testPaid = false;

    /** Purchases owned and not yet consumed, keyed by purchase token (shared like a store account). */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean connected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored; Play Billing's build instead throws IllegalArgumentException
         * when pending purchases were never enabled.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Does nothing here, where Play Billing would have the client reconnect on its own after
         * the service drops.
         */
        public Builder enableAutoServiceReconnection() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    /**
     * Always ends in OK without binding any service, whereas Play Billing can report errors such
     * as BILLING_UNAVAILABLE to this listener.
     */
    public void startConnection(final BillingClientStateListener listener) {
        connected = true;
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        // A fixed answer: only SUBSCRIPTIONS is supported here, while Play Billing's answer
        // depends on the installed Play Store.
        return new BillingResult(FeatureType.SUBSCRIPTIONS.equals(feature)
                ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        if (!connected) {
            post(() -> listener.onProductDetailsResponse(
                    new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"),
                    new QueryProductDetailsResult(new ArrayList<>())));
            return;
        }
        final List<ProductDetails> list = new ArrayList<>();
        // Every queried id gets details with no store lookup, whereas Play Billing leaves out
        // products the store does not have.
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            list.add(new ProductDetails(product.getProductId(), product.getProductType()));
        }
        post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(list)));
    }

    /**
     * No purchase screen is shown here; the result comes only from the connection, the items and
     * testPaid, where Play Billing opens Google Play's purchase dialog.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result;
        List<Purchase> purchases = null;
        List<BillingFlowParams.ProductDetailsParams> items = params.getProductDetailsParamsList();
        if (!connected) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        } else if (items == null || items.isEmpty()) {
            result = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "no product details");
        } else if (!testPaid) {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "purchase not completed (stand-in)");
        } else {
            ProductDetails details = items.get(0).getProductDetails();
            Purchase owned = findOwned(details.getProductId());
            if (owned != null) {
                result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
            } else {
                Purchase purchase = newPurchase(activity.getPackageName(), details, params);
                synchronized (OWNED) {
                    OWNED.put(purchase.getPurchaseToken(), purchase);
                }
                purchases = new ArrayList<>();
                purchases.add(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        final List<Purchase> delivered = purchases;
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, delivered));
        return result;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> list = new ArrayList<>();
        if (connected) {
            synchronized (OWNED) {
                for (Purchase purchase : OWNED.values()) {
                    if (purchase.productType.equals(params.getProductType())) {
                        list.add(purchase);
                    }
                }
            }
        }
        final BillingResult result = new BillingResult(connected
                ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED, "");
        post(() -> listener.onQueryPurchasesResponse(result, list));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        Purchase purchase;
        synchronized (OWNED) {
            purchase = connected ? OWNED.remove(params.getPurchaseToken()) : null;
        }
        final BillingResult result = new BillingResult(purchase != null
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, "");
        post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        Purchase purchase;
        synchronized (OWNED) {
            purchase = connected ? OWNED.get(params.getPurchaseToken()) : null;
        }
        if (purchase != null) {
            purchase.setAcknowledged();
        }
        final BillingResult result = new BillingResult(purchase != null
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, "");
        post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private static Purchase findOwned(String productId) {
        synchronized (OWNED) {
            for (Purchase purchase : OWNED.values()) {
                if (purchase.getProducts().contains(productId)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static Purchase newPurchase(String packageName, ProductDetails details, BillingFlowParams params) {
        JSONObject json = new JSONObject();
        try {
            long now = System.currentTimeMillis();
            json.put("orderId", "GPA." + now);
            json.put("packageName", packageName);
            json.put("productId", details.getProductId());
            json.put("purchaseTime", now);
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", params.getObfuscatedAccountId());
            json.put("obfuscatedProfileId", params.getObfuscatedProfileId());
            json.put("quantity", 1);
            json.put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Purchase(json, details.getProductType());
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
