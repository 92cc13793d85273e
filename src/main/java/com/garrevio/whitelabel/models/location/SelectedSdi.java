/*
 * Combines a StoreReference with the results for one location to answer when each method can be
 * used. earliestAt is the core: time-slot stores take the start of today's slot string, and other
 * stores use the opening periods plus the method's lead minutes. isOpenAt tests the periods at a
 * single instant, while acceptsOrdersAt asks whether earliestAt finds any time that day. Both
 * combine the two methods through pick, and delivery always also needs delivers.
 */
package com.garrevio.whitelabel.models.location;

import com.garrevio.whitelabel.models.store.OrderType;
import com.garrevio.whitelabel.models.store.StoreReference;
import com.garrevio.whitelabel.utils.KeyboardUtils;

import org.joda.time.DateTime;

import java.util.Locale;

/**
 * A store as seen from the user's location: distance, whether it delivers there, and today's
 * slots. Availability is worked out from the store's opening times.
 */
public class SelectedSdi {
    /** Methods for isOpenAt and acceptsOrdersAt; AGENT is either method at a store with a delivery agent. */
    public static final int DELIVERY = 0, COLLECTION = 1, AGENT = 2;

    public int storeId;
    /** The profile's store; set by the use case that loads this. */
    public StoreReference store;
    public boolean delivers;
    /** Set only when the store delivers to the location. */
    public DeliveryInfo deliveryInfo;
    /** Today's next slots as ISO local date-times "start - end" for time-slot stores, else null. */
    public String deliverySlot;
    public String collectionSlot;
    /** When delivery opens next, e.g. "17:00" or "Wed 16:00"; null while open. */
    public String nextDeliveryOpening;
    /** "mile" or "km", the unit distances are shown in. */
    public String distanceUnit = "mile";
    /** Metres. */
    public double distance;
    /** Metres, comparable across stores. */
    public double sortDistance;

    public static class DeliveryInfo {
        public String postcode;
        public String district;
    }

    /**
     * The earliest time an order can be ready now, or null when the method is not available
     * today (delivery also needs the store to deliver to the location).
     */
    public DateTime getEarliestTime(boolean delivery, OrderType orderType) {
        return earliestAt(delivery, KeyboardUtils.now());
    }

    /**
     * time plus the lead minutes while open, else the next opening that day plus the lead; for a
     * time-slot store the start of its slot.
     */
    public DateTime earliestAt(boolean delivery, DateTime time) {
        if (store == null || (delivery && !delivers)) return null;
        if (store.usesTimeSlots) {
            String slot = delivery ? deliverySlot : collectionSlot;
            if (slot == null) return null;
            // The text before " - " is parsed as an ISO date-time, so a slot without the separator
            // is parsed whole.
            return new DateTime(slot.split(" - ")[0]);
        }
        int lead = store.getLeadMinutes(delivery);
        // Example with a lead of 30: open at 12:10 gives 12:40. Closed at 12:10 with a period
        // starting 17:00 gives 17:30. No later opening that day gives null.
        if (store.isOpenAt(delivery, time)) return time.plusMinutes(lead);
        DateTime next = store.nextOpeningOn(delivery, time);
        return next == null ? null : next.plusMinutes(lead);
    }

    public boolean isOpenAt(int method, DateTime time) {
        if (store == null) return false;
        // Delivery counts as open only where the store also delivers to the location.
        boolean delivery = delivers && store.isOpenAt(true, time);
        boolean collection = store.isOpenAt(false, time);
        return pick(method, delivery, collection);
    }

    private boolean pick(int method, boolean delivery, boolean collection) {
        // AGENT, or any value other than the two methods, is true when either method is available
        // and the store's delivery agent has a name.
        return method == DELIVERY ? delivery : method == COLLECTION ? collection
                : (delivery || collection) && store.deliveryAgent != null && store.deliveryAgent.name != null;
    }

    /**
     * True when an order for the method can be placed at time for later that day.
     */
    public boolean acceptsOrdersAt(int method, DateTime time) {
        // Both checks go through earliestAt, so for time-slot stores the answer depends only on
        // whether the slot strings are set, not on time.
        boolean delivery = earliestAt(true, time) != null;
        boolean collection = earliestAt(false, time) != null;
        return pick(method, delivery, collection);
    }

    public boolean isOpen() {
        // AGENT is not checked; open here means open for delivery or for collection.
        return isOpenAt(DELIVERY, KeyboardUtils.now()) || isOpenAt(COLLECTION, KeyboardUtils.now());
    }

    /**
     * e.g. "0.5 miles".
     */
    public String getDistanceText() {
        return StoreReference.formatDistance(distance, distanceUnit).toString();
    }

    /**
     * The number alone, e.g. "0.5"; the unit is distanceUnit.
     */
    public String getDistance() {
        // Locale.UK keeps a dot as the decimal separator whatever the device locale; for example,
        // 804.672 m in miles gives "0.5".
        return String.format(Locale.UK, "%.1f", StoreReference.inUnit(distance, distanceUnit));
    }
}
