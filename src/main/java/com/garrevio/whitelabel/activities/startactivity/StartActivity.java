/*
 * Start screen. In onCreate it builds ten presenters and wires them to each other and to itself
 * with method references. Inflating the content and binding views are handed to
 * BackgroundWorkPresenter as a startup action (inflateContent) rather than done directly in
 * onCreate. The last step of onCreate is a call to that presenter's start with the launch intent
 * and root view. onResume subscribes several presenters into the shared subscriptions object each
 * time the activity resumes. updateStartStatus passes a loading state to three presenters,
 * stopPresenters resets four of them, and openMainActivity replaces this task with MainActivity.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.AppSettings;
import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.activities.MainActivity;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.fragments.action.ActionPresenter;
import com.garrevio.whitelabel.fragments.autocompleteplaces.AutocompletePlacesPresenter;
import com.garrevio.whitelabel.fragments.deeplink.DeepLinkDialog;
import com.garrevio.whitelabel.fragments.deeplink.DeepLinkPresenter;
import com.garrevio.whitelabel.fragments.deeplink.DeepLinkRequest;
import com.garrevio.whitelabel.fragments.refer.ReferPresenter;
import com.garrevio.whitelabel.fragments.storereview.StoreReviewDialog;
import com.garrevio.whitelabel.fragments.storereview.StoreReviewPresenter;
import com.garrevio.whitelabel.fragments.storereview.StoreReviewResult;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.DefaultLocation;

import uk.co.hungrrr.pinopizza.R;

/**
 * Start screen of the app.
 * <p/>
 * Logic is split into sub-components across this class, using the presenter pattern.
 */
public final class StartActivity extends BaseActivity implements DeepLinkDialog.Listener, StoreReviewDialog.Listener {

    AnalyticsTracker analyticsTracker;
    AppSettings appSettings;
    AppConfig appConfig;
    DefaultLocation defaultLocation;

    private BackgroundWorkPresenter backgroundWorkPresenter;
    private LoginPresenter loginPresenter;
    private LocationFinderPresenter locationFinderPresenter;
    private StoresResultsPresenter storesResultsPresenter;
    private HelperPresenter helperPresenter;
    private DeepLinkPresenter deepLinkPresenter;
    private ReferPresenter referPresenter;
    private ActionPresenter actionPresenter;
    private StoreReviewPresenter storeReviewPresenter;
    private AutocompletePlacesPresenter autocompletePlacesPresenter;
    /**
     * The container that inflateContent adds the startup layout to. It is also the view every
     * presenter binds against.
     */
    private FrameLayout contentFrame;

    /**
     * Stays null until inflateContent runs, or if the inflated layout's root has no transition.
     * setLayoutTransitionEnabled ignores calls while it is null.
     */
    private LayoutTransition layoutTransition;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before setContentView and any presenter is constructed.
        AppInjector.getComponent().inject(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_start);

        final View rootView = findViewById(R.id.rootView);
        contentFrame = (FrameLayout) findViewById(R.id.flContent);
        backgroundWorkPresenter = new BackgroundWorkPresenter(this);
        loginPresenter = new LoginPresenter(this);
        locationFinderPresenter = new LocationFinderPresenter(this);
        storesResultsPresenter = new StoresResultsPresenter(this);
        helperPresenter = new HelperPresenter(this);
        // The only non-null callback handed to DeepLinkPresenter is
        // storesResultsPresenter::refreshStores; the other three arguments are passed as null.
        deepLinkPresenter =
                new DeepLinkPresenter(
                        false,
                        storesResultsPresenter::refreshStores,
                        null,
                        null,
                        null);
        referPresenter = new ReferPresenter(this);
        // Actions started by ActionPresenter reach handleDeepLink, which forwards them to
        // deepLinkPresenter.show.
        actionPresenter = new ActionPresenter(this, this::handleDeepLink);
        storeReviewPresenter = new StoreReviewPresenter(this);
        autocompletePlacesPresenter = new AutocompletePlacesPresenter(this);

        // Registers inflateContent instead of calling it here. The content views, and every
        // bindView, setupViews and bindAndShow call inside it, wait until BackgroundWorkPresenter
        // runs this action.
        backgroundWorkPresenter.setStartupAction(this::inflateContent);
        loginPresenter.onResume();

        // Location results, pending actions and store results flow from LocationFinderPresenter to
        // the other presenters through these references. It can also open MainActivity or reset
        // the screen through the activity.
        locationFinderPresenter.setCallbacks(
                this::updateStartStatus,
                autocompletePlacesPresenter::onQueryChanged,
                backgroundWorkPresenter::setPendingAction,
                storesResultsPresenter::onStoreResult,
                this::openMainActivity,
                this::stopPresenters);

