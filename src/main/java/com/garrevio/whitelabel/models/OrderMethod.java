/*
 * Two ways an order can reach the user: delivered to them, or collected from the store.
 */
package com.garrevio.whitelabel.models;

/**
 * How the user gets the order from the selected store.
 */
public enum OrderMethod {
    DELIVERY, COLLECTION
}
