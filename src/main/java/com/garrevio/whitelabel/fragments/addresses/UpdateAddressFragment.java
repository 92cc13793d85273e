/*
 * Fragment that receives address, basket, location, config, analytics, image-loading and style
 * dependencies from the app component. Every injected field stays null until onCreate has run the
 * injection.
 */
package com.garrevio.whitelabel.fragments.addresses;

import android.os.Bundle;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.fragments.BaseFragment;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.logic.usecases.addresses.UCUpdateUserAddress;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketSetAddress;
import com.garrevio.whitelabel.models.address.AddressModel;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.progress.BasketModel;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

public class UpdateAddressFragment extends BaseFragment {

    /**
     * Injected fields are package-visible because field injection sets them directly and cannot
     * reach private fields.
     */
    @Inject
    Picasso picasso;
    @Inject
    AppStyle appStyle;
    @Inject
    UCUpdateUserAddress updateUserAddress;
    @Inject
    AddressModel addressModel;
    @Inject
    BasketModel basketModel;
    @Inject
    UCBasketSetAddress basketSetAddress;
    @Inject
    AddressModel userAddressModel;
    @Inject
    DefaultLocation defaultLocation;
    @Inject
    AppConfig appConfig;
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    AppComponent appComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before any view is built, so code in later
        // lifecycle steps can rely on the fields being set.
        AppInjector.getComponent().inject(this);
    }
}
