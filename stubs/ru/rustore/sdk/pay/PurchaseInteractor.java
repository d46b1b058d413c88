/*
 * Stand-in for RuStore pay's PurchaseInteractor. Payments are reported available, but no purchase
 * ever completes: purchase() fails as cancelled, there are no owned purchases, and confirming one
 * fails.
 */
package ru.rustore.sdk.pay;

import java.util.Collections;
import java.util.List;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.pay.model.DeveloperPayload;
import ru.rustore.sdk.pay.model.PreferredPurchaseType;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.ProductType;
import ru.rustore.sdk.pay.model.Purchase;
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult;
import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.PurchaseStatus;

public final class PurchaseInteractor {

    PurchaseInteractor() {
    }

    public Task<PurchaseAvailabilityResult> getPurchaseAvailability() {
        return Task.completed(new PurchaseAvailabilityResult.Available());
    }

    /**
     * Ignores preferredType and every param but the product id, and always fails, whereas
     * RuStore's own SDK opens its payment sheet and can succeed.
     */
    public Task<ProductPurchaseResult> purchase(ProductPurchaseParams params, PreferredPurchaseType preferredType) {
        return Task.failed(new IllegalStateException(
                "Purchase of " + params.getProductId().getValue() + " cancelled: RuStore payments are not available (stand-in)"));
    }

    /**
     * Both filter arguments are ignored here, unlike the SDK, which filters the user's purchases
     * by them.
     */
    public Task<List<Purchase>> getPurchases(ProductType productType, PurchaseStatus status) {
        return Task.completed(Collections.emptyList());
    }

    public Task<Void> confirmTwoStepPurchase(PurchaseId purchaseId, DeveloperPayload developerPayload) {
        return Task.failed(new IllegalArgumentException("No purchase " + purchaseId.getValue() + " to confirm"));
    }
}
