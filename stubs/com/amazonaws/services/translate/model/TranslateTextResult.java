/* Stand-in for the AWS SDK's TranslateTextResult (com.amazonaws.services.translate.model). */
package com.amazonaws.services.translate.model;

public class TranslateTextResult {

    /**
     * Unlike the AWS SDK's result, no source language code is kept.
     */
    private String translatedText;
    private String targetLanguageCode;

    public TranslateTextResult withTranslatedText(String translatedText) {
        this.translatedText = translatedText;
        return this;
    }

    public TranslateTextResult withTargetLanguageCode(String targetLanguageCode) {
        this.targetLanguageCode = targetLanguageCode;
        return this;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public String getTargetLanguageCode() {
        return targetLanguageCode;
    }
}
