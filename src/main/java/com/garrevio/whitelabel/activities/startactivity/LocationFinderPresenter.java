/*
 * Runs the start screen's location search. It binds the postcode field, the location arrow, the
 * search button and the order-to-table button, and turns typing, the keyboard's Done action and
 * taps into searches, reporting to the owning screen through the callbacks given to setCallbacks.
 * A typed or supplied postcode is checked against the configured minimum length and passed to the
 * set-location use case. The arrow and the order button instead get a device fix through
 * LocationFinder, reverse-geocode it on an IO thread and use the first address. A successful
 * lookup ends in either a user refresh or the store picker dialog. bindAndShow must run before
 * anything that touches the bound views, and the visibility of the search and order groups is
 * recomputed from AppConfig on reset, on GPS changes and on status changes.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.content.res.Resources;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.activities.ActivityFlags;
import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.progress.BasketModel;
import com.garrevio.whitelabel.utils.Geocoder;
import com.garrevio.whitelabel.utils.KeyboardUtils;
import com.garrevio.whitelabel.utils.location.LocationCallback;
import com.garrevio.whitelabel.utils.location.LocationFinder;
import com.garrevio.whitelabel.fragments.storepicker.StorePickerFragmentForTable;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLoadStore;
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.garrevio.whitelabel.PostcodeFormatter;
import com.garrevio.whitelabel.views.EditTextSimple;
import com.garrevio.whitelabel.views.ImageViewStyled;

import java.util.List;

import javax.inject.Inject;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import dagger.Lazy;

import timber.log.Timber;

import uk.co.hungrrr.pinopizza.R;

public class LocationFinderPresenter {
    /**
     * These no-op methods are the default values of the callback fields, so a callback can be
     * invoked before setCallbacks runs without a null check.
     */
    private static void ignoreTablePicked() {
        //do nothing
    }

    private static void ignoreTableCancelled() {
        //do nothing
    }

    private static void ignoreState(StartStatus unused) {
        //do nothing
    }

    private static void ignoreSearch(String unused) {
        //do nothing
    }

    private static void ignoreAction(Action0 unused) {
        //do nothing
    }

    private static void ignoreRefresh(UCUserLoadStore.UserRefreshResult unused, Boolean unused2) {
        //do nothing
    }

    /**
     * Receives the result of searchByLocation: the reverse-geocoded list, or onFailure when the
     * fix is unavailable, cancelled or in error, or when geocoding throws.
     */
    interface AddressCallback {
        void onAddresses(List<Address> matchedAddress);

        void onFailure();
    }
    /**
     * Used here only to show and hide progress, keyed by the tags "gps" and "findStores".
     */
    @Inject
    BasketModel progressController;
    /**
     * Dagger Lazy wrappers defer building each dependency until the first get(), so the
     * constructor's inject call does not create them.
     */
    @Inject
    Lazy<StoreCache> storeListProvider;
    @Inject
    Lazy<DefaultLocation> storeSearchProvider;
    @Inject
    Lazy<BasketState> orderingProvider;
    @Inject
    Lazy<UCUserSetLocation> setLocationUseCaseProvider;
    @Inject
    Lazy<UCUserLoadStore> refreshUserUseCaseProvider;
    @Inject
    Lazy<AppConfig> sessionProvider;
    @Inject
    Lazy<AnalyticsTracker> analyticsProvider;
    @Inject
    Lazy<Geocoder> geocoderProvider;
    private final Resources resources;
    private final BaseActivity activity;
    /**
     * new Handler() binds to the Looper of the thread that builds the presenter, so debounced
     * searches run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The most recently scheduled debounced search; it is removed from the handler on every text
     * change so only the latest text fires.
     */
    private Runnable pendingSearch;
    /**
     * Set by searchPostcode just before its setText, so the watcher skips scheduling a second
     * search for text that is already being searched; the first afterTextChanged clears it.
     */
    private boolean skipNextTextChange;
    private Action1<StartStatus> stateCallback = LocationFinderPresenter::ignoreState;
    private Action1<String> searchCallback = LocationFinderPresenter::ignoreSearch;
    private Action1<Action0> locationActionCallback = LocationFinderPresenter::ignoreAction;
    private Action2<UCUserLoadStore.UserRefreshResult, Boolean> refreshCallback = LocationFinderPresenter::ignoreRefresh;
    private Action0 onTablePicked = LocationFinderPresenter::ignoreTablePicked;
    private Action0 onTableCancelled = LocationFinderPresenter::ignoreTableCancelled;
    /**
     * Copied from BasketState.tableId when table ordering is enabled, just before a user refresh
     * or the store picker.
     */
    private int selectedTableId = 0;
    /**
     * The bound views are package-visible so the binding class can assign them; they are null
     * before bindAndShow and after unbind, which is why the update methods check for null.
     */
    @BindView(R.id.tvFindNearestTakeaway)
    TextView tvFindNearestTakeaway;
    @BindView(R.id.etPostcode)
    EditTextSimple etPostcode;
    @BindView(R.id.ivLocationArrow)
    ImageViewStyled ivLocationArrow;
    @BindView(R.id.cbSearch)
    Button cbSearch;
    @BindView(R.id.tvOrDivider)
    TextView tvOrDivider;
    @BindView(R.id.cbOrderToYourTable)
    Button cbOrderToYourTable;

    /**
     * Injection runs first so every Lazy provider is ready; the views stay unbound until
     * bindAndShow.
     */
    LocationFinderPresenter(BaseActivity _activity) {
        AppInjector.getComponent().inject(this);
        activity = _activity;
        resources = _activity.getResources();
        skipNextTextChange = false;
    }

    /**
     * All six callbacks are replaced together and later called without null checks, so each
     * argument must be non-null.
     */
    void setCallbacks(
            Action1<StartStatus> state,
            Action1<String> search,
            Action1<Action0> locationAction,
            Action2<UCUserLoadStore.UserRefreshResult, Boolean> refresh,
            Action0 tablePicked,
            Action0 tableCancelled) {
        stateCallback = state;
        searchCallback = search;
        locationActionCallback = locationAction;
        refreshCallback = refresh;
        onTablePicked = tablePicked;
        onTableCancelled = tableCancelled;
    }

    /**
     * The view must contain all six bound ids. The method ends with reset(), which hides the
     * keyboard, empties the field and recomputes both view groups.
     */
    void bindAndShow(View view, String postcode) {
        ButterKnife.bind(this, view);

        AppConfig config = sessionProvider.get();

        if (config.isFreeFormLocation()) {
            tvFindNearestTakeaway.setText(R.string.startup_enter_your_full_location);
        } else {
            tvFindNearestTakeaway.setText(
                    resources.getString(
                            R.string.startup_find_nearest,
                            resources.getString(config.getNearestLabelRes(false))));
        }
        String hint;
        // A non-empty postcode in the config becomes the hint as it stands; otherwise a country
        // prompt is used, passed to pickByCountry in UK, CA, US order.
        if (config.postcode == null || config.postcode.isEmpty()) {
            hint = resources.getString(
                    sessionProvider.get().pickByCountry(
                            R.string.startup_enter_your_postcode_UK,
                            R.string.startup_enter_your_postcode_CA,
                            R.string.startup_enter_your_postcode_US
                    )
            );
        } else {
            hint = config.postcode;
        }
        etPostcode.setHintText(hint, true);
        if (postcode != null) {
            etPostcode.setText(postcode);
        }
        new PostcodeFormatter(activity).attach(etPostcode);
        // onEditorAction returns false, so the keyboard still performs its own handling after the
        // search starts.
        etPostcode.setOnEditorActionListener(this::onEditorAction);
        etPostcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling on every keystroke keeps a single search pending: typing "AB1"
                // quickly schedules and cancels the searches for "A" and "AB", so only "AB1"
                // reaches searchCallback.
                handler.removeCallbacks(
                        pendingSearch
                );
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // This runs before the skip check, so text set in code also updates the arrow: 20
                // characters keeps it visible, 21 hides it.
                ivLocationArrow.setVisibility(text.length() <= 20 ? View.VISIBLE : View.GONE);
                // Clearing pendingSearch as well means nothing is queued for this text, because
                // validateAndSearch is already being called directly.
                if (skipNextTextChange) {
                    skipNextTextChange = false;
                    pendingSearch = null;
                    return;
                }
                // Search only once typing has paused briefly
                pendingSearch = () -> search(text);
                // The delay is 100 ms, and searchCallback receives the raw text, including spaces
                // and an empty string.
                handler.postDelayed(pendingSearch, 100);
            }

            private void search(String text) {
                searchCallback.call(text);
            }
        }
        );
        // Free-form entry gets word-capitalised plain text; otherwise setFilters replaces the
        // field's whole filter array with a single AllCaps filter.
        if (config.isFreeFormLocation()) {
            etPostcode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        } else {
            etPostcode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        }
        ivLocationArrow.setIcon(R.drawable.vector_location, true);
        ivLocationArrow.setOnClickListener(this::onLocationArrowClick);

        String searchLabel = config.searchLabel;
        String defaultLabel = resources.getString(R.string.startup_search);
        // A configured search label overrides the default only when it is non-null and non-empty.
        cbSearch.setText(searchLabel == null || searchLabel.isEmpty() ? defaultLabel : searchLabel);
        cbSearch.setOnClickListener(this::onSearchClick);

        tvOrDivider.setText(R.string.startup_or);
        cbOrderToYourTable.setText(
                resources.getString(
                        R.string.startup_order_to_your_table,
                        resources.getString(config.getOrderToTableRes(true))
                )
        );
        cbOrderToYourTable.setOnClickListener(this::onOrderClick);
        reset();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            searchCurrentPostcode();
        }
        return false;
    }

    private void onLocationArrowClick(View view) {
        searchNearestPostcode();
    }

    private void onSearchClick(View view) {
        searchCurrentPostcode();
    }

    private void onOrderClick(View view) {
        searchNearestByLocation();
    }

    /**
     * The caller owns the passed subscriptions and decides when the updates stop. Each GPS change
     * re-syncs both view groups.
     */
    public void subscribeToGps(CompositeSubscription subscriptions) {
        subscriptions.add(sessionProvider.get().gpsChanges().subscribe(
                this::onGpsStateChanged
        )
        );
    }

    /**
     * The emitted flag is ignored; both groups are recomputed from AppConfig.
     */
    private void onGpsStateChanged(Boolean aBoolean) {
        updateSearchViews();
        updateOrderViews();
    }

    public void reset() {
        KeyboardUtils.hide(activity, etPostcode);
        // This setText is not suppressed by skipNextTextChange, so the watcher also schedules a
        // search for the empty text.
        etPostcode.setText("");
        etPostcode.clearFocus();
        updateSearchViews();
        updateOrderViews();
    }

    /**
     * Search is shown when store search exists or ordering is off; with ordering on and store
     * search off, both views become GONE.
     */
    private void updateSearchViews() {
        AppConfig config = sessionProvider.get();
        boolean postcodeSearchValid = config.hasStoreSearch() || !config.hasOrdering();
        if (tvFindNearestTakeaway != null) {
            tvFindNearestTakeaway.setVisibility(postcodeSearchValid ? View.VISIBLE : View.GONE);
        }
        if (cbSearch != null) {
            cbSearch.setVisibility(postcodeSearchValid ? View.VISIBLE : View.GONE);
        }
    }

    private void updateOrderViews() {
        AppConfig config = sessionProvider.get();
        if (tvOrDivider != null) {
            // The divider needs both ordering and store search; it uses INVISIBLE so it keeps its
            // layout space, while the order button uses GONE.
            tvOrDivider.setVisibility(config.hasOrdering() && config.hasStoreSearch() ? View.VISIBLE : View.INVISIBLE);
        }
        if (cbOrderToYourTable != null) {
            cbOrderToYourTable.setVisibility(config.hasOrdering() ? View.VISIBLE : View.GONE);
        }
    }

    private void searchCurrentPostcode() {
        String postcode = getPostcode();
        validateAndSearch(postcode, false);
    }

    /**
     * Entry point for searches from outside: the skip flag must be set before setText so the text
     * change schedules no second search.
     */
    void searchPostcode(String postcode, boolean createLeadIfFailed) {
        skipNextTextChange = true;
        etPostcode.setText(postcode);
        validateAndSearch(postcode, createLeadIfFailed);
    }

    /**
     * The length check ignores whitespace. With a minimum of 5, "SW1 A" strips to "SW1A" (4
     * characters) and shows the too-short error. A field of only spaces passes the empty check but
     * fails the length check. Analytics are tracked on every call, whatever the outcome.
     */
    private void validateAndSearch(String postcode, boolean createLeadIfFailed) {
        int minimum = sessionProvider.get().getPostcodeMinLength();
        if (postcode.length() <= 0) {
            Toast.makeText(activity, "Search field is empty!", Toast.LENGTH_SHORT).show();
        } else if (postcode.replaceAll("\\s+", "").length() >= minimum) {
            UCUserSetLocation.Request locationRequest =
                    UCUserSetLocation.fromPostcode(postcode, !storeSearchProvider.get().isSet());
            setLocation(locationRequest, createLeadIfFailed);
        } else {
            int postcodeTooShortHeader = sessionProvider.get().pickByCountry(
                    R.string.startup_postcode_too_short_UK,
                    R.string.startup_postcode_too_short_CA,
                    R.string.startup_postcode_too_short_US
            );
            int postcodeTooShortBody = sessionProvider.get().pickByCountry(
                    R.string.startup_postcode_too_short_body_UK,
                    R.string.startup_postcode_too_short_body_CA,
                    R.string.startup_postcode_too_short_body_US
            );
            activity.showError(postcodeTooShortHeader, postcodeTooShortBody, null);
        }
        analyticsProvider.get().track("search_stores_with_postcode");
    }

    /**
     * Each LocationFinder outcome hides the "gps" progress tag and calls exactly one
     * AddressCallback method. The analytics event is tracked right after the finder is built,
     * before any result arrives.
     */
    private void searchByLocation(final AddressCallback callback) {
        new LocationFinder(activity, new LocationCallback() {
            @Override
            public void onLocation(Location location) {
                // fromCallable turns an exception from reverseGeocode into the error path; the
                // work runs on the IO scheduler and results are delivered on the main thread.
                Single<List<Address>> result = Single.fromCallable(() -> geocodeLocation(location))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                result.subscribe(list -> onGeocodeSuccess(callback, list), error -> onGeocodeError(callback, error));
            }

            private List<Address> geocodeLocation(Location location) throws Exception {
                return geocoderProvider.get().reverseGeocode(location);
            }

            private void onGeocodeSuccess(AddressCallback callback, List<Address> list) {
                progressController.hideProgress("gps");
                callback.onAddresses(list);
            }

            private void onGeocodeError(AddressCallback callback, Throwable error) {
                Timber.e(error, "error occurred during geocoding from location");
                progressController.hideProgress("gps");
                callback.onFailure();
            }

            @Override
            public void onLocationUnavailable() {
                progressController.hideProgress("gps");
                callback.onFailure();
            }

            @Override
            public void onLocationCancelled() {
                progressController.hideProgress("gps");
                callback.onFailure();
            }

            @Override
            public void onLocationError() {
                progressController.hideProgress("gps");
                callback.onFailure();
            }
        });
        analyticsProvider.get().track("search_stores_using_location");
    }

    /**
     * Only the first address is used, and a null or empty list does nothing. Its postcode is
     * written to the field without the skip flag, so the watcher also schedules a search. When the
     * address has coordinates they are sent instead of the postcode.
     */
    private void searchNearestPostcode() {
        searchByLocation(new AddressCallback() {
            @Override
            public void onAddresses(List<Address> matchedAddresses) {
                if (matchedAddresses != null && matchedAddresses.size() > 0) {
                    Address firstAddress = matchedAddresses.get(0);
                    String postcode = firstAddress.getPostalCode();
                    etPostcode.setText(postcode);
                    if (firstAddress.hasLatitude() && firstAddress.hasLongitude()) {
                        setLocation(
                                UCUserSetLocation.fromCoordinates(
                                        firstAddress.getLongitude(),
                                        firstAddress.getLatitude()
                                ),
                                false
                        );
                    } else {
                        int minimumPostcodeLength = sessionProvider.get().getPostcodeMinLength();
                        // A null postcode skips the length check and falls through to
                        // searchCurrentPostcode, which searches whatever text the field now holds.
                        if (postcode != null && postcode.replaceAll("\\s+", "").length() < minimumPostcodeLength) {
                            int approxPostCodeFailedHeader = sessionProvider.get().pickByCountry(
                                    R.string.startup_approximate_postcode_UK,
                                    R.string.startup_approximate_postcode_CA,
                                    R.string.startup_approximate_postcode_US
                            );
                            int approxPostCodeFailedBody = sessionProvider.get().pickByCountry(
                                    R.string.startup_approximate_postcode_body_UK,
                                    R.string.startup_approximate_postcode_body_CA,
                                    R.string.startup_approximate_postcode_body_US
                            );
                            activity.showError(approxPostCodeFailedHeader, approxPostCodeFailedBody, null);
                        } else {
                            searchCurrentPostcode();
                        }
                    }
                }
            }

            // Failure is silent here; searchByLocation has already hidden the progress.
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * An empty list or an address without coordinates does nothing, but a failure clears the
     * cached store list and still opens the store picker.
     */
    void searchNearestByLocation() {
        searchByLocation(new AddressCallback() {
            @Override
            public void onAddresses(List<Address> matchedAddresses) {
                if (matchedAddresses != null && matchedAddresses.size() > 0) {
                    Address firstAddress = matchedAddresses.get(0);
                    if (firstAddress.hasLatitude() && firstAddress.hasLongitude()) {
                        findStoresNear(firstAddress.getLongitude(), firstAddress.getLatitude());
                    }
                }
            }

            @Override
            public void onFailure() {
                storeListProvider.get().clear();
                showStorePicker();
            }
        });
    }

    /**
     * STARTED is reported before the use case runs; a false result or an error reports NONE.
     */
    private void setLocation(UCUserSetLocation.Request locationRequest, final boolean createLeadIfFailed) {
        stateCallback.call(StartStatus.STARTED);
        setLocationUseCaseProvider.get().execute(locationRequest)
                .subscribe(
                        ok -> onLocationSet(createLeadIfFailed, ok),
                        true,
                        this::onLocationFailed
                );
    }

    /**
     * With ActivityFlags.enabled the refresh starts at once; otherwise it is handed to
     * locationActionCallback as an Action0 for the owner to run when it chooses.
     */
    private void onLocationSet(boolean createLeadIfFailed, Boolean ok) {
        if (ok) {
            if (ActivityFlags.enabled) {
                refreshUser(createLeadIfFailed);
            } else {
                locationActionCallback.call(
                        () -> proceedToStores(createLeadIfFailed)
                );
            }
        } else {
            stateCallback.call(StartStatus.NONE);
        }
    }

    private void proceedToStores(boolean createLeadIfFailed) {
        refreshUser(createLeadIfFailed);
    }

    private void onLocationFailed() {
        stateCallback.call(StartStatus.NONE);
    }

    /**
     * The use case takes longitude before latitude. The keyboard is hidden right after
     * subscribing, not after the result, and no status callback is sent on this path.
     */
    private void findStoresNear(double longitude, double latitude) {
        String resFindStores = resources.getString(sessionProvider.get().getFindStoresRes(true, true));
        progressController.showProgress(resources.getString(R.string.progress_find_stores, resFindStores), "findStores");
        setLocationUseCaseProvider.get().execute(
                UCUserSetLocation.fromCoordinates(
                        longitude,
                        latitude
                )
        ).subscribe(ok -> onStoresFetched(longitude, latitude, ok), true, this::onFindStoresFailed);
        KeyboardUtils.hide(activity, etPostcode);
    }

    /**
     * The progress is hidden first, and the coordinates are stored in DefaultLocation only when
     * the result is true; a false result does nothing more.
     */
    private void onStoresFetched(double longitude, double latitude, Boolean ok) {
        progressController.hideProgress("findStores");
        if (ok) {
            storeSearchProvider.get().longitude = longitude;
            storeSearchProvider.get().latitude = latitude;
            if (ActivityFlags.enabled) {
                showStorePicker();
            } else {
                locationActionCallback.call(this::showStorePicker);
            }
        }
    }

    private void onFindStoresFailed() {
        progressController.hideProgress("findStores");
    }

    private void refreshUser(boolean createLeadIfFailed) {
        if (sessionProvider.get().tableOrderingEnabled) {
            selectedTableId = orderingProvider.get().tableId;
        }
        // The table id is captured before the refresh, so it reflects the basket state at the time
        // the search succeeded.
        refreshUserUseCaseProvider.get().execute(null)
                .subscribe(refreshResult -> onUserRefreshed(createLeadIfFailed, refreshResult), true, this::onRefreshFailed);
    }

    /**
     * FINISHED is sent before refreshCallback, which receives the refresh result and the
     * createLeadIfFailed flag.
     */
    private void onUserRefreshed(boolean createLeadIfFailed, UCUserLoadStore.UserRefreshResult refreshResult) {
        stateCallback.call(StartStatus.FINISHED);
        refreshCallback.call(refreshResult, createLeadIfFailed);
    }

    private void onRefreshFailed() {
        stateCallback.call(StartStatus.NONE);
    }

    /**
     * prepare() is called before show(). Closing the picker does nothing, while cancelling and
     * choosing a store go to the table callbacks set in setCallbacks.
     */
    private void showStorePicker() {
        if (sessionProvider.get().tableOrderingEnabled) {
            selectedTableId = orderingProvider.get().tableId;
        }
        StorePickerFragmentForTable picker = new StorePickerFragmentForTable();
        picker.prepare();
        picker.show(new StorePickerFragmentForTable.Listener() {
                        @Override
                        public void onClosed() {

                        }

                        @Override
                        public void onCancelled() {
                            onTableCancelled.call();
                        }

                        @Override
                        public void onStoreChosen() {
                            onTablePicked.call();
                        }
                    }, activity.getSupportFragmentManager()
        );
    }

    /**
     * Returns the raw field text, spaces included.
     */
    String getPostcode() {
        return etPostcode.getText().toString();
    }

    void setPostcode(String s) {
        etPostcode.setText(s);
    }

    /**
     * STARTED and FINISHED both hide the order group, STARTED also hides the keyboard and clears
     * focus, and any other status restores the group through updateOrderViews. These views are
     * used without null checks, so binding must have happened.
     */
    void onStateChanged(StartStatus _status) {
        if (_status == StartStatus.STARTED) {
            KeyboardUtils.hide(activity, this.etPostcode);
            etPostcode.clearFocus();
            tvOrDivider.setVisibility(View.GONE);
            cbOrderToYourTable.setVisibility(View.GONE);
        } else if (_status == StartStatus.FINISHED) {
            tvOrDivider.setVisibility(View.GONE);
            cbOrderToYourTable.setVisibility(View.GONE);
        } else {
            updateOrderViews();
        }
    }
}
