/*
 * Chooses delivery-area text from a result's postcode and district, and falls back to "Local" when
 * neither is known.
 */
package com.garrevio.whitelabel.util;

import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.store.StoreReference;

/**
 * The delivery area of a store result, e.g. "SW1A 2AA" or, with the district, "SW1A 2AA,
 * Westminster".
 */
public final class DeliveryAddressFormatter {
    private DeliveryAddressFormatter() {
    }

    public static String format(SelectedSdi.DeliveryInfo info, boolean withDistrict, StoreReference store) {
        if (info == null || (info.postcode == null && info.district == null)) {
            return "Local";
        }
        // Example: a district "X" with no postcode gives "X" whatever withDistrict is, and a
        // postcode without a district gives the postcode alone.
        if (info.postcode == null) {
            return info.district;
        }
        return withDistrict && info.district != null ? info.postcode + ", " + info.district : info.postcode;
    }
}
