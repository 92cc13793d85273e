/*
 * Tests the order-type screen against the test backend. Each test starts StartFlowActivity, waits
 * for its delivery button and clicks buttons. It then checks the stored order type, the started
 * intents, the dialogs and the table store picker. The location helpers come from
 * LocationFinderPresenterTest, which sets the geocoder's answer and the device fix.
 */
package com.garrevio.whitelabel.activities.f1startactivity;

import static com.garrevio.whitelabel.activities.startactivity.LocationFinderPresenterTest.geocodeTo;
import static com.garrevio.whitelabel.activities.startactivity.LocationFinderPresenterTest.locate;
import static com.garrevio.whitelabel.activities.startactivity.LocationFinderPresenterTest.profile;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garrevio.whitelabel.BackendTestCase;
import com.garrevio.whitelabel.activities.MainActivity;
import com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype.OrderType;
import com.garrevio.whitelabel.activities.startactivity.StartActivity;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.location.StoreCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import uk.co.hungrrr.pinopizza.R;

public class StartFlowActivityTest extends BackendTestCase {
    private StartFlowActivity activity;

    /**
     * The wait lets posted startup work run until the delivery button exists.
     */
    private void start(Intent intent) {
        activity = Robolectric.buildActivity(StartFlowActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.btnDelivery) != null);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** The table picker, while it shows. */
    private DialogFragment picker() {
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("StorePickerFragmentForTable");
        // A fragment the manager still holds but whose dialog is gone or hidden counts as absent,
        // so waiting for a non-null picker means the dialog is on screen.
        return picker != null && picker.getDialog() != null && picker.getDialog().isShowing() ? picker : null;
    }

    @Test
    public void deliveryOrCollectionIsStoredAndTheStartScreenFollows() {
        // FRESH is given as false to check that it is handed on to the next screen.
        start(new Intent().putExtra("FRESH", false));
        assertEquals("HOW WOULD YOU LIKE TO ORDER?", ((TextView) activity.findViewById(R.id.tvIntroText)).getText().toString());
        assertTrue(shown(R.id.btnDelivery) && shown(R.id.btnCollection) && shown(R.id.btnOrderToTable));
        click(R.id.btnDelivery);
        assertEquals(OrderType.DELIVERY, AppInjector.getComponent().defaultLocation().getOrderType());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so reading false proves the extra is present and
        // false.
        assertFalse(next.getBooleanExtra("FRESH", true));
        // The start screen it continues to skips the startup checks, yet shows its branding and search.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        waitFor(() -> start.findViewById(R.id.etPostcode) != null);
        assertEquals("Freshly baked by Pino Pizza", ((TextView) start.findViewById(R.id.tvBranding)).getText().toString());
        assertTrue(start.findViewById(R.id.ivLogo).isShown() && start.findViewById(R.id.etPostcode).isShown());
        // click looks the id up on the flow activity, not on start, so collection is picked on the
        // first screen and replaces the stored delivery.
        click(R.id.btnCollection);
        assertEquals(OrderType.COLLECTION, AppInjector.getComponent().defaultLocation().getOrderType());
    }

    @Test
    public void business409OffersBarPickupInsteadOfDelivery() throws Exception {
        // The profile is changed before start so the screen reads it while it builds.
        profile(backend).addProperty("businessId", 409);
        start(null);
        assertFalse(shown(R.id.btnDelivery));
        assertEquals("Bar pickup", ((TextView) activity.findViewById(R.id.btnCollection)).getText().toString());
    }

    @Test
    public void orderToTableFindsStoresNearbyAndEndsInMainActivity() throws Exception {
        start(null);
        // The geocoder answer and the device fix are set before the click so the lookup finds
        // both.
        geocodeTo("SW1H 0NP", 51.4975, -0.1357);
        locate(activity, 51.4975, -0.1357);
        click(R.id.btnOrderToTable);
        waitFor(() -> picker() != null);
        // Index 1 relies on the order in which dialogs were shown in this test; the message check
        // confirms which dialog it is.
        ProgressDialog findStores = (ProgressDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals("Finding Takeaways near you…", shadowOf(findStores).getMessage().toString());
        // By the time the picker shows, the search progress is gone.
        assertFalse(findStores.isShowing());
        ((RecyclerView) picker().getDialog().findViewById(R.id.rvTableStores)).getChildAt(0).performClick();
        AlertDialog table = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) table.findViewById(R.id.etTableNumber)).setText("12");
        // MainActivity may start only after background work, so the test waits for the intent
        // instead of checking at once.
        table.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // assertEquals demands exactly these two flags and no others, so the new task replaces the
        // whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
    }

    @Test
    public void orderToTableWithoutAPlaceStillOpensThePicker() throws Exception {
        start(null);
        StoreCache cache = AppInjector.getComponent().storeCache();
        // An empty array rather than null, so the later null check shows that the flow cleared the
        // cache.
        cache.nearbyStores = new SelectedSdi[0];
        click(R.id.btnOrderToTable);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request is answered by hand as denied, in the form the system would return it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> picker() != null);
        assertNull(cache.nearbyStores);
        picker().dismiss();

        cache.nearbyStores = new SelectedSdi[0];
        locate(activity, 100, 0); // a fix the geocoder rejects
        click(R.id.btnOrderToTable);
        // Both parts must hold: the picker opens, and the cache is cleared after the rejected fix.
        waitFor(() -> picker() != null && cache.nearbyStores == null);
        picker().dismiss();

        // The geocoder finds no address: only the progress goes.
        locate(activity, 51.4975, -0.1357);
        // geocodeTo turns a null postcode into an empty result list.
        geocodeTo(null);
        click(R.id.btnOrderToTable);
        // Taken right after the click, the latest dialog is the progress of this lookup.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(picker());
    }

    @Test
    public void backDoesNothing() {
        start(null);
        activity.onBackPressed();
        // onBackPressed is called directly, and isFinishing stays false, so the screen ignores
        // back.
        assertFalse(activity.isFinishing());
    }
}
