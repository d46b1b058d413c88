package com.meltatec.sdk.open.callback;

/**
 * Result of translateText: the source language, the target language and the translated text, or
 * the failure text.
 */
public interface MTranslateCallback {

    void onTranslateSuccess(String source, String to, String result);

    void onTranslateFail(String msg);
}
