package com.meltatec.omggoogle.ccdo;

import androidx.annotation.NonNull;

import org.json.JSONArray;

/**
 * Listener of a Google Play product query started through GoogleBillingHelper.
 */
public interface GoogleProductQueryListener {
    /**
     * One JSON object per product found: productId, title, price (formatted),
     * price_amount_micros and price_currency_code.
     */
    void onQuerySuccess(@NonNull JSONArray productList);

    void onQueryFail(String error);
}
