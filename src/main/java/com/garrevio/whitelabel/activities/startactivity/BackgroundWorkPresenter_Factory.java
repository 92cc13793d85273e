/*
 * Fills the eighteen dependency fields of a BackgroundWorkPresenter using Dagger's MembersInjector
 * contract. The static create method and the constructor only store one javax.inject Provider per
 * field; nothing is obtained from any provider until injectMembers runs. In injectMembers, nine
 * fields get a Lazy wrapper, so each object is created on its first get(). The other nine are
 * fetched at once with Provider.get(). Because injectMembers assigns the fields directly, the
 * presenter must expose non-private fields with these exact names and assignable types. The
 * factory keeps no state beyond the providers, so one instance can inject any number of
 * presenters.
 */
package com.garrevio.whitelabel.activities.startactivity;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.fragments.driverlocation.DriverLocationHolder;
import com.garrevio.whitelabel.logic.usecases.UCGalleryGet;
import com.garrevio.whitelabel.logic.usecases.UCGetBusinessProfile;
import com.garrevio.whitelabel.logic.usecases.UCGetVersionUrl;
import com.garrevio.whitelabel.logic.usecases.UCRestoreSession;
import com.garrevio.whitelabel.logic.usecases.appstyle.UCAppStyleCheckUpdate;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear;
import com.garrevio.whitelabel.logic.usecases.items.UCItemGetCategories;
import com.garrevio.whitelabel.logic.usecases.orders.UCGetDriverLocationForOrder;
import com.garrevio.whitelabel.logic.usecases.orders.UCMyOrdersGet;
import com.garrevio.whitelabel.logic.usecases.user.UCUserRegisterFCM;
import com.garrevio.whitelabel.models.appstyle.BrewdogStyle;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.basket.BasketRepository;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.orders.OrderHolder;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Holds one provider per dependency and copies them into a BackgroundWorkPresenter in injectMembers. It
 * never constructs the presenter itself.
 */
public final class BackgroundWorkPresenter_Factory implements MembersInjector<BackgroundWorkPresenter> {

    /**
     * The nine providers from settingsProvider down to versionUrlProvider are only ever wrapped
     * with DoubleCheck.lazy in injectMembers. None of them is asked for an object during
     * injection.
     */
    private final Provider<AppConfig> settingsProvider;
    private final Provider<BasketState> basketProvider;
    private final Provider<UCGetBusinessProfile> businessProfileProvider;
    private final Provider<UCAppStyleCheckUpdate> appStyleUpdateProvider;
    private final Provider<UCRestoreSession> restoreSessionProvider;
    private final Provider<UCItemGetCategories> categoriesProvider;
    private final Provider<UCGalleryGet> galleryProvider;
    private final Provider<UCUserRegisterFCM> registerFcmProvider;
    private final Provider<UCGetVersionUrl> versionUrlProvider;
    /**
     * The nine providers from here down to basketClearUseCase are called with get() inside
     * injectMembers. Their objects therefore exist as soon as injection returns.
     */
    private final Provider<ServiceFactory> serviceFactory;
    private final Provider<AnalyticsTracker> analytics;
    private final Provider<BrewdogStyle> brewdogStyle;
    private final Provider<UCMyOrdersGet> myOrdersGet;
    private final Provider<UCGetDriverLocationForOrder> driverLocationGet;
    private final Provider<OrderHolder> orderHolder;
    private final Provider<DriverLocationHolder> driverLocationHolder;
    private final Provider<BasketRepository> cartLoader;
    private final Provider<UCBasketClear> basketClearUseCase;

    /**
     * The parameters follow the field order and the order in create. All eighteen Provider type
     * arguments differ, so passing two of them in the wrong order fails to compile rather than
     * silently crossing the dependencies.
     */
    public BackgroundWorkPresenter_Factory(
            Provider<AppConfig> settingsProvider,
            Provider<BasketState> basketProvider,
            Provider<UCGetBusinessProfile> businessProfileProvider,
            Provider<UCAppStyleCheckUpdate> appStyleUpdateProvider,
            Provider<UCRestoreSession> restoreSessionProvider,
            Provider<UCItemGetCategories> categoriesProvider,
            Provider<UCGalleryGet> galleryProvider,
            Provider<UCUserRegisterFCM> registerFcmProvider,
            Provider<UCGetVersionUrl> versionUrlProvider,
            Provider<ServiceFactory> serviceFactory,
            Provider<AnalyticsTracker> analytics,
            Provider<BrewdogStyle> brewdogStyle,
            Provider<UCMyOrdersGet> myOrdersGet,
            Provider<UCGetDriverLocationForOrder> driverLocationGet,
            Provider<OrderHolder> orderHolder,
            Provider<DriverLocationHolder> driverLocationHolder,
            Provider<BasketRepository> cartLoader,
            Provider<UCBasketClear> basketClearUseCase) {
        // These asserts only check when JVM assertions are enabled. Otherwise a null provider is
        // stored and fails later, in injectMembers.
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert basketProvider != null;
        this.basketProvider = basketProvider;
        assert businessProfileProvider != null;
        this.businessProfileProvider = businessProfileProvider;
        assert appStyleUpdateProvider != null;
        this.appStyleUpdateProvider = appStyleUpdateProvider;
        assert restoreSessionProvider != null;
        this.restoreSessionProvider = restoreSessionProvider;
        assert categoriesProvider != null;
        this.categoriesProvider = categoriesProvider;
        assert galleryProvider != null;
        this.galleryProvider = galleryProvider;
        assert registerFcmProvider != null;
        this.registerFcmProvider = registerFcmProvider;
        assert versionUrlProvider != null;
        this.versionUrlProvider = versionUrlProvider;
        assert serviceFactory != null;
        this.serviceFactory = serviceFactory;
        assert analytics != null;
        this.analytics = analytics;
        assert brewdogStyle != null;
        this.brewdogStyle = brewdogStyle;
        assert myOrdersGet != null;
        this.myOrdersGet = myOrdersGet;
        assert driverLocationGet != null;
        this.driverLocationGet = driverLocationGet;
        assert orderHolder != null;
        this.orderHolder = orderHolder;
        assert driverLocationHolder != null;
        this.driverLocationHolder = driverLocationHolder;
        assert cartLoader != null;
        this.cartLoader = cartLoader;
        assert basketClearUseCase != null;
        this.basketClearUseCase = basketClearUseCase;
    }

