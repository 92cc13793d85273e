/*
 * Posts a logout, replaces the basket with the backend's answer, then clears the local user.
 */
package com.garrevio.whitelabel.logic.usecases.user;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.logic.usecases.UseCase;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.google.gson.JsonObject;

/**
 * Logs the user out; the basket goes with the login.
 */
public class UCUserLogout extends UseCase<Void, Boolean> {
    private final DefaultLocation defaultLocation;
    private final BasketState basketState;

    public UCUserLogout(ServiceFactory services, DefaultLocation defaultLocation, BasketState basketState) {
        super(services);
        this.defaultLocation = defaultLocation;
        this.basketState = basketState;
    }

    @Override
    protected Boolean run(Void request) throws Exception {
        // The logout request carries no body.
        JsonObject res = services.post("user/logout", null);
        // The basket is taken from the answer, because the logged-in basket does not stay after
        // logout.
        basketState.replace(res.get("basket"));
        defaultLocation.clearUser();
        // Always true; a failure reaches onError.
        return true;
    }
}
