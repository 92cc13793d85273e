/*
 * Injects the nine dependency fields of a LocationFinderPresenter. Eight of them are wrapped with
 * DoubleCheck.lazy, so their objects are created on the presenter's first get() and reused after
 * that. progressController is fetched during injection itself. The constructor and the static
 * create method only store providers, and injectMembers may be called on any number of presenters.
 * The presenter needs non-private fields with these names, because they are assigned directly.
 */
package com.garrevio.whitelabel.activities.startactivity;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.progress.BasketModel;
import com.garrevio.whitelabel.utils.Geocoder;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLoadStore;
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.StoreCache;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Copies nine providers into a LocationFinderPresenter in injectMembers. Argument order in create must
 * match the constructor's.
 */
public final class LocationFinderPresenter_Factory implements MembersInjector<LocationFinderPresenter> {

    /**
     * The field names differ from the types they provide (for example, sessionProvider supplies an
     * AppConfig). The presenter's fields use the same names, and injectMembers copies each
     * provider into the field of the same name.
     */
    private final Provider<AppConfig> sessionProvider;
    private final Provider<Geocoder> geocoderProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<StoreCache> storeListProvider;
    private final Provider<DefaultLocation> storeSearchProvider;
    private final Provider<BasketState> orderingProvider;
    private final Provider<UCUserSetLocation> setLocationUseCaseProvider;
    private final Provider<UCUserLoadStore> refreshUserUseCaseProvider;

    /**
     * This is the only dependency here that injectMembers resolves with get() instead of passing
     * through DoubleCheck.lazy.
     */
    private final Provider<BasketModel> progressController;

    /**
     * Stores each provider unchanged. Each assert checks for null only when JVM assertions are
     * enabled. Without them, a null provider is kept and only fails when injectMembers uses it.
     */
    public LocationFinderPresenter_Factory(
            Provider<AppConfig> sessionProvider,
            Provider<Geocoder> geocoderProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<StoreCache> storeListProvider,
            Provider<DefaultLocation> storeSearchProvider,
            Provider<BasketState> orderingProvider,
            Provider<UCUserSetLocation> setLocationUseCaseProvider,
            Provider<UCUserLoadStore> refreshUserUseCaseProvider,
            Provider<BasketModel> progressController) {
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert geocoderProvider != null;
        this.geocoderProvider = geocoderProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert storeListProvider != null;
        this.storeListProvider = storeListProvider;
        assert storeSearchProvider != null;
        this.storeSearchProvider = storeSearchProvider;
        assert orderingProvider != null;
        this.orderingProvider = orderingProvider;
        assert setLocationUseCaseProvider != null;
        this.setLocationUseCaseProvider = setLocationUseCaseProvider;
        assert refreshUserUseCaseProvider != null;
        this.refreshUserUseCaseProvider = refreshUserUseCaseProvider;
        assert progressController != null;
        this.progressController = progressController;
    }

    /**
     * Passes the nine providers to the constructor in the same order. Their Provider type
     * arguments are all distinct, so a crossed pair is a compile error, not a runtime mix-up.
     */
    public static MembersInjector<LocationFinderPresenter> create(
            Provider<AppConfig> sessionProvider,
            Provider<Geocoder> geocoderProvider,
            Provider<AnalyticsTracker> analyticsProvider,
            Provider<StoreCache> storeListProvider,
            Provider<DefaultLocation> storeSearchProvider,
            Provider<BasketState> orderingProvider,
            Provider<UCUserSetLocation> setLocationUseCaseProvider,
            Provider<UCUserLoadStore> refreshUserUseCaseProvider,
            Provider<BasketModel> progressController) {
        return
                new LocationFinderPresenter_Factory(
                        sessionProvider,
                        geocoderProvider,
                        analyticsProvider,
                        storeListProvider,
                        storeSearchProvider,
                        orderingProvider,
                        setLocationUseCaseProvider,
                        refreshUserUseCaseProvider,
                        progressController);
    }

    @Override
    public void injectMembers(LocationFinderPresenter instance) {
        // Throws before any assignment, so a null target leaves no Lazy wrappers created and no
        // call made to progressController.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // These eight fields receive what DoubleCheck.lazy returns for their provider.
        instance.sessionProvider = DoubleCheck.lazy(sessionProvider);
        // Each Lazy calls its provider once, on its first get(), and caches that object for every
        // later get() on the same field.
        instance.geocoderProvider = DoubleCheck.lazy(geocoderProvider);
        instance.analyticsProvider = DoubleCheck.lazy(analyticsProvider);
        instance.storeListProvider = DoubleCheck.lazy(storeListProvider);
        instance.storeSearchProvider = DoubleCheck.lazy(storeSearchProvider);
        instance.orderingProvider = DoubleCheck.lazy(orderingProvider);
        instance.setLocationUseCaseProvider = DoubleCheck.lazy(setLocationUseCaseProvider);
        instance.refreshUserUseCaseProvider = DoubleCheck.lazy(refreshUserUseCaseProvider);
        // This is the last assignment, so if this get() throws, all eight Lazy fields above are
        // already set on the instance while progressController keeps its previous value.
        instance.progressController = progressController.get();
    }
}
