/*
 * Reports whether Google Play services is usable on this device; any result but SUCCESS, such as a
 * missing or outdated install, gives false.
 */
package com.garrevio.whitelabel.fcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class FcmUtils {
    private FcmUtils() {
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
