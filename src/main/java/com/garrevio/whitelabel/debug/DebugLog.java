/*
 * Keeps start times by integer id in a static map; both methods are synchronized, so timers can be
 * started and read from any thread.
 */
package com.garrevio.whitelabel.debug;

import android.os.SystemClock;
import android.util.SparseArray;

import timber.log.Timber;

/**
 * Named timers for startup logging: startTimer() gives an id, logElapsed(id, message) logs the time
 * since that timer started.
 */
public final class DebugLog {
    private static final SparseArray<Long> timers = new SparseArray<>();
    private static int nextId = 1;

    private DebugLog() {
    }

    public static synchronized int startTimer() {
        int id = nextId++;
        // elapsedRealtime keeps counting through deep sleep; started at 1000 ms and logged at 1350
        // ms, this prints "message: 350 ms".
        timers.put(id, SystemClock.elapsedRealtime());
        return id;
    }

    public static synchronized void logElapsed(int timerId, String message) {
        Long start = timers.get(timerId);
        // An unknown id logs nothing.
        if (start != null) {
            Timber.d("%s: %d ms", message, SystemClock.elapsedRealtime() - start);
        }
    }
}
