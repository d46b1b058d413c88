/* Stand-in for RuStore pay's PurchaseStatus. */
package ru.rustore.sdk.pay.model;

public enum PurchaseStatus {
    PAID
}
