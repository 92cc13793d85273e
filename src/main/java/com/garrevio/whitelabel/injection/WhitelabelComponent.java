/*
 * Wires the whole app from one WhitelabelApp. The constructor wraps each shared object's factory
 * in a memoizing provider, and the accessor methods hand out those shared objects. The uc methods
 * build a new use case from them on every call. The inject methods pass providers and method
 * references to members injectors that fill a screen or presenter. Nothing is created in the
 * constructor itself: each shared object is built on its first get. Objects that depend on others,
 * such as BasketRepository and ViewModelFactory, fetch those at that moment.
 */
package com.garrevio.whitelabel.injection;

import androidx.lifecycle.ViewModelProvider;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.AppSettings;
import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.WhitelabelApp;
import com.garrevio.whitelabel.activities.f1startactivity.StartFlowActivity;
import com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype.OrderTypeFragment;
import com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype.OrderTypeFragment_MembersInjector;
import com.garrevio.whitelabel.activities.startactivity.BackgroundWorkPresenter;
import com.garrevio.whitelabel.activities.startactivity.BackgroundWorkPresenter_Factory;
import com.garrevio.whitelabel.activities.startactivity.HelperPresenter;
import com.garrevio.whitelabel.activities.startactivity.HelperPresenter_Factory;
import com.garrevio.whitelabel.activities.startactivity.LocationFinderPresenter;
import com.garrevio.whitelabel.activities.startactivity.LocationFinderPresenter_Factory;
import com.garrevio.whitelabel.activities.startactivity.LoginPresenter;
import com.garrevio.whitelabel.activities.startactivity.LoginPresenter_Factory;
import com.garrevio.whitelabel.activities.startactivity.StartActivity;
import com.garrevio.whitelabel.activities.startactivity.StartActivity_MembersInjector;
import com.garrevio.whitelabel.activities.startactivity.StoresResultsPresenter;
import com.garrevio.whitelabel.activities.startactivity.StoresResultsPresenter_MembersInjector;
import com.garrevio.whitelabel.fragments.addresses.UpdateAddressFragment;
import com.garrevio.whitelabel.fragments.addresses.UpdateAddressFragment_MembersInjector;
import com.garrevio.whitelabel.fragments.autocompleteplaces.AutocompletePlacesPresenter;
import com.garrevio.whitelabel.fragments.autocompleteplaces.AutocompletePlacesPresenter_MembersInjector;
import com.garrevio.whitelabel.fragments.driverlocation.DriverLocationHolder;
import com.garrevio.whitelabel.fragments.storepicker.StoreAdapterForTable;
import com.garrevio.whitelabel.fragments.storepicker.StoreAdapterForTable_MembersInjector;
import com.garrevio.whitelabel.fragments.storepicker.StoreAdapterForTable_StoreHolderForTable_MembersInjector;
import com.garrevio.whitelabel.fragments.storepicker.StorePickerFragment;
import com.garrevio.whitelabel.fragments.storepicker.StorePickerFragment_MembersInjector;
import com.garrevio.whitelabel.logic.usecases.UCComingSoonSubmission;
import com.garrevio.whitelabel.logic.usecases.UCGalleryGet;
import com.garrevio.whitelabel.logic.usecases.UCGetBusinessProfile;
import com.garrevio.whitelabel.logic.usecases.UCGetVersionUrl;
import com.garrevio.whitelabel.logic.usecases.UCRestoreSession;
import com.garrevio.whitelabel.logic.usecases.UCStoreReviewSubmission;
import com.garrevio.whitelabel.logic.usecases.addresses.UCUpdateUserAddress;
import com.garrevio.whitelabel.logic.usecases.appstyle.UCAppStyleCheckUpdate;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketSetAddress;
import com.garrevio.whitelabel.logic.usecases.items.UCItemGetCategories;
import com.garrevio.whitelabel.logic.usecases.orders.UCGetDriverLocationForOrder;
import com.garrevio.whitelabel.logic.usecases.orders.UCMyOrdersGet;
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLoadStore;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogin;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogout;
import com.garrevio.whitelabel.logic.usecases.user.UCUserRegisterFCM;
import com.garrevio.whitelabel.logic.usecases.user.UCUserSetLocation;
import com.garrevio.whitelabel.models.address.AddressModel;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.appstyle.BrewdogStyle;
import com.garrevio.whitelabel.models.basket.BasketRepository;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.garrevio.whitelabel.models.orders.OrderHolder;
import com.garrevio.whitelabel.progress.BasketModel;
import com.garrevio.whitelabel.utils.Geocoder;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The app's one injection component, written by hand: it creates each singleton once, a fresh use
 * case per request, and fills screens and presenters through their members injectors.
 */
