/*
 * An empty model class with only a public no-argument constructor and no state.
 */
package com.garrevio.whitelabel.models.address;

public class AddressModel {
    public AddressModel() {
    }
}
