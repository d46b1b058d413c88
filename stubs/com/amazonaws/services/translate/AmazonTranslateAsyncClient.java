/*
 * Stand-in for the AWS SDK's AmazonTranslateAsyncClient (com.amazonaws.services.translate).
 * Amazon Translate cannot be reached from here, and the stand-in does not translate: every
 * translateTextAsync call fails, on the client's own thread as the real one answers, with an
 * UnsupportedOperationException that says so. The credentials and region are kept, not used.
 */
package com.amazonaws.services.translate;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.services.translate.model.TranslateTextRequest;
import com.amazonaws.services.translate.model.TranslateTextResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AmazonTranslateAsyncClient {

    private final AWSCredentials credentials;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "amazon-translate-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private volatile Region region;

    public AmazonTranslateAsyncClient(AWSCredentials credentials) {
        this.credentials = credentials;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Future<TranslateTextResult> translateTextAsync(final TranslateTextRequest request,
            final AsyncHandler<TranslateTextRequest, TranslateTextResult> handler) {
        return executor.submit(() -> {
            UnsupportedOperationException error = new UnsupportedOperationException(
                    "Amazon Translate is not available here (stand-in, region " + region + "): no text is translated");
            if (handler != null) {
                handler.onError(error);
            }
            throw error;
        });
    }
}
