/*
 * Tests the postcode and location start screen against the test backend and provides helpers that
 * other tests import. geocodeTo and locate set what the app's Geocoder and the location manager
 * return, so location lookups complete in the test. Profile edits must come before start, because
 * the screen reads them while it builds. Each test drives the postcode field, buttons and
 * predictions list, and checks visibility, dialogs and toasts.
 */
package com.garrevio.whitelabel.activities.startactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrevio.whitelabel.BackendTestCase;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.injection.WhitelabelComponent;
import com.garrevio.whitelabel.utils.Geocoder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import backend.BackendServer;
import javax.inject.Provider;

import uk.co.hungrrr.pinopizza.R;

public class LocationFinderPresenterTest extends BackendTestCase {

    /** The geocoder answers with the postcode (null: nothing), with coordinates when given. */
    public static void geocodeTo(String postcode, double... latLng) throws Exception {
        // Only the postal code and, when given, the coordinates are set, so an address can come
        // back with no coordinates at all.
        Address address = new Address(Locale.UK);
        address.setPostalCode(postcode);
        // Only the first two values are read; passing a single value throws
        // ArrayIndexOutOfBoundsException.
        if (latLng.length > 0) {
            address.setLatitude(latLng[0]);
            address.setLongitude(latLng[1]);
        }
        // Reads geocoderProvider from the component by reflection and asks it for the app's
        // Geocoder. It then takes the platform geocoder inside that Geocoder, whose Robolectric
        // shadow holds the answer.
        Object geocoder = ((Provider<?>) field(WhitelabelComponent.class, "geocoderProvider", AppInjector.getComponent())).get();
        ((ShadowGeocoder) Shadow.extract(field(Geocoder.class, "geocoder", geocoder)))
                .setFromLocation(postcode == null ? Arrays.asList() : Arrays.asList(address));
    }

