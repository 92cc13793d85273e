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

/**
 * Holds one provider per dependency and copies them into a BackgroundWorkPresenter in method a. It
 * never constructs the presenter itself.
 */
public final class BackgroundWorkPresenter_Factory implements a.b_2<BackgroundWorkPresenter> {

    private final javax.a.a_2<AppConfig> settingsProvider;
    private final javax.a.a_2<BasketState> basketProvider;
    private final javax.a.a_2<UCGetBusinessProfile> businessProfileProvider;
    private final javax.a.a_2<UCAppStyleCheckUpdate> appStyleUpdateProvider;
    private final javax.a.a_2<UCRestoreSession> restoreSessionProvider;
    private final javax.a.a_2<UCItemGetCategories> categoriesProvider;
    private final javax.a.a_2<UCGalleryGet> galleryProvider;
    private final javax.a.a_2<UCUserRegisterFCM> registerFcmProvider;
    private final javax.a.a_2<UCGetVersionUrl> versionUrlProvider;
    private final javax.a.a_2<ServiceFactory> serviceFactory;
    private final javax.a.a_2<AnalyticsTracker> analytics;
    private final javax.a.a_2<BrewdogStyle> brewdogStyle;
    private final javax.a.a_2<UCMyOrdersGet> myOrdersGet;
    private final javax.a.a_2<UCGetDriverLocationForOrder> driverLocationGet;
    private final javax.a.a_2<OrderHolder> orderHolder;
    private final javax.a.a_2<DriverLocationHolder> driverLocationHolder;
    private final javax.a.a_2<BasketRepository> cartLoader;
    private final javax.a.a_2<UCBasketClear> basketClearUseCase;

    public BackgroundWorkPresenter_Factory(
            javax.a.a_2<AppConfig> settingsProvider,
            javax.a.a_2<BasketState> basketProvider,
            javax.a.a_2<UCGetBusinessProfile> businessProfileProvider,
            javax.a.a_2<UCAppStyleCheckUpdate> appStyleUpdateProvider,
            javax.a.a_2<UCRestoreSession> restoreSessionProvider,
            javax.a.a_2<UCItemGetCategories> categoriesProvider,
            javax.a.a_2<UCGalleryGet> galleryProvider,
            javax.a.a_2<UCUserRegisterFCM> registerFcmProvider,
            javax.a.a_2<UCGetVersionUrl> versionUrlProvider,
            javax.a.a_2<ServiceFactory> serviceFactory,
            javax.a.a_2<AnalyticsTracker> analytics,
            javax.a.a_2<BrewdogStyle> brewdogStyle,
            javax.a.a_2<UCMyOrdersGet> myOrdersGet,
            javax.a.a_2<UCGetDriverLocationForOrder> driverLocationGet,
            javax.a.a_2<OrderHolder> orderHolder,
            javax.a.a_2<DriverLocationHolder> driverLocationHolder,
            javax.a.a_2<BasketRepository> cartLoader,
            javax.a.a_2<UCBasketClear> basketClearUseCase) {
        // These asserts only check when JVM assertions are enabled. Otherwise a null provider is
        // stored and fails later, in method a.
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
     * Same as the constructor. The argument order must match the constructor's exactly, since
     * several parameters share a type shape.
     */
    public static a.b_2<BackgroundWorkPresenter> create(
            javax.a.a_2<AppConfig> settingsProvider,
            javax.a.a_2<BasketState> basketProvider,
            javax.a.a_2<UCGetBusinessProfile> businessProfileProvider,
            javax.a.a_2<UCAppStyleCheckUpdate> appStyleUpdateProvider,
            javax.a.a_2<UCRestoreSession> restoreSessionProvider,
            javax.a.a_2<UCItemGetCategories> categoriesProvider,
            javax.a.a_2<UCGalleryGet> galleryProvider,
            javax.a.a_2<UCUserRegisterFCM> registerFcmProvider,
            javax.a.a_2<UCGetVersionUrl> versionUrlProvider,
            javax.a.a_2<ServiceFactory> serviceFactory,
            javax.a.a_2<AnalyticsTracker> analytics,
            javax.a.a_2<BrewdogStyle> brewdogStyle,
            javax.a.a_2<UCMyOrdersGet> myOrdersGet,
            javax.a.a_2<UCGetDriverLocationForOrder> driverLocationGet,
            javax.a.a_2<OrderHolder> orderHolder,
            javax.a.a_2<DriverLocationHolder> driverLocationHolder,
            javax.a.a_2<BasketRepository> cartLoader,
            javax.a.a_2<UCBasketClear> basketClearUseCase) {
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

    /**
     * Fills the fields of an existing instance. A null instance throws NullPointerException before
     * any field is touched.
     */
    @Override
    public void a(BackgroundWorkPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The first nine fields receive what a.a.b_2.b returns for their provider, not an instance
        // taken here.
        instance.settingsProvider = a.a.b_2.b(settingsProvider);
        instance.basketProvider = a.a.b_2.b(basketProvider);
        instance.businessProfileProvider = a.a.b_2.b(businessProfileProvider);
        instance.appStyleUpdateProvider = a.a.b_2.b(appStyleUpdateProvider);
        instance.restoreSessionProvider = a.a.b_2.b(restoreSessionProvider);
        instance.categoriesProvider = a.a.b_2.b(categoriesProvider);
        instance.galleryProvider = a.a.b_2.b(galleryProvider);
        instance.registerFcmProvider = a.a.b_2.b(registerFcmProvider);
        instance.versionUrlProvider = a.a.b_2.b(versionUrlProvider);
        // The remaining nine fields are resolved with get() at injection time, so those objects
        // are obtained as soon as this method runs.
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
