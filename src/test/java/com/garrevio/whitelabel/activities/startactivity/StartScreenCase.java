package com.garrevio.whitelabel.activities.startactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garrevio.whitelabel.BackendTestCase;
import com.garrevio.whitelabel.activities.MainActivity;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.injection.WhitelabelComponent;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogin;
import com.garrevio.whitelabel.models.config.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import uk.co.hungrrr.pinopizza.R;

/**
 * The start screen past its introduction, on a screen tall enough to lay out every store row.
 */
@Config(qualifiers = "h2000dp")
public abstract class StartScreenCase extends BackendTestCase {
    protected StartActivity activity;

    protected void start() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.etPostcode) != null);
        ShadowDialog.getLatestDialog().dismiss();
    }

    protected static AppConfig config() {
        return AppInjector.getComponent().appConfig();
    }

    protected static void login(String email, String password) {
        AppInjector.getComponent().ucUserLogin().execute(new UCUserLogin.Request(email, password)).subscribe(null, true, null);
        waitFor(() -> AppInjector.getComponent().basketState().items.length > 0);
    }

    protected void search(String postcode) {
        ((TextView) activity.findViewById(R.id.etPostcode)).setText(postcode);
        click(R.id.cbSearch);
        waitFor(() -> !shown(R.id.llProgressBarStoreDescription) && shown(R.id.storeDescriptionLayout));
    }

    /** The device is at the given place, and the geocoder finds it there. */
    protected void locateAt(double latitude, double longitude) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.UK);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        Field field = WhitelabelComponent.class.getDeclaredField("geocoderProvider");
        field.setAccessible(true);
        Object geocoder = ((javax.a.a_2<?>) field.get(AppInjector.getComponent())).get();
        field = geocoder.getClass().getDeclaredField("geocoder");
        field.setAccessible(true);
        ((ShadowGeocoder) Shadow.extract(field.get(geocoder))).setFromLocation(Collections.singletonList(address));
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
    }

    protected boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    protected static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Intent started() {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void assertMainStarted() {
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }
}