public final class WhitelabelComponent {
    /**
     * Returns the app as given; it needs no memoizing because it already is a single object.
     */
    private final Provider<WhitelabelApp> appProvider;
    private final Provider<ServiceFactory> serviceFactoryProvider;
    private final Provider<AppConfig> appConfigProvider;
    private final Provider<AppStyle> appStyleProvider;
    private final Provider<AppComponent> appComponentProvider;
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<AnalyticsTracker> analyticsTrackerProvider;
    private final Provider<BasketState> basketStateProvider;
    /**
     * Built from the shared ServiceFactory and BasketState, so it always works on the same basket
     * state as the rest of the app.
     */
    private final Provider<BasketRepository> basketRepositoryProvider;
    private final Provider<DefaultLocation> defaultLocationProvider;
    private final Provider<StoreCache> storeCacheProvider;
    private final Provider<BasketModel> basketModelProvider;
    private final Provider<Picasso> picassoProvider;
    private final Provider<Geocoder> geocoderProvider;
    private final Provider<BrewdogStyle> brewdogStyleProvider;
    private final Provider<OrderHolder> orderHolderProvider;
    private final Provider<DriverLocationHolder> driverLocationHolderProvider;
    private final Provider<AddressModel> addressModelProvider;
    /**
     * Declared as the framework interface; the object behind it is one ViewModelFactory.
     */
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    /**
     * Package-private; AppInjector.init is the caller shown.
     */
    WhitelabelComponent(WhitelabelApp app) {
        appProvider = () -> app;
        // These lambdas run on each provider's first get, not here, so nothing is built while the
        // component is constructed.
        serviceFactoryProvider = single(() -> new ServiceFactory(app));
        appConfigProvider = single(() -> new AppConfig(app));
        appStyleProvider = single(AppStyle::new);
        appComponentProvider = single(AppComponent::new);
        appSettingsProvider = single(AppSettings::new);
        analyticsTrackerProvider = single(() -> new AnalyticsTracker(app));
        basketStateProvider = single(BasketState::new);
        // Reads two providers assigned above. Java requires a final field read by simple name in a
        // constructor lambda to be assigned before it.
        basketRepositoryProvider = single(() -> new BasketRepository(serviceFactoryProvider.get(), basketStateProvider.get()));
        defaultLocationProvider = single(DefaultLocation::new);
        storeCacheProvider = single(StoreCache::new);
        basketModelProvider = single(() -> new BasketModel(app));
        // One Picasso for the app, so its in-memory image cache is shared by every holder that
        // gets it.
        picassoProvider = single(() -> new Picasso.Builder(app).build());
        geocoderProvider = single(() -> new Geocoder(app));
        brewdogStyleProvider = single(BrewdogStyle::new);
        // OrderHolder and DriverLocationHolder are singletons; BackgroundWorkPresenter is their
        // only consumer here.
        orderHolderProvider = single(OrderHolder::new);
        driverLocationHolderProvider = single(DriverLocationHolder::new);
        addressModelProvider = single(AddressModel::new);
        // Captures the provider objects, not their values, so the factory builds the geocoder and
        // the others only when a view model asks. this::ucUserSetLocation gives a new use case per
        // get.
        viewModelFactoryProvider = single(() -> new ViewModelFactory(geocoderProvider, analyticsTrackerProvider,
                storeCacheProvider, this::ucUserSetLocation, defaultLocationProvider, appConfigProvider));
    }

    /**
     * DoubleCheck.provider calls the wrapped provider once, under a lock, and returns that same
     * object to every later get on any thread.
     */
    private static <T> Provider<T> single(Provider<T> provider) {
        return DoubleCheck.provider(provider);
    }

    /**
     * The accessors below return the shared instance, so repeated calls give the same object.
     */
    public AppConfig appConfig() {
        return appConfigProvider.get();
    }

    public AppStyle appStyle() {
        return appStyleProvider.get();
    }

    public AppComponent appComponent() {
        return appComponentProvider.get();
    }

    public StoreCache storeCache() {
        return storeCacheProvider.get();
    }

    public DefaultLocation defaultLocation() {
        return defaultLocationProvider.get();
    }

