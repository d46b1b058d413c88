/* Stand-in for RuStore pay's PurchaseAvailabilityResult: Available, or Unavailable with its cause. */
package ru.rustore.sdk.pay.model;

public abstract class PurchaseAvailabilityResult {

    private PurchaseAvailabilityResult() {
    }

    public static final class Available extends PurchaseAvailabilityResult {
    }

    public static final class Unavailable extends PurchaseAvailabilityResult {
        private final Throwable cause;

        public Unavailable(Throwable cause) {
            this.cause = cause;
        }

        public Throwable getCause() {
            return cause;
        }
    }
}
