/*
 * Maps weekday numbers to three-letter names by array index, and joins sorted sets with commas.
 */
package com.garrevio.whitelabel.models.store;

import java.util.Set;
import java.util.TreeSet;

/**
 * Short English weekday names for Joda weekday numbers (1 = Mon .. 7 = Sun).
 */
public final class WeekdayFormatter {
    static final String[] NAMES = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};

    private WeekdayFormatter() {
    }

    public static String name(int weekday) {
        // Numbers outside 1 to 7 throw ArrayIndexOutOfBoundsException.
        return NAMES[weekday - 1];
    }

    /**
     * In week order, comma separated: {3, 1} gives "Mon, Wed".
     */
    public static String format(Set<Integer> weekdays) {
        StringBuilder sb = new StringBuilder();
        // A null set gives an empty string.
        if (weekdays != null) {
            // Copying into a TreeSet puts any kind of set into week order.
            for (int day : new TreeSet<>(weekdays)) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(name(day));
            }
        }
        return sb.toString();
    }
}
