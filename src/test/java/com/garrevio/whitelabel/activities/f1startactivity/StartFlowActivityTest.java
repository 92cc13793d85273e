package com.garrevio.whitelabel.activities.f1startactivity;

import static com.garrevio.whitelabel.utils.location.LocationTestKit.address;
import static com.garrevio.whitelabel.utils.location.LocationTestKit.geocodeTo;
import static com.garrevio.whitelabel.utils.location.LocationTestKit.geocoder;
import static com.garrevio.whitelabel.utils.location.LocationTestKit.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.garrevio.whitelabel.utils.location.LocationTestKit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import uk.co.hungrrr.pinopizza.R;

public class StartFlowActivityTest extends BackendTestCase {

    private StartFlowActivity start(Intent intent) {
        StartFlowActivity activity = Robolectric.buildActivity(StartFlowActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.btnDelivery) != null);
        return activity;
    }

    private static DialogFragment picker(StartFlowActivity activity) {
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("StorePickerFragmentForTable");
        return picker != null && picker.getDialog() != null && picker.getDialog().isShowing() ? picker : null;
    }

    @Test
    public void showsTheThreeOrderTypes() {
        StartFlowActivity activity = start(null);
        assertEquals("HOW WOULD YOU LIKE TO ORDER?", ((TextView) activity.findViewById(R.id.tvIntroText)).getText().toString());
        assertTrue(activity.findViewById(R.id.btnDelivery).isShown());
        assertTrue(activity.findViewById(R.id.btnCollection).isShown());
        assertTrue(activity.findViewById(R.id.btnOrderToTable).isShown());
    }

    @Test
    public void deliveryOrCollectionIsStoredAndTheStartScreenFollows() {
        StartFlowActivity activity = start(new Intent().putExtra("FRESH", false));
        DefaultLocation defaultLocation = AppInjector.getComponent().defaultLocation();
        activity.findViewById(R.id.btnDelivery).performClick();
        assertEquals(OrderType.DELIVERY, defaultLocation.getOrderType());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("FRESH", true));
        activity.findViewById(R.id.btnCollection).performClick();
        assertEquals(OrderType.COLLECTION, defaultLocation.getOrderType());
    }

    @Test
    public void business409OffersBarPickupInsteadOfDelivery() {
        LocationTestKit.onProfile("{\"businessId\": 409}");
        StartFlowActivity activity = start(null);
        assertFalse(activity.findViewById(R.id.btnDelivery).isShown());
        assertEquals("Bar pickup", ((TextView) activity.findViewById(R.id.btnCollection)).getText().toString());
    }

    @Test
    public void orderToTableFindsStoresNearbyAndEndsInMainActivity() throws Exception {
        StartFlowActivity activity = start(null);
        geocodeTo(address("SW1H 0NP", 51.4975, -0.1357));
        locate(activity, 51.4975, -0.1357);
        activity.findViewById(R.id.btnOrderToTable).performClick();
        waitFor(() -> picker(activity) != null);
        List<String> progress = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && !dialog.isShowing()) progress.add(shadowOf((ProgressDialog) dialog).getMessage().toString());
        }
        assertEquals(Arrays.asList("Finding your location…", "Finding Takeaways near you…"), progress);

        RecyclerView stores = picker(activity).getDialog().findViewById(R.id.rvTableStores);
        assertEquals("Pino Pizza Westminster", ((TextView) stores.getChildAt(0).findViewById(R.id.tvStoreTableName)).getText());
        stores.getChildAt(0).performClick();
        AlertDialog table = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) table.findViewById(R.id.etTableNumber)).setText("12");
        table.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
    }

    @Test
    public void orderToTableWithoutAPlaceOpensThePickerOnTheStoresOfTheProfile() throws Exception {
        StartFlowActivity activity = start(null);
        StoreCache cache = AppInjector.getComponent().storeCache();
        cache.nearbyStores = new SelectedSdi[0];
        activity.findViewById(R.id.btnOrderToTable).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> picker(activity) != null);
        assertNull(cache.nearbyStores);
        picker(activity).dismiss();

        cache.nearbyStores = new SelectedSdi[0];
        locate(activity, 100, 0);
        activity.findViewById(R.id.btnOrderToTable).performClick();
        waitFor(() -> picker(activity) != null);
        assertNull(cache.nearbyStores);
        picker(activity).dismiss();

        locate(activity, 51.5035, -0.1277);
        geocodeTo();
        activity.findViewById(R.id.btnOrderToTable).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertNull(picker(activity));
    }

    @Test
    public void backDoesNothingUntilAFragmentSetsTheCallback() {
        StartFlowActivity activity = start(null);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        boolean[] called = {false};
        activity.setOnBackPressedCallback(() -> {
            called[0] = true;
            return Unit.INSTANCE;
        });
        activity.onBackPressed();
        assertTrue(called[0]);
    }
}
