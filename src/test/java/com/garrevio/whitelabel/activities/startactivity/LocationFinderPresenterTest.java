package com.garrevio.whitelabel.activities.startactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevio.whitelabel.BackendTestCase;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.injection.WhitelabelComponent;
import com.garrevio.whitelabel.utils.Geocoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import uk.co.hungrrr.pinopizza.R;

public class LocationFinderPresenterTest extends BackendTestCase {

    public static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String s = indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "");
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "' hint=" + ((TextView) v).getHint();
        System.out.println(s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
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

    public static Address address(String postcode, double latitude, double longitude) {
        Address address = new Address(Locale.UK);
        address.setPostalCode(postcode);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void locationArrowSearchesTheGeocodedPlace() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.etPostcode) != null);
        geocoder().setFromLocation(Collections.singletonList(address("SW1A 2AA", 51.5035, -0.1277)));
        activity.findViewById(R.id.ivLocationArrow).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("perm " + request.requestCode + " " + java.util.Arrays.toString(request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog=" + d + " " + d.isShowing());
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location(51.5035, -0.1277));
        waitFor(() -> activity.findViewById(R.id.tvAvailabilityBody).isShown());
        System.out.println("dialog=" + d + " " + d.isShowing());
        dump(activity.getWindow().getDecorView(), "");
    }
}
