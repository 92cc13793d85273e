/*
 * Posts a store id and a rounded rating, and returns whether the backend accepted the review.
 */
package com.garrevio.whitelabel.logic.usecases;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.fragments.storereview.StoreReviewResult;
import com.google.gson.JsonObject;

/**
 * Sends a store's rating in whole stars; the backend answers an error for an unknown store.
 */
public class UCStoreReviewSubmission extends UseCase<StoreReviewResult, Boolean> {

    public UCStoreReviewSubmission(ServiceFactory services) {
        super(services);
    }

    @Override
    protected Boolean run(StoreReviewResult review) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("storeId", review.storeId);
        // Math.round turns a fractional rating into whole stars: 3.5 becomes 4, 2.4 becomes 2.
        body.addProperty("rating", Math.round(review.rating));
        // A rejected review gives false through onResult; an unknown store throws and reaches
        // onError.
        return services.post("store/review", body).get("accepted").getAsBoolean();
    }
}
