/* Stand-in for RuStore pay's ProductPurchaseParams: what a purchase asks for. */
package ru.rustore.sdk.pay.model;

public final class ProductPurchaseParams {

    private final ProductId productId;
    private final Integer quantity;
    private final OrderId orderId;
    private final DeveloperPayload developerPayload;
    private final AppUserId appUserId;
    private final String appUserEmail;

    public ProductPurchaseParams(ProductId productId, Integer quantity, OrderId orderId,
                                 DeveloperPayload developerPayload, AppUserId appUserId, String appUserEmail) {
        this.productId = productId;
        this.quantity = quantity;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
        this.appUserId = appUserId;
        this.appUserEmail = appUserEmail;
    }

    /**
     * This is the only getter in this stub; the SDK's class also exposes its quantity, order id,
     * payload and user fields.
     */
    public ProductId getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "ProductPurchaseParams(productId=" + productId + ", quantity=" + quantity + ", orderId=" + orderId
                + ", developerPayload=" + developerPayload + ", appUserId=" + appUserId
                + ", appUserEmail=" + appUserEmail + ")";
    }
}
