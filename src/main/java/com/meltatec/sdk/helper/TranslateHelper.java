/*
 * Passes the text and the target language to the translate module and posts every answer to the
 * main-thread executor before calling the callback. Both failure paths, module absent and module
 * failure, go through fail, so success and failure reach the game through the same executor.
 */
package com.meltatec.sdk.helper;

import com.meltatec.omgbase.OMProvider;
import com.meltatec.omgbase.executors.OMAppExecutors;
import com.meltatec.omgbase.log.OMLog;
import com.meltatec.omgbase.translate.ITranslateListener;
import com.meltatec.omgbase.translate.ITranslateService;
import com.meltatec.sdk.open.callback.MTranslateCallback;

/**
 * Translates a text through the translate module; the answer reaches the callback on the main
 * thread. Without the module the callback is told it failed.
 */
public class TranslateHelper {

    /**
     * The callback may be null. Each delivery checks it inside the posted runnable, so a null
     * callback only drops the answer.
     */
    public static void translate(String text, String language, final MTranslateCallback callback) {
        ITranslateService service = OMProvider.getInstance().getTranslateService();
        if (service == null) {
            OMLog.error("translate service is null");
            // The "module absent" failure is also posted through the executor rather than called
            // directly.
            fail(callback, "translate service is not available");
            return;
        }
        service.translate(text, language, new ITranslateListener() {
            @Override
            public void onTranslateSuccess(final String source, final String to, final String result) {
                // The three values are declared final so the runnable can capture them.
                OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onTranslateSuccess(source, to, result);
                        }
                    }
                });
            }

            @Override
            public void onTranslateFail(String msg) {
                fail(callback, msg);
            }
        });
    }

    private static void fail(final MTranslateCallback callback, final String msg) {
        OMAppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTranslateFail(msg);
                }
            }
        });
    }
}
