/*
 * Stand-in for the Facebook SDK's internal Utility: the Graph "me" request. No Graph server is
 * reached, so it answers onFailure on the main thread.
 */
package com.facebook.internal;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;

import org.json.JSONObject;

public final class Utility {

    private Utility() {
    }

    public interface GraphMeRequestWithCacheCallback {
        void onSuccess(JSONObject userInfo);

        void onFailure(FacebookException error);
    }

    public static void getGraphMeRequestWithCacheAsync(String accessToken, final GraphMeRequestWithCacheCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new FacebookException("Graph API is not available (stand-in)")));
    }
}
