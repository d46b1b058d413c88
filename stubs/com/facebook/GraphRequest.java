/*
 * Stand-in for the Facebook SDK's GraphRequest: the "me" request for a logged-in user's profile.
 * No Graph server is reached, so executeAsync answers the callback on the main thread with no
 * object and a response carrying an error.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        final GraphResponse response = new GraphResponse(
                new FacebookRequestError("Graph API is not available (stand-in)"));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(null, response));
        }
    }
}
