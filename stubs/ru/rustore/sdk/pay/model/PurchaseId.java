/* Stand-in for RuStore pay's PurchaseId: a purchase id as text. */
package ru.rustore.sdk.pay.model;

public final class PurchaseId {

    private final String value;

    public PurchaseId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PurchaseId(value=" + value + ")";
    }
}
