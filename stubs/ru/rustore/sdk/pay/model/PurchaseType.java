/* Stand-in for RuStore pay's PurchaseType. */
package ru.rustore.sdk.pay.model;

public enum PurchaseType {
    ONE_STEP, TWO_STEP
}
