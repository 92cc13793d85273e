/*
 * Tests the start screen's startup: the offline dialog and its connectivity receiver, the version
 * check with retry, content inflation with its analytics events, the preload chain, the carousel
 * preference, the background decode size and basket handling for a restored session. Each test
 * replaces the RxJava IO scheduler with a TestScheduler, so background requests run only when pump
 * triggers them, and pump then idles the main looper. This makes the order of requests
 * deterministic. The hook is reset after each test so other classes get the normal IO scheduler.
 */
package com.garrevio.whitelabel.activities.startactivity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrevio.whitelabel.BackendTestCase;
import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.activities.ActivityFlags;
import com.garrevio.whitelabel.fragments.introductioncarousel.CarouselDialog;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.injection.WhitelabelComponent;
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import uk.co.hungrrr.pinopizza.R;

/**
 * The start screen's startup. Requests run in turn with the main looper, in a fixed order.
 */
public class StartupTest extends BackendTestCase {
    /**
     * One scheduler per test instance; nothing scheduled on IO runs until triggerActions is
     * called.
     */
    private final TestScheduler io = new TestScheduler();
    /**
     * Logged analytics events pile up in this shared list, which is why it is cleared before every
     * test.
     */
    private final List<String> events = FirebaseAnalytics.getInstance(null).events;
    private final WhitelabelComponent app = AppInjector.getComponent();
    private final ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    /**
     * The network info present at construction is kept so a test can go offline by setting null
     * and later come back online with this value.
     */
    private final NetworkInfo online = connectivity.getActiveNetworkInfo();

    @Before
    public void runRequestsInTurn() {
        RxJavaHooks.setOnIOScheduler(s -> io);
        events.clear();
    }

    @After
    public void unhook() {
        RxJavaHooks.reset();
    }

    /**
     * Each poll first runs the queued IO actions and then idles the main looper, so results posted
     * from IO work are delivered before the condition is checked. Reversing the two steps would
     * leave those results undelivered until the next poll.
     */
    private void pump(BooleanSupplier condition) {
        waitFor(() -> {
            io.triggerActions();
            shadowOf(getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    private StartActivity start() {
        return started(Robolectric.buildActivity(StartActivity.class).setup().get());
    }

    private StartActivity started(StartActivity activity) {
        pump(() -> activity.findViewById(R.id.etPostcode) != null);
        return activity;
    }

    /**
     * Clearing the active network before setup makes the startup checks see no connection, so the
     * offline dialog is already up when setup returns.
     */
    private ActivityController<StartActivity> startOffline() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        return Robolectric.buildActivity(StartActivity.class).setup();
    }

    /**
     * Takes the newest alert dialog and fails if its title differs, so a test cannot act on a
     * stale dialog by mistake.
     */
    private static AlertDialog dialog(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private long count(String event) {
        // Counts events that contain the text anywhere, so "screen_name=Find nearest store"
        // matches an event that carries this parameter among others.
        return events.stream().filter(e -> e.contains(event)).count();
    }

    /** A session from an earlier run, with anna and her basket. */
    private void annaLoggedIn() throws Exception {
        ServiceFactory services = app.serviceFactory();
        // Creates a session and logs in through the service factory before any activity exists, so
        // startup finds an existing session with a basket to restore.
        services.setSessionId(services.post("session", null).get("id").getAsString());
        services.post("user/login", Map.of("email", "anna@example.com", "password", "pizza123"));
    }

    @Test
    public void offlineDialogOpensWifiSettingsAndCancelFinishes() {
        ActivityController<StartActivity> controller = startOffline();
        dialog("No internet connection").getButton(BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // back from the settings, still offline
        controller.pause().resume();
        // The offline dialog is shown again after resume, because connectivity is checked once
        // more.
        dialog("No internet connection").cancel();
        shadowOf(getMainLooper()).idle();
        // Cancelling while still offline finishes the activity, and idling the looper lets the
        // posted finish run.
        assertTrue(controller.get().isFinishing());
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Once the activity is finishing, no receiver for connectivity changes is left registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).isEmpty());
    }

    @Test
    public void cancellingOnceConnectedRunsTheChecksAgain() {
        StartActivity activity = startOffline().get();
        // The network comes back before the cancel, so cancelling reruns the checks and startup
        // completes instead of finishing the activity.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog("No internet connection").cancel();
        assertFalse(started(activity).isFinishing());
    }

    @Test
    public void connectivityChangeDismissesTheOfflineDialogAndStarts() {
        StartActivity activity = startOffline().get();
        AlertDialog offline = dialog("No internet connection");
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The broadcast reaches the receiver that was registered while offline. That receiver
        // dismisses the dialog and carries on with startup.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        started(activity);
        assertFalse(offline.isShowing());
    }

    @Test
    public void failedVersionCheckOffersRetry() {
        // With minAppVersion at 13 the version check fails and a retry dialog appears. Lowering it
        // to 12 lets the same check pass when retry is pressed.
        backend.data.addProperty("minAppVersion", 13);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This version of the app is too old, please update it", ShadowToast.getTextOfLatestToast());
        // The search content is not inflated while the version check is failing.
        assertNull(activity.findViewById(R.id.etPostcode));
        backend.data.addProperty("minAppVersion", 12);
        dialog("Connection problem").getButton(BUTTON_POSITIVE).performClick();
        started(activity);
    }

    @Test
    public void contentInflatesOnceAndTheOpeningIsTracked() {
        StartActivity activity = start();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.flContent)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.pbStartup).getVisibility());
        // A second start on a fresh activity: first_run is counted once and user_returned once,
        // while the screen event is logged on both starts.
        start();
        assertEquals(1, count("first_run"));
        assertEquals(1, count("user_returned"));
        assertEquals(2, count("screen_name=Find nearest store"));
    }

