// Adapter onto okhttp3.logging.HttpLoggingInterceptor (com.squareup.okhttp3:logging-interceptor):
// the SDK's renamed copy of OkHttp's logging interceptor, handing each request on to the real one.
package com.velnedor.sdk.base.net;

import com.midgame.okhttp3.Interceptor;

import java.io.IOException;

import okhttp3.logging.HttpLoggingInterceptor;

public final class MIDHttpLoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor delegate;

    public MIDHttpLoggingInterceptor(Logger logger) {
        delegate = new HttpLoggingInterceptor(logger::log);
    }

    public void setLevel(Level level) {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }

    public interface Logger {
        void log(String message);
    }

    /** Named as in HttpLoggingInterceptor.Level. */
    public enum Level {
        BODY
    }
}
