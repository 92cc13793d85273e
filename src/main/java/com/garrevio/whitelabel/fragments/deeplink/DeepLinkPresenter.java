/*
 * Turns a DeepLinkRequest into a store selection or a location change. show either applies the
 * request at once or opens DeepLinkDialog with this presenter as the listener; confirming calls
 * handleDeepLink. handleDeepLink runs a use case and, on a true result, calls refreshStores and
 * then onApplied; otherwise it calls onFailed. A request that arrives after the activity has saved
 * its state is parked in pendingRequest and shown by the next subscribe call with showPending set.
 */
package com.garrevio.whitelabel.fragments.deeplink;

import android.widget.Toast;

import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore;
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation;
import com.garrevio.whitelabel.models.store.StoreReference;

import rx.functions.Action0;
import rx.subscriptions.CompositeSubscription;

import uk.co.hungrrr.pinopizza.R;

/**
 * Applies what a link asks for: sets the location from its postcode or selects its store, then
 * refreshes the stores. Unless applyWithoutAsking is set, the customer confirms first.
 */
public class DeepLinkPresenter implements DeepLinkDialog.Listener {

    private final boolean applyWithoutAsking;
    private final Action0 refreshStores;
    private final Action0 onShown;
    private final Action0 onApplied;
    private final Action0 onFailed;
    /**
     * Set by each show call and reused by subscribe and selectStore, so show must run before
     * either of them.
     */
    private BaseActivity activity;
    /**
     * Holds only the latest parked request; a second one arriving before resume replaces the
     * first.
     */
    private DeepLinkRequest pendingRequest;

    /**
     * onShown (the dialog is up), onApplied (after refreshStores) and onFailed may each be null.
     */
    public DeepLinkPresenter(boolean applyWithoutAsking,
                             Action0 refreshStores,
                             Action0 onShown,
                             Action0 onApplied,
                             Action0 onFailed) {
        this.applyWithoutAsking = applyWithoutAsking;
        this.refreshStores = refreshStores;
        this.onShown = onShown;
        this.onApplied = onApplied;
        this.onFailed = onFailed;
    }

    /**
     * Called on every resume. A link that came in while the screen could not show a dialog is
     * shown now when showPending is true; nothing here stays subscribed.
     */
    public void subscribe(CompositeSubscription subscriptions, boolean showPending) {
        if (showPending && pendingRequest != null) {
            // Cleared before calling show, so a manager whose state is still saved can park the
            // request again without it being shown twice.
            DeepLinkRequest request = pendingRequest;
            pendingRequest = null;
            show(activity, request);
        }
    }

    public void show(BaseActivity activity, DeepLinkRequest request) {
        this.activity = activity;
        if (applyWithoutAsking) {
            handleDeepLink(request);
            return;
        }
        // Showing the dialog after state is saved would commit a fragment transaction that throws,
        // so the request waits for subscribe instead.
        if (activity.getSupportFragmentManager().isStateSaved()) {
            pendingRequest = request;
            return;
        }
        DeepLinkDialog.newInstance(request, this)
                .show(activity.getSupportFragmentManager(), DeepLinkDialog.class.getSimpleName());
        // onShown runs only once the dialog is actually shown, not when the request is applied
        // without asking or parked.
        run(onShown);
    }

    /**
     * The confirmed request.
     */
    @Override
    public void handleDeepLink(DeepLinkRequest request) {
        if (request.hasStore()) {
            selectStore(request.storeId);
        } else {
            setLocation(request.postcode);
        }
    }

    private void setLocation(String postcode) {
        // firstLocation is true when no default location has been set yet.
        boolean firstLocation = !AppInjector.getComponent().defaultLocation().isSet();
        UCUserSetLocation.Request locationRequest = UCUserSetLocation.fromPostcode(postcode, firstLocation);
        AppInjector.getComponent().ucUserSetLocation().execute(locationRequest)
                .subscribe(this::onRequestDone, true, this::onRequestFailed);
    }

    /**
     * The store keeps the basket's current delivery or collection choice.
     */
    private void selectStore(int storeId) {
        StoreReference store = AppInjector.getComponent().appConfig().stores.get(storeId);
        // An id missing from AppConfig.stores shows a short error and goes straight to onFailed
        // without running a use case.
        if (store == null) {
            Toast.makeText(activity, R.string.deep_link_unknown_store_error, Toast.LENGTH_SHORT).show();
            onRequestFailed();
            return;
        }
        boolean delivery = AppInjector.getComponent().basketState().orderOptions.delivery;
        UCUserChangeSelectedStore.RequestWrapper storeRequest =
                UCUserChangeSelectedStore.createRequest(store.id, delivery, store.getLocationKey());
        AppInjector.getComponent().ucUserChangeSelectedStore().execute(storeRequest)
                .subscribe(this::onRequestDone, true, this::onRequestFailed);
    }

    private void onRequestDone(Boolean ok) {
        // A null result counts as a failure. refreshStores is always called before onApplied, and
        // unlike the optional callbacks it is not null-checked.
        if (ok != null && ok) {
            refreshStores.call();
            run(onApplied);
        } else {
            onRequestFailed();
        }
    }

    private void onRequestFailed() {
        run(onFailed);
    }

    private static void run(Action0 action) {
        if (action != null) {
            action.call();
        }
    }
}
