/*
 * Sets four fields of a StoreAdapterForTable from providers handed over by
 * WhitelabelComponent.injectStoreAdapterForTable. create only wraps the constructor. injectMembers
 * then calls get on each provider once, so each injection receives whatever the providers return
 * at that moment. For the component's single providers that is the same shared object every time.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.StoreCache;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the table store list's fields from its constructor.
 */
public final class StoreAdapterForTable_MembersInjector implements MembersInjector<StoreAdapterForTable> {
  /**
   * Supplies the AppConfig that lands in instance.storeCache.
   */
  private final Provider<AppConfig> storeCacheProvider;

  /**
   * Supplies the StoreCache that lands in instance.storeRepository.
   */
  private final Provider<StoreCache> storeRepositoryProvider;

  /**
   * Supplies the AppComponent that lands in instance.settings.
   */
  private final Provider<AppComponent> settingsProvider;

  private final Provider<BasketState> basketStateProvider;

  public StoreAdapterForTable_MembersInjector(
      Provider<AppConfig> storeCacheProvider,
      Provider<StoreCache> storeRepositoryProvider,
      Provider<AppComponent> settingsProvider,
      Provider<BasketState> basketStateProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise a null provider is stored
    // here and fails later, inside injectMembers.
    assert storeCacheProvider != null;
    this.storeCacheProvider = storeCacheProvider;
    assert storeRepositoryProvider != null;
    this.storeRepositoryProvider = storeRepositoryProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert basketStateProvider != null;
    this.basketStateProvider = basketStateProvider;
  }

  public static MembersInjector<StoreAdapterForTable> create(
      Provider<AppConfig> storeCacheProvider,
      Provider<StoreCache> storeRepositoryProvider,
      Provider<AppComponent> settingsProvider,
      Provider<BasketState> basketStateProvider) {
    return new StoreAdapterForTable_MembersInjector(
        storeCacheProvider, storeRepositoryProvider, settingsProvider, basketStateProvider);
  }

  @Override
  public void injectMembers(StoreAdapterForTable instance) {
    // A null adapter is refused before any provider is read, so no get runs for an object that
    // cannot receive the values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.storeCache = storeCacheProvider.get();
    instance.storeRepository = storeRepositoryProvider.get();
    instance.settings = settingsProvider.get();
    instance.basketState = basketStateProvider.get();
  }
}
