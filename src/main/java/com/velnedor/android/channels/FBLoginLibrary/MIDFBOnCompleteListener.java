/*
 * Reports a Facebook login result as completed with a token, cancelled or failed.
 */
package com.velnedor.android.channels.FBLoginLibrary;

import com.facebook.AccessToken;
import com.facebook.FacebookException;

public interface MIDFBOnCompleteListener {

    void onCompleted(AccessToken facebookAccessToken);

    void onCancel();

    void onError(FacebookException error);
}
