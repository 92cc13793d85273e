/*
 * Dagger members injector for OrderTypeFragment: it keeps four providers and on each injectMembers
 * call takes one instance from each and passes it to the fragment's setter. create is a static
 * factory taking the providers in constructor order. The AppConfig, BasketModel and
 * DefaultLocation go to setBusinessProfile, setProgressStack and setUserDetailsCache.
 */
package com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype;

import androidx.lifecycle.ViewModelProvider;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.progress.BasketModel;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills OrderTypeFragment's lateinit properties through their setters.
 */
public final class OrderTypeFragment_MembersInjector implements MembersInjector<OrderTypeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AppConfig> businessProfileProvider;

  private final Provider<BasketModel> progressStackProvider;

  private final Provider<DefaultLocation> userDetailsCacheProvider;

  public OrderTypeFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppConfig> businessProfileProvider,
      Provider<BasketModel> progressStackProvider,
      Provider<DefaultLocation> userDetailsCacheProvider) {
    // Asserts run only with assertions enabled; otherwise a null provider shows up at its first
    // get.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert businessProfileProvider != null;
    this.businessProfileProvider = businessProfileProvider;
    assert progressStackProvider != null;
    this.progressStackProvider = progressStackProvider;
    assert userDetailsCacheProvider != null;
    this.userDetailsCacheProvider = userDetailsCacheProvider;
  }

  public static MembersInjector<OrderTypeFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AppConfig> businessProfileProvider,
      Provider<BasketModel> progressStackProvider,
      Provider<DefaultLocation> userDetailsCacheProvider) {
    return new OrderTypeFragment_MembersInjector(
        viewModelFactoryProvider, businessProfileProvider, progressStackProvider, userDetailsCacheProvider);
  }

  @Override
  public void injectMembers(OrderTypeFragment instance) {
    if (instance == null) {
      // Fails at once on a null fragment, before any provider is asked.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get runs on every injection, so an unscoped binding yields a new object each time; the
    // setters are called in this fixed order.
    instance.setViewModelFactory(viewModelFactoryProvider.get());
    instance.setBusinessProfile(businessProfileProvider.get());
    instance.setProgressStack(progressStackProvider.get());
    instance.setUserDetailsCache(userDetailsCacheProvider.get());
  }
}
