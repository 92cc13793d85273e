// Stand-in for Google Play services' OnSuccessListener (the real SDK can't be used here): told a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
