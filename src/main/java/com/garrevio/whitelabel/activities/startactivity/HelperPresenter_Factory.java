/*
 * Injects the four fields of a HelperPresenter, each as a Lazy over its javax.inject Provider. The
 * Picasso instance, the config, the style and the component are therefore only obtained when the
 * presenter first calls get() on them.
 */
package com.garrevio.whitelabel.activities.startactivity;

import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Holds the four providers for as long as the injector lives. Each injectMembers call overwrites
 * all four fields of the given presenter with fresh Lazy wrappers.
 */
public final class HelperPresenter_Factory implements MembersInjector<HelperPresenter> {

    private final Provider<Picasso> picassoProvider;
    private final Provider<AppConfig> settingsProvider;
    private final Provider<AppStyle> appStyleProvider;
    private final Provider<AppComponent> styleHelperProvider;

    /**
     * The parameters must be passed in the field order. The type arguments all differ, so a swap
     * fails to compile. The asserts run only when JVM assertions are enabled.
     */
    public HelperPresenter_Factory(
            Provider<Picasso> picassoProvider,
            Provider<AppConfig> settingsProvider,
            Provider<AppStyle> appStyleProvider,
            Provider<AppComponent> styleHelperProvider) {

        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert appStyleProvider != null;
        this.appStyleProvider = appStyleProvider;
        assert styleHelperProvider != null;
        this.styleHelperProvider = styleHelperProvider;
    }

    /**
     * Forwards its four arguments unchanged to the constructor and returns the result as a
     * MembersInjector.
     */
    public static MembersInjector<HelperPresenter> create(
            Provider<Picasso> picassoProvider,
            Provider<AppConfig> settingsProvider,
            Provider<AppStyle> appStyleProvider,
            Provider<AppComponent> styleHelperProvider) {
        return
                new HelperPresenter_Factory(
                        picassoProvider,
                        settingsProvider,
                        appStyleProvider,
                        styleHelperProvider);
    }

    @Override
    public void injectMembers(HelperPresenter instance) {
        // Rejects a null target before touching any field, so no DoubleCheck.lazy call is made for
        // it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // All four fields receive what DoubleCheck.lazy returns. None is resolved with get() here.
        instance.picassoProvider = DoubleCheck.lazy(picassoProvider);
        instance.settingsProvider = DoubleCheck.lazy(settingsProvider);
        instance.appStyleProvider = DoubleCheck.lazy(appStyleProvider);
        instance.styleHelperProvider = DoubleCheck.lazy(styleHelperProvider);
    }
}
