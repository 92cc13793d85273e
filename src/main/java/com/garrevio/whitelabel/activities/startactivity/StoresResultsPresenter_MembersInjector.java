/*
 * Dagger members injector for StoresResultsPresenter, holding fourteen providers. injectMembers
 * wraps the first eight, the use cases, basket objects, Picasso and analytics, in DoubleCheck
 * lazies, so none is built until the presenter first asks for it; the last six are resolved at
 * once and stored as plain instances. The constructor and create take the providers in one fixed
 * order, which injectMembers follows field by field.
 */
package com.garrevio.whitelabel.activities.startactivity;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.logic.usecases.UCComingSoonSubmission;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear;
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLoadStore;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.basket.BasketRepository;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.garrevio.whitelabel.progress.BasketModel;
import com.squareup.picasso.Picasso;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Fills StoresResultsPresenter's fields: the use cases and the basket through lazies, the rest directly.
 */
public final class StoresResultsPresenter_MembersInjector implements MembersInjector<StoresResultsPresenter> {
  /**
   * From here through analyticsProvider the providers end up as Lazy values in the presenter,
   * although its field names end in Provider.
   */
  private final Provider<UCUserLoadStore> loadStoreProvider;

  private final Provider<UCUserChangeSelectedStore> changeStoreProvider;

  private final Provider<BasketRepository> basketRepositoryProvider;

  private final Provider<BasketState> orderSettingsProvider;

  private final Provider<UCBasketClear> basketClearProvider;

  private final Provider<UCComingSoonSubmission> comingSoonProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * From here on the providers are resolved during injection itself.
   */
  private final Provider<DefaultLocation> defaultLocationProvider;

  private final Provider<AppConfig> appConfigProvider;

  /**
   * The BasketModel goes to the presenter's loadingTracker field.
   */
  private final Provider<BasketModel> loadingTrackerProvider;

  private final Provider<AppStyle> appStyleProvider;

  /**
   * The StoreCache goes to the storeRepository field.
   */
  private final Provider<StoreCache> storeRepositoryProvider;

  /**
   * A second AppConfig provider, injected into storeOrderSettings; whether it yields the same
   * object as appConfigProvider depends on the bindings.
   */
  private final Provider<AppConfig> storeOrderSettingsProvider;

  /**
   * Callers must keep this parameter order exactly, because the two AppConfig providers share a
   * type and a swap would still compile.
   */
  public StoresResultsPresenter_MembersInjector(
      Provider<UCUserLoadStore> loadStoreProvider,
      Provider<UCUserChangeSelectedStore> changeStoreProvider,
      Provider<BasketRepository> basketRepositoryProvider,
      Provider<BasketState> orderSettingsProvider,
      Provider<UCBasketClear> basketClearProvider,
      Provider<UCComingSoonSubmission> comingSoonProvider,
      Provider<Picasso> picassoProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<DefaultLocation> defaultLocationProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<BasketModel> loadingTrackerProvider,
      Provider<AppStyle> appStyleProvider,
      Provider<StoreCache> storeRepositoryProvider,
      Provider<AppConfig> storeOrderSettingsProvider) {
    // Null checks here run only with assertions enabled.
    assert loadStoreProvider != null;
    this.loadStoreProvider = loadStoreProvider;
    assert changeStoreProvider != null;
    this.changeStoreProvider = changeStoreProvider;
    assert basketRepositoryProvider != null;
    this.basketRepositoryProvider = basketRepositoryProvider;
    assert orderSettingsProvider != null;
    this.orderSettingsProvider = orderSettingsProvider;
    assert basketClearProvider != null;
    this.basketClearProvider = basketClearProvider;
    assert comingSoonProvider != null;
    this.comingSoonProvider = comingSoonProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert defaultLocationProvider != null;
    this.defaultLocationProvider = defaultLocationProvider;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
    assert loadingTrackerProvider != null;
    this.loadingTrackerProvider = loadingTrackerProvider;
    assert appStyleProvider != null;
    this.appStyleProvider = appStyleProvider;
    assert storeRepositoryProvider != null;
    this.storeRepositoryProvider = storeRepositoryProvider;
    assert storeOrderSettingsProvider != null;
    this.storeOrderSettingsProvider = storeOrderSettingsProvider;
  }

  /**
   * Static factory with the same fourteen parameters, in the same order, as the constructor.
   */
  public static MembersInjector<StoresResultsPresenter> create(
      Provider<UCUserLoadStore> loadStoreProvider,
      Provider<UCUserChangeSelectedStore> changeStoreProvider,
      Provider<BasketRepository> basketRepositoryProvider,
      Provider<BasketState> orderSettingsProvider,
      Provider<UCBasketClear> basketClearProvider,
      Provider<UCComingSoonSubmission> comingSoonProvider,
      Provider<Picasso> picassoProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<DefaultLocation> defaultLocationProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<BasketModel> loadingTrackerProvider,
      Provider<AppStyle> appStyleProvider,
      Provider<StoreCache> storeRepositoryProvider,
      Provider<AppConfig> storeOrderSettingsProvider) {
    return new StoresResultsPresenter_MembersInjector(
        loadStoreProvider, changeStoreProvider, basketRepositoryProvider, orderSettingsProvider, basketClearProvider, comingSoonProvider, picassoProvider, analyticsProvider, defaultLocationProvider, appConfigProvider, loadingTrackerProvider, appStyleProvider, storeRepositoryProvider, storeOrderSettingsProvider);
  }

  @Override
  public void injectMembers(StoresResultsPresenter instance) {
    if (instance == null) {
      // Rejects a null presenter before any field is set.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // DoubleCheck.lazy calls get at most once, on the first Lazy.get, and caches the result under
    // a lock, so the presenter sees one instance per Lazy for its lifetime.
    instance.loadStoreProvider = DoubleCheck.lazy(loadStoreProvider);
    instance.changeStoreProvider = DoubleCheck.lazy(changeStoreProvider);
    instance.basketRepositoryProvider = DoubleCheck.lazy(basketRepositoryProvider);
    instance.orderSettingsProvider = DoubleCheck.lazy(orderSettingsProvider);
    instance.basketClearProvider = DoubleCheck.lazy(basketClearProvider);
    instance.comingSoonProvider = DoubleCheck.lazy(comingSoonProvider);
    instance.picassoProvider = DoubleCheck.lazy(picassoProvider);
    // Eight lazies so far; creating them does not build any of the objects behind them.
    instance.analyticsProvider = DoubleCheck.lazy(analyticsProvider);
    // Eager: each get here runs now, so these objects exist as soon as injection returns, even if
    // the presenter never uses them.
    instance.defaultLocation = defaultLocationProvider.get();
    instance.appConfig = appConfigProvider.get();
    instance.loadingTracker = loadingTrackerProvider.get();
    instance.appStyle = appStyleProvider.get();
    instance.storeRepository = storeRepositoryProvider.get();
    instance.storeOrderSettings = storeOrderSettingsProvider.get();
  }
}
