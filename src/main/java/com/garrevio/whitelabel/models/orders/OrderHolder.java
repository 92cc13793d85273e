/*
 * An empty class with no state and only a no-argument constructor.
 */
package com.garrevio.whitelabel.models.orders;

public class OrderHolder {
    public OrderHolder() {
    }
}
