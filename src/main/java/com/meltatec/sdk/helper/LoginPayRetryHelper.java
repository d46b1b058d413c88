package com.meltatec.sdk.helper;

/**
 * Right after a login succeeds: orders whose verification was cut off before are verified again,
 * now that the user's token is there.
 */
public class LoginPayRetryHelper {

    public static void retryPendingPays() {
        PendingPayVerifyHelper.verifyAll();
    }
}
