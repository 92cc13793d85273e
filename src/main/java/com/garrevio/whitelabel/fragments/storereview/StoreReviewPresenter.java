/*
 * Takes the dialog's StoreReviewResult and turns the rating into whole stars. It then either sends
 * the review with a fresh submission use case or tells the customer the review was skipped.
 */
package com.garrevio.whitelabel.fragments.storereview;

import android.widget.Toast;

import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.injection.AppInjector;

import uk.co.hungrrr.pinopizza.R;

/**
 * Sends the customer's store review and tells them what became of it.
 */
public class StoreReviewPresenter {

    private final BaseActivity activity;

    public StoreReviewPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * No stars counts as no review and sends nothing. A rating goes to the backend; the thanks
     * shows once it is accepted, the backend's error otherwise.
     */
    public void handleResult(StoreReviewResult result) {
        // Math.round rounds half up: 0.4 gives 0 and is skipped, 0.5 gives 1, and 4.5 gives 5.
        int stars = Math.round(result.rating);
        if (stars > 0) {
            // Built before the request so the plural text, chosen and filled by the star count, is
            // ready when the callback fires.
            String thanks = activity.getResources().getQuantityString(R.plurals.store_review_thanks, stars, stars);
            AppInjector.getComponent().ucStoreReviewSubmission().execute(result)
                    .subscribe(accepted -> Toast.makeText(activity, thanks, Toast.LENGTH_LONG).show(), true, null);
        } else {
            Toast.makeText(activity, R.string.store_review_skipped, Toast.LENGTH_LONG).show();
        }
    }
}
