/*
 * Stand-in for RuStore pay's Product, built from a queried product id. The price is read from the
 * digits in the id as kopecks (e.g. "gem_499" costs 4.99 RUB; no digits: 0.99 RUB).
 */
package ru.rustore.sdk.pay.model;

public final class Product {

    private final ProductId productId;
    private final long price;

    public Product(ProductId productId) {
        this.productId = productId;
        String digits = productId.getValue().replaceAll("[^0-9]", "");
        this.price = digits.isEmpty() ? 99
                : Long.parseLong(digits.length() > 9 ? digits.substring(digits.length() - 9) : digits);
    }

    @Override
    public String toString() {
        return "Product(productId=" + productId + ", price=" + price + ", currency=RUB)";
    }
}
