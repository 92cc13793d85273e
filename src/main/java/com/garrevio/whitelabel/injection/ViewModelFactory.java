/*
 * Answers view model requests with one case, OrderTypeViewModel, built from the component's
 * providers. Most dependencies are wrapped with DoubleCheck.lazy, so each is created only when the
 * view model first asks for it and is then kept. AppConfig alone is fetched at creation.
 */
package com.garrevio.whitelabel.injection;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype.OrderTypeViewModel;
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.garrevio.whitelabel.utils.Geocoder;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Builds the app's view models from the component's providers.
 */
final class ViewModelFactory implements ViewModelProvider.Factory {
    private final Provider<Geocoder> geocoder;
    private final Provider<AnalyticsTracker> analytics;
    private final Provider<StoreCache> storeCache;
    /**
     * The component passes a method reference, so each get builds a new UCUserSetLocation. The
     * lazy wrapper keeps one per view model.
     */
    private final Provider<UCUserSetLocation> setLocation;
    private final Provider<DefaultLocation> defaultLocation;
    private final Provider<AppConfig> appConfig;

    ViewModelFactory(Provider<Geocoder> geocoder, Provider<AnalyticsTracker> analytics, Provider<StoreCache> storeCache,
                     Provider<UCUserSetLocation> setLocation, Provider<DefaultLocation> defaultLocation,
                     Provider<AppConfig> appConfig) {
        this.geocoder = geocoder;
        this.analytics = analytics;
        this.storeCache = storeCache;
        this.setLocation = setLocation;
        this.defaultLocation = defaultLocation;
        this.appConfig = appConfig;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Compared by identity, so a subclass of OrderTypeViewModel is not matched and falls
        // through to the exception.
        if (modelClass == OrderTypeViewModel.class) {
            return (T) new OrderTypeViewModel(DoubleCheck.lazy(geocoder), DoubleCheck.lazy(analytics),
                    DoubleCheck.lazy(storeCache), DoubleCheck.lazy(setLocation), DoubleCheck.lazy(defaultLocation),
                    appConfig.get());
        }
        // Any other class ends here, and so does a null one, whose message then reads "null".
        throw new IllegalArgumentException("Unknown view model " + modelClass);
    }
}
