/*
 * Stand-in for RuStore pay's IntentInteractor. No payment screen hands results back through an
 * intent here, so there is nothing to proceed; the intent is only logged.
 */
package ru.rustore.sdk.pay;

import android.content.Intent;
import android.util.Log;

public final class IntentInteractor {

    IntentInteractor() {
    }

    public void proceedIntent(Intent intent) {
        Log.i("RuStoreStandIn", "proceedIntent " + intent);
    }
}
