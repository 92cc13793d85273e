/*
 * Exercises the store result panel shown after a postcode search, the buttons that continue an
 * order, the basket checks when the store changes, coming-soon stores, the other-stores picker
 * with its cuisine filter and map, and order to table. The class runs on a tall screen qualifier
 * so the whole panel and its list rows are laid out. It also shadows the platform geocoder so that
 * a location resolves to an address at the same coordinates. start builds the activity and waits
 * for the search content, then dismisses the latest dialog and grants fine location. search types
 * a postcode, presses search and waits for the panel. Tests change AppConfig fields between
 * searches, and the next search then shows the panel for the new settings.
 */
package com.garrevio.whitelabel.activities.startactivity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garrevio.whitelabel.BackendTestCase;
import com.garrevio.whitelabel.activities.MainActivity;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogin;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.store.OrderType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonParser;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import uk.co.hungrrr.pinopizza.R;

/** The store result panel, the order continuing and the store pickers, on a tall start screen. */
@Config(qualifiers = "h2000dp", shadows = StoreResultsTest.PlaceGeocoder.class)
public class StoreResultsTest extends BackendTestCase {
    /**
     * Set by start and used by almost every helper, so start must run first in each test.
     */
    private StartActivity activity;

    @Test
    public void panelForMultiAndSingleStore() {
        start();
        search("SW1A 1AA");
        assertEquals("0.4 miles", text(R.id.tvLogoDistance));
        assertFalse(shown(R.id.tvAvailabilityHeader));
        // In multi-store mode the availability header is hidden and the body lists the store, the
        // postcode's service and the earliest times.
        assertEquals("Pino Pizza Westminster \uD83D\uDCDE\nSW1A 1AA delivery\nEarliest delivery: 12:45\nEarliest collection: 12:20",
                text(R.id.tvAvailabilityBody));
        assertTrue(shown(R.id.btnDelivery) && shown(R.id.btnCollection) && !shown(R.id.cbProceedToMenu));
        assertEquals("View other\nTakeaways", text(R.id.tvViewOtherStores));
        assertEquals("Order to your\nTable", text(R.id.tvOrderToYourTable));
        // hideDistance hides only the distance label. Turning multiStore off switches to the
        // centered single-store layout, where the distance moves into the body and the store logo
        // is hidden.
        config().hideDistance = true;
        search("SW1A 1AA");
        assertFalse(shown(R.id.tvLogoDistance));
        config().hideDistance = config().multiStore = false;
        search("SW1A 1AA");
        assertFalse(shown(R.id.ivStoreLogo));
        assertEquals("Deliveries and collections", text(R.id.tvAvailabilityHeaderCentered));
        assertEquals("Takeaway: Pino Pizza Westminster\nDistance: 0.4 miles\nEarliest delivery: 12:45\nEarliest collection: 12:20",
                text(R.id.tvAvailabilityBodyCentered));
    }

    @Test
    public void panelForSlotsClosedStoresAndNoStore() {
        start();
        config().multiStore = false;
        // For this postcode, delivery is given as a slot range while collection is a single time.
        search("EC2A 4BX");
        assertEquals("Takeaway: Pino Pizza Shoreditch\nDistance: 0.2 km\nEarliest delivery: 17:00 - 17:30\nEarliest collection: 12:30",
                text(R.id.tvAvailabilityBodyCentered));
        // update merges this JSON into the config, turning multi-store back on and setting the
        // message used when nothing is available.
        config().update(JsonParser.parseString("{multiStore: true, unavailableMessage: 'Back soon'}").getAsJsonObject());
        // Fixing the clock at 23:30 on the test day closes the store, so the panel shows the next
        // opening, a "View menu" button and no link to other stores.
        DateTimeUtils.setCurrentMillisFixed(NOW.withTime(23, 30, 0, 0).getMillis());
        search("SW1A 1AA");
        assertEquals("Closed", text(R.id.tvAvailabilityHeader));
        assertEquals("Pino Pizza Westminster\nNext open for delivery: Thu 11:00", text(R.id.tvAvailabilityBody));
        assertEquals("View menu", text(R.id.cbProceedToMenu));
        assertFalse(shown(R.id.tvViewOtherStores));
        assertEquals("Order to your Table", text(R.id.tvOrderToYourTable));
        // No store serves this postcode, so the centered header and the configured unavailable
        // message are shown.
        search("M1 1AE");
        assertEquals("Sorry, nothing available", text(R.id.tvAvailabilityHeaderCentered));
        assertEquals("Back soon", text(R.id.tvAvailabilityBodyCentered));
    }

