package com.meltatec.sdk.open.callback;

/**
 * The player's answer to the privacy dialog: true when agreed.
 */
public interface OMPrivacyCallback {

    void onResult(boolean isAgree);
}
