/*
 * Stand-in for the AWS SDK's AmazonTranslateAsyncClient (com.amazonaws.services.translate).
 * Amazon Translate cannot be reached from here, and the stand-in does not translate: on the
 * client's own thread, as the real one answers, translateTextAsync gives back the request's text
 * as it is, in the request's target language. As the service does, it refuses a text that is
 * empty or only blanks. The credentials and region are kept, not used.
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
            if (request.getText() == null || request.getText().trim().isEmpty()) {
                IllegalArgumentException error = new IllegalArgumentException(
                        "The text to translate is empty (stand-in, region " + region + ")");
                if (handler != null) {
                    handler.onError(error);
                }
                throw error;
            }
            TranslateTextResult result = new TranslateTextResult()
                    .withTranslatedText(request.getText())
                    .withTargetLanguageCode(request.getTargetLanguageCode());
            if (handler != null) {
                handler.onSuccess(request, result);
            }
            return result;
        });
    }
}
