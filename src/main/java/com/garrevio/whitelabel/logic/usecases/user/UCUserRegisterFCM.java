/*
 * Posts the FCM token and returns the backend's registered flag.
 */
package com.garrevio.whitelabel.logic.usecases.user;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.logic.usecases.UseCase;
import com.google.gson.JsonObject;

/**
 * Registers the FCM token with the session.
 */
public class UCUserRegisterFCM extends UseCase<String, Boolean> {

    public UCUserRegisterFCM(ServiceFactory services) {
        super(services);
    }

    @Override
    protected Boolean run(String token) throws Exception {
        JsonObject body = new JsonObject();
        // With a null token, Gson stores a JSON null under token.
        body.addProperty("token", token);
        return services.post("user/fcm", body).get("registered").getAsBoolean();
    }
}
