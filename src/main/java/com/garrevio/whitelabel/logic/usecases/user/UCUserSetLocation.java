/*
 * Sends a postcode or coordinates plus the client time to the backend, stores the resolved
 * location in DefaultLocation, and replaces StoreCache.nearbyStores with the returned stores.
 * clientTime and parseStores are shared with UCUserLoadStore so both calls send the same time
 * format and join stores the same way.
 */
package com.garrevio.whitelabel.logic.usecases.user;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.logic.usecases.UseCase;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.garrevio.whitelabel.utils.KeyboardUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sets the user's location from a postcode or coordinates: the backend resolves it and lists the
 * stores as seen from there (StoreCache.nearbyStores). An unknown postcode fails.
 */
public class UCUserSetLocation extends UseCase<UCUserSetLocation.Request, Boolean> {
    private final AppConfig appConfig;
    private final StoreCache storeCache;
    private final DefaultLocation defaultLocation;

    /**
     * Holds either a postcode or both coordinates; the factories below fill one form and leave the
     * other null.
     */
    public static class Request {
        final String postcode;
        final Double latitude;
        final Double longitude;
        final boolean createUser;

        Request(String postcode, Double latitude, Double longitude, boolean createUser) {
            this.postcode = postcode;
            this.latitude = latitude;
            this.longitude = longitude;
            this.createUser = createUser;
        }
    }

    public UCUserSetLocation(ServiceFactory services, AppConfig appConfig, StoreCache storeCache, DefaultLocation defaultLocation) {
        super(services);
        this.appConfig = appConfig;
        this.storeCache = storeCache;
        this.defaultLocation = defaultLocation;
    }

    /**
     * createUser is sent as it is; fromCoordinates always sends false.
     */
    public static Request fromPostcode(String postcode, boolean createUser) {
        return new Request(postcode, null, null, createUser);
    }

    /**
     * Note the order: longitude first.
     */
    public static Request fromCoordinates(double longitude, double latitude) {
        return new Request(null, latitude, longitude, false);
    }

    @Override
    protected Boolean run(Request request) throws Exception {
        JsonObject body = new JsonObject();
        // A non-null latitude selects coordinates; otherwise the postcode is sent, even when it is
        // null.
        if (request.latitude != null) {
            body.addProperty("latitude", request.latitude);
            body.addProperty("longitude", request.longitude);
        } else {
            body.addProperty("postcode", request.postcode);
        }
        body.addProperty("createUser", request.createUser);
        body.addProperty("now", clientTime());
        JsonObject res = services.post("user/location", body);
        // The location is taken from the answer, not the request, so a postcode lookup also fills
        // in coordinates; postcode becomes null when the answer has none.
        defaultLocation.postcode = res.has("postcode") ? res.get("postcode").getAsString() : null;
        defaultLocation.latitude = res.get("latitude").getAsDouble();
        defaultLocation.longitude = res.get("longitude").getAsDouble();
        // Replaced only after the location fields, so a failure in store parsing leaves the new
        // location but the old store list.
        storeCache.nearbyStores = parseStores(res.get("stores"), appConfig);
        return true;
    }

    /**
     * The local time the backend works out slots and openings for.
     */
    static String clientTime() {
        // The pattern has no zone or fractional seconds, so the backend receives plain local time
        // to the second.
        return KeyboardUtils.now().toString("yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * The backend's store list, each joined to its store in the profile.
     */
    static SelectedSdi[] parseStores(JsonElement stores, AppConfig appConfig) {
        // Each entry's store is looked up by its storeId in the profile's stores.
        SelectedSdi[] list = ServiceFactory.parse(stores, SelectedSdi[].class);
        for (SelectedSdi sdi : list) sdi.store = appConfig.stores.get(sdi.storeId);
        return list;
    }
}
