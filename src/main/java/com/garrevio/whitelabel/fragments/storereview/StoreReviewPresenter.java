package com.garrevio.whitelabel.fragments.storereview;

import android.widget.Toast;

import com.garrevio.whitelabel.activities.BaseActivity;

import uk.co.hungrrr.pinopizza.R;

/**
 * Tells the customer what became of their store review.
 */
public class StoreReviewPresenter {

    private final BaseActivity activity;

    public StoreReviewPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * No stars counts as no review.
     */
    public void handleResult(StoreReviewResult result) {
        int stars = Math.round(result.rating);
        String message = stars > 0
                ? activity.getResources().getQuantityString(R.plurals.store_review_thanks, stars, stars)
                : activity.getString(R.string.store_review_skipped);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
