/*
 * Stand-in for Google sign-in's GoogleSignInAccount: the signed-in user's data. The stand-in
 * never signs anyone in, so it makes none.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

/**
 * Only these eight values are kept, while the Play services class also reports the scopes the user
 * granted, through getGrantedScopes.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String familyName;
    private final String givenName;
    private final String serverAuthCode;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String idToken, String email, String displayName, String familyName,
                        String givenName, String serverAuthCode, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.familyName = familyName;
        this.givenName = givenName;
        this.serverAuthCode = serverAuthCode;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }
}
