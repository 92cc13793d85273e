/*
 * Two constants; DELIVERY has ordinal 0 and COLLECTION 1.
 */
package com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype

/**
 * The customer's choice in the start flow.
 */
enum class OrderType {
    DELIVERY,
    COLLECTION
}
