/*
 * Runs the start screen's startup sequence. It checks connectivity and waits for a network if
 * there is none, then obtains and runs a version URL use case, and on success checks the business
 * profile and the app style. Once both ActivityFlags.businessProfileLoaded and
 * ActivityFlags.appStyleLoaded are set, it calls the startup action, may show the introduction
 * carousel, and walks a chain of follow-up steps (session restore, FCM registration, category
 * preload, gallery preload), where each step's completion usually calls loadNextStartupStep again.
 * It also shows a dialog when the basket reports a removed item, and decodes the background image
 * downsampled to the view's laid-out size. The static flags are shared by every instance in the
 * process, so work recorded by one presenter is not repeated by a later one.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.WhitelabelApp;
import com.garrevio.whitelabel.activities.ActivityFlags;
import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.debug.DebugLog;
import com.garrevio.whitelabel.fcm.FcmUtils;
import com.garrevio.whitelabel.fragments.driverlocation.DriverLocationHolder;
import com.garrevio.whitelabel.fragments.introductioncarousel.CarouselDialog;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.logic.usecases.UCGalleryGet;
import com.garrevio.whitelabel.logic.usecases.UCGetBusinessProfile;
import com.garrevio.whitelabel.logic.usecases.UCGetVersionUrl;
import com.garrevio.whitelabel.logic.usecases.UCRestoreSession;
import com.garrevio.whitelabel.logic.usecases.appstyle.UCAppStyleCheckUpdate;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear;
import com.garrevio.whitelabel.logic.usecases.items.UCItemGetCategories;
import com.garrevio.whitelabel.logic.usecases.orders.UCGetDriverLocationForOrder;
import com.garrevio.whitelabel.logic.usecases.orders.UCMyOrdersGet;
import com.garrevio.whitelabel.logic.usecases.user.UCUserRegisterFCM;
import com.garrevio.whitelabel.models.appstyle.BrewdogStyle;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.basket.BasketRepository;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.orders.OrderHolder;
import com.garrevio.whitelabel.views.DialogBuilder;

import javax.inject.Inject;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import dagger.Lazy;

import timber.log.Timber;

import uk.co.hungrrr.pinopizza.R;

public class BackgroundWorkPresenter implements CarouselDialog.Listener {
    /**
     * Timer id from DebugLog.startTimer, used by onStartupDone to log the elapsed time. It is
     * static, so each call to start overwrites it for every instance.
     */
    static private int startupSessionId;
    @Inject Lazy<AppConfig> settingsProvider;
    @Inject Lazy<BasketState> basketProvider;
    @Inject Lazy<UCGetBusinessProfile> businessProfileProvider;
    @Inject Lazy<UCAppStyleCheckUpdate> appStyleUpdateProvider;
    @Inject Lazy<UCRestoreSession> restoreSessionProvider;
    @Inject Lazy<UCItemGetCategories> categoriesProvider;
    @Inject Lazy<UCGalleryGet> galleryProvider;
    @Inject Lazy<UCUserRegisterFCM> registerFcmProvider;
    @Inject Lazy<UCGetVersionUrl> versionUrlProvider;
    @Inject ServiceFactory serviceFactory;
    @Inject AnalyticsTracker analytics;
    @Inject BrewdogStyle brewdogStyle;
    @Inject UCMyOrdersGet myOrdersGet;
    @Inject UCGetDriverLocationForOrder driverLocationGet;
    @Inject OrderHolder orderHolder;
    @Inject DriverLocationHolder driverLocationHolder;
    @Inject BasketRepository cartLoader;
    @Inject UCBasketClear basketClearUseCase;
    private final BaseActivity activity;
    @BindView(R.id.businessBackground) ImageView businessBackground;
    @BindView(R.id.pbStartup) ProgressBar pbStartup;
    private final String logTag = getClass().getSimpleName();
    private final Resources resources;
    /**
     * Only onStartupDone and setStartupDone change this. While it is false, proceedWhenReady may
     * call the startup action and open the carousel.
     */
    private boolean startupDone = false;
    /**
     * Set before the asynchronous FCM request starts. Without it, a re-entry into
     * loadNextStartupStep before ActivityFlags.fcmRegistered changes would request a second token.
     */
    private boolean fcmRequested = false;
    /**
     * Set only on the non-fresh path in start. onStartupDone uses whether it is null to label the
     * log as "fresh" or "non-fresh".
     */
    private String postcode;
    /**
     * These flags are static, so they hold for the life of the process across presenters.
     * versionChecked becomes true as soon as the check begins, not when it succeeds.
     */
    private static boolean versionChecked, categoriesLoaded, galleryLoaded;
    /**
     * Non-null only while offline and waiting for a connectivity change. unsubscribeNetworkWatch
     * releases it and sets it back to null.
     */
    private Subscription networkSubscription;
    private Action0 startupAction;
    private MaterialDialog errorDialog;
    /**
     * Set by the activity and run at most once, after the session has been marked restored. It is
     * then cleared.
     */
    private Action0 pendingAction = null;

    BackgroundWorkPresenter(BaseActivity activity) {
        AppInjector.getComponent().inject(this);
        this.activity = activity;
        this.resources = activity.getResources();
        // The no-op default means start and proceedWhenReady can call startupAction without a null
        // check when setStartupAction was never called.
        this.startupAction = () -> {/*no-op*/};
    }

    void setStartupAction(Action0 startupAction) {
        this.startupAction = startupAction;
    }

    /**
     * Views must be bound first because pbStartup is used on the next line. The non-fresh branch
     * calls startupAction immediately, so setStartupAction must be called before start for that
     * path to do anything.
     */
    public void start(Intent intent, View view) {
        ButterKnife.bind(this, view);
        pbStartup.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        startupSessionId = DebugLog.startTimer();
        // FRESH defaults to true, so an intent without the extra takes the full network and
        // version path. Example: FRESH=false with the business profile already loaded reads
        // POSTCODE and skips the checks; FRESH=false without a loaded profile still runs
        // checkNetworkAndStart.
        if (!intent.getBooleanExtra("FRESH", true) && ActivityFlags.businessProfileLoaded) {
            postcode = intent.getStringExtra("POSTCODE");
            startupAction.call();
        } else {
            checkNetworkAndStart();
        }
        setupBackgroundImage();
    }

    void onStartupDone() {
        startupDone = true;
        pbStartup.setVisibility(View.GONE);
        DebugLog.logElapsed(startupSessionId, (postcode != null ? "non-fresh" : "fresh") + " startup done from " + this);
        DebugLog.logElapsed(WhitelabelApp.processStartTimer, "time since process creation (cold boot)");

        // handle first run / app reopen
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing preference counts as a first run. It is then written as false, so later
        // launches report "user_returned".
        boolean isFirstRun = sp.getBoolean("isFirstRun", true);
        String action = isFirstRun ? "first_run" : "user_returned";
        if (isFirstRun) sp.edit().putBoolean("isFirstRun", false).apply();
        analytics.trackEvent("app_action", "app_opened", action, null);

        analytics.trackScreen("Find nearest store");

        // When the config asks for it, the clear use case runs first, and only its success
        // callback clears the local cart repository through clearCart.
        if (settingsProvider.get().clearBasketOnStart) {
            basketClearUseCase
                    .execute(null)
                    .subscribe(this::clearCart, false, () -> {});
        }
    }

    private void clearCart(Void aVoid) {
        cartLoader.clear();
    }

    /**
     * A non-fresh start never calls checkNetworkAndStart. This is where the version check begins
     * if no presenter in the process has started it yet.
     */
    public void subscribeBasketChanges(CompositeSubscription subscriptions) {
        if (!versionChecked) checkNetworkAndStart();
        subscriptions.add(
                basketProvider
                        .get()
                        .observeChanges()
                        .subscribe(this::onBasketChanged)
        );
    }

    private void onBasketChanged(BasketState b) {
        notifyBasketItemRemoved();
    }

    private void notifyBasketItemRemoved() {
        BasketState b = basketProvider.get();
        // The flag is reset after the dialog is shown, so the next basket change does not show the
        // same dialog again.
        if (b.isItemRemoved()) {
            activity.showMessageDialog(R.string.basket_dialog_item_removed_title, R.string.basket_dialog_item_removed_body, null);
            b.setItemRemoved(false);
        }
    }

    private void checkNetworkAndStart() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // ServiceFactory is given the current network info on every check, and that info may be
        // null when no network is active.
        serviceFactory.setNetworkInfo(activeNetworkInfo);
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            // The guard keeps repeated offline checks from stacking watchers. The lambda captures
            // the network info as it was when the watch began.
            if (networkSubscription == null) {
                networkSubscription = serviceFactory
                        .observeNetworkInfo(AndroidSchedulers.mainThread())
                        .subscribe(newInfo -> onNetworkChanged(activeNetworkInfo, newInfo));
            }
            // Any earlier dialog is dismissed before it is replaced, so only one connection dialog
            // is on screen. Cancelling it goes to onNoConnectionCancel, which checks connectivity
            // again.
            if (errorDialog != null) errorDialog.dismiss();
            errorDialog = DialogBuilder.create(activity)
                    .title(R.string.internet_connection_error_dialog_title)
                    .content(R.string.internet_connection_error_dialog_body)
                    .positiveText(R.string.internet_connection_error_dialog_settings)
                    .onPositive(this::openWifiSettings)
                    .cancelListener(di -> onNoConnectionCancel(connectivityManager, di))
                    .show();

        } else {
            // Once online, the watcher and any connection dialog are removed before the version
            // check starts, so a later network event does not re-enter this path.
            unsubscribeNetworkWatch();
            if (errorDialog != null) {
                errorDialog.dismiss();
                errorDialog = null;
            }
            startVersionCheck();
        }
    }

    private void onNetworkChanged(NetworkInfo current, NetworkInfo newInfo) {
        // This is a reference comparison against the info captured when the watch was created, so
        // any newly emitted object triggers a full re-check.
        if (newInfo != current) checkNetworkAndStart();
    }

    private void openWifiSettings(MaterialDialog d, DialogAction which) {
        d.dismiss();
        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(wifiIntent);
    }

    /**
     * If the user dismisses the dialog while still offline, the watch is stopped and the activity
     * finishes. If a connection has come back meanwhile, the normal check runs instead.
     */
    private void onNoConnectionCancel(ConnectivityManager connectivityManager, DialogInterface di) {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            unsubscribeNetworkWatch();
            activity.finish();
        } else
            // connection is available again, check again
            checkNetworkAndStart();
    }

    private void startVersionCheck() {
        // kick off version check
        versionChecked = true;
        // The Lazy provider is first resolved on an IO thread. The use case instance is then
        // handed to the main thread for execution.
        Single.fromCallable(this::getVersionUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleVersionUrl);
    }

    private UCGetVersionUrl getVersionUrl() throws Exception {
        return versionUrlProvider.get();
    }

    /**
     * On success the business and style checks start. The third callback opens the retry dialog
     * and passes along this same use case instance, so a retry re-executes it.
     */
    private void handleVersionUrl(UCGetVersionUrl uc) {
        uc
                .execute(null)
                .subscribe(
                        this::restartStartupChecks,
                        true,
                        () -> showNetworkError(uc)
                );
    }

    private void restartStartupChecks(Void aVoid) {
        checkBusinessAndStyleUpdates();
    }

    private void showNetworkError(UCGetVersionUrl versionUc) {
        // Showing the dialog can throw, for example when the activity is no longer usable. The
        // exception is swallowed, and startup then waits with no further action.
        try {
            new MaterialDialog.Builder(activity)
                    .title(R.string.error_network_title)
                    .content(R.string.error_network_startup)
                    .positiveText(R.string.retry)
                    .negativeText(R.string.exit)
                    .onPositive((dialog, which) -> onRetryVersion(versionUc, dialog, which))
                    .onNegative(BackgroundWorkPresenter::exitApp)
                    .show();
        } catch (Exception e) {
            // the dialog could not be shown, nothing else to do here
        }
    }

    private void onRetryVersion(UCGetVersionUrl versionUc, MaterialDialog dialogInterface, DialogAction which) {
        dialogInterface.dismiss();
        handleVersionUrl(versionUc);
    }

    private static void exitApp(MaterialDialog dialogInterface, DialogAction which) {
        // This ends the whole process, not just the activity.
        System.exit(0);
    }

    /**
     * Both checks start without waiting for each other. Each one that reports true calls
     * proceedWhenReady, and only a call made once both ActivityFlags are set gets through its
     * gate.
     */
    private void checkBusinessAndStyleUpdates() {
        UCGetBusinessProfile businessUc = businessProfileProvider.get();

        appStyleUpdateProvider
                .get()
                .execute(null)
                .subscribe(this::onStyleUpdateChecked, true, null);

        businessUc
                .execute(null)
                .subscribe(
                        this::onBusinessProfileChecked,
                        true,
                        null
                );
    }

    private void onStyleUpdateChecked(Boolean hasUpdate) {
        // A false result does nothing here; the other check's callback can still pass the gate.
        if (hasUpdate) {
            proceedWhenReady();
        }
    }

    private void onBusinessProfileChecked(Boolean hasUpdate) {
        if (hasUpdate) {
            proceedWhenReady();
        }
    }

    private void proceedWhenReady() {
        // Example: the style check returns true first while businessProfileLoaded is still false,
        // so nothing happens. The later profile callback finds both flags set and proceeds,
        // provided startupDone is still false.
        if (!startupDone && ActivityFlags.businessProfileLoaded && ActivityFlags.appStyleLoaded) {
            // we're all checked out
            loadNextStartupStep();
            startupAction.call();
            if (shouldShowIntroduction()) {
                CarouselDialog.newInstance(this)
                        .show(activity.getSupportFragmentManager(), CarouselDialog.class.getSimpleName());
            }
        }
    }

    /**
     * Each call starts at most one step: the first unfinished one in the order session, FCM,
     * categories, gallery. Completion callbacks usually call this method again. Example: session
     * restored, FCM requested, categories not loaded and not skipped, so a categories request
     * starts; setCategoriesReady(true) then leads to the gallery step.
     */
    private void loadNextStartupStep() {
        AppConfig settings = settingsProvider.get();
        if (!ActivityFlags.sessionRestored) {
            restoreSessionProvider
                    .get()
                    .execute(true)
                    .subscribe(
                            this::onSessionRestored,
                            false,
                            this::onSessionRestoreFailed
                    );
        } else if (!ActivityFlags.fcmRegistered && !fcmRequested) {
            fcmRequested = true;
            registerFcm();
        } else if (!categoriesLoaded && !settings.skipCategoriesPreload) {
            UCItemGetCategories uc = categoriesProvider.get();
            uc
                    .execute(UCItemGetCategories.createParams(0))
                    .subscribe(
                            this::setCategoriesReady,
                            false,
                            null
                    );
        } else if (!galleryLoaded) {
            // With the gallery disabled, it is marked loaded without a request, so later calls
            // fall through every branch and do nothing.
            if (settingsProvider.get().galleryEnabled) {
                UCGalleryGet galleryGet = galleryProvider.get();
                galleryGet
                        .execute(null)
                        .subscribe(
                                BackgroundWorkPresenter::setGalleryReady,
                                false,
                                null
                        );
            } else {
                galleryLoaded = true;
            }
        }
    }

    private void onSessionRestored(Boolean hasSession) {
        // When the session is kept, the chain continues and any pending action runs once.
        // Otherwise a second restore is executed with false; if that one fails, only the spinner
        // is hidden.
        if (hasSession) {
            ActivityFlags.sessionRestored = true;
            loadNextStartupStep();
            if (pendingAction != null) {
                pendingAction.call();
                pendingAction = null;
            }
        } else {
            Timber.w("server does not want to give us session, force clearing");
            restoreSessionProvider
                    .get()
                    .execute(false)
                    .subscribe(
                            this::onSessionRestoredForced,
                            false,
                            this::clearSessionAndRetry
                    );
        }
    }

    private void onSessionRestoredForced(Boolean hasSession) {
        // This marks the session restored whatever Boolean the forced restore returns, then
        // continues the chain the same way onSessionRestored does.
        ActivityFlags.sessionRestored = true;
        loadNextStartupStep();
        if (pendingAction != null) {
            pendingAction.call();
            pendingAction = null;
        }
    }

    private void clearSessionAndRetry() {
        // This only hides the progress bar. No further step starts, because loadNextStartupStep is
        // not called.
        setLoading(false);
    }

    private void onSessionRestoreFailed() {
        setLoading(false);
    }

    private void setCategoriesReady(Boolean success) {
        // With false, categoriesLoaded stays false, and the next call to loadNextStartupStep
        // requests the categories again.
        categoriesLoaded = success;
        loadNextStartupStep();
    }

    /**
     * It does not call loadNextStartupStep. The gallery is the last step in the chain, so nothing
     * follows it.
     */
    private static void setGalleryReady(Boolean success) {
        galleryLoaded = success;
    }

    private void setShowIntroductionSlides(boolean check) {
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit()
                .putBoolean("TAG_SHOW_INTRODUCTION_SLIDES", check)
                .apply();
    }

    /**
     * Both the config and the user's preference must allow the slides. The preference defaults to
     * true, so they show until the user declines after closing the carousel.
     */
    private boolean shouldShowIntroduction() {
        boolean allowedByConfig = settingsProvider.get().showIntroductionSlides;
        boolean chosenByUser = PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("TAG_SHOW_INTRODUCTION_SLIDES", true);
        return allowedByConfig && chosenByUser;
    }

    @Override
    public void onCarouselClosed() {
        // The dialog cannot be cancelled or dismissed by touching outside it, so the user must
        // pick yes or no, and that choice is stored for shouldShowIntroduction.
        DialogBuilder.create(activity)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .title(R.string.start_introduction_dialog_show_again_title)
                .content(R.string.start_introduction_dialog_show_again_content)
                .positiveText(R.string.start_introduction_dialog_show_again_yes)
                .negativeText(R.string.start_introduction_dialog_show_again_no)
                .onPositive(this::onIntroductionAccepted)
                .onNegative(this::onIntroductionDeclined)
                .show();
    }

    private void onIntroductionAccepted(MaterialDialog dialog, DialogAction which) {
        setShowIntroductionSlides(true);
        dialog.dismiss();
    }

    private void onIntroductionDeclined(MaterialDialog dialog, DialogAction which) {
        setShowIntroductionSlides(false);
        dialog.dismiss();
    }

    private void setLoading(boolean show) {
        pbStartup.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void hideLoading() {
        setLoading(false);
    }

    private void registerFcm() {
        // Without Play Services, FCM is skipped and the chain moves on. fcmRequested is already
        // true, so the FCM branch is not chosen again.
        if (FcmUtils.isPlayServicesAvailable(activity)) {
            FirebaseInstanceId.getInstance()
                    .getInstanceId()
                    .addOnCompleteListener(this::onFcmTokenResult);
        } else {
            loadNextStartupStep();
        }
    }

    private void onFcmTokenResult(Task<InstanceIdResult> task) {
        // A failed token task still continues the chain. fcmRegistered stays false, but
        // fcmRequested keeps this presenter from retrying.
        ActivityFlags.fcmRegistered = task.isSuccessful();
        if (!task.isSuccessful()) {
            Timber.d("FCM registration failed, going forward, will retry later.");
            Log.w(logTag, "getInstanceId failed", task.getException());
            loadNextStartupStep();
            return;
        }

        // Get new Instance ID token
        if (task.getResult() != null && task.getResult().getToken() != null) {
            String token = task.getResult().getToken();
            UCUserRegisterFCM uc = registerFcmProvider.get();
            uc
                    .execute(token)
                    .subscribe(
                            this::onStepDone,
                            false,
                            null
                    );
        } else {
            loadNextStartupStep();
        }
    }

    private void onStepDone(Boolean success) {
        loadNextStartupStep();
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and later calls do nothing.
     */
    private void unsubscribeNetworkWatch() {
        if (networkSubscription != null) {
            networkSubscription.unsubscribe();
            networkSubscription = null;
        }
    }

    String getPostcode() {
        return this.postcode;
    }

    /**
     * Lets the activity set or clear the flag that gates proceedWhenReady.
     */
    void setStartupDone(boolean truth) {
        this.startupDone = truth;
    }

    void setPendingAction(Action0 pendingAction) {
        this.pendingAction = pendingAction;
    }

    private void setupBackgroundImage() {
        // Before layout the view's size is 0, so decoding waits for the first layout pass. The
        // listener removes itself so the decode runs only once, on the computation scheduler, and
        // the bitmap is set on the main thread.
        businessBackground.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        businessBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final int reqWidth = businessBackground.getWidth(),
                                reqHeight = businessBackground.getHeight();
                        Single.fromCallable(() -> decodeBackground(reqWidth, reqHeight))
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(businessBackground::setImageBitmap);
                    }

                    // This is a two-pass decode. The first pass with inJustDecodeBounds only reads
                    // the image size, and the second pass decodes the pixels at the sample size
                    // computed from it.
                    private Bitmap decodeBackground(int reqWidth, int reqHeight) throws Exception {
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeResource(resources, R.drawable.business_background, options);

                        final int originalWidth = options.outWidth, originalHeight = options.outHeight;
                        options.inSampleSize = calculateInSampleSize(reqWidth, reqHeight, originalWidth, originalHeight);
                        options.inJustDecodeBounds = false;
                        return BitmapFactory.decodeResource(resources, R.drawable.business_background, options);
                    }
                });
    }

    /**
     * This returns the largest power of two that keeps the decoded image at least as large as the
     * requested size. Example: a 2000x1000 image for a 500x250 view gives half sizes 1000x500, and
     * the loop goes 1 to 2 to 4, stopping when 500/4 falls below 250. The result is 4, which
     * decodes at 500x250. A zero requested size returns 1, the full size.
     */
    private int calculateInSampleSize(int reqWidth, int reqHeight, int width, int height) {
        Timber.d("reqWidth=%s, reqHeight=%s, width=%s, height=%s", reqWidth, reqHeight, width, height);
        int inSampleSize = 1;

        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
                Timber.d("inSampleSize=%s", inSampleSize);
            }
        }

        return inSampleSize;
    }
}