    /**
     * The same BasketState injected into adapters, fragments and use cases.
     * StorePickerFragmentForTable writes tableId through this accessor.
     */
    public BasketState basketState() {
        return basketStateProvider.get();
    }

    public BasketRepository basketRepository() {
        return basketRepositoryProvider.get();
    }

    public BasketModel basketModel() {
        return basketModelProvider.get();
    }

    public Picasso picasso() {
        return picassoProvider.get();
    }

    public AnalyticsTracker analyticsTracker() {
        return analyticsTrackerProvider.get();
    }

    public ServiceFactory serviceFactory() {
        return serviceFactoryProvider.get();
    }

    /**
     * Each uc method builds a new use case per call over the shared objects. The inject methods
     * pass these as method references, so every get on such a provider yields another instance.
     */
    public UCGetBusinessProfile ucGetBusinessProfile() {
        return new UCGetBusinessProfile(serviceFactoryProvider.get(), appConfigProvider.get());
    }

    public UCAppStyleCheckUpdate ucAppStyleCheckUpdate() {
        return new UCAppStyleCheckUpdate(serviceFactoryProvider.get(), appStyleProvider.get(), appComponentProvider.get());
    }

    public UCRestoreSession ucRestoreSession() {
        // Shares DefaultLocation and BasketState with the login and logout use cases below, and
        // BasketState with the store change use case.
        return new UCRestoreSession(serviceFactoryProvider.get(), defaultLocationProvider.get(), basketStateProvider.get());
    }

    public UCItemGetCategories ucItemGetCategories() {
        return new UCItemGetCategories(serviceFactoryProvider.get(), appConfigProvider.get());
    }

    public UCGalleryGet ucGalleryGet() {
        return new UCGalleryGet(serviceFactoryProvider.get(), appConfigProvider.get());
    }

    public UCUserRegisterFCM ucUserRegisterFCM() {
        return new UCUserRegisterFCM(serviceFactoryProvider.get());
    }

    public UCGetVersionUrl ucGetVersionUrl() {
        return new UCGetVersionUrl(serviceFactoryProvider.get());
    }

    public UCBasketClear ucBasketClear() {
        return new UCBasketClear(serviceFactoryProvider.get(), basketStateProvider.get());
    }

    public UCUserSetLocation ucUserSetLocation() {
        // Passed to ViewModelFactory as this::ucUserSetLocation, so view models get a fresh one
        // too.
        return new UCUserSetLocation(serviceFactoryProvider.get(), appConfigProvider.get(), storeCacheProvider.get(), defaultLocationProvider.get());
    }

    public UCUserLoadStore ucUserLoadStore() {
        return new UCUserLoadStore(serviceFactoryProvider.get(), appConfigProvider.get(), storeCacheProvider.get(), defaultLocationProvider.get());
    }

    public UCUserChangeSelectedStore ucUserChangeSelectedStore() {
        // StorePickerFragmentForTable calls this through AppInjector for each table choice, so
        // every choice gets its own use case.
        return new UCUserChangeSelectedStore(serviceFactoryProvider.get(), appConfigProvider.get(), storeCacheProvider.get(), basketStateProvider.get());
    }

    public UCComingSoonSubmission ucComingSoonSubmission() {
        return new UCComingSoonSubmission(serviceFactoryProvider.get());
    }

    public UCStoreReviewSubmission ucStoreReviewSubmission() {
        // StoreReviewPresenter builds one per submitted review.
        return new UCStoreReviewSubmission(serviceFactoryProvider.get());
    }

    public UCUserLogin ucUserLogin() {
        return new UCUserLogin(serviceFactoryProvider.get(), defaultLocationProvider.get(), basketStateProvider.get());
    }

    public UCUserLogout ucUserLogout() {
        return new UCUserLogout(serviceFactoryProvider.get(), defaultLocationProvider.get(), basketStateProvider.get());
    }

    public void inject(StartActivity activity) {
        // Each inject call builds a new members injector and applies it at once; the injector is
        // not kept.
        StartActivity_MembersInjector.create(analyticsTrackerProvider, appSettingsProvider, appConfigProvider,
                defaultLocationProvider).injectMembers(activity);
    }

    /**
     * The start flow has no injected members of its own.
     */
    public void inject(StartFlowActivity activity) {
    }

