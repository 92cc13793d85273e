/*
 * Describes the order-type screen's pending actions, such as progress entries, a location lookup
 * and order-to-table handling. Each field defaults to null or false, which means nothing to do.
 */
package com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype

import com.google.android.gms.maps.model.LatLng

data class F1OrderTypeFragmentViewState(
    val progressStackAdd: Pair<String, String>? = null,
    val progressStackRemove: String? = null,
    val findLocation: Boolean = false,
    val hideKeyboard: Boolean = false,
    val userLocationSetupOrderToTable: LatLng? = null,
    val onOrderToTableLocationProcessed: Boolean = false
) {
}
/**
 * OrderTypeViewState is only another name for the same type.
 */
typealias OrderTypeViewState = F1OrderTypeFragmentViewState
