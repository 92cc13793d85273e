/*
 * An empty style class with only a public no-argument constructor and no fields.
 */
package com.garrevio.whitelabel.models.appstyle;

public class BrewdogStyle {
    public BrewdogStyle() {
    }
}
