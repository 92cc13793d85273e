/*
 * Drives the start screen's log-in or log-out button and a second action button whose meaning
 * depends on who is logged in. bindView wires the clicks. updateViews recomputes the labels and
 * visibility from DefaultLocation's login and driver state and AppConfig's service type, both on
 * refresh() and on each loginChanges emission. A logged-in driver gets a driver button, a REFER
 * service gets an invite button, and otherwise the action button is hidden. Logging out runs the
 * logout use case behind the "logoutStart" progress tag.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garrevio.whitelabel.progress.BasketModel;
import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.fragments.pastorders.LoginForAccountFragment;
import com.garrevio.whitelabel.fragments.refer.ReferFriendInfoFragment;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogin;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLogout;
import com.garrevio.whitelabel.models.order.ServiceType;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.views.DialogBuilder;
import com.garrevio.whitelabel.youmesushistyling.activities.DriverActivity;

import javax.inject.Inject;

import dagger.Lazy;

import rx.subscriptions.CompositeSubscription;

import uk.co.hungrrr.pinopizza.R;

public class LoginPresenter {
    @Inject
    Lazy<UCUserLogin> loginUseCaseProvider;
    @Inject
    Lazy<UCUserLogout> logoutUseCaseProvider;
    @Inject
    Lazy<DefaultLocation> storeSearchProvider;
    @Inject
    AppConfig session;
    @Inject
    BasketModel progressController;
    @BindView(R.id.btnUserAction)
    Button btnUserAction;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    private final BaseActivity activity;
    private final Resources resources;

    LoginPresenter(BaseActivity _activity) {
        AppInjector.getComponent().inject(this);
        activity = _activity;
        resources = _activity.getResources();
    }

    void bindView(View view) {
        ButterKnife.bind(this, view);
        btnUserAction.setOnClickListener(this::onUserActionClick);
        btnLogin.setOnClickListener(this::onLoginClick);
    }

    private void onUserActionClick(View view) {
        handleUserAction();
    }

    private void onLoginClick(View view) {
        toggleLogin();
    }

    /**
     * A logged-out user gets no action. The driver check comes before the REFER check, so a driver
     * on a REFER service opens DriverActivity.
     */
    private void handleUserAction() {
        if (storeSearchProvider.get().isLoggedIn()) {
            if (storeSearchProvider.get().isDriver()) {
                DriverActivity.start(activity);
            } else if (session.getServiceType() == ServiceType.REFER) {
                ReferFriendInfoFragment.newInstance(-1).show(activity.getSupportFragmentManager());
            }
        }
    }

    /**
     * A logged-out user gets the login fragment. Otherwise progress is shown and then hidden on
     * both success and failure, and the Boolean result is ignored.
     */
    private void toggleLogin() {
        if (!storeSearchProvider.get().isLoggedIn()) {
            LoginForAccountFragment.newInstance(-1).show(activity.getSupportFragmentManager());
        } else {
            progressController.showProgress(R.string.progress_logout, "logoutStart");
            logoutUseCaseProvider.get().execute(null)
                    .subscribe(this::onLogoutResult, true, this::onLogoutFailed);
        }
    }

    private void onLogoutResult(Boolean unused) {
        progressController.hideProgress("logoutStart");
    }

    private void onLogoutFailed() {
        progressController.hideProgress("logoutStart");
    }

    void refresh() {
        updateViews(false);
    }

    /**
     * Label updates are guarded by null checks so this can run before binding.
     * activity.refreshSession() runs on every call, between the login label and the action button
     * update.
     */
    private void updateViews(boolean loginDetected) {
        boolean isLoggedIn = storeSearchProvider.get().isLoggedIn();
        if (btnLogin != null) {
            btnLogin.setText(
                    !isLoggedIn
                            ? resources.getString(R.string.start_screen_log_in)
                            : resources.getString(R.string.start_screen_log_out)
            );
        }
        activity.refreshSession();
        if (isLoggedIn) {
            if (storeSearchProvider.get().isDriver()) {
                if (btnUserAction != null) {
                    btnUserAction.setText(R.string.start_screen_driver);
                    btnUserAction.setVisibility(View.VISIBLE);
                }
                // Only subscription-driven updates pass true, so refresh() never shows this
                // dialog.
                if (loginDetected) {
                    DialogBuilder.showConfirmation(
                            activity,
                            resources.getString(
                                    R.string.start_screen_driver_detected_header),
                            resources.getString(R.string.start_screen_driver_detected_content),
                            resources.getString(R.string.yes),
                            resources.getString(R.string.no),
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    DriverActivity.start(activity);
                                }
                            }
                    );
                }
            } else {
                if (session.getServiceType() == ServiceType.REFER) {
                    if (btnUserAction != null) {
                        btnUserAction.setText(R.string.start_screen_invite_friends);
                        btnUserAction.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (btnUserAction != null) {
                        btnUserAction.setText("");
                        btnUserAction.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (btnUserAction != null) {
                btnUserAction.setText("");
                btnUserAction.setVisibility(View.GONE);
            }
        }
    }

    public void subscribeToSession(CompositeSubscription subscriptions) {
        subscriptions.add(storeSearchProvider.get().loginChanges().subscribe(
                this::onSessionChanged
        )
        );
    }

    /**
     * The emitted value is ignored and true is passed, so every emission while a driver is logged
     * in shows the driver confirmation dialog.
     */
    private void onSessionChanged(Boolean loginDetected) {
        updateViews(true);
    }

    void onResume() {
    }
}
