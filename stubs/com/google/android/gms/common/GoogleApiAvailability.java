// Stand-in for Google Play services' GoogleApiAvailability (the real SDK can't be used here): always reports the services present.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here; the real method checks the device's Play services.
        return ConnectionResult.SUCCESS;
    }
}
