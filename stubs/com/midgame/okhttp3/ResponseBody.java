// Adapter onto okhttp3: com.midgame.okhttp3.ResponseBody hands on to okhttp3.ResponseBody.
package com.midgame.okhttp3;

import java.io.IOException;

public final class ResponseBody {
    final okhttp3.ResponseBody delegate;

    ResponseBody(okhttp3.ResponseBody delegate) {
        this.delegate = delegate;
    }

    /** Reads the whole body and closes it; it can be read once. */
    public String string() throws IOException {
        return delegate.string();
    }

    public void close() {
        delegate.close();
    }
}
