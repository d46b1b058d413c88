package com.meltatec.omggoogle.ccdo;

/**
 * Listener of one Google Play purchase started through GoogleBillingHelper.
 */
public interface GooglePurchaseListener {
    /**
     * The purchase did not complete; isCancel tells whether the user cancelled it.
     */
    void onPurchaseFail(String errorMessage, boolean isCancel);

    /**
     * The purchase is paid: Play's purchase JSON and its signature, Play's order id, and the
     * price (a plain decimal number) with its currency code.
     */
    void onPurchaseSuccess(String purchaseData, String dataSignature, String purchaseOrderId, String currencyPrice, String currencyCode);
}
