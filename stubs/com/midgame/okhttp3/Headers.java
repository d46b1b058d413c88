// Adapter onto okhttp3: com.midgame.okhttp3.Headers hands on to okhttp3.Headers.
package com.midgame.okhttp3;

import java.util.Map;

public final class Headers {
    final okhttp3.Headers delegate;

    Headers(okhttp3.Headers delegate) {
        this.delegate = delegate;
    }

    public static Headers of(Map<String, String> headers) {
        return new Headers(okhttp3.Headers.of(headers));
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