        // The last reference, getLocation, reads the current postcode back from
        // locationFinderPresenter, so the two presenters share that value only through the
        // activity.
        storesResultsPresenter.setCallbacks(
                locationFinderPresenter::searchNearestByLocation,
                this::openMainActivity,
                this::stopPresenters,
                locationFinderPresenter::setPostcode,
                this::getLocation);

        helperPresenter.release();

        // The autocomplete list's visibility switches the DISAPPEARING layout transition on or
        // off, and a chosen query is passed to locationFinderPresenter.searchPostcode.
        autocompletePlacesPresenter.setCallbacks(
                (visible) -> setLayoutTransitionEnabled(visible),
                locationFinderPresenter::searchPostcode);

        // Called last, so every callback above is already set when background work begins.
        backgroundWorkPresenter.start(getIntent(), rootView);
    }

    private String getLocation() {
        return locationFinderPresenter.getPostcode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All four presenters register into the same subscriptions object inherited from
        // BaseActivity. These calls repeat on every resume, not only after onCreate.
        backgroundWorkPresenter.subscribeBasketChanges(subscriptions);
        loginPresenter.subscribeToSession(subscriptions);
        locationFinderPresenter.subscribeToGps(subscriptions);
        helperPresenter.subscribeToSettings(subscriptions);

        deepLinkPresenter.subscribe(subscriptions, true);

        referPresenter.bindView(subscriptions);
    }

    /**
     * Inflates with attachToRoot false and then adds the view explicitly, so the returned value is
     * the layout's own root. That root's LayoutTransition can then be read. The startup flag is
     * set before onStartupDone is called. The postcode is taken from backgroundWorkPresenter only
     * after both, when bindAndShow receives it.
     */
    private void inflateContent() {
        /*
         * Inflates activity content on startup
         */
        final ViewGroup content = (ViewGroup) LayoutInflater
                .from(this)
                .inflate(R.layout.activity_start_f2_constraint, contentFrame, false);
        contentFrame.addView(content);
        // getLayoutTransition returns null when the layout root defines no transition; the null
        // check in setLayoutTransitionEnabled covers that case.
        layoutTransition = content.getLayoutTransition();

        // Disappearing animations start off. The autocomplete visibility callback switches them on
        // when the list becomes visible.
        setLayoutTransitionEnabled(false);

        backgroundWorkPresenter.setStartupDone(true);
        backgroundWorkPresenter.onStartupDone();
        loginPresenter.bindView(contentFrame);
        locationFinderPresenter.bindAndShow(contentFrame, backgroundWorkPresenter.getPostcode());
        storesResultsPresenter.setupViews(contentFrame);
        helperPresenter.bindViews(contentFrame);
        loginPresenter.refresh();
        actionPresenter.start();
        autocompletePlacesPresenter.setupView(contentFrame);
    }

    /**
     * Only the DISAPPEARING transition type is switched; appearing and change animations keep
     * their settings. Before inflateContent has run the call has no effect.
     */
    private void setLayoutTransitionEnabled(final boolean enabled) {
        if (layoutTransition != null) {
            if (enabled) {
                layoutTransition.enableTransitionType(LayoutTransition.DISAPPEARING);
            } else {
                layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
            }
        }
    }

    @Override
    public void handleDeepLink(DeepLinkRequest request) {
        deepLinkPresenter.show(this, request);
    }

    @Override
    public void handleStoreReview(StoreReviewResult result) {
        storeReviewPresenter.handleResult(result);
    }

    /**
     * Undoes in-progress UI on four presenters at once: hides loading, resets the location finder,
     * cancels store-change progress and refreshes the share button. The location finder and stores
     * presenters receive this method as a callback.
     */
    public void stopPresenters() {
        backgroundWorkPresenter.hideLoading();
        locationFinderPresenter.reset();
        storesResultsPresenter.cancelStoreChangeProgress();
        helperPresenter.refreshShareButton();
    }

    /**
     * Passes the same status to the three presenters in a fixed order: location finder first, then
     * helper, then store results.
     */
    public void updateStartStatus(StartStatus startStatus) {
        locationFinderPresenter.onStateChanged(startStatus);
        helperPresenter.onStateChanged(startStatus);
        storesResultsPresenter.onLoadingStateChanged(startStatus);
    }

    public void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the current task before MainActivity starts, so
        // StartActivity leaves the back stack and pressing Back there does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        // The base class handles the result first, then the unchanged arguments go to
        // actionPresenter.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        actionPresenter.onPermissionsResult(requestCode, permissions, grantResults);
    }
}
