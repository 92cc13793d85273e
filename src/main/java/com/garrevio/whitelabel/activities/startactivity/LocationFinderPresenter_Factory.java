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

/**
 * Copies nine providers into a LocationFinderPresenter in method a. Argument order in create must
 * match the constructor's.
 */
public final class LocationFinderPresenter_Factory implements a.b_2<LocationFinderPresenter> {

    private final javax.a.a_2<AppConfig> sessionProvider;
    private final javax.a.a_2<Geocoder> geocoderProvider;
    private final javax.a.a_2<AnalyticsTracker> analyticsProvider;
    private final javax.a.a_2<StoreCache> storeListProvider;
    private final javax.a.a_2<DefaultLocation> storeSearchProvider;
    private final javax.a.a_2<BasketState> orderingProvider;
    private final javax.a.a_2<UCUserSetLocation> setLocationUseCaseProvider;
    private final javax.a.a_2<UCUserLoadStore> refreshUserUseCaseProvider;

    /**
     * This is the only dependency here that method a resolves with get() instead of passing
     * through a.a.b_2.b.
     */
    private final javax.a.a_2<BasketModel> progressController;

    public LocationFinderPresenter_Factory(
            javax.a.a_2<AppConfig> sessionProvider,
            javax.a.a_2<Geocoder> geocoderProvider,
            javax.a.a_2<AnalyticsTracker> analyticsProvider,
            javax.a.a_2<StoreCache> storeListProvider,
            javax.a.a_2<DefaultLocation> storeSearchProvider,
            javax.a.a_2<BasketState> orderingProvider,
            javax.a.a_2<UCUserSetLocation> setLocationUseCaseProvider,
            javax.a.a_2<UCUserLoadStore> refreshUserUseCaseProvider,
            javax.a.a_2<BasketModel> progressController) {
        // Null checks here apply only when assertions are enabled.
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

    public static a.b_2<LocationFinderPresenter> create(
            javax.a.a_2<AppConfig> sessionProvider,
            javax.a.a_2<Geocoder> geocoderProvider,
            javax.a.a_2<AnalyticsTracker> analyticsProvider,
            javax.a.a_2<StoreCache> storeListProvider,
            javax.a.a_2<DefaultLocation> storeSearchProvider,
            javax.a.a_2<BasketState> orderingProvider,
            javax.a.a_2<UCUserSetLocation> setLocationUseCaseProvider,
            javax.a.a_2<UCUserLoadStore> refreshUserUseCaseProvider,
            javax.a.a_2<BasketModel> progressController) {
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
    public void a(LocationFinderPresenter instance) {
        // Throws NullPointerException for a null instance before any field is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // These eight fields receive what a.a.b_2.b returns for their provider.
        instance.sessionProvider = a.a.b_2.b(sessionProvider);
        instance.geocoderProvider = a.a.b_2.b(geocoderProvider);
        instance.analyticsProvider = a.a.b_2.b(analyticsProvider);
        instance.storeListProvider = a.a.b_2.b(storeListProvider);
        instance.storeSearchProvider = a.a.b_2.b(storeSearchProvider);
        instance.orderingProvider = a.a.b_2.b(orderingProvider);
        instance.setLocationUseCaseProvider = a.a.b_2.b(setLocationUseCaseProvider);
        instance.refreshUserUseCaseProvider = a.a.b_2.b(refreshUserUseCaseProvider);
        // Resolved with get() during injection, so the object is obtained immediately.
        instance.progressController = progressController.get();
    }
}
