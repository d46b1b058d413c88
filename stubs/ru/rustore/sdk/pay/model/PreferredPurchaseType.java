/* Stand-in for RuStore pay's PreferredPurchaseType. */
package ru.rustore.sdk.pay.model;

public enum PreferredPurchaseType {
    ONE_STEP, TWO_STEP
}
