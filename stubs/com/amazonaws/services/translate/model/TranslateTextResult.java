/*
 * Stand-in for the AWS SDK's TranslateTextResult (com.amazonaws.services.translate.model). The
 * stand-in client never translates, so none is ever made; the type is here for the handler.
 */
package com.amazonaws.services.translate.model;

public class TranslateTextResult {

    private String translatedText;
    private String targetLanguageCode;

    public String getTranslatedText() {
        return translatedText;
    }

    public String getTargetLanguageCode() {
        return targetLanguageCode;
    }
}
