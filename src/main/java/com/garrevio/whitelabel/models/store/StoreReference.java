/*
 * Holds a store's profile fields and answers opening questions from its delivery and collection
 * OpeningDays lists. getOpeningDays is the single access point and turns a null list into an empty
 * one, so the checks below cope with a profile that omits a method. Weekday sets are the union of
 * all periods for a method; they drive subscriptions and the WEEKDAYS, WEEKEND and ALL filters.
 * Distances are kept in metres and converted only for display.
 */
package com.garrevio.whitelabel.models.store;

import android.content.res.Resources;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * A store of the business as the profile lists it, with its weekly opening times for delivery
 * and collection.
 */
public class StoreReference {
    public int id;
    public String name;
    public String addressLine;
    public String telephone;
    public String logoUrl;
    public double latitude;
    public double longitude;
    public int menuGroupId;
    public boolean usesTimeSlots;
    public String deliveryMessage;
    /** Never null: a store without an agent has one with a null name. */
    public DeliveryAgent deliveryAgent = new DeliveryAgent();
    public OpeningTimes openingTimes = new OpeningTimes();
    public String locationKey;
    /** "mile" or "km"; deliveryRadius is in this unit. */
    public String distanceUnit = "mile";
    public double deliveryRadius;
    public int deliveryLeadMinutes;
    public int collectionLeadMinutes;
    /** The names, from the profile's cuisines, of those this store serves. */
    public List<String> cuisines = new ArrayList<>();

    public static class DeliveryAgent {
        public String name;
        public String url;
    }

    public static class OpeningTimes {
        public List<OpeningDays> delivery = new ArrayList<>();
        public List<OpeningDays> collection = new ArrayList<>();
    }

    public List<OpeningDays> getOpeningDays(boolean delivery) {
        List<OpeningDays> days = delivery ? openingTimes.delivery : openingTimes.collection;
        return days != null ? days : new ArrayList<>();
    }

    public int getLeadMinutes(boolean delivery) {
        return delivery ? deliveryLeadMinutes : collectionLeadMinutes;
    }

    public boolean isOpenAt(boolean delivery, DateTime time) {
        for (OpeningDays period : getOpeningDays(delivery)) {
            // Overlapping periods are harmless, because the first covering period returns.
            if (period.covers(time)) return true;
        }
        return false;
    }

    /**
     * The first opening later on the same day as time, or null.
     */
    public DateTime nextOpeningOn(boolean delivery, DateTime time) {
        int best = Integer.MAX_VALUE;
        for (OpeningDays period : getOpeningDays(delivery)) {
            // Only periods on the same weekday that start strictly after the current minute count.
            // A period that is already open, or that opened earlier, is skipped, and nothing rolls
            // over to the next day.
            if (period.isOn(time.getDayOfWeek()) && period.fromMinutes() > time.getMinuteOfDay()) {
                best = Math.min(best, period.fromMinutes());
            }
        }
        // Example: at 14:20 with periods starting 12:00 and 17:00, this gives 17:00 that day with
        // seconds and milliseconds zeroed.
        return best == Integer.MAX_VALUE ? null : time.withTime(best / 60, best % 60, 0, 0);
    }

    public Set<Integer> getWeekdays(boolean delivery) {
        Set<Integer> days = new TreeSet<>();
        // Example: a Mon to Fri period plus a Sat period gives {1, 2, 3, 4, 5, 6}; the TreeSet
        // sorts the days and drops duplicates.
        for (OpeningDays period : getOpeningDays(delivery)) days.addAll(period.days);
        return days;
    }

    /**
     * Subscriptions are weekly, so a store takes them on any weekday it opens for the method.
     */
    public boolean isOpenForSubscription(boolean delivery) {
        return !getWeekdays(delivery).isEmpty();
    }

    /**
     * The weekdays open for the method, e.g. "Mon - Fri".
     */
    public String describeSubscription(Resources resources, boolean delivery) {
        return OpeningDays.describe(getWeekdays(delivery));
    }

    /**
     * True when the store opens, for delivery or collection, on some day of the period.
     */
    public boolean hasOpeningDays(OpeningDays.Period period) {
        for (int day : period.days) {
            // Example: WEEKEND is true for a store that opens only on Saturday for collection, and
            // false for one whose periods are all Mon to Fri.
            if (getWeekdays(true).contains(day) || getWeekdays(false).contains(day)) return true;
        }
        return false;
    }

    /**
     * The key the backend wants with a store selection.
     */
    public String getLocationKey() {
        // Without a locationKey the numeric id is sent as text, so id 12 gives "12".
        return locationKey != null ? locationKey : String.valueOf(id);
    }

    /**
     * A distance in metres, shown in this store's unit, e.g. "1.2 miles" or "3.4 km".
     */
    public CharSequence formatDistance(double metres) {
        return formatDistance(metres, distanceUnit);
    }

    public static CharSequence formatDistance(double metres, String unit) {
        // Locale.UK fixes a dot as the decimal separator, and any unit other than "mile" is
        // labelled km.
        return String.format(Locale.UK, "%.1f %s", inUnit(metres, unit), "mile".equals(unit) ? "miles" : "km");
    }

    public static double inUnit(double metres, String unit) {
        // Divides by 1609.344 metres per international mile; 3218.688 m gives 2.0 miles, or 3.2
        // km.
        return "mile".equals(unit) ? metres / 1609.344 : metres / 1000;
    }
}
