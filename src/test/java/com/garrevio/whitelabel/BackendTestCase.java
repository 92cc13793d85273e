/*
 * Base class for Robolectric tests that need the app's backend. Setup resets static startup flags,
 * fixes the Joda clock and starts the server; teardown stops the server and restores the system
 * clock. waitFor drives the main looper until background work shows its effect.
 */
package com.garrevio.whitelabel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garrevio.whitelabel.activities.ActivityFlags;
import com.garrevio.whitelabel.activities.startactivity.BackgroundWorkPresenter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test against a fresh backend stand-in on the app's configured address, with the
 * process-wide startup flags cleared and the clock fixed on a Wednesday at noon.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    /**
     * Subclasses compare times against this fixed instant.
     */
    protected static final DateTime NOW = new DateTime(2026, 12, 16, 12, 0);
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        ActivityFlags.businessProfileLoaded = false;
        ActivityFlags.appStyleLoaded = false;
        ActivityFlags.sessionRestored = false;
        ActivityFlags.fcmRegistered = false;
        ActivityFlags.enabled = false;
        // These are static fields set by reflection, so setBoolean takes a null owner. A renamed
        // field makes getDeclaredField throw NoSuchFieldException, and setup fails.
        for (String flag : new String[]{"versionChecked", "categoriesLoaded", "galleryLoaded"}) {
            Field field = BackgroundWorkPresenter.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        // Only Joda time is fixed; System.currentTimeMillis, which waitFor uses, keeps running.
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        backend = BackendServer.start(8765);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Restoring the system clock keeps the fixed time from reaching code that runs after this
        // test.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Runs the main looper until the condition holds, letting background requests finish.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // A ten-second wall-clock limit. Each pass idles the main looper, checks the condition,
        // then sleeps 10 ms so background threads can deliver.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the loop goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached");
    }
}
