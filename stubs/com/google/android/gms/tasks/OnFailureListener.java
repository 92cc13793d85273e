// Stand-in for Google Play services' OnFailureListener (the real SDK can't be used here): told a task's failure.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
