/*
 * Stand-in for RuStore's ru.rustore.sdk.core.tasks.Task: an already finished result or failure.
 * Listeners are called on the main thread. completed/failed are the stand-ins' own factories.
 */
package ru.rustore.sdk.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T result;
    private final Throwable error;

    private Task(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> completed(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failed(Throwable error) {
        return new Task<>(null, error);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (error == null) {
            post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (error != null) {
            post(() -> listener.onFailure(error));
        }
        return this;
    }

    /** Called with null on success, with the error on failure. */
    public Task<T> addOnCompletionListener(final OnCompletionListener listener) {
        post(() -> listener.onComplete(error));
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