    @Test
    public void preloadChainRunsAndThePendingSearchFollowsTheRestore() {
        StartActivity activity = start();
        ((TextView) activity.findViewById(R.id.etPostcode)).setText("SW4 7AA");
        activity.findViewById(R.id.cbSearch).performClick();
        // The search sets off the preload chain. pump keeps running IO and the looper until the
        // gallery has two entries and a store is selected.
        pump(() -> app.appConfig().gallery.size() == 2 && app.storeCache().selected != null);
        assertTrue(ActivityFlags.sessionRestored && ActivityFlags.fcmRegistered);
        assertEquals(Arrays.asList("Pizzas", "Sides", "Desserts", "Drinks"), app.appConfig().categories);
        // Store 4 is the store this backend data matches for SW4 7AA.
        assertEquals(4, app.storeCache().selected.storeId);
    }

    @Test
    public void closingTheCarouselStoresWhetherToShowItAgain() {
        StartActivity activity = start();
        CarouselDialog carousel = (CarouselDialog) activity.getSupportFragmentManager().findFragmentByTag("CarouselDialog");
        // Closing the carousel asks whether to show the introduction again. The negative answer is
        // stored, so the next start adds no carousel fragment.
        carousel.getView().findViewById(R.id.btnCarouselClose).performClick();
        dialog("Introduction").getButton(BUTTON_NEGATIVE).performClick();
        assertNull(start().getSupportFragmentManager().findFragmentByTag("CarouselDialog"));
    }

    @Test
    public void backgroundIsDecodedAtTheSampledSize() {
        // Only create is called here, so the background view's size can be set to 500 by 400
        // before start and resume trigger the decode.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).create();
        ImageView background = controller.get().findViewById(R.id.businessBackground);
        background.setLayoutParams(new FrameLayout.LayoutParams(500, 400));
        controller.start().resume().visible();
        pump(() -> background.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The expected 1000 by 750 bitmap still covers the 500 by 400 view in both directions.
        assertEquals(1000, bitmap.getWidth());
        assertEquals(750, bitmap.getHeight());
    }

    @Test
    public void sampleSizeStaysOneForAnEmptyViewOrAnImageThatFits() throws Exception {
        BackgroundWorkPresenter presenter = new BackgroundWorkPresenter(Robolectric.buildActivity(StartActivity.class).create().get());
        // The method is private, so it is reached through reflection by its four int parameters.
        Method sampleSize = BackgroundWorkPresenter.class.getDeclaredMethod("calculateInSampleSize", int.class, int.class, int.class, int.class);
        sampleSize.setAccessible(true);
        // A zero view width gives 1. A 2000 by 1600 request against a 2000 by 1500 image, which
        // already fits, also gives 1.
        assertEquals(1, sampleSize.invoke(presenter, 0, 400, 2000, 1500));
        assertEquals(1, sampleSize.invoke(presenter, 2000, 1600, 2000, 1500));
    }

    @Test
    public void basketIsClearedOnStartWhenTheProfileSaysSo() throws Exception {
        // clearBasketOnStart in the profile empties both the local basket state and the basket the
        // backend returns.
        backend.data.getAsJsonObject("profile").addProperty("clearBasketOnStart", true);
        annaLoggedIn();
        start();
        pump(() -> ActivityFlags.sessionRestored);
        assertEquals(0, app.basketState().items.length);
        assertEquals(0, app.serviceFactory().get("basket").getAsJsonObject("basket").getAsJsonArray("items").size());
    }

    @Test
    public void removedItemIsReportedOnce() throws Exception {
        annaLoggedIn();
        start();
        BasketState basket = app.basketState();
        pump(() -> basket.items.length == 2);
        // Switching to store 3 removes both basket items and shows the "Basket updated" dialog.
        app.ucUserChangeSelectedStore().execute(UCUserChangeSelectedStore.createRequest(3, false, "shoreditch")).subscribe(null, true, null);
        pump(() -> basket.items.length == 0);
        AlertDialog removed = dialog("Basket updated");
        // A change notice and a refresh after the removal must not raise a second dialog.
        // assertSame checks that the latest alert dialog is still the first one.
        basket.notifyChanged();
        app.basketRepository().refresh();
        pump(() -> true);
        assertSame(removed, ShadowAlertDialog.getLatestAlertDialog());
    }
}
