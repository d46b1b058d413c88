package com.meltatec.omgtranslate;

import com.meltatec.omgbase.config.AppConfig;
import com.meltatec.omgbase.constants.AppConstants;

/**
 * AWS Translate options from the SDK's settings: the access key id and its secret key.
 */
public class TranslateOption {
    private final String key;
    private final String secret;

    private TranslateOption(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }

    /**
     * Null unless both translateAwsKey and translateAwsSecret are set.
     */
    public static TranslateOption fromConfig() {
        String key = AppConfig.readStringConfig(AppConstants.TRANSLATE_AWS_KEY);
        String secret = AppConfig.readStringConfig(AppConstants.TRANSLATE_AWS_SECRET);
        if (key.isEmpty() || secret.isEmpty()) {
            return null;
        }
        return new TranslateOption(key, secret);
    }

    /** The access key id. */
    public String getKey() {
        return key;
    }

    /** The secret key. */
    public String getSecret() {
        return secret;
    }

    /**
     * The secret is left out, as it is written to the log.
     */
    @Override
    public String toString() {
        return "TranslateOption{awsKey='" + key + "', awsSecret=(set)}";
    }
}
