/*
 * Logs events and screen views to Firebase Analytics through one instance taken for the
 * application; every method packs its parameters into a Bundle of strings.
 */
package com.garrevio.whitelabel;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics: events and screens go to the analytics service.
 */
public class AnalyticsTracker {
    private final FirebaseAnalytics analytics;

    public AnalyticsTracker(Application app) {
        this.analytics = FirebaseAnalytics.getInstance(app);
    }

    /**
     * The category is the event name; value is stringified only when non-null, so 3 logs as "3"
     * and null leaves the key out.
     */
    public void trackEvent(String category, String action, String label, Object value) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        if (value != null) params.putString("value", String.valueOf(value));
        analytics.logEvent(category, params);
    }

    public void trackScreen(String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        analytics.logEvent("screen_view", params);
    }

    public void track(String event) {
        analytics.logEvent(event, null);
    }
}
