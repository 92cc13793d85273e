/*
 * Reads the activity's launch intent when start is called and runs each action it carries on its
 * own terms. A parsed link goes to deepLinkHandler, and a store id extra opens the review dialog;
 * a single intent can trigger both.
 */
package com.garrevio.whitelabel.fragments.action;

import android.content.Intent;

import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.fragments.deeplink.DeepLinkRequest;
import com.garrevio.whitelabel.fragments.storereview.StoreReviewDialog;

import rx.functions.Action1;

/**
 * Runs the action the screen was launched for: a link becomes a DeepLinkRequest for the handler,
 * and the REVIEW_STORE_ID extra opens the store review, answered to the activity.
 */
public class ActionPresenter {

    public static final String EXTRA_REVIEW_STORE_ID = "REVIEW_STORE_ID";

    private final BaseActivity activity;
    private final Action1<DeepLinkRequest> deepLinkHandler;

    public ActionPresenter(BaseActivity activity, Action1<DeepLinkRequest> deepLinkHandler) {
        this.activity = activity;
        this.deepLinkHandler = deepLinkHandler;
    }

    public void start() {
        Intent intent = activity.getIntent();
        // from returns null when there is no data or when the link asks for nothing, so the
        // handler only ever receives a usable request.
        DeepLinkRequest request = DeepLinkRequest.from(intent.getData());
        if (request != null) {
            deepLinkHandler.call(request);
        }
        // NO_STORE also serves as the default for a missing extra, so an intent without
        // REVIEW_STORE_ID, or with -1, opens no review.
        int reviewStoreId = intent.getIntExtra(EXTRA_REVIEW_STORE_ID, DeepLinkRequest.NO_STORE);
        if (reviewStoreId != DeepLinkRequest.NO_STORE) {
            // Tagged with the dialog's class name in the activity's fragment manager.
            StoreReviewDialog.newInstance(reviewStoreId)
                    .show(activity.getSupportFragmentManager(), StoreReviewDialog.class.getSimpleName());
        }
    }

    /**
     * An action that needs a permission asks through BaseActivity.requestPermission, which hands
     * the answer back to it; nothing is left to do here.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
