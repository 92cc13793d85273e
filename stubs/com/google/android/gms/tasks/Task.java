// Stand-in for Google Play services' Task (the real SDK can't be used here): a completed result or failure whose listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        mainHandler.post(() -> listener.onComplete(this));
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        // A failed task gives null here; the real getResult throws RuntimeExecutionException
        // wrapping the failure.
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        if (isSuccessful()) {
            mainHandler.post(() -> l.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener l) {
        if (!isSuccessful()) {
            mainHandler.post(() -> l.onFailure(exception));
        }
        return this;
    }
}
