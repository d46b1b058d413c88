/* Stand-in for RuStore pay's OrderId: the developer's order id as text. */
package ru.rustore.sdk.pay.model;

public final class OrderId {

    private final String value;

    public OrderId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "OrderId(value=" + value + ")";
    }
}
