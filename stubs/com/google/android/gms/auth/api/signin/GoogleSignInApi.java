/* Stand-in for Google sign-in's GoogleSignInApi: reads a sign-in result, which never holds an account. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return data == null ? null : new GoogleSignInResult(null, GoogleSignIn.NOT_SIGNED_IN);
    }
}
