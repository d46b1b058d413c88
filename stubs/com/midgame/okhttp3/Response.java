// Adapter onto okhttp3: com.midgame.okhttp3.Response hands on to okhttp3.Response.
package com.midgame.okhttp3;

public final class Response {
    final okhttp3.Response delegate;

    Response(okhttp3.Response delegate) {
        this.delegate = delegate;
    }

    public boolean isSuccessful() {
        return delegate.isSuccessful();
    }

    public int code() {
        return delegate.code();
    }

    public ResponseBody body() {
        okhttp3.ResponseBody body = delegate.body();
        return body == null ? null : new ResponseBody(body);
    }

    public Headers headers() {
        return new Headers(delegate.headers());
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
