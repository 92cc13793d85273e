/*
 * Fills the injectable fields of an UpdateAddressFragment from eleven providers that are stored at
 * construction. The create factory and the constructor take the same providers in the same order.
 * Each injectMembers call asks every provider again, so the objects a fragment receives depend on
 * each provider's scope. The view model factory is handed on as a provider to
 * BaseFragment.injectViewModelFactory, while every other field receives the provided object
 * directly.
 */
package com.garrevio.whitelabel.fragments.addresses;

import androidx.lifecycle.ViewModelProvider;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.progress.BasketModel;
import com.garrevio.whitelabel.fragments.BaseFragment;
import com.garrevio.whitelabel.logic.usecases.addresses.UCUpdateUserAddress;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketSetAddress;
import com.garrevio.whitelabel.models.address.AddressModel;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateAddressFragment_MembersInjector implements MembersInjector<UpdateAddressFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<AppStyle> appStyleProvider;

  private final Provider<UCUpdateUserAddress> updateAddressProvider;

  private final Provider<AddressModel> addressModelProvider;

  private final Provider<BasketModel> basketModelProvider;

  private final Provider<UCBasketSetAddress> setAddressProvider;

  private final Provider<DefaultLocation> localeModelProvider;

  private final Provider<AppConfig> configProvider;

  private final Provider<AnalyticsTracker> preferencesProvider;

  private final Provider<AppComponent> appProvider;

  public UpdateAddressFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Picasso> picassoProvider,
      Provider<AppStyle> appStyleProvider,
      Provider<UCUpdateUserAddress> updateAddressProvider,
      Provider<AddressModel> addressModelProvider,
      Provider<BasketModel> basketModelProvider,
      Provider<UCBasketSetAddress> setAddressProvider,
      Provider<DefaultLocation> localeModelProvider,
      Provider<AppConfig> configProvider,
      Provider<AnalyticsTracker> preferencesProvider,
      Provider<AppComponent> appProvider) {
    // Each assert runs only when Java assertions are enabled; otherwise a null provider is stored
    // and fails with a NullPointerException only when injectMembers calls get() on it.
    assert viewModelFactoryProvider != null;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert appStyleProvider != null;
    this.appStyleProvider = appStyleProvider;
    assert updateAddressProvider != null;
    this.updateAddressProvider = updateAddressProvider;
    assert addressModelProvider != null;
    this.addressModelProvider = addressModelProvider;
    assert basketModelProvider != null;
    this.basketModelProvider = basketModelProvider;
    assert setAddressProvider != null;
    this.setAddressProvider = setAddressProvider;
    assert localeModelProvider != null;
    this.localeModelProvider = localeModelProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged to the constructor and returns the
   * injector through the MembersInjector interface.
   */
  public static MembersInjector<UpdateAddressFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Picasso> picassoProvider,
      Provider<AppStyle> appStyleProvider,
      Provider<UCUpdateUserAddress> updateAddressProvider,
      Provider<AddressModel> addressModelProvider,
      Provider<BasketModel> basketModelProvider,
      Provider<UCBasketSetAddress> setAddressProvider,
      Provider<DefaultLocation> localeModelProvider,
      Provider<AppConfig> configProvider,
      Provider<AnalyticsTracker> preferencesProvider,
      Provider<AppComponent> appProvider) {
    return new UpdateAddressFragment_MembersInjector(
        viewModelFactoryProvider,
        picassoProvider,
        appStyleProvider,
        updateAddressProvider,
        addressModelProvider,
        basketModelProvider,
        setAddressProvider,
        localeModelProvider,
        configProvider,
        preferencesProvider,
        appProvider);
  }

  /**
   * A null fragment is rejected before any provider is read, and fields are then set in a fixed
   * order, base class first.
   */
  @Override
  public void injectMembers(UpdateAddressFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the provider itself rather than an obtained value, so when and how often the factory
    // is fetched is decided in BaseFragment.
    BaseFragment.injectViewModelFactory(instance, viewModelFactoryProvider);
    instance.picasso = picassoProvider.get();
    instance.appStyle = appStyleProvider.get();
    instance.updateUserAddress = updateAddressProvider.get();
    instance.addressModel = addressModelProvider.get();
    instance.basketModel = basketModelProvider.get();
    instance.basketSetAddress = setAddressProvider.get();
    // userAddressModel takes a second get() from the same provider as addressModel, so whether the
    // two fields hold one object depends on that provider's scope.
    instance.userAddressModel = addressModelProvider.get();
    instance.defaultLocation = localeModelProvider.get();
    instance.appConfig = configProvider.get();
    instance.analyticsTracker = preferencesProvider.get();
    instance.appComponent = appProvider.get();
  }
}
