package com.garrevio.whitelabel.logic.usecases.basket;

/**
 * Holds no state and runs no request; its constructor does nothing.
 */
public class UCBasketSetAddress {
    public UCBasketSetAddress() {
    }
}
