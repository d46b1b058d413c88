/* Stand-in for RuStore pay's ProductPurchaseResult: a completed purchase (the stand-in completes none). */
package ru.rustore.sdk.pay.model;

public final class ProductPurchaseResult {

    private final OrderId orderId;
    private final PurchaseId purchaseId;
    private final ProductId productId;
    private final PurchaseType purchaseType;

    public ProductPurchaseResult(OrderId orderId, PurchaseId purchaseId, ProductId productId, PurchaseType purchaseType) {
        this.orderId = orderId;
        this.purchaseId = purchaseId;
        this.productId = productId;
        this.purchaseType = purchaseType;
    }

    public OrderId getOrderId() {
        return orderId;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    public ProductId getProductId() {
        return productId;
    }

    public PurchaseType getPurchaseType() {
        return purchaseType;
    }

    @Override
    public String toString() {
        return "ProductPurchaseResult(orderId=" + orderId + ", purchaseId=" + purchaseId + ", productId=" + productId
                + ", purchaseType=" + purchaseType + ")";
    }
}