    public void inject(BackgroundWorkPresenter presenter) {
        // UCMyOrdersGet::new and UCGetDriverLocationForOrder::new are no-argument constructor
        // references. Those use cases get no shared objects from here, and a new one is made per
        // get.
        BackgroundWorkPresenter_Factory.create(appConfigProvider, basketStateProvider, this::ucGetBusinessProfile,
                this::ucAppStyleCheckUpdate, this::ucRestoreSession, this::ucItemGetCategories, this::ucGalleryGet,
                this::ucUserRegisterFCM, this::ucGetVersionUrl, serviceFactoryProvider, analyticsTrackerProvider,
                brewdogStyleProvider, UCMyOrdersGet::new,
                UCGetDriverLocationForOrder::new, orderHolderProvider,
                driverLocationHolderProvider, basketRepositoryProvider, this::ucBasketClear).injectMembers(presenter);
    }

    public void inject(HelperPresenter presenter) {
        HelperPresenter_Factory.create(picassoProvider, appConfigProvider, appStyleProvider, appComponentProvider)
                .injectMembers(presenter);
    }

    public void inject(LoginPresenter presenter) {
        LoginPresenter_Factory.create(basketModelProvider, appConfigProvider, defaultLocationProvider,
                this::ucUserLogin, this::ucUserLogout).injectMembers(presenter);
    }

    public void inject(LocationFinderPresenter presenter) {
        LocationFinderPresenter_Factory.create(appConfigProvider, geocoderProvider, analyticsTrackerProvider,
                storeCacheProvider, defaultLocationProvider, basketStateProvider, this::ucUserSetLocation,
                this::ucUserLoadStore, basketModelProvider).injectMembers(presenter);
    }

    public void inject(StoresResultsPresenter presenter) {
        // Receives four per-call use case providers; the other arguments are single providers.
        StoresResultsPresenter_MembersInjector.create(this::ucUserLoadStore, this::ucUserChangeSelectedStore,
                basketRepositoryProvider, basketStateProvider, this::ucBasketClear, this::ucComingSoonSubmission,
                picassoProvider, analyticsTrackerProvider, defaultLocationProvider, appConfigProvider,
                basketModelProvider, appStyleProvider, storeCacheProvider, appConfigProvider).injectMembers(presenter);
    }

    public void inject(AutocompletePlacesPresenter presenter) {
        // The only injection that receives appProvider, the app object itself.
        AutocompletePlacesPresenter_MembersInjector.create(appProvider, appConfigProvider, appComponentProvider)
                .injectMembers(presenter);
    }

    public void inject(OrderTypeFragment fragment) {
        // Passes the single ViewModelFactory provider along with shared models.
        OrderTypeFragment_MembersInjector.create(viewModelFactoryProvider, appConfigProvider, basketModelProvider,
                defaultLocationProvider).injectMembers(fragment);
    }

    public void inject(UpdateAddressFragment fragment) {
        // UCUpdateUserAddress::new and UCBasketSetAddress::new build those use cases with no
        // arguments on each get, unlike the component's uc methods.
        UpdateAddressFragment_MembersInjector.create(viewModelFactoryProvider, picassoProvider, appStyleProvider,
                UCUpdateUserAddress::new, addressModelProvider, basketModelProvider,
                UCBasketSetAddress::new, defaultLocationProvider, appConfigProvider,
                analyticsTrackerProvider, appComponentProvider).injectMembers(fragment);
    }

    public void injectStorePickerFragment(StorePickerFragment fragment) {
        // The store change and basket clear use cases are method references, so the fragment's two
        // use cases are new while its nine other fields are shared.
        StorePickerFragment_MembersInjector.create(appConfigProvider, appComponentProvider, storeCacheProvider,
                basketStateProvider, defaultLocationProvider, appStyleProvider, picassoProvider,
                this::ucUserChangeSelectedStore, basketModelProvider, this::ucBasketClear, basketRepositoryProvider)
                .injectMembers(fragment);
    }

    public void injectStoreAdapterForTable(StoreAdapterForTable adapter) {
        // All four providers are singletons. Every table adapter therefore shares one AppConfig,
        // StoreCache, AppComponent and BasketState, including the BasketState where
        // StorePickerFragmentForTable stores the table number.
        StoreAdapterForTable_MembersInjector.create(appConfigProvider, storeCacheProvider, appComponentProvider,
                basketStateProvider).injectMembers(adapter);
    }

    public void injectStoreHolderForTable(StoreAdapterForTable.StoreHolderForTable holder) {
        // Called per row holder; each call makes a small new injector over the same two singleton
        // providers.
        StoreAdapterForTable_StoreHolderForTable_MembersInjector.create(appConfigProvider, picassoProvider)
                .injectMembers(holder);
    }
}
