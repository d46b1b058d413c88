/*
 * Callbacks the Google login plugin invokes on sign-in success or failure, sign-out and access
 * revocation.
 */
package com.velnedor.android.channels.GoogleLibrary;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface MIDBase_GooleLogin_Listener {
    public void onLoginSuccess(GoogleSignInAccount signInAccount);
    public void onLoginFaile();
    public void onLogoutSuccess();
    public void onRevokeAccessSuccess();
}
