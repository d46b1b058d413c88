/* Stand-in for the AWS SDK's TranslateTextRequest (com.amazonaws.services.translate.model). */
package com.amazonaws.services.translate.model;

public class TranslateTextRequest {

    private String text;
    /**
     * No getter reads this back, unlike the AWS SDK's request, which has getSourceLanguageCode.
     */
    private String sourceLanguageCode;
    private String targetLanguageCode;

    public TranslateTextRequest withText(String text) {
        this.text = text;
        return this;
    }

    public TranslateTextRequest withSourceLanguageCode(String sourceLanguageCode) {
        this.sourceLanguageCode = sourceLanguageCode;
        return this;
    }

    public TranslateTextRequest withTargetLanguageCode(String targetLanguageCode) {
        this.targetLanguageCode = targetLanguageCode;
        return this;
    }

    public String getText() {
        return text;
    }

    public String getTargetLanguageCode() {
        return targetLanguageCode;
    }

    @Override
    public String toString() {
        return "{Text: " + text + ", SourceLanguageCode: " + sourceLanguageCode
                + ", TargetLanguageCode: " + targetLanguageCode + "}";
    }
}
