package com.garrevio.whitelabel.logic.usecases.orders;

/**
 * Holds no state and runs no request; its constructor does nothing.
 */
public class UCGetDriverLocationForOrder {
    public UCGetDriverLocationForOrder() {
    }
}
