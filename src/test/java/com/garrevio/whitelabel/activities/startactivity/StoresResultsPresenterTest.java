package com.garrevio.whitelabel.activities.startactivity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.store.OrderType;

import com.google.gson.JsonParser;

import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import uk.co.hungrrr.pinopizza.R;

public class StoresResultsPresenterTest extends StartScreenCase {

    @Test
    public void panelShowsTheStoreForMultiAndSingleStoreBusinesses() {
        start();
        search("SW1A 1AA");
        waitFor(() -> {
            idle(250);
            return ((ImageView) activity.findViewById(R.id.ivStoreLogo)).getDrawable() != null;
        });
        assertEquals("0.4 miles", text(R.id.tvLogoDistance));
        assertFalse(shown(R.id.tvAvailabilityHeader));
        assertEquals("Pino Pizza Westminster \uD83D\uDCDE\nSW1A 1AA delivery\nEarliest delivery: 12:45\nEarliest collection: 12:20",
                text(R.id.tvAvailabilityBody));
        assertTrue(shown(R.id.btnDelivery) && shown(R.id.btnCollection) && !shown(R.id.cbProceedToMenu));
        assertEquals("View other\nTakeaways", text(R.id.tvViewOtherStores));
        assertEquals("Order to your\nTable", text(R.id.tvOrderToYourTable));

        search("SW19 5AE");
        assertEquals("Collections only", text(R.id.tvAvailabilityHeader));
        assertEquals("Place your order", text(R.id.cbProceedToMenu));
        assertFalse(shown(R.id.btnDelivery));

        config().multiStore = false;
        search("SW1A 1AA");
        assertFalse(shown(R.id.ivStoreLogo));
        assertEquals("Deliveries and collections", text(R.id.tvAvailabilityHeaderCentered));
        assertEquals("Takeaway: Pino Pizza Westminster\nDistance: 0.4 miles\nEarliest delivery: 12:45\nEarliest collection: 12:20",
                text(R.id.tvAvailabilityBodyCentered));
    }

    @Test
    public void panelShowsAgentsSlotsAndSubscriptions() {
        start();
        search("NW1 8NH");
        assertEquals("Pino Pizza Camden \uD83D\uDCDE\nDelivered by Deliveroo\nEarliest collection: 12:15", text(R.id.tvAvailabilityBody));
        search("EC2A 4BX");
        assertEquals("0.2 km", text(R.id.tvLogoDistance));
        assertEquals("Pino Pizza Shoreditch \uD83D\uDCDE\nEC2A 4BX delivery\nFree delivery on orders over £20\nEarliest collection: 12:30",
                text(R.id.tvAvailabilityBody));
        config().multiStore = false;
        search("EC2A 4BX");
        assertEquals("Takeaway: Pino Pizza Shoreditch\nDistance: 0.2 km\nEarliest delivery: 17:00 - 17:30\nEarliest collection: 12:30",
                text(R.id.tvAvailabilityBodyCentered));
        config().orderType = OrderType.SUBSCRIPTION;
        search("SW4 7AA");
        assertEquals("Deliveries and collections", text(R.id.tvAvailabilityHeaderCentered));
        assertEquals("Takeaway: Pino Pizza Clapham\nDistance: 0.0 miles\nDelivery: Mon - Fri\nCollection: Mon - Sat",
                text(R.id.tvAvailabilityBodyCentered));
        assertTrue(shown(R.id.btnDelivery) && shown(R.id.btnCollection));
    }

    @Test
    public void panelWhenNothingCanBeOrdered() {
        DateTimeUtils.setCurrentMillisFixed(NOW.withTime(23, 30, 0, 0).getMillis());
        start();
        search("SW1A 1AA");
        assertEquals("Closed", text(R.id.tvAvailabilityHeader));
        assertEquals("Pino Pizza Westminster\nNext open for delivery: Thu 11:00", text(R.id.tvAvailabilityBody));
        assertEquals("View menu", text(R.id.cbProceedToMenu));
        assertFalse(shown(R.id.tvViewOtherStores));
        assertEquals("Order to your Table", text(R.id.tvOrderToYourTable));

        config().multiStore = false;
        config().update(JsonParser.parseString("{unavailableMessage: 'Back soon'}").getAsJsonObject());
        search("M1 1AE");
        assertEquals("Sorry, nothing available", text(R.id.tvAvailabilityHeaderCentered));
        assertEquals("Back soon", text(R.id.tvAvailabilityBodyCentered));
        assertEquals("View menu", text(R.id.cbProceedToMenu));
    }

    @Test
    public void continueOrderOffersTheAgentOrCollectionThenChangesStore() {
        start();
        search("NW1 8NH");
        click(R.id.btnDelivery);
        assertEquals("Delivery by Deliveroo", pickMethod(0));
        assertEquals("https://deliveroo.co.uk/menu/london/camden/pino-pizza-camden", started().getDataString());
        click(R.id.btnCollection);
        assertEquals("Collection", pickMethod(1));
        assertEquals("Selecting your takeaway…", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertMainStarted();
    }

    private String pickMethod(int item) {
        idle(0);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OrderMethodPickerDialog");
        ListView list = ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getListView();
        shadowOf(list).performItemClick(item);
        return list.getAdapter().getItem(item).toString();
    }

    @Test
    public void subscriptionWeekdaysAreConfirmedAndNoStoreStillContinues() {
        start();
        config().orderType = OrderType.SUBSCRIPTION;
        login("sam@example.com", "password1");
        search("SW4 7AA");
        click(R.id.btnCollection);
        assertEquals("Your scheduled days (Mon, Wed, Fri) will be cancelled.", message(dialog()));
        dialog().getButton(BUTTON_POSITIVE).performClick();
        assertMainStarted();
        config().multiStore = false;
        search("M1 1AE");
        click(R.id.cbProceedToMenu);
        assertMainStarted();
    }

    @Test
    public void basketChecksClearAnotherMenuAndOfferTheNearestStore() {
        start();
        login("anna@example.com", "pizza123");
        search("EC2A 4BX");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("The store for this postcode has a different menu, so your basket has been emptied.", message(dialog()));
        dialog().dismiss();

        login("cole@example.com", "collect1");
        search("SW1A 1AA");
        assertTrue(text(R.id.tvAvailabilityBody).startsWith("Pino Pizza Clapham"));
        AlertDialog nearest = dialog();
        assertEquals("Nearest location", nearest.getButton(BUTTON_NEGATIVE).getText().toString());
        nearest.getButton(BUTTON_NEGATIVE).performClick();
        waitFor(() -> text(R.id.tvAvailabilityBody).startsWith("Pino Pizza Westminster"));
        assertEquals(0, AppInjector.getComponent().basketState().items.length);
    }

    @Test
    public void comingSoonStoresTakeAnEmailOnce() {
        start();
        search("M1 1AE");
        AlertDialog list = dialog();
        assertEquals("Pino Pizza Manchester", text(list.getWindow().getDecorView(), R.id.tvComingSoonStoreName));
        EditText email = list.findViewById(R.id.etComingSoonEmail);
        email.setText("anna@");
        list.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> dialog() != list);
        assertEquals("Please enter a valid e-mail address", text(dialog().getWindow().getDecorView(), R.id.tvContent));
        email.setText("anna@example.com");
        list.getButton(BUTTON_POSITIVE).performClick();
        waitFor(() -> !list.isShowing());
        assertEquals("We'll e-mail you when a store opens near you.", message(dialog()));
        dialog().dismiss();
        search("M1 1AE");
        assertFalse(dialog().isShowing());
    }
}
