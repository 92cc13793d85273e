/*
 * Receives the single result of a LocationFinder lookup: a fix or one of three failures.
 */
package com.garrevio.whitelabel.utils.location;

import android.location.Location;

/**
 * Outcome of one LocationFinder lookup; exactly one method is called.
 */
public interface LocationCallback {
    void onLocation(Location location);

    /** The location provider is switched off. */
    void onLocationUnavailable();

    /** The user refused the location permission. */
    void onLocationCancelled();

    /**
     * Called when the location manager throws SecurityException during the lookup.
     */
    void onLocationError();
}
