/*
 * Sets the application, config and component fields of an AutocompletePlacesPresenter from three
 * providers stored at construction. create forwards to the constructor, and each injectMembers
 * call asks every provider again.
 */
package com.garrevio.whitelabel.fragments.autocompleteplaces;

import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.WhitelabelApp;
import com.garrevio.whitelabel.models.config.AppConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutocompletePlacesPresenter_MembersInjector implements MembersInjector<AutocompletePlacesPresenter> {
  private final Provider<WhitelabelApp> contextProvider;

  private final Provider<AppConfig> configProvider;

  private final Provider<AppComponent> appProvider;

  public AutocompletePlacesPresenter_MembersInjector(
      Provider<WhitelabelApp> contextProvider,
      Provider<AppConfig> configProvider,
      Provider<AppComponent> appProvider) {
    // The asserts take effect only when Java assertions are enabled; otherwise a null provider
    // fails later, when injectMembers calls get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  public static MembersInjector<AutocompletePlacesPresenter> create(
      Provider<WhitelabelApp> contextProvider,
      Provider<AppConfig> configProvider,
      Provider<AppComponent> appProvider) {
    return new AutocompletePlacesPresenter_MembersInjector(
        contextProvider, configProvider, appProvider);
  }

  @Override
  public void injectMembers(AutocompletePlacesPresenter instance) {
    // A null presenter is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appContext = contextProvider.get();
    instance.config = configProvider.get();
    instance.appComponent = appProvider.get();
  }
}
