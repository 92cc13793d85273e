/*
 * Opens a backend session, either restoring the stored one or starting fresh, and uses the answer
 * to set the session id, the logged-in user, an optional default location and the basket. Nothing
 * local changes when the backend reports no session.
 */
package com.garrevio.whitelabel.logic.usecases;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.activities.ActivityFlags;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.google.gson.JsonObject;

/**
 * Request true restores the stored session and gives false when the backend knows none; false
 * starts a new session. A session brings back the login and the basket.
 */
public class UCRestoreSession extends UseCase<Boolean, Boolean> {
    private final DefaultLocation defaultLocation;
    private final BasketState basketState;

    public UCRestoreSession(ServiceFactory services, DefaultLocation defaultLocation, BasketState basketState) {
        super(services);
        this.defaultLocation = defaultLocation;
        this.basketState = basketState;
    }

    @Override
    protected Boolean run(Boolean restore) throws Exception {
        JsonObject body = new JsonObject();
        // A null request counts as false, so null starts a new session.
        body.addProperty("restore", restore != null && restore);
        JsonObject res = services.post("session", body);
        // The return happens before the session id, user or basket is touched, so a failed restore
        // leaves all local state as it was.
        if (!res.get("session").getAsBoolean()) {
            return false;
        }
        // The id is stored in ServiceFactory before the models are updated.
        services.setSessionId(res.get("id").getAsString());
        if (res.has("user")) {
            defaultLocation.setUser(res.getAsJsonObject("user"));
        } else {
            // An answer without a user clears any local user, so a restored anonymous session does
            // not keep a stale login.
            defaultLocation.clearUser();
        }
        // The session's location is used only when no local location is set, so one already chosen
        // locally wins.
        if (res.has("location") && !defaultLocation.isSet()) {
            JsonObject location = res.getAsJsonObject("location");
            defaultLocation.postcode = location.has("postcode") ? location.get("postcode").getAsString() : null;
            defaultLocation.latitude = location.get("latitude").getAsDouble();
            defaultLocation.longitude = location.get("longitude").getAsDouble();
        }
        basketState.replace(res.get("basket"));
        // The enabled flag is set only when the whole restore succeeded.
        ActivityFlags.enabled = true;
        return true;
    }
}
