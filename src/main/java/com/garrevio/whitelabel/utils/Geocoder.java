/*
 * Wraps the platform geocoder so a device fix turns into addresses; LocationFinderPresenterTest
 * reads its geocoder field to set the answers.
 */
package com.garrevio.whitelabel.utils;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import java.io.IOException;
import java.util.List;

/**
 * Turns a device location into addresses through the platform's geocoding service.
 */
public class Geocoder {
    private final android.location.Geocoder geocoder;

    public Geocoder(Context context) {
        this.geocoder = new android.location.Geocoder(context);
    }

    public List<Address> reverseGeocode(Location location) throws IOException {
        // Asks for at most one result, so callers see at most one address.
        return geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
    }
}
