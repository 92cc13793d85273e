/*
 * Two ordering modes; AppConfig uses STANDARD until the profile sets another.
 */
package com.garrevio.whitelabel.models.store;

/**
 * The business's ordering mode: single orders, or weekly subscriptions on chosen weekdays.
 */
public enum OrderType {
    STANDARD, SUBSCRIPTION
}
