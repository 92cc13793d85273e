/*
 * Sends the current location and client time to the backend, replaces StoreCache.nearbyStores with
 * the returned list, then resolves the answer's store ids against that list to build the result.
 * The result's store also becomes StoreCache.selected.
 */
package com.garrevio.whitelabel.logic.usecases.user;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.logic.usecases.UseCase;
import com.garrevio.whitelabel.models.OrderMethod;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.google.gson.JsonObject;

/**
 * Asks the backend which store the user gets at the current location and how (StoreCache.selected).
 */
public class UCUserLoadStore extends UseCase<Void, UCUserLoadStore.UserRefreshResult> {
    private final AppConfig appConfig;
    private final StoreCache storeCache;
    private final DefaultLocation defaultLocation;

    /**
     * store, currentStore and nearestStore are the same objects as in StoreCache.nearbyStores, so
     * they compare with ==. store is null when no store is near enough.
     */
    public static class UserRefreshResult {
        public SelectedSdi store;
        public OrderMethod orderMethod;
        /** True when a store delivers here, so the coming-soon stores need not be offered. */
        public boolean suppressComingSoon;
        /** The session's selected store, else the store picked for the location. */
        public SelectedSdi currentStore;
        public SelectedSdi nearestStore;
    }

    public UCUserLoadStore(ServiceFactory services, AppConfig appConfig, StoreCache storeCache, DefaultLocation defaultLocation) {
        super(services);
        this.appConfig = appConfig;
        this.storeCache = storeCache;
        this.defaultLocation = defaultLocation;
    }

    @Override
    protected UserRefreshResult run(Void request) throws Exception {
        JsonObject body = new JsonObject();
        // Coordinates win over a postcode; 0,0 counts as unset, so a location of exactly 0,0 falls
        // back to the postcode. When neither is set, only the time is sent.
        if (defaultLocation.latitude != 0 || defaultLocation.longitude != 0) {
            body.addProperty("latitude", defaultLocation.latitude);
            body.addProperty("longitude", defaultLocation.longitude);
        } else if (defaultLocation.postcode != null) {
            body.addProperty("postcode", defaultLocation.postcode);
        }
        body.addProperty("now", UCUserSetLocation.clientTime());
        JsonObject res = services.post("user/store", body);
        // nearbyStores is replaced before the ids are looked up, since find searches the cache and
        // that gives the == identity.
        storeCache.nearbyStores = UCUserSetLocation.parseStores(res.get("stores"), appConfig);
        UserRefreshResult result = new UserRefreshResult();
        result.store = find(res, "store");
        result.currentStore = find(res, "currentStore");
        result.nearestStore = find(res, "nearestStore");
        // valueOf throws on a name that OrderMethod lacks, failing the whole call.
        result.orderMethod = OrderMethod.valueOf(res.get("orderMethod").getAsString());
        result.suppressComingSoon = res.get("suppressComingSoon").getAsBoolean();
        // Set even when store is null, which clears any previous selection.
        storeCache.selected = result.store;
        return result;
    }

    /**
     * Gives null when the answer lacks the key; otherwise gives whatever findStore returns for
     * that id.
     */
    private SelectedSdi find(JsonObject res, String key) {
        return res.has(key) ? storeCache.findStore(res.get(key).getAsInt()) : null;
    }
}
