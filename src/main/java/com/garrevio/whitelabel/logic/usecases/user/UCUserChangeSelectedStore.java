/*
 * Posts a store id, order method and location key to the backend, then points StoreCache.selected
 * at that store, replaces the basket with the backend's and records the delivery choice. The
 * returned flag is the backend's selected value.
 */
package com.garrevio.whitelabel.logic.usecases.user;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.logic.usecases.UseCase;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.google.gson.JsonObject;

/**
 * Selects a store and order method for the session. The backend refuses delivery from a store
 * that does not deliver to the location, and drops basket items of another menu group.
 */
public class UCUserChangeSelectedStore extends UseCase<UCUserChangeSelectedStore.RequestWrapper, Boolean> {
    private final AppConfig appConfig;
    private final StoreCache storeCache;
    private final BasketState basketState;

    /**
     * Passed whole as the post body; the fields are package-private, so callers use createRequest.
     */
    public static class RequestWrapper {
        final int storeId;
        final boolean delivery;
        final String key;

        RequestWrapper(int storeId, boolean delivery, String key) {
            this.storeId = storeId;
            this.delivery = delivery;
            this.key = key;
        }
    }

    public UCUserChangeSelectedStore(ServiceFactory services, AppConfig appConfig, StoreCache storeCache, BasketState basketState) {
        super(services);
        this.appConfig = appConfig;
        this.storeCache = storeCache;
        this.basketState = basketState;
    }

    /**
     * key is the store's StoreReference.getLocationKey().
     */
    public static RequestWrapper createRequest(int storeId, boolean delivery, String key) {
        return new RequestWrapper(storeId, delivery, key);
    }

    @Override
    protected Boolean run(RequestWrapper request) throws Exception {
        // Posting first means an answer that throws leaves the selected store and basket
        // unchanged.
        JsonObject res = services.post("user/store/select", request);
        // The cached entry is preferred so that StoreCache.selected stays the same object as the
        // one in the store list.
        SelectedSdi sdi = storeCache.findStore(request.storeId);
        if (sdi == null) {
            // Without a cached entry, a new one is built that holds only the id and the profile's
            // store.
            sdi = new SelectedSdi();
            sdi.storeId = request.storeId;
            sdi.store = appConfig.stores.get(request.storeId);
        }
        storeCache.selected = sdi;
        // The basket is replaced because the backend may have dropped items from another menu
        // group.
        basketState.replace(res.get("basket"));
        // The delivery flag comes from the request, not from the answer.
        basketState.orderOptions.delivery = request.delivery;
        // Local state is already updated at this point even when the backend returns false.
        return res.get("selected").getAsBoolean();
    }
}
