/*
 * Connects the backend and the shared BasketState. clear empties the state locally, while refresh
 * fetches the basket off the calling thread and passes the JSON's basket member to
 * BasketState.replace, which resets, fills and notifies. Either way, observers hear about the
 * result through BasketState's change subject.
 */
package com.garrevio.whitelabel.models.basket;

import android.util.Log;

import com.garrevio.whitelabel.ServiceFactory;

import rx.Observable;

/**
 * Loads and empties the local basket.
 */
public class BasketRepository {
    private final ServiceFactory services;
    private final BasketState basketState;

    public BasketRepository(ServiceFactory services, BasketState basketState) {
        this.services = services;
        this.basketState = basketState;
    }

    /**
     * Empties the local basket and notifies BasketState's observers.
     */
    public void clear() {
        // Resets before notifying, so observers always receive the emptied state.
        basketState.reset();
        basketState.notifyChanged();
    }

    /**
     * Reloads the basket from the backend in the background, in turn with the other requests, as
     * the use cases update the models.
     */
    public void refresh() {
        // Errors are only logged, so a failed refresh leaves the current basket and its observers
        // untouched.
        Observable.fromCallable(() -> services.get("basket"))
                .subscribeOn(services.requests)
                .subscribe(json -> basketState.replace(json.get("basket")),
                        error -> Log.w("BasketRepository", "basket refresh failed", error));
    }
}