    @Test
    public void continueOrder() {
        start();
        search("NW1 8NH");
        click(R.id.btnDelivery);
        // Item 0 of the order-method list opens the store's menu on an outside delivery site
        // through a view intent, not MainActivity.
        assertEquals("Delivery by Deliveroo", pickMethod(0));
        assertEquals("https://deliveroo.co.uk/menu/london/camden/pino-pizza-camden", started().getDataString());
        click(R.id.btnCollection);
        // Item 1 selects the store in the app, shows a progress message and then starts
        // MainActivity.
        pickMethod(1);
        assertEquals("Selecting your takeaway…", message());
        assertMainStarted();

        // In SUBSCRIPTION mode the body shows delivery and collection days. Choosing collection
        // warns first that the scheduled days will be cancelled, and only confirming continues.
        config().orderType = OrderType.SUBSCRIPTION;
        login("sam@example.com", "password1");
        search("SW4 7AA");
        assertEquals("Pino Pizza Clapham\nSW4 7AA delivery\nDelivery: Mon - Fri\nCollection: Mon - Sat", text(R.id.tvAvailabilityBody));
        click(R.id.btnCollection);
        assertEquals("Your scheduled days (Mon, Wed, Fri) will be cancelled.", message());
        ok();
        assertMainStarted();
        config().multiStore = false;
        search("M1 1AE");
        // Even with nothing available in single-store mode, the proceed button still leads to
        // MainActivity.
        click(R.id.cbProceedToMenu);
        assertMainStarted();
    }

    private String pickMethod(int item) {
        // idle(0) runs messages that are already due, so the picker dialog is showing before its
        // list is read.
        idle(0);
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(list).performItemClick(item);
        // Returns the chosen item's text so the caller can check which option it picked.
        return list.getAdapter().getItem(item).toString();
    }

    @Test
    public void basketChecks() {
        start();
        login("anna@example.com", "pizza123");
        search("EC2A 4BX");
        // This account has a basket. A postcode served by a store with a different menu empties
        // the basket and reports it in a MaterialDialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("The store for this postcode has a different menu, so your basket has been emptied.", message());
        assertEquals(0, basket().items.length);
        dialog().dismiss();
        login("cole@example.com", "collect1");
        // For this account the panel keeps its profile store rather than the nearest one, and the
        // dialog offers "Nearest location". Pressing it switches store and empties the basket.
        search("SW1A 1AA");
        assertTrue(text(R.id.tvAvailabilityBody).startsWith("Pino Pizza Clapham"));
        assertEquals("Nearest location", dialog().getButton(BUTTON_NEGATIVE).getText());
        dialog().getButton(BUTTON_NEGATIVE).performClick();
        waitFor(() -> text(R.id.tvAvailabilityBody).startsWith("Pino Pizza Westminster"));
        assertEquals(0, basket().items.length);
    }

