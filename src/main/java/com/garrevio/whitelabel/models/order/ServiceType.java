/*
 * Two service modes; AppConfig starts with ORDERING until the profile says otherwise.
 */
package com.garrevio.whitelabel.models.order;

/**
 * What the business offers logged-in users besides ordering: REFER adds the invite-friends action.
 */
public enum ServiceType {
    ORDERING, REFER
}
