/*
 * Stand-in for RuStore review's RuStoreReviewManager. A review flow can be requested; launching
 * needs the ReviewInfo from that request, and shows no dialog here.
 */
package ru.rustore.sdk.review;

import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.review.model.ReviewInfo;

public final class RuStoreReviewManager {

    RuStoreReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.completed(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return Task.failed(new IllegalArgumentException("requestReviewFlow must succeed before launchReviewFlow"));
        }
        return Task.completed(null);
    }
}
