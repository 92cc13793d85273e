/*
 * Saves the "ref" query parameter of the launch link into private shared preferences. The static
 * getReferralCode reads it back for the invite dialog.
 */
package com.garrevio.whitelabel.fragments.refer;

import android.content.Context;
import android.net.Uri;

import com.garrevio.whitelabel.activities.BaseActivity;

import rx.subscriptions.CompositeSubscription;

/**
 * Keeps a referral code the app was launched with (link query parameter "ref") for the invite
 * screen.
 */
public class ReferPresenter {

    private static final String PREFS = "referral";
    private static final String PREF_REFERRAL_CODE = "REFERRAL_CODE";

    private final BaseActivity activity;

    public ReferPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the launch intent once per call; nothing here stays subscribed.
     */
    public void bindView(CompositeSubscription subscriptions) {
        Uri data = activity.getIntent().getData();
        // Non-hierarchical URIs are skipped because getQueryParameter throws on them.
        String code = data != null && data.isHierarchical() ? data.getQueryParameter("ref") : null;
        // An absent or empty code keeps whatever was saved earlier, and a new code overwrites it.
        // apply writes the change in the background.
        if (code != null && !code.isEmpty()) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(PREF_REFERRAL_CODE, code)
                    .apply();
        }
    }

    /**
     * The kept code, or null.
     */
    public static String getReferralCode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREF_REFERRAL_CODE, null);
    }
}
