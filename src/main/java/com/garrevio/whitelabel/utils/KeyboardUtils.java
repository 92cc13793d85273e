/*
 * Hides the soft keyboard for a given or focused view, and rounds and formats order times against
 * a clock that tests can fix.
 */
package com.garrevio.whitelabel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garrevio.whitelabel.models.store.OrderType;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import java.util.Locale;

import uk.co.hungrrr.pinopizza.R;

/**
 * Hides the soft keyboard; also the time helpers of the store panel.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void hide(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no view given, the focused one is used; either view's window token identifies the
        // window whose keyboard closes.
        View target = view != null ? view : activity.getCurrentFocus();
        // Nothing happens when the service is missing or no view has focus.
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * The current time; tests fix it with DateTimeUtils.setCurrentMillisFixed.
     */
    public static DateTime now() {
        return DateTime.now();
    }

    /**
     * Up to the next multiple of minutes in the day: 12:03 gives 12:05 for 5, 12:05 stays.
     */
    public static DateTime roundUp(DateTime time, int minutes) {
        // Seconds are dropped and any part minute rounds up, so 12:03:30 becomes 12:04 and
        // 12:03:00 stays. minutes must not be zero, or the remainder below throws
        // ArithmeticException.
        DateTime whole = time.withSecondOfMinute(0).withMillisOfSecond(0);
        if (whole.isBefore(time)) whole = whole.plusMinutes(1);
        // Remainders count from midnight: 12:04 is minute of day 724, and 724 % 5 = 4, so 1 minute
        // is added to reach 12:05.
        int rest = whole.getMinuteOfDay() % minutes;
        return rest == 0 ? whole : whole.plusMinutes(minutes - rest);
    }

    /**
     * "HH:mm" today, "Tue HH:mm" on another day or for a subscription; with timeDisplayMode
     * "asap_minutes" a time today reads "in N min".
     */
    public static String formatTime(Context context, DateTime time, OrderType orderType, String timeDisplayMode) {
        DateTime now = now();
        // A subscription time always shows its weekday, even when it falls today.
        boolean today = time.toLocalDate().equals(now.toLocalDate()) && orderType != OrderType.SUBSCRIPTION;
        if (today && "asap_minutes".equals(timeDisplayMode)) {
            // minutesBetween drops part minutes, and a time already past reads 0 rather than a
            // negative count.
            int minutes = Math.max(0, Minutes.minutesBetween(now, time).getMinutes());
            return context.getString(R.string.time_in_minutes, minutes);
        }
        return today ? TimeFormatter.format(time) : time.toString("EEE", Locale.UK) + " " + TimeFormatter.format(time);
    }

    public static final class TimeFormatter {
        private TimeFormatter() {
        }

        public static String format(DateTime time) {
            return time.toString("HH:mm");
        }
    }
}
