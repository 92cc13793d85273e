/*
 * Lets the user pick delivery, collection or ordering to a table. Delivery and collection write
 * the order type into the injected DefaultLocation and call the host's callback. Order to table
 * goes through OrderTypeViewModel: each emitted state is rendered once, which requests a device
 * location, then searches stores near the geocoded point, then opens the table store picker, whose
 * choice restarts the app at MainActivity. The state is observed from onActivityCreated until
 * onDestroyView, and injection happens in onViewCreated, so no injected field may be read before
 * the view exists.
 */
package com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.garrevio.whitelabel.ViewIds.ViewId
import com.garrevio.whitelabel.progress.BasketModel
import com.garrevio.whitelabel.activities.BaseActivity
import com.garrevio.whitelabel.activities.MainActivity
import com.garrevio.whitelabel.injection.AppInjector
import com.garrevio.whitelabel.utils.ViewVisibility
import com.garrevio.whitelabel.utils.location.LocationCallback
import com.garrevio.whitelabel.utils.location.LocationFinder
import com.garrevio.whitelabel.fragments.storepicker.StorePickerFragmentForTable
import com.garrevio.whitelabel.models.config.AppConfig
import com.garrevio.whitelabel.models.location.DefaultLocation
import com.garrevio.whitelabel.views.StyledButton
import com.garrevio.whitelabel.views.TextViewStyled
import javax.inject.Inject
import uk.co.hungrrr.pinopizza.R

internal class OrderTypeFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: OrderTypeViewModel

    @Inject
    lateinit var businessProfile : AppConfig

    @Inject
    lateinit var progressStack :BasketModel

    @Inject
    lateinit var userDetailsCache : DefaultLocation

    /**
     * Created on the first show and kept, so later shows reuse the same picker instance.
     */
    private var storePickerFragment : StorePickerFragmentForTable? = null
    /**
     * Only the picker listener's onOpened and onClosed change this flag, and isStorePickerOpen
     * reads it.
     */
    private var storePickerOpen = false

    private
    val layoutId = R.layout.f1_choose_order_type_content

    fun setOnOrderTypeChosen(callback: () -> Unit ) {
        this.orderTypeCallback = callback
    }

    /**
     * Default no-op: a tap made before setOnOrderTypeChosen still records the order type but moves
     * nowhere.
     */
    private var orderTypeCallback: () -> Unit = { }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId, container, false)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppInjector.getComponent().inject(this)

        // Must follow the inject call above, because viewModelFactory is a lateinit field filled
        // by it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderTypeViewModel::class.java)

        setupButtons()
    }


    override
    fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.getState().observe(this, stateObserver)

        // this business offers bar pickup instead of delivery
        if (businessProfile.businessId == 409) {
            ViewVisibility.hide(requireView().findViewById<StyledButton>(ViewId.btnDelivery))
            requireView().findViewById<StyledButton>(ViewId.btnCollection).text =
                    "Bar pickup"
        }
    }

    private val stateObserver: Observer<OrderTypeViewState> = Observer {
        renderState(it!!)
    }

    override fun onDestroyView(){
        super.onDestroyView()
        // LiveData replays its last value to a new observer, so resetting to the all-default state
        // stops a recreated view from repeating an old request such as findLocation.
        viewModel.resetState()
        viewModel.getState().removeObserver(stateObserver)
    }

    fun setupButtons() {
        requireView().findViewById<TextViewStyled>(ViewId.tvIntroText).text = "HOW WOULD YOU LIKE TO ORDER?"

        requireView().findViewById<StyledButton>(ViewId.btnDelivery).setOnClickListener {
            userDetailsCache.orderType = OrderType.DELIVERY
            orderTypeCallback()
        }

        requireView().findViewById<StyledButton>(ViewId.btnCollection).setOnClickListener {
            userDetailsCache.orderType = OrderType.COLLECTION
            orderTypeCallback()
        }

        // Unlike the other buttons this does not call the callback; the findLocation state comes
        // back through renderState and starts requestLocation.
        requireView().findViewById<StyledButton>(ViewId.btnOrderToTable).setOnClickListener { viewModel.showLoading() }

    }

    fun requestLocation() {
        kotlin.run {
            // Only a real location leads to geocoding; cancel, error and unavailable all go to
            // startGpsLookup, which opens the picker straight away.
            val callback = object : LocationCallback {

                override fun onLocation(location: Location) {
                    viewModel.geocodeLocation(location)
                }
                override fun onLocationCancelled() = viewModel.startGpsLookup()
                override fun onLocationError() = viewModel.startGpsLookup()
                override fun onLocationUnavailable() = viewModel.startGpsLookup()
            }
            // The instance is not kept; results come back only through the callback above.
            LocationFinder(activity as BaseActivity, callback)
        }
        // Tracked when the lookup starts, whatever its outcome.
        viewModel.trackSearch("search_stores_using_location")
    }

    fun showStorePicker() {
        if (storePickerFragment == null){
            storePickerFragment = StorePickerFragmentForTable()
        }
        // prepare is called before each show, including on a reused instance.
        val storePickerFragment = storePickerFragment!!.also{ it.prepare()}
        val listener = object : StorePickerFragmentForTable.Listener {
            override fun onStoreChosen() {
                // go to new screen
                Intent(activity!!, MainActivity::class.java).also{
                    // CLEAR_TASK with NEW_TASK removes the start-flow activities, so Back from
                    // MainActivity cannot return here.
                    it.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(it)
                }
            }
            override fun onOpened() {
                storePickerOpen = true
            }
            override fun onClosed() {
                storePickerOpen = false
            }
        }
        storePickerFragment.show(listener, activity!!.supportFragmentManager)
    }

    fun isStorePickerOpen() = storePickerOpen

    fun dismissStorePicker() {
        storePickerFragment?.dismiss()
    }

    /**
     * Each field of a state is handled in a fixed order: keyboard, progress add, progress remove,
     * location request, store search, picker. If hideKeyboard is set while there is no view, the
     * whole state is skipped; the view model sets hideKeyboard only in a state of its own, so
     * nothing else is lost.
     */
    fun renderState(state: OrderTypeViewState) {
        if (state.hideKeyboard) {
            if (view == null) return
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)
        }
        // The pair is (message, key); findStores adds under "findStores" and later removes by the
        // same key.
        state.progressStackAdd?.also {(message, key) -> progressStack.showProgress(message, key) }
        state.progressStackRemove?.also { key -> progressStack.hideProgress(key)}
        if (state.findLocation) {
            requestLocation()
        }
        // Starts a store search near the geocoded point, with a progress message built from the
        // configured store name. Posted, so the states it sets are not merged into this one.
        state.userLocationSetupOrderToTable?.also { location ->
            val msg = resources.getString(R.string.progress_find_stores, resources.getString(businessProfile.getFindStoresRes(true, true)))
            view?.post { viewModel.findStores(location.latitude, location.longitude, msg) }
        }
        // Set by startGpsLookup, by a geocoding error and by a successful store search.
        if (state.onOrderToTableLocationProcessed) {
            showStorePicker()
        }
    }

}
