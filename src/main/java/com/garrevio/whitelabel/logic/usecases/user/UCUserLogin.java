/*
 * Posts the credentials, then replaces the basket and sets the user from the answer, and returns
 * the backend's loggedIn flag.
 */
package com.garrevio.whitelabel.logic.usecases.user;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.logic.usecases.UseCase;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.google.gson.JsonObject;

/**
 * Logs the user in; wrong credentials fail with the backend's message. The user's saved basket
 * comes with the login.
 */
public class UCUserLogin extends UseCase<UCUserLogin.Request, Boolean> {
    private final DefaultLocation defaultLocation;
    private final BasketState basketState;

    /**
     * Passed whole as the post body; only the two fields are sent.
     */
    public static class Request {
        final String email;
        final String password;

        public Request(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }

    public UCUserLogin(ServiceFactory services, DefaultLocation defaultLocation, BasketState basketState) {
        super(services);
        this.defaultLocation = defaultLocation;
        this.basketState = basketState;
    }

    @Override
    protected Boolean run(Request request) throws Exception {
        // Wrong credentials throw here, before the basket or user is touched.
        JsonObject res = services.post("user/login", request);
        basketState.replace(res.get("basket"));
        // Requires a user object in the answer; without one, setUser receives null.
        defaultLocation.setUser(res.getAsJsonObject("user"));
        // The basket and user have already been updated even when this flag is false.
        return res.get("loggedIn").getAsBoolean();
    }
}
