/*
 * Drives the order-to-table flow through one LiveData of OrderTypeViewState, where every setState
 * replaces the value with a fresh state holding only the flags for that step. The sequence is:
 * showLoading asks for a location, geocodeLocation reverse-geocodes it off the main thread,
 * success hands coordinates back to the fragment, and findStores runs UCUserSetLocation and, on
 * true, stores the coordinates and signals that the picker may open. Dependencies are Lazy, so
 * each is created only at its first get().
 */
package com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype

import android.location.Address
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.garrevio.whitelabel.AnalyticsTracker
import com.garrevio.whitelabel.utils.Geocoder
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation
import com.garrevio.whitelabel.models.config.AppConfig
import com.garrevio.whitelabel.models.location.DefaultLocation
import com.garrevio.whitelabel.models.location.StoreCache
import dagger.Lazy
import timber.log.Timber
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.Callable

internal class OrderTypeViewModel(  private val geocoderWrapperLazy: Lazy<Geocoder>,
                                    private val analyticsLazy: Lazy<AnalyticsTracker>,
                                    private val storeCacheLazy: Lazy<StoreCache>,
                                    private val ucUserSetLocationLazy: Lazy<UCUserSetLocation>,
                                    private val userDetailsLazy: Lazy<DefaultLocation>,
                                    private val businessProfile: AppConfig) : ViewModel() {

    /**
     * setValue must run on the main thread, so geocoding results are observed on the main thread
     * before setState.
     */
    private val stateLiveData = MutableLiveData<OrderTypeViewState>()

    fun showLoading() {
        setState(OrderTypeViewState(findLocation = true))
    }

    /**
     * Fallback when no location is found: the store cache is emptied and the fragment opens the
     * picker in the same state that clears the "gps" progress.
     */
    fun startGpsLookup() {
        storeCacheLazy.get().clear()
        setState(OrderTypeViewState(progressStackRemove = "gps",
                onOrderToTableLocationProcessed = true))
    }


    fun geocodeLocation(location : Location) {
            Single.fromCallable(
                    Callable { geocoderWrapperLazy.get().reverseGeocode(location) }
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ possibleAddresses: List<Address>? ->
                        if (possibleAddresses.isNullOrEmpty()) {
                            // No address: only the progress is cleared, so, unlike the error path,
                            // the picker never opens.
                            setState(OrderTypeViewState(progressStackRemove = "gps"))
                        }
                        else {
                            // Only the first candidate is used; one without coordinates ends the
                            // flow the same way as no address.
                            val address = possibleAddresses[0]
                            if (address.hasLatitude() && address.hasLongitude())
                            {
                                val loc = LatLng(address.latitude, address.longitude)
                                setState(OrderTypeViewState(progressStackRemove = "gps",
                                        userLocationSetupOrderToTable = loc))
                            }
                            else
                            {
                                setState(OrderTypeViewState(progressStackRemove = "gps"))
                            }
                        }
                    },
                            { throwable ->
                                Timber.e(throwable, "error occurred during geocoding from location")
                                // Two separate setValue calls; an active observer receives both,
                                // while an inactive one sees only the second when it resumes.
                                setState(OrderTypeViewState(progressStackRemove = "gps"))
                                storeCacheLazy.get().clear()
                                setState(OrderTypeViewState(onOrderToTableLocationProcessed = true))
                            })
    }

    fun findStores(latitude : Double, longitude : Double, storeLabel : String) {

        setState(OrderTypeViewState(
                progressStackAdd = Pair(storeLabel, "findStores")
        ))

        // fromCoordinates takes longitude first, then latitude, which is the order passed here.
        ucUserSetLocationLazy.get().execute(
                UCUserSetLocation.fromCoordinates(longitude, latitude)

        ).subscribe({ result : Boolean ->
            setState(OrderTypeViewState(progressStackRemove = "findStores"))
            // On false only the "findStores" progress is removed, the coordinates stay unchanged
            // and the picker does not open.
            if (result) {
                userDetailsLazy.get().longitude = longitude
                userDetailsLazy.get().latitude = latitude
                setState(OrderTypeViewState(onOrderToTableLocationProcessed = true))
            }
        }, true, { setState(OrderTypeViewState(progressStackRemove = "findStores")) })

        // Set as soon as the search is subscribed, without waiting for its result.
        setState(OrderTypeViewState(hideKeyboard = true)
        )
    }

    fun trackSearch(hitWhat: String) {
        analyticsLazy.get().track(hitWhat)
    }

    /**
     * An all-default state has no flag for renderState to act on.
     */
    fun resetState() {
        stateLiveData.setValue(OrderTypeViewState())
    }

    fun getState(): LiveData<OrderTypeViewState> = stateLiveData

    private fun setState(state: OrderTypeViewState) = stateLiveData.setValue(state)
}
