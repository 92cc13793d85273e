package com.garrevio.whitelabel.utils.location;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.injection.WhitelabelComponent;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.utils.Geocoder;

import com.google.gson.JsonParser;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

/**
 * Sets the device location, the platform geocoder's answer and the business profile for a test.
 */
public final class LocationTestKit {
    private LocationTestKit() {
    }

    /** The platform geocoder behind the app's Geocoder. */
    public static ShadowGeocoder geocoder() throws ReflectiveOperationException {
        Field provider = WhitelabelComponent.class.getDeclaredField("geocoderProvider");
        provider.setAccessible(true);
        Object wrapper = ((javax.a.a_2<?>) provider.get(AppInjector.getComponent())).get();
        Field platform = Geocoder.class.getDeclaredField("geocoder");
        platform.setAccessible(true);
        return Shadow.extract(platform.get(wrapper));
    }

    /** The geocoder answers with these addresses. */
    public static void geocodeTo(Address... addresses) throws ReflectiveOperationException {
        geocoder().setFromLocation(Arrays.asList(addresses));
    }

    /** An address with the postcode, and with coordinates when latitude and longitude are given. */
    public static Address address(String postcode, double... latLng) {
        Address address = new Address(Locale.UK);
        address.setPostalCode(postcode);
        if (latLng.length == 2) {
            address.setLatitude(latLng[0]);
            address.setLongitude(latLng[1]);
        }
        return address;
    }

    /** Grants the permission and gives the device a GPS fix. */
    public static void locate(Activity activity, double latitude, double longitude) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Amends the business profile each time it arrives from the backend, before the screens read it. */
    public static void onProfile(String json) {
        AppConfig config = AppInjector.getComponent().appConfig();
        config.observeSettingsChanges().subscribe(loaded -> ServiceFactory.fill(config, JsonParser.parseString(json)));
    }
}
