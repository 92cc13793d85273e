// Stand-in for Google Play services' Task (the real SDK can't be used here): a completed result or failure whose listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class j<T> {
    private final T result;
    private final Exception exception;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private j(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> j<T> forResult(T result) {
        return new j<>(result, null);
    }

    public static <T> j<T> forException(Exception exception) {
        return new j<>(null, exception);
    }

    public j<T> a(OnCompleteListener<T> listener) {
        mainHandler.post(() -> listener.onComplete(this));
        return this;
    }

    public boolean b() {
        return exception == null;
    }

    public T d() {
        return result;
    }

    public Exception e() {
        return exception;
    }

    public j<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        if (b()) {
            mainHandler.post(() -> l.onSuccess(result));
        }
        return this;
    }

    public j<T> addOnFailureListener(OnFailureListener l) {
        if (!b()) {
            mainHandler.post(() -> l.onFailure(exception));
        }
        return this;
    }
}
