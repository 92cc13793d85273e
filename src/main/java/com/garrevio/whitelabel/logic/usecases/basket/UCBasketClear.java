/*
 * Asks the backend to clear the basket and replaces the local basket with the one returned.
 */
package com.garrevio.whitelabel.logic.usecases.basket;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.logic.usecases.UseCase;
import com.garrevio.whitelabel.models.basket.BasketState;

/**
 * Empties the session's basket on the backend and locally.
 */
public class UCBasketClear extends UseCase<Void, Void> {
    private final BasketState basketState;

    public UCBasketClear(ServiceFactory services, BasketState basketState) {
        super(services);
        this.basketState = basketState;
    }

    @Override
    protected Void run(Void request) throws Exception {
        // The local basket is taken from the backend's answer, not emptied directly, so both sides
        // stay identical.
        basketState.replace(services.post("basket/clear", null).get("basket"));
        return null;
    }
}
