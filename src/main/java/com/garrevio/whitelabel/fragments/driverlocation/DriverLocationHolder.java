package com.garrevio.whitelabel.fragments.driverlocation;

/**
 * Holds the driver location screens' shared state; the start screens only need it to exist.
 */
public class DriverLocationHolder {
}
