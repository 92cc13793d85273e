/*
 * Fills eleven fields of a StorePickerFragment. It is called from
 * WhitelabelComponent.injectStorePickerFragment, which builds a new injector for each fragment.
 * Each provider is read once in injectMembers. The component passes single providers for the
 * shared models, so the fragment gets the same AppConfig, BasketState, StoreCache and others as
 * the rest of the app. The two use case providers are method references that build a new use case
 * on every get, so each injected fragment owns its own store change and basket clear use cases.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear;
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.basket.BasketRepository;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.garrevio.whitelabel.progress.BasketModel;
import com.squareup.picasso.Picasso;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the store picker's fields once its view is bound.
 */
public final class StorePickerFragment_MembersInjector implements MembersInjector<StorePickerFragment> {
  /**
   * Supplies the AppConfig that lands in instance.storeCache.
   */
  private final Provider<AppConfig> storeCacheProvider;

  /**
   * Supplies the AppComponent that lands in instance.settings.
   */
  private final Provider<AppComponent> settingsProvider;

  /**
   * Supplies the StoreCache that lands in instance.storeRepository.
   */
  private final Provider<StoreCache> storeRepositoryProvider;

  /**
   * A single provider in the component, so this is the same BasketState in which
   * StorePickerFragmentForTable stores the table number.
   */
  private final Provider<BasketState> basketStateProvider;

  /**
   * Supplies the DefaultLocation stored as instance.locationHelper.
   */
  private final Provider<DefaultLocation> locationHelperProvider;

  private final Provider<AppStyle> appStyleProvider;

  private final Provider<Picasso> picassoProvider;

  /**
   * The component passes a method reference here, so each get builds a new
   * UCUserChangeSelectedStore. The fragment receives the one built at injection.
   */
  private final Provider<UCUserChangeSelectedStore> changeStoreUseCaseProvider;

  /**
   * Supplies the BasketModel stored as instance.progressController.
   */
  private final Provider<BasketModel> progressControllerProvider;

  /**
   * Like the store change provider, this is a method reference that builds a fresh UCBasketClear
   * per get.
   */
  private final Provider<UCBasketClear> clearBasketUseCaseProvider;

  /**
   * Supplies the BasketRepository stored as instance.basketManager. The component builds it once
   * from the shared ServiceFactory and BasketState.
   */
  private final Provider<BasketRepository> basketManagerProvider;

  public StorePickerFragment_MembersInjector(
      Provider<AppConfig> storeCacheProvider,
      Provider<AppComponent> settingsProvider,
      Provider<StoreCache> storeRepositoryProvider,
      Provider<BasketState> basketStateProvider,
      Provider<DefaultLocation> locationHelperProvider,
      Provider<AppStyle> appStyleProvider,
      Provider<Picasso> picassoProvider,
      Provider<UCUserChangeSelectedStore> changeStoreUseCaseProvider,
      Provider<BasketModel> progressControllerProvider,
      Provider<UCBasketClear> clearBasketUseCaseProvider,
      Provider<BasketRepository> basketManagerProvider) {
    // Checked only when assertions are enabled. Otherwise a null provider fails only inside
    // injectMembers.
    assert storeCacheProvider != null;
    this.storeCacheProvider = storeCacheProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert storeRepositoryProvider != null;
    this.storeRepositoryProvider = storeRepositoryProvider;
    assert basketStateProvider != null;
    this.basketStateProvider = basketStateProvider;
    assert locationHelperProvider != null;
    this.locationHelperProvider = locationHelperProvider;
    assert appStyleProvider != null;
    this.appStyleProvider = appStyleProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert changeStoreUseCaseProvider != null;
    this.changeStoreUseCaseProvider = changeStoreUseCaseProvider;
    assert progressControllerProvider != null;
    this.progressControllerProvider = progressControllerProvider;
    assert clearBasketUseCaseProvider != null;
    this.clearBasketUseCaseProvider = clearBasketUseCaseProvider;
    assert basketManagerProvider != null;
    this.basketManagerProvider = basketManagerProvider;
  }

  public static MembersInjector<StorePickerFragment> create(
      Provider<AppConfig> storeCacheProvider,
      Provider<AppComponent> settingsProvider,
      Provider<StoreCache> storeRepositoryProvider,
      Provider<BasketState> basketStateProvider,
      Provider<DefaultLocation> locationHelperProvider,
      Provider<AppStyle> appStyleProvider,
      Provider<Picasso> picassoProvider,
      Provider<UCUserChangeSelectedStore> changeStoreUseCaseProvider,
      Provider<BasketModel> progressControllerProvider,
      Provider<UCBasketClear> clearBasketUseCaseProvider,
      Provider<BasketRepository> basketManagerProvider) {
    return new StorePickerFragment_MembersInjector(
        storeCacheProvider, settingsProvider, storeRepositoryProvider, basketStateProvider, locationHelperProvider, appStyleProvider, picassoProvider, changeStoreUseCaseProvider, progressControllerProvider, clearBasketUseCaseProvider, basketManagerProvider);
  }

  @Override
  public void injectMembers(StorePickerFragment instance) {
    // A null fragment throws before any provider is read, so no use case is built for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this fixed order. If a provider throws, the fields after it stay unset.
    instance.storeCache = storeCacheProvider.get();
    instance.settings = settingsProvider.get();
    instance.storeRepository = storeRepositoryProvider.get();
    instance.basketState = basketStateProvider.get();
    instance.locationHelper = locationHelperProvider.get();
    instance.appStyle = appStyleProvider.get();
    instance.picasso = picassoProvider.get();
    instance.changeStoreUseCase = changeStoreUseCaseProvider.get();
    instance.progressController = progressControllerProvider.get();
    instance.clearBasketUseCase = clearBasketUseCaseProvider.get();
    instance.basketManager = basketManagerProvider.get();
  }
}
