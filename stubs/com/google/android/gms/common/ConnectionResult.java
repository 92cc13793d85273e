// Stand-in for Google Play services' ConnectionResult (the real SDK can't be used here): holds the success code.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
