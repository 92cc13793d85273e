package com.garrevio.whitelabel.activities.startactivity;

import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.squareup.picasso.Picasso;

/**
 * Supplies HelperPresenter's four fields from providers. It never constructs the presenter.
 */
public final class HelperPresenter_Factory implements a.b_2<HelperPresenter> {

    private final javax.a.a_2<Picasso> picassoProvider;
    private final javax.a.a_2<AppConfig> settingsProvider;
    private final javax.a.a_2<AppStyle> appStyleProvider;
    private final javax.a.a_2<AppComponent> styleHelperProvider;

    public HelperPresenter_Factory(
            javax.a.a_2<Picasso> picassoProvider,
            javax.a.a_2<AppConfig> settingsProvider,
            javax.a.a_2<AppStyle> appStyleProvider,
            javax.a.a_2<AppComponent> styleHelperProvider) {

        // Only checked when assertions are enabled. styleHelperProvider is typed as an
        // AppComponent provider, despite its name.
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert appStyleProvider != null;
        this.appStyleProvider = appStyleProvider;
        assert styleHelperProvider != null;
        this.styleHelperProvider = styleHelperProvider;
    }

    public static a.b_2<HelperPresenter> create(
            javax.a.a_2<Picasso> picassoProvider,
            javax.a.a_2<AppConfig> settingsProvider,
            javax.a.a_2<AppStyle> appStyleProvider,
            javax.a.a_2<AppComponent> styleHelperProvider) {
        return
                new HelperPresenter_Factory(
                        picassoProvider,
                        settingsProvider,
                        appStyleProvider,
                        styleHelperProvider);
    }

    @Override
    public void a(HelperPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // All four fields receive what a.a.b_2.b returns. None is resolved with get() here.
        instance.picassoProvider = a.a.b_2.b(picassoProvider);
        instance.settingsProvider = a.a.b_2.b(settingsProvider);
        instance.appStyleProvider = a.a.b_2.b(appStyleProvider);
        instance.styleHelperProvider = a.a.b_2.b(styleHelperProvider);
    }
}
