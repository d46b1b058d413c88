/* Stand-in for RuStore pay's ProductId: a product id as text. */
package ru.rustore.sdk.pay.model;

public final class ProductId {

    private final String value;

    public ProductId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ProductId(value=" + value + ")";
    }
}
