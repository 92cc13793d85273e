/*
 * Sets up logging, Firebase instance ids and the injection component when the process starts, in
 * an order the later steps rely on.
 */
package com.garrevio.whitelabel;

import android.app.Application;

import com.garrevio.whitelabel.debug.DebugLog;
import com.garrevio.whitelabel.injection.AppInjector;
import com.google.firebase.iid.FirebaseInstanceId;

import timber.log.Timber;

/**
 * The application: creates the app's one injection component.
 */
public class WhitelabelApp extends Application {
    /**
     * Started when the process loads this class, for the cold-boot time logged at startup.
     */
    public static int processStartTimer = DebugLog.startTimer();

    @Override
    public void onCreate() {
        super.onCreate();
        // Plants the debug tree only when none is planted, so log lines are not doubled.
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
        FirebaseInstanceId.init(this);
        // Must come before every getComponent call, including the next one.
        AppInjector.init(this);
        // The progress stack follows the resumed screen, so it must exist before the first one resumes.
        AppInjector.getComponent().basketModel();
    }
}
