/*
 * Immutable carrier from StoreReviewDialog to StoreReviewPresenter, which passes it unchanged to
 * the submission use case.
 */
package com.garrevio.whitelabel.fragments.storereview;

/**
 * The rating (0 to 5 stars) given to a store.
 */
public class StoreReviewResult {

    public final int storeId;
    public final float rating;

    public StoreReviewResult(int storeId, float rating) {
        this.storeId = storeId;
        this.rating = rating;
    }
}
