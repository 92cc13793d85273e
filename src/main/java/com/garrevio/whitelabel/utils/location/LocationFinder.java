/*
 * Control passes from the constructor either straight to findLocation or through the activity's
 * permission request and onPermissionResult. findLocation prefers GPS to network. It then answers
 * from the last known fix or waits for a single update on the main looper, so the callback runs on
 * the UI thread.
 */
package com.garrevio.whitelabel.utils.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.injection.AppInjector;

import uk.co.hungrrr.pinopizza.R;

/**
 * One device-location lookup, started by the constructor: asks for the permission when it is
 * missing, then reports the last known or the next location fix to the callback. While it looks,
 * the "gps" progress shows; the callback's receivers dismiss it.
 */
public class LocationFinder {
    /**
     * Request code for the permission request, passed to BaseActivity.requestPermission together
     * with the result handler.
     */
    private static final int REQUEST_LOCATION = 4211;
    private final BaseActivity activity;
    private final LocationCallback callback;

    public LocationFinder(BaseActivity activity, LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            findLocation();
        } else {
            // The result arrives later through onPermissionResult, so the lookup may start after
            // the constructor has returned.
            activity.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION, this::onPermissionResult);
        }
    }

    /**
     * A refusal ends the lookup with onLocationCancelled and no progress shown, since showProgress
     * runs only in findLocation.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            findLocation();
        } else {
            callback.onLocationCancelled();
        }
    }

    private void findLocation() {
        // The progress shows before the provider check, so every callback result, the unavailable
        // one included, comes after it.
        AppInjector.getComponent().basketModel().showProgress(R.string.progress_gps, "gps");
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS wins when both providers are enabled and network is the fallback; with neither
        // enabled, the lookup ends at once.
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            callback.onLocationUnavailable();
            return;
        }
        try {
            // A cached fix answers at once and its age is not checked; the lookup waits only when
            // there is no cached fix.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                callback.onLocation(last);
            } else {
                // A single update fires at most one onLocationChanged, and the listener runs on
                // the main looper whatever thread started the lookup.
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        callback.onLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    // Switching the provider off while the lookup waits ends it as unavailable.
                    @Override
                    public void onProviderDisabled(String provider) {
                        callback.onLocationUnavailable();
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            callback.onLocationError();
        }
    }
}
