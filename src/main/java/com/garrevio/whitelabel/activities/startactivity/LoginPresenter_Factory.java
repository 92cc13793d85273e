package com.garrevio.whitelabel.activities.startactivity;

import com.garrevio.whitelabel.progress.BasketModel;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogin;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogout;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;

/**
 * Copies five providers into a LoginPresenter in method a. create forwards its arguments
 * unchanged.
 */
public final class LoginPresenter_Factory implements a.b_2<LoginPresenter> {

    private final javax.a.a_2<BasketModel> progressController;
    private final javax.a.a_2<AppConfig> session;
    private final javax.a.a_2<DefaultLocation> storeSearchProvider;
    private final javax.a.a_2<UCUserLogin> loginUseCaseProvider;
    private final javax.a.a_2<UCUserLogout> logoutUseCaseProvider;

    public LoginPresenter_Factory(
            javax.a.a_2<BasketModel> progressController,
            javax.a.a_2<AppConfig> session,
            javax.a.a_2<DefaultLocation> storeSearchProvider,
            javax.a.a_2<UCUserLogin> loginUseCaseProvider,
            javax.a.a_2<UCUserLogout> logoutUseCaseProvider) {
        // Only checked when assertions are enabled. A null provider otherwise fails in method a.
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

    public static a.b_2<LoginPresenter> create(
            javax.a.a_2<BasketModel> progressController,
            javax.a.a_2<AppConfig> session,
            javax.a.a_2<DefaultLocation> storeSearchProvider,
            javax.a.a_2<UCUserLogin> loginUseCaseProvider,
            javax.a.a_2<UCUserLogout> logoutUseCaseProvider) {
        return
                new LoginPresenter_Factory(
                        progressController,
                        session,
                        storeSearchProvider,
                        loginUseCaseProvider,
                        logoutUseCaseProvider);
    }

    @Override
    public void a(LoginPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // progressController and session are resolved with get() during injection. The other three
        // fields receive what a.a.b_2.b returns.
        instance.progressController = progressController.get();
        instance.session = session.get();
        instance.storeSearchProvider = a.a.b_2.b(storeSearchProvider);
        instance.loginUseCaseProvider = a.a.b_2.b(loginUseCaseProvider);
        instance.logoutUseCaseProvider = a.a.b_2.b(logoutUseCaseProvider);
    }
}
