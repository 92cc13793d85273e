/*
 * Injects the five dependency fields of a LoginPresenter. progressController and session are
 * obtained from their providers during injection. The three use-case and location fields get
 * DoubleCheck.lazy wrappers, so their objects are created on first get() and cached. The static
 * create method and the constructor only store providers; the presenter must expose fields with
 * matching names and types.
 */
package com.garrevio.whitelabel.activities.startactivity;

import com.garrevio.whitelabel.progress.BasketModel;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogin;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogout;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Copies five providers into a LoginPresenter in injectMembers. create forwards its arguments
 * unchanged.
 */
public final class LoginPresenter_Factory implements MembersInjector<LoginPresenter> {

    /**
     * These two providers are called with get() in injectMembers. The other three are only wrapped
     * with DoubleCheck.lazy.
     */
    private final Provider<BasketModel> progressController;
    private final Provider<AppConfig> session;
    private final Provider<DefaultLocation> storeSearchProvider;
    private final Provider<UCUserLogin> loginUseCaseProvider;
    private final Provider<UCUserLogout> logoutUseCaseProvider;

    /**
     * The parameter order must match create and the field order. The Provider type arguments all
     * differ, so a swap does not compile.
     */
    public LoginPresenter_Factory(
            Provider<BasketModel> progressController,
            Provider<AppConfig> session,
            Provider<DefaultLocation> storeSearchProvider,
            Provider<UCUserLogin> loginUseCaseProvider,
            Provider<UCUserLogout> logoutUseCaseProvider) {
        // Only checked when assertions are enabled. A null provider otherwise fails in injectMembers.
        assert progressController != null;
        this.progressController = progressController;
        assert session != null;
        this.session = session;
        assert storeSearchProvider != null;
        this.storeSearchProvider = storeSearchProvider;
        assert loginUseCaseProvider != null;
        this.loginUseCaseProvider = loginUseCaseProvider;
        assert logoutUseCaseProvider != null;
        this.logoutUseCaseProvider = logoutUseCaseProvider;
    }

    /**
     * Forwards its five arguments unchanged and returns the new factory typed as a
     * MembersInjector.
     */
    public static MembersInjector<LoginPresenter> create(
            Provider<BasketModel> progressController,
            Provider<AppConfig> session,
            Provider<DefaultLocation> storeSearchProvider,
            Provider<UCUserLogin> loginUseCaseProvider,
            Provider<UCUserLogout> logoutUseCaseProvider) {
        return
                new LoginPresenter_Factory(
                        progressController,
                        session,
                        storeSearchProvider,
                        loginUseCaseProvider,
                        logoutUseCaseProvider);
    }

    @Override
    public void injectMembers(LoginPresenter instance) {
        // Checks for null before any provider is called, so a null target never triggers the two
        // eager get() calls.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // progressController and session are resolved with get() during injection. The other three
        // fields receive what DoubleCheck.lazy returns.
        instance.progressController = progressController.get();
        instance.session = session.get();
        // If either get() above threw, this line and the two after it never run, and these three
        // fields keep their previous values.
        instance.storeSearchProvider = DoubleCheck.lazy(storeSearchProvider);
        instance.loginUseCaseProvider = DoubleCheck.lazy(loginUseCaseProvider);
        instance.logoutUseCaseProvider = DoubleCheck.lazy(logoutUseCaseProvider);
    }
}