    /**
     * Returns the factory as the MembersInjector interface, so callers depend only on
     * injectMembers. It adds no checks beyond the constructor's assertions.
     */
    public static MembersInjector<BackgroundWorkPresenter> create(
            Provider<AppConfig> settingsProvider,
            Provider<BasketState> basketProvider,
            Provider<UCGetBusinessProfile> businessProfileProvider,
            Provider<UCAppStyleCheckUpdate> appStyleUpdateProvider,
            Provider<UCRestoreSession> restoreSessionProvider,
            Provider<UCItemGetCategories> categoriesProvider,
            Provider<UCGalleryGet> galleryProvider,
            Provider<UCUserRegisterFCM> registerFcmProvider,
            Provider<UCGetVersionUrl> versionUrlProvider,
            Provider<ServiceFactory> serviceFactory,
            Provider<AnalyticsTracker> analytics,
            Provider<BrewdogStyle> brewdogStyle,
            Provider<UCMyOrdersGet> myOrdersGet,
            Provider<UCGetDriverLocationForOrder> driverLocationGet,
            Provider<OrderHolder> orderHolder,
            Provider<DriverLocationHolder> driverLocationHolder,
            Provider<BasketRepository> cartLoader,
            Provider<UCBasketClear> basketClearUseCase) {
        // The arguments are forwarded positionally and unchanged. Any reordering here must match
        // the constructor's parameter list.
        return
                new BackgroundWorkPresenter_Factory(
                        settingsProvider,
                        basketProvider,
                        businessProfileProvider,
                        appStyleUpdateProvider,
                        restoreSessionProvider,
                        categoriesProvider,
                        galleryProvider,
                        registerFcmProvider,
                        versionUrlProvider,
                        serviceFactory,
                        analytics,
                        brewdogStyle,
                        myOrdersGet,
                        driverLocationGet,
                        orderHolder,
                        driverLocationHolder,
                        cartLoader,
                        basketClearUseCase);
    }

    @Override
    public void injectMembers(BackgroundWorkPresenter instance) {
        // This check runs before any field is written, so a null target never leaves the injector
        // half-run. The caller gets a NullPointerException with a clear message instead of one
        // thrown from the first assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The first nine fields receive what DoubleCheck.lazy returns for their provider, not an instance
        // taken here.
        instance.settingsProvider = DoubleCheck.lazy(settingsProvider);
        // The Lazy that DoubleCheck.lazy returns calls its provider on the first get() and caches
        // that result. Later get() calls on the same field return the same object, even when the
        // provider itself creates a new one on each call.
        instance.basketProvider = DoubleCheck.lazy(basketProvider);
        instance.businessProfileProvider = DoubleCheck.lazy(businessProfileProvider);
        instance.appStyleUpdateProvider = DoubleCheck.lazy(appStyleUpdateProvider);
        instance.restoreSessionProvider = DoubleCheck.lazy(restoreSessionProvider);
        instance.categoriesProvider = DoubleCheck.lazy(categoriesProvider);
        instance.galleryProvider = DoubleCheck.lazy(galleryProvider);
        instance.registerFcmProvider = DoubleCheck.lazy(registerFcmProvider);
        instance.versionUrlProvider = DoubleCheck.lazy(versionUrlProvider);
        // From here on, each provider is asked for its object during injection. Whether that
        // object is new or shared depends on the provider. Fields are assigned in order, so if one
        // get() throws, every field above it is already set and the ones below keep their previous
        // values.
        instance.serviceFactory = serviceFactory.get();
        instance.analytics = analytics.get();
        instance.brewdogStyle = brewdogStyle.get();
        instance.myOrdersGet = myOrdersGet.get();
        instance.driverLocationGet = driverLocationGet.get();
        instance.orderHolder = orderHolder.get();
        instance.driverLocationHolder = driverLocationHolder.get();
        instance.cartLoader = cartLoader.get();
        instance.basketClearUseCase = basketClearUseCase.get();
    }
}
