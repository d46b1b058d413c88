// Adapter onto okhttp3: com.midgame.okhttp3.Call hands on to okhttp3.Call.
package com.midgame.okhttp3;

import java.io.IOException;

public final class Call {
    final okhttp3.Call delegate;

    Call(okhttp3.Call delegate) {
        this.delegate = delegate;
    }

    public Request request() {
        return new Request(delegate.request());
    }

    /** Runs the call on okhttp3's dispatcher; the callback runs on its worker thread. */
    public void enqueue(final Callback callback) {
        delegate.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, new Response(response));
            }
        });
    }
}
