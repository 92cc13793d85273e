// Stand-in for Google Play services' OnCompleteListener (the real SDK can't be used here): told when a task is done.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
