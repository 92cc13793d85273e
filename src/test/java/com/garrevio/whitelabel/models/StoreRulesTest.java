/*
 * Checks, through the app's own use cases, how the stores found for a postcode become start-screen
 * rules: nearest-first order, open-now checks, the earliest delivery and collection times and the
 * distance text. storesNear loads the business profile once, empties the cached nearby stores,
 * sets a location from a postcode and polls until the cache is filled again, so each call sees a
 * fresh list. The second test checks that a failing location request reaches only its failure
 * callback and shows no toast.
 */
package com.garrevio.whitelabel.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garrevio.whitelabel.BackendTestCase;
import com.garrevio.whitelabel.activities.ActivityFlags;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.injection.WhitelabelComponent;
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.store.OrderType;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The rules the start screen reads from the backend's answers.
 */
public class StoreRulesTest extends BackendTestCase {
    private final WhitelabelComponent app = AppInjector.getComponent();

    private SelectedSdi[] storesNear(String postcode) {
        // The flag is read through the class, so once one call has loaded the profile, later calls
        // and later tests skip this request.
        if (!ActivityFlags.businessProfileLoaded) app.ucGetBusinessProfile().execute(null).subscribe(null, false, null);
        waitFor(() -> ActivityFlags.businessProfileLoaded);
        // Emptying the cache first matters: the wait below ends when nearbyStores is non-null, so
        // a list left from an earlier call would end it at once and return stale stores.
        app.storeCache().nearbyStores = null;
        app.ucUserSetLocation().execute(UCUserSetLocation.fromPostcode(postcode, true)).subscribe(null, false, null);
        waitFor(() -> app.storeCache().nearbyStores != null);
        return app.storeCache().nearbyStores;
    }

    /**
     * Every time in these tests falls in one month, so a test names only the day, hour and minute.
     */
    private static DateTime at(int day, int hour, int minute) {
        return new DateTime(2026, 12, day, hour, minute);
    }

    @Test
    public void storesComeNearestFirstWithAvailabilityFromTheirOpeningTimesAndSlots() {
        SelectedSdi[] stores = storesNear("SW4 7AA");
        // The expected ids are in distance order from the postcode, not in id order.
        assertArrayEquals(new int[]{4, 1, 3, 2, 5}, Arrays.stream(stores).mapToInt(s -> s.storeId).toArray());
        SelectedSdi clapham = stores[0], westminster = stores[1];
        // Wednesday noon: Clapham collects from 11:30 but delivers only from 17:00
        assertFalse(clapham.isOpenAt(SelectedSdi.DELIVERY, NOW));
        assertTrue(clapham.isOpen());
        assertEquals(at(16, 17, 50), clapham.getEarliestTime(true, OrderType.STANDARD));
        assertEquals(at(16, 12, 20), clapham.getEarliestTime(false, OrderType.STANDARD));
        // Both order methods are checked at once, so the assertion fails if either of them accepts
        // orders at that hour.
        assertFalse(clapham.acceptsOrdersAt(SelectedSdi.DELIVERY, at(16, 21, 45))
                || clapham.acceptsOrdersAt(SelectedSdi.COLLECTION, at(16, 21, 45)));
        assertFalse(clapham.acceptsOrdersAt(SelectedSdi.DELIVERY, at(19, 12, 0)));
        // open, but 2.4 miles away with a 2-mile delivery radius
        assertEquals("2.4 miles", westminster.getDistanceText());
        assertFalse(westminster.isOpenAt(SelectedSdi.DELIVERY, NOW));
        assertNull(westminster.getEarliestTime(true, OrderType.STANDARD));
        // Shoreditch works in 30-minute slots after its lead time
        SelectedSdi shoreditch = storesNear("EC2A 4BX")[0];
        assertEquals(at(16, 17, 0), shoreditch.getEarliestTime(true, OrderType.STANDARD));
        assertEquals(at(16, 12, 30), shoreditch.getEarliestTime(false, OrderType.STANDARD));
    }

    /** StartupTest sees a failure shown to the user; a silent one only calls back. */
    @Test
    public void aSilentFailedRequestOnlyReachesTheFailureCallback() {
        boolean[] failed = {false};
        // No success handler is passed, so the only sign of the outcome is the failure lambda
        // setting failed[0], which the wait below polls for.
        app.ucUserSetLocation().execute(UCUserSetLocation.fromPostcode("ZZ1 1ZZ", true)).subscribe(null, false, () -> failed[0] = true);
        waitFor(() -> failed[0]);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