    @Test
    public void comingSoonStores() {
        start();
        search("M1 1AE");
        AlertDialog list = dialog();
        assertEquals("Pino Pizza Manchester", text(list.getWindow().getDecorView(), R.id.tvComingSoonStoreName));
        TextView email = list.findViewById(R.id.etComingSoonEmail);
        // An incomplete address opens an error dialog on top while the list stays open. A valid
        // address closes the list and shows a confirmation.
        email.setText("anna@");
        list.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog() != list);
        assertEquals("Please enter a valid e-mail address", text(dialog().getWindow().getDecorView(), R.id.tvContent));
        email.setText("anna@example.com");
        list.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> !list.isShowing());
        assertEquals("We'll e-mail you when a store opens near you.", message());
        dialog().dismiss();
        // Searching the same postcode again does not reopen the list, so the latest dialog is
        // still the dismissed confirmation.
        search("M1 1AE");
        assertFalse(dialog().isShowing());
    }

    @Test
    public void otherStoresPicker() {
        start();
        login("anna@example.com", "pizza123");
        search("SW1A 1AA");
        click(R.id.tvViewOtherStores);
        idle(100);
        // The picker fragment sits in android.R.id.content with a top margin equal to the status
        // bar height.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.status_bar_height),
                ((ViewGroup.MarginLayoutParams) top().getView().getLayoutParams()).topMargin);
        assertEquals("Choose your Takeaways", text(R.id.tvStoreTitle));
        assertEquals("All cuisines", text(R.id.tvStoreFilterLabel));
        assertEquals("Pino Pizza Westminster", text(row(0), R.id.tvStoreName));
        // The getMapAsync callback stores the map in the array, and idle(0) lets it run. The first
        // marker is the user, the second the first store in the list.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) top().getChildFragmentManager().findFragmentById(R.id.mapContainer)).getMapAsync(m -> map[0] = m);
        idle(0);
        assertEquals("You", map[0].markers.get(0).title);
        assertEquals(51.4975, map[0].markers.get(1).position.latitude, 0);
        // Expanding the map shows the first store's name and gives the map container weight 1. A
        // second click collapses it back to "Show on map".
        click(R.id.llMapExpanderLayout);
        idle(1000);
        assertEquals("Pino Pizza Westminster", text(R.id.tvLocationName));
        assertEquals(1, ((LinearLayout.LayoutParams) activity.findViewById(R.id.mapContainer).getLayoutParams()).weight, 0);
        click(R.id.llMapExpanderLayout);
        assertEquals("Show on map", text(R.id.tvLocationName));

        // Picking a store with a different menu from the picker asks first. Confirming switches
        // the store and empties the basket.
        row(3).findViewById(R.id.btnStoreCollection).performClick();
        assertEquals("This Takeaway has a different menu. Your basket will be emptied.", message());
        ok();
        waitFor(() -> text(R.id.tvAvailabilityBody).startsWith("Pino Pizza Shoreditch"));
        assertEquals(0, basket().items.length);
    }

    @Test
    public void pickerFiltersClosesAndReportsTheSameStore() {
        start();
        search("SW1A 1AA");
        click(R.id.tvViewOtherStores);
        idle(100);
        assertEquals(5, storeCount());
        // Ticking cuisine 1 names it on the label and leaves 2 stores. Adding cuisine 3 gives "2
        // cuisines" and 4 stores, and unticking both brings back all 5.
        tickCuisine(1);
        assertEquals("Pasta", text(R.id.tvStoreFilterLabel));
        assertEquals(2, storeCount());
        assertEquals("Pino Pizza Shoreditch", text(row(0), R.id.tvStoreName));
        tickCuisine(3);
        assertEquals("2 cuisines", text(R.id.tvStoreFilterLabel));
        assertEquals(4, storeCount());
        tickCuisine(1);
        tickCuisine(3);
        // The toolbar's first child is pressed next, and the picker fragment is gone after it.
        assertEquals(5, storeCount());
        ((ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        idle(100);
        assertNull(top());
        click(R.id.tvViewOtherStores);
        idle(100);
        // Picking the store already selected closes the picker without any new dialog, so the
        // number of shown dialogs stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(0).findViewById(R.id.btnStoreDelivery).performClick();
        idle(100);
        assertNull(top());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Every step idles for 100 ms so the filter panel has updated before the next click.
     */
    private void tickCuisine(int index) {
        idle(100);
        click(R.id.storeFilterRoot);
        idle(100);
        ((ViewGroup) activity.findViewById(R.id.llCuisines)).getChildAt(index).performClick();
        click(R.id.btnCuisinesDone);
        idle(100);
    }

    @Test
    public void orderToTable() {
        start();
        // The location is set far enough from the first table store that choosing it asks for
        // confirmation. The table number then entered, 12, becomes the basket's table id.
        locateAt(51.5010, -0.1416);
        click(R.id.cbOrderToYourTable);
        RecyclerView list = tableStores();
        assertEquals("Pino Pizza Westminster", text(list.getChildAt(0), R.id.tvStoreTableName));
        list.getChildAt(0).performClick();
        assertEquals("Pino Pizza Westminster is far from where you are. Order to a table there anyway?", message());
        ok();
        ((TextView) dialog().findViewById(R.id.etTableNumber)).setText("12");
        ok();
        assertMainStarted();
        assertEquals(12, basket().tableId);
    }

    @Test
    public void tableStoresByNameWithoutLocationAndNearOnesWithoutAsking() {
        start();
        // With GPS off the table stores are listed by name, Camden first and Westminster fifth.
        // Cancelling the picker clears the postcode that was typed.
        locations().setProviderEnabled("gps", false);
        ((TextView) activity.findViewById(R.id.etPostcode)).setText("SW4");
        click(R.id.cbOrderToYourTable);
        RecyclerView list = tableStores();
        assertEquals("Pino Pizza Camden", text(list.getChildAt(0), R.id.tvStoreTableName));
        assertEquals("Pino Pizza Westminster", text(list.getChildAt(4), R.id.tvStoreTableName));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTablePickerCancel).performClick();
        idle(100);
        assertEquals("", text(R.id.etPostcode));
        // With a location near the first store, choosing it goes straight to the table number
        // dialog without the distance question.
        locateAt(51.4623, -0.1378);
        click(R.id.cbOrderToYourTable);
        tableStores().getChildAt(0).performClick();
        assertEquals("Your table number", shadowOf(dialog()).getTitle());
    }

    private RecyclerView tableStores() {
        // Waits until the showing dialog contains the store list, then idles so the RecyclerView
        // has laid out its rows as children before callers read them.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.rvTableStores) != null);
        idle(100);
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvTableStores);
    }

    /**
     * The fragment in the content container, or null once the picker has closed.
     */
    private Fragment top() { return activity.getSupportFragmentManager().findFragmentById(android.R.id.content); }

    private int storeCount() { return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount(); }

    /**
     * getChildAt indexes attached child views, so this only finds rows that are laid out, which
     * the tall screen allows.
     */
    private View row(int position) { return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(position); }

    private void start() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.etPostcode) != null);
        // Dismisses whichever dialog is newest after startup, so later dialog() calls only see
        // dialogs the test itself causes.
        ShadowDialog.getLatestDialog().dismiss();
        // Granting fine location lets the screen read the fixes that locateAt sets.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    }

    private static BasketState basket() { return AppInjector.getComponent().basketState(); }

    private static AppConfig config() { return AppInjector.getComponent().appConfig(); }

    private static void login(String email, String password) {
        // Logs in through the use case directly rather than the dialog, then waits until the
        // default location carries this email.
        AppInjector.getComponent().ucUserLogin().execute(new UCUserLogin.Request(email, password)).subscribe(null, true, null);
        waitFor(() -> email.equals(AppInjector.getComponent().defaultLocation().getEmail()));
    }

    private void search(String postcode) {
        ((TextView) activity.findViewById(R.id.etPostcode)).setText(postcode);
        click(R.id.cbSearch);
        // Both conditions are needed, because the description layout can still be showing from an
        // earlier search while the progress bar for the new one is up.
        waitFor(() -> !shown(R.id.llProgressBarStoreDescription) && shown(R.id.storeDescriptionLayout));
    }

    private void locateAt(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        locations().setProviderEnabled("gps", true);
        locations().setLastKnownLocation("gps", location);
    }

    /** The platform geocoder finds any place at its own coordinates. */
    @Implements(android.location.Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns exactly one address at the given coordinates, whatever maxResults is.
            Address address = new Address(null);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    private ShadowLocationManager locations() { return shadowOf(activity.getSystemService(LocationManager.class)); }

    private void click(int id) { activity.findViewById(id).performClick(); }

    private boolean shown(int id) { return activity.findViewById(id).isShown(); }

    private String text(int id) { return text(activity.getWindow().getDecorView(), id); }

    private static String text(View view, int id) { return ((TextView) view.findViewById(id)).getText().toString(); }

    private static AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

    private static void ok() { dialog().getButton(BUTTON_POSITIVE).performClick(); }

    private static String message() { return shadowOf(dialog()).getMessage().toString(); }

    /**
     * idleFor moves the looper clock on by millis and runs whatever falls due; with 0 it runs only
     * messages that are already due.
     */
    private static void idle(int millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); }

    private Intent started() {
        // Waits until an activity start has been recorded, then takes it off the queue, so each
        // call checks a new start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertMainStarted() { assertEquals(MainActivity.class.getName(), started().getComponent().getClassName()); }
}
