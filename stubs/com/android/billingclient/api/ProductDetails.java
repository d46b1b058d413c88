/*
 * Stand-in for Google Play Billing's ProductDetails, built from a queried product id. The price is
 * read from the digits in the id as cents (e.g. "gem_499" costs 4.99 USD; no digits: 0.99 USD).
 * getDescription() returns the details as JSON text, the form the project's caller parses.
 * getTitle() is the id; getOneTimePurchaseOfferDetails() gives the price of a one-time product.
 * A subscription has one base plan, named after the product.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {

    private final String productId;
    private final String productType;
    private final long priceAmountMicros;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        String digits = productId.replaceAll("[^0-9]", "");
        long cents = 99;
        if (!digits.isEmpty()) {
            cents = Long.parseLong(digits.length() > 9 ? digits.substring(digits.length() - 9) : digits);
        }
        this.priceAmountMicros = cents * 10000L;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** The product's title: its id (the stand-in has no store listing). */
    public String getTitle() {
        return productId;
    }

    public String getDescription() {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId);
            json.put("type", productType);
            json.put("title", productId);
            json.put("description", productId);
            json.put("price", String.format(Locale.US, "$%.2f", priceAmountMicros / 1000000.0));
            json.put("price_amount_micros", priceAmountMicros);
            json.put("price_currency_code", "USD");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The price of a one-time product; null for a subscription, as the real library. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        return new OneTimePurchaseOfferDetails(priceAmountMicros);
    }

    /** One offer for a subscription, none (null) for a one-time product, as the real library. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        List<SubscriptionOfferDetails> offers = new ArrayList<>();
        offers.add(new SubscriptionOfferDetails(productId + "-base", "offer:" + productId + "-base"));
        return offers;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", type=" + productType
                + ", priceAmountMicros=" + priceAmountMicros + "}";
    }

    public static final class SubscriptionOfferDetails {
        private final String basePlanId;
        private final String offerToken;

        SubscriptionOfferDetails(String basePlanId, String offerToken) {
            this.basePlanId = basePlanId;
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        /** A base plan without an extra offer has no offer id. */
        public String getOfferId() {
            return null;
        }

        public List<String> getOfferTags() {
            return Collections.emptyList();
        }
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() {
            return String.format(Locale.US, "$%.2f", priceAmountMicros / 1000000.0);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return "USD";
        }
    }
}
