/*
 * Decides whether one period covers an instant by comparing the Joda weekday and minute of day
 * against the parsed "HH:mm" bounds. It also renders weekday sets as short text, which
 * StoreReference uses to describe subscriptions. The times are parsed again on every call.
 */
package com.garrevio.whitelabel.models.store;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * One weekly opening period of a store: the weekdays (1 = Mon .. 7 = Sun) and the hours "HH:mm".
 * A closing time at or before the opening time means midnight.
 */
public class OpeningDays {
    public enum Period {
        WEEKDAYS(1, 2, 3, 4, 5), WEEKEND(6, 7), ALL(1, 2, 3, 4, 5, 6, 7);

        final int[] days;

        Period(int... days) {
            this.days = days;
        }
    }

    public List<Integer> days = new ArrayList<>();
    public String from;
    public String to;

    public boolean isOn(int weekday) {
        return days.contains(weekday);
    }

    public int fromMinutes() {
        return minutes(from);
    }

    public int toMinutes() {
        int end = minutes(to);
        // Example: "18:00" to "02:00" becomes 1080 to 1440, so 01:00 the next morning is not
        // covered by this period.
        return end <= fromMinutes() ? 24 * 60 : end;
    }

    public boolean covers(DateTime time) {
        int minute = time.getMinuteOfDay();
        return isOn(time.getDayOfWeek()) && minute >= fromMinutes() && minute < toMinutes();
    }

    private static int minutes(String hhmm) {
        // Reads fixed positions, so the text needs two-digit hours and at least five characters;
        // "09:30" gives 570.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /**
     * A run of consecutive days gives "Mon - Fri", a single day "Sat", anything else "Mon, Wed".
     */
    public static String describe(Set<Integer> weekdays) {
        TreeSet<Integer> days = new TreeSet<>(weekdays);
        if (days.isEmpty()) return "";
        if (days.size() == 1) return WeekdayFormatter.name(days.first());
        // A sorted set of distinct days is consecutive exactly when its span equals size minus
        // one. {1, 2, 3} spans 2, which matches, so it gives "Mon - Wed"; {1, 3, 5} spans 4
        // against 2, so it gets the comma list.
        if (days.last() - days.first() == days.size() - 1) {
            return WeekdayFormatter.name(days.first()) + " - " + WeekdayFormatter.name(days.last());
        }
        return WeekdayFormatter.format(days);
    }
}
