/*
 * Stand-in for RuStore pay's RuStorePayClient (a Kotlin class seen from Java through its
 * Companion). No RuStore app or server is reached; see the interactors for how each call answers.
 */
package ru.rustore.sdk.pay;

public final class RuStorePayClient {

    public static final Companion Companion = new Companion();

    private static final RuStorePayClient INSTANCE = new RuStorePayClient();

    private final PurchaseInteractor purchaseInteractor = new PurchaseInteractor();
    private final ProductInteractor productInteractor = new ProductInteractor();
    private final IntentInteractor intentInteractor = new IntentInteractor();

    private RuStorePayClient() {
    }

    public static final class Companion {
        private Companion() {
        }

        public RuStorePayClient getInstance() {
            return INSTANCE;
        }
    }

    public PurchaseInteractor getPurchaseInteractor() {
        return purchaseInteractor;
    }

    public ProductInteractor getProductInteractor() {
        return productInteractor;
    }

    public IntentInteractor getIntentInteractor() {
        return intentInteractor;
    }
}
