/*
 * Fragment base that stores one view-model factory; the static injector takes a single instance
 * from the provider and writes it into the package-visible field.
 */
package com.garrevio.whitelabel.fragments;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

/**
 * Base of the app's injected fragments: holds the view-model factory.
 */
public class BaseFragment extends Fragment {

    ViewModelProvider.Factory viewModelFactory;

    public static void injectViewModelFactory(BaseFragment instance, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        instance.viewModelFactory = viewModelFactoryProvider.get();
    }
}