    /** Grants the location permission and gives the device a GPS fix. */
    public static void locate(Activity activity, double latitude, double longitude) {
        // Granting the permission first makes LocationFinder skip the permission request and look
        // up the location at once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The simulated fix becomes the location manager's known GPS location, which
        // LocationFinder then reads.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** The business profile the backend stand-in serves. */
    public static JsonObject profile(BackendServer backend) {
        return backend.data.getAsJsonObject("profile");
    }

    /**
     * Reads a field by reflection whatever its access; owner is the instance that holds it.
     */
    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private StartActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.etPostcode) != null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.etPostcode)).setText(text);
    }

    private void waitForStore(String name) {
        // The store name leads the availability text once a search finishes.
        waitFor(() -> text(R.id.tvAvailabilityBody).startsWith(name));
    }

    @Test
    public void postcodeSearchShowsTheStoreResult() {
        start();
        assertEquals("Find your nearest takeaway", text(R.id.tvFindNearestTakeaway));
        assertEquals("ENTER YOUR POSTCODE", ((EditText) activity.findViewById(R.id.etPostcode)).getHint().toString());
        type("123456789012345678901");
        assertFalse(shown(R.id.ivLocationArrow));
        type("sw1a2aa");
        // Lower-case input without a space is reformatted into the upper-case postcode with its
        // space; the wait covers that posted update.
        waitFor(() -> text(R.id.etPostcode).equals("SW1A 2AA"));
        click(R.id.cbSearch);
        // The progress shows at once when the search starts, before the backend answers.
        assertTrue(shown(R.id.llProgressBarStoreDescription));
        waitForStore("Pino Pizza Westminster");
        // Once a store is found, the progress hides and the order-to-table button stays hidden.
        assertFalse(shown(R.id.llProgressBarStoreDescription) || shown(R.id.cbOrderToYourTable));
    }

    @Test
    public void emptyShortAndUnknownPostcodesAreTurnedBack() {
        start();
        ((EditText) activity.findViewById(R.id.etPostcode)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Search field is empty!", ShadowToast.getTextOfLatestToast());
        type("SW1");
        click(R.id.cbSearch);
        // A postcode that is too short is reported in an alert dialog, unlike the empty field's
        // toast.
        assertEquals("Postcode too short", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        type("ZZ9 9ZZ");
        click(R.id.cbSearch);
        // While an unknown postcode is searched, the order-to-table button stays hidden; it shows
        // only after the not-found toast.
        assertFalse(shown(R.id.cbOrderToYourTable));
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Sorry, we could not find"));
        assertTrue(shown(R.id.cbOrderToYourTable));
    }

    @Test
    public void freeFormLocationsKeepTheTypedWords() throws Exception {
        // Setting freeFormLocation before start changes the heading, the input type and the
        // formatting.
        profile(backend).addProperty("freeFormLocation", true);
        start();
        assertEquals("Enter your full location", text(R.id.tvFindNearestTakeaway));
        EditText field = activity.findViewById(R.id.etPostcode);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS, field.getInputType());
        type("sw1a2aa");
        shadowOf(Looper.getMainLooper()).idle();
        // Even after queued work has run, the typed words stay exactly as entered, with no
        // postcode formatting.
        assertEquals("sw1a2aa", text(R.id.etPostcode));
    }

    @Test
    public void typingShowsPredictionsAndPickingOneSearchesIt() {
        start();
        RecyclerView list = activity.findViewById(R.id.rvAutocompletePlaces);
        type("downing");
        // Predictions wait for 100 ms of quiet: at 99 ms the list is still hidden, and one more
        // millisecond shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertFalse(shown(R.id.llAutocompletePlaces));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Two rows: one prediction and, after it, the attribution row.
        assertEquals(2, list.getChildCount());
        assertEquals("10 Downing Street", ((TextView) list.getChildAt(0).findViewById(R.id.tvTextPrimary)).getText().toString());
        assertEquals("powered by Google", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(0).performClick();
        // Picking a row writes the place's full text, upper-cased, into the field and searches for
        // it at once.
        assertEquals("10 DOWNING STREET, LONDON SW1A 2AA, UK", text(R.id.etPostcode));
        assertTrue(shown(R.id.llProgressBarStoreDescription));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(shown(R.id.llAutocompletePlaces));
        waitForStore("Pino Pizza Westminster");
        type("canada");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // a tap on a row while the list is replaced, before its next layout, picks nothing
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick();
        // The field keeps the typed text, upper-cased, because the tap on the stale row picked
        // nothing.
        assertEquals("CANADA", text(R.id.etPostcode));
        // Idling lets the list lay out its new rows, so the same tap now picks the new first
        // prediction.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        assertEquals("ONE CANADA SQUARE, LONDON E14 5AB, UK", text(R.id.etPostcode));
        // The second pick searches again, and the result switches to a different store.
        waitForStore("Pino Pizza Greenwich");
    }

    @Test
    public void configAndGpsChangesShowOrHideTheControls() {
        profile(backend).addProperty("storeSearch", false);
        start();
        assertFalse(shown(R.id.cbSearch) || shown(R.id.tvFindNearestTakeaway));
        // With storeSearch off, the divider goes INVISIBLE rather than GONE, so it keeps its
        // space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tvOrDivider).getVisibility());
        // Called directly to put the screen in its started state without waiting for startup.
        activity.updateStartStatus(StartStatus.STARTED);
        assertFalse(shown(R.id.cbOrderToYourTable));
        // A providers-changed broadcast makes the screen check location again and show the
        // order-to-table button.
        activity.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        waitFor(() -> shown(R.id.cbOrderToYourTable));
    }

    @Test
    public void locationArrowSearchesStoresAtTheDevicesPlace() throws Exception {
        start();
        geocodeTo("SW4 7AA", 51.4975, -0.1357);
        click(R.id.ivLocationArrow);
        // The arrow click asks for the permission first, because start did not grant it; the
        // recorded request is used to answer it by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        locate(activity, 51.4975, -0.1357);
        // Because locate ran before the grant, the lookup finds the simulated fix straight away.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Taken right after the grant, the latest dialog is the location progress, checked once
        // the store shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitForStore("Pino Pizza Westminster");
        assertFalse(progress.isShowing());
        assertEquals("SW4 7AA", text(R.id.etPostcode));
    }

    @Test
    public void aPlaceWithoutCoordinatesSearchesItsPostcodeUnlessPartial() throws Exception {
        start();
        locate(activity, 51.4623, -0.1378);
        // No coordinates are given, so the address carries only a postcode; a partial postcode
        // ends in an alert.
        geocodeTo("SW4");
        click(R.id.ivLocationArrow);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Approximate postcode", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // A full postcode without coordinates is searched as a postcode.
        geocodeTo("SW4 7AA");
        click(R.id.ivLocationArrow);
        waitForStore("Pino Pizza Clapham");
        // With location switched off, no provider is enabled, so the lookup ends as unavailable.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        click(R.id.ivLocationArrow);
        // The latest dialog is no longer showing once the lookup has ended as unavailable.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
