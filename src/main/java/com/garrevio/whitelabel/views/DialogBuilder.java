/*
 * Builds MaterialDialogs dialogs from one factory method, which the confirmation helper reuses.
 */
package com.garrevio.whitelabel.views;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garrevio.whitelabel.activities.BaseActivity;

/**
 * The one place the app's dialogs are built.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    /**
     * Returns a builder that is not yet shown, so callers add their own title, buttons and
     * callbacks before calling show().
     */
    public static MaterialDialog.Builder create(Context context) {
        return new MaterialDialog.Builder(context);
    }

    /**
     * A two-button confirmation: positive closes it and calls the callback, negative closes it.
     */
    public static MaterialDialog showConfirmation(BaseActivity activity,
                                                  String title,
                                                  String content,
                                                  String positive,
                                                  String negative,
                                                  MaterialDialog.ButtonCallback callback) {
        // show() builds and displays the dialog in one step; the returned dialog is already on
        // screen and lets the caller dismiss it.
        return create(activity).title(title).content(content).positiveText(positive).negativeText(negative).callback(callback).show();
    }
}
