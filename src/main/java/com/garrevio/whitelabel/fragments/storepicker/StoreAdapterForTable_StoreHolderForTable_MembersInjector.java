/*
 * Sets a table store row's AppConfig and Picasso fields from two providers, each read once per
 * injectMembers call. WhitelabelComponent.injectStoreHolderForTable passes its single providers,
 * so all rows share one Picasso.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import com.garrevio.whitelabel.models.config.AppConfig;
import com.squareup.picasso.Picasso;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills a table store row's fields from its constructor.
 */
public final class StoreAdapterForTable_StoreHolderForTable_MembersInjector implements MembersInjector<StoreAdapterForTable.StoreHolderForTable> {
  /**
   * Its AppConfig is stored in instance.storeCache.
   */
  private final Provider<AppConfig> storeCacheProvider;

  private final Provider<Picasso> picassoProvider;

  public StoreAdapterForTable_StoreHolderForTable_MembersInjector(
      Provider<AppConfig> storeCacheProvider,
      Provider<Picasso> picassoProvider) {
    // Checked only when assertions are enabled. Otherwise a null provider fails at injectMembers.
    assert storeCacheProvider != null;
    this.storeCacheProvider = storeCacheProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<StoreAdapterForTable.StoreHolderForTable> create(
      Provider<AppConfig> storeCacheProvider,
      Provider<Picasso> picassoProvider) {
    return new StoreAdapterForTable_StoreHolderForTable_MembersInjector(
        storeCacheProvider, picassoProvider);
  }

  @Override
  public void injectMembers(StoreAdapterForTable.StoreHolderForTable instance) {
    // Throws before any field is set, so a null row never reaches the providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.storeCache = storeCacheProvider.get();
    instance.picasso = picassoProvider.get();
  }
}
