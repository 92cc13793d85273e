/*
 * Adds a per-resume subscription set, dialog helpers and callback-based permission requests to
 * AppCompatActivity. Subscriptions live from onResume to onPause; permission callbacks wait by
 * request code until the system answers.
 */
package com.garrevio.whitelabel.activities;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.utils.KeyboardUtils;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import uk.co.hungrrr.pinopizza.R;

/**
 * The app's base screen: screen-lifetime subscriptions, message dialogs and permission results.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Renewed on every resume and unsubscribed on pause, so presenters register here each resume.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Pending permission callbacks keyed by request code; reusing a code replaces the earlier
     * callback.
     */
    private final SparseArray<Action1<Boolean>> permissionRequests = new SparseArray<>();

    @Override
    protected void onResume() {
        // An unsubscribed CompositeSubscription unsubscribes anything added to it later, so each
        // resume needs a new one.
        subscriptions = new CompositeSubscription();
        super.onResume();
    }

    @Override
    protected void onPause() {
        subscriptions.unsubscribe();
        super.onPause();
    }

    /**
     * onClose may be null; it runs after the dialog is dismissed, and only from the OK button.
     */
    public void showMessageDialog(int titleRes, int bodyRes, Runnable onClose) {
        new MaterialDialog.Builder(this)
                .title(titleRes)
                .content(bodyRes)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    if (onClose != null) onClose.run();
                })
                .show();
    }

    public void showError(int titleRes, int bodyRes, Runnable onClose) {
        showMessageDialog(titleRes, bodyRes, onClose);
    }

    public void hideKeyboard() {
        KeyboardUtils.hide(this, getWindow().getDecorView());
    }

    /**
     * Shows the logged-in user in the action bar, or nothing when logged out.
     */
    public void refreshSession() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            DefaultLocation user = AppInjector.getComponent().defaultLocation();
            // A null subtitle clears the e-mail after logout.
            actionBar.setSubtitle(user.isLoggedIn() ? user.getEmail() : null);
        }
    }

    /**
     * Asks for a permission; the answer (granted or not) goes to the given action.
     */
    public void requestPermission(String permission, int requestCode, Action1<Boolean> onResult) {
        // Stored before asking, so a callback is always waiting when the answer arrives.
        permissionRequests.put(requestCode, onResult);
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes that did not come through requestPermission have no entry and get only the super
        // call.
        Action1<Boolean> onResult = permissionRequests.get(requestCode);
        if (onResult != null) {
            // Removed before the call, so each callback runs once.
            permissionRequests.remove(requestCode);
            // An interrupted request gives empty results, which counts as denied; only the first
            // result is checked, as only one permission is asked.
            onResult.call(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
