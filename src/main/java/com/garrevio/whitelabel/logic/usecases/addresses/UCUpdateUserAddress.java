/*
 * Holds no state and runs no request; its constructor does nothing.
 */
package com.garrevio.whitelabel.logic.usecases.addresses;

public class UCUpdateUserAddress {
    public UCUpdateUserAddress() {
    }
}
