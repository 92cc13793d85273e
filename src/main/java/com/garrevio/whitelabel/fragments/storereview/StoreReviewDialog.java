/*
 * Builds a rating dialog for one store id. The id is read from the fragment arguments, so it
 * survives the fragment being recreated. Submit reads the stars at that moment and hands a
 * StoreReviewResult to the activity. Cancel only closes the dialog.
 */
package com.garrevio.whitelabel.fragments.storereview;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import uk.co.hungrrr.pinopizza.R;

/**
 * Asks for a star rating of a store. The result goes to the hosting activity, which must be a
 * Listener.
 */
public class StoreReviewDialog extends DialogFragment {

    private static final String ARG_STORE_ID = "STORE_ID";

    /**
     * Use this rather than the constructor: onSubmit calls requireArguments, which throws when no
     * arguments were set.
     */
    public static StoreReviewDialog newInstance(int storeId) {
        StoreReviewDialog dialog = new StoreReviewDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_STORE_ID, storeId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = View.inflate(requireContext(), R.layout.store_review_dialog, null);
        // Captured by the submit lambda, which reads the rating only when the button is pressed.
        RatingBar ratingBar = content.findViewById(R.id.rbStoreReview);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.store_review_title)
                .setView(content)
                .setPositiveButton(R.string.store_review_submit, (d, which) -> onSubmit(ratingBar.getRating()))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void onSubmit(float rating) {
        // Any other activity receives nothing, and the rating is dropped without notice.
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).handleStoreReview(new StoreReviewResult(requireArguments().getInt(ARG_STORE_ID), rating));
        }
    }

    public interface Listener {
        void handleStoreReview(StoreReviewResult result);
    }
}
