package com.meltatec.sdk.open.callback;

/**
 * Result of one SDK server request, delivered on the main thread: the parsed answer, or an error
 * code (HTTP status, server code or StatusCode.Unknown) with its message.
 */
public interface OMHttpResponseCallback<T> {

    void onSuccess(T response);

    void onFail(int code, String msg);
}
