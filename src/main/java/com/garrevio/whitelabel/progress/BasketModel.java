/*
 * Tracks which activity is resumed through lifecycle callbacks and keeps one ProgressDialog on it
 * while any key remains. showProgress and hideProgress edit an insertion-ordered map and then call
 * update, which dismisses, creates or refreshes the dialog. Pausing the current activity tears the
 * dialog down, and resuming rebuilds it on the newly resumed activity.
 */
package com.garrevio.whitelabel.progress;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's progress stack: each running task shows its message under a key, and the progress
 * dialog on the current screen stays up until every key is hidden. It shows the latest message.
 */
public class BasketModel implements Application.ActivityLifecycleCallbacks {
    private final Application app;
    private final LinkedHashMap<String, String> stack = new LinkedHashMap<>();
    private Activity current;
    private ProgressDialog dialog;

    public BasketModel(Application app) {
        this.app = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void showProgress(int messageRes, String key) {
        showProgress(app.getString(messageRes), key);
    }

    public void showProgress(String message, String key) {
        // Removing first moves an existing key to the end, so showing it again makes its message
        // the latest.
        stack.remove(key);
        stack.put(key, message);
        update();
    }

    public void hideProgress(String key) {
        stack.remove(key);
        update();
    }

    private void update() {
        // With no keys or no resumed activity, the dialog is dismissed and dropped, so the next
        // update creates a fresh one bound to whichever activity is then current.
        if (stack.isEmpty() || current == null) {
            if (dialog != null) dialog.dismiss();
            dialog = null;
            return;
        }
        String message = null;
        // The last entry in insertion order holds the newest message.
        for (Map.Entry<String, String> entry : stack.entrySet()) message = entry.getValue();
        if (dialog == null) {
            dialog = new ProgressDialog(current);
            dialog.setIndeterminate(true);
            // The dialog cannot be cancelled, so only hideProgress clears it.
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) dialog.show();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        update();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause from an activity that is not the current one, for example after another has
        // already resumed, is ignored.
        if (activity == current) {
            current = null;
            update();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
