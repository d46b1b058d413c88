/*
 * Translates text through the AWS Translate asynchronous client. init runs once per process,
 * guarded by the static initialized flag. It reads the key and secret from
 * TranslateOption.fromConfig(), builds the client and chooses its AWS region from the device
 * language id. translate then sends one request, with the source language detected by the service,
 * and reports the outcome through ITranslateListener. If no client has been built, translate fails
 * the callback straight away.
 */
package com.meltatec.omgtranslate;

import android.content.Context;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.translate.AmazonTranslateAsyncClient;
import com.amazonaws.services.translate.model.TranslateTextRequest;
import com.amazonaws.services.translate.model.TranslateTextResult;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.translate.ITranslateListener;
import com.meltatec.omgbase.translate.ITranslateService;
import com.meltatec.omgbase.utils.DeviceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TranslateServiceImpl implements ITranslateService {

    /**
     * Null until init builds it. translate checks it to decide whether a request can be sent at
     * all.
     */
    public AmazonTranslateAsyncClient translateClient;

    /**
     * Static and atomic: compareAndSet lets exactly one init call, across all instances and
     * threads, do the setup.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean();

    @Override
    public void init(Context context, boolean isDebug) {
        //检查是否已经初始化过，如果已初始化过，不再执行初始化
        if (initialized.compareAndSet(false, true)) {


            OMLog.log("Translate Service init");

            TranslateOption options = TranslateOption.fromConfig();
            if (options == null) {
                throw new IllegalArgumentException("translate key or secret is unspecified!");
            }


            OMLog.log("[Options]: " + options);


            // The credentials read the key and secret from options on each call rather than
            // holding their own copies.
            AWSCredentials credentials = new AWSCredentials() {
                @Override
                public String getAWSAccessKeyId() {
                    return options.getKey();
                }

                @Override
                public String getAWSSecretKey() {
                    return options.getSecret();
                }
            };
            translateClient = new AmazonTranslateAsyncClient(credentials);

            // Any id outside the listed set, such as 5, gets US_EAST_1.
            int languageId = DeviceUtils.getLanguageId();

            //这些语言ID使用AP_NORTHEAST_2区域，其余使用US_EAST_1
            if (languageId == 1 ||
                    languageId == 2 ||
                    languageId == 3 ||
                    languageId == 4 ||
                    languageId == 7 ||
                    languageId == 13) {
                translateClient.setRegion(Region.getRegion(Regions.AP_NORTHEAST_2));
            } else {
                translateClient.setRegion(Region.getRegion(Regions.US_EAST_1));
            }

            OMLog.log("Translate Service initialized");
        } else {
            OMLog.log("Translate Service already initialized");
        }

    }

    @Override
    public void translate(String text, String targetLanguageCode, ITranslateListener callback) {

        OMLog.log("start translate: " + text);
        if (translateClient == null) {
            OMLog.log("Translate Service not initialized");
            if (callback != null) {
                callback.onTranslateFail("translate service is not initialized");
            }
            return;
        }

        // "auto" asks the service to detect the source language, so the caller supplies only the
        // target code.
        TranslateTextRequest request = new TranslateTextRequest()
                .withText(text)
                .withSourceLanguageCode("auto")
                .withTargetLanguageCode(targetLanguageCode);

        // The handler runs when the request completes, on the async client's thread rather than
        // the caller's, so listeners must not assume they are on the UI thread.
        translateClient.translateTextAsync(request, new AsyncHandler<TranslateTextRequest, TranslateTextResult>() {
            @Override
            public void onSuccess(TranslateTextRequest request, TranslateTextResult result) {
                OMLog.log("translate success: " + result.getTranslatedText());

                if (callback != null) {
                    // Passes back the original request text, together with the target code the
                    // service reports and the translated text.
                    callback.onTranslateSuccess(request.getText(), result.getTargetLanguageCode(), result.getTranslatedText());
                }

            }

            @Override
            public void onError(Exception e) {
                OMLog.log("translate has error:" + e.getLocalizedMessage());
                if (callback != null) {
                    callback.onTranslateFail(e.getLocalizedMessage());
                }
            }
        });

    }
}
