/* Stand-in for RuStore pay's Purchase: an owned purchase (the stand-in has none). */
package ru.rustore.sdk.pay.model;

public final class Purchase {

    private final PurchaseId purchaseId;
    private final String invoiceId;
    private final DeveloperPayload developerPayload;
    private final ProductType productType;
    private final PurchaseStatus status;

    public Purchase(PurchaseId purchaseId, String invoiceId, DeveloperPayload developerPayload,
                    ProductType productType, PurchaseStatus status) {
        this.purchaseId = purchaseId;
        this.invoiceId = invoiceId;
        this.developerPayload = developerPayload;
        this.productType = productType;
        this.status = status;
    }

    public PurchaseId getPurchaseId() {
        return purchaseId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public DeveloperPayload getDeveloperPayload() {
        return developerPayload;
    }

    public ProductType getProductType() {
        return productType;
    }

    public PurchaseStatus getStatus() {
        return status;
    }
}
