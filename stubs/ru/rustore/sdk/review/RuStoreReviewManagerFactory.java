/* Stand-in for RuStore review's RuStoreReviewManagerFactory (a Kotlin object seen from Java through INSTANCE). */
package ru.rustore.sdk.review;

import android.content.Context;

public final class RuStoreReviewManagerFactory {

    public static final RuStoreReviewManagerFactory INSTANCE = new RuStoreReviewManagerFactory();

    private RuStoreReviewManagerFactory() {
    }

    public RuStoreReviewManager create(Context context) {
        return new RuStoreReviewManager();
    }
}
