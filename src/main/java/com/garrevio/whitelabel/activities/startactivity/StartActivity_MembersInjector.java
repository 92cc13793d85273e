/*
 * Dagger members injector for StartActivity: the constructor and create take four providers, and
 * injectMembers takes one instance from each and writes it straight into the activity's fields.
 * Those fields must therefore be reachable from this package, as there are no setters involved.
 */
package com.garrevio.whitelabel.activities.startactivity;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.AppSettings;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the start screen's four app objects right after super.onCreate.
 */
public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<AppSettings> appSettingsProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<DefaultLocation> defaultLocationProvider;

  public StartActivity_MembersInjector(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<DefaultLocation> defaultLocationProvider) {
    // These checks run only when assertions are enabled.
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
    assert defaultLocationProvider != null;
    this.defaultLocationProvider = defaultLocationProvider;
  }

  public static MembersInjector<StartActivity> create(
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<AppConfig> appConfigProvider,
      Provider<DefaultLocation> defaultLocationProvider) {
    return new StartActivity_MembersInjector(
        analyticsTrackerProvider, appSettingsProvider, appConfigProvider, defaultLocationProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    if (instance == null) {
      // Throws before any field is written, so a null activity gets nothing.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order; each get runs per injection, so the bindings' scopes
    // decide whether instances are shared with other screens.
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.appSettings = appSettingsProvider.get();
    instance.appConfig = appConfigProvider.get();
    instance.defaultLocation = defaultLocationProvider.get();
  }
}
