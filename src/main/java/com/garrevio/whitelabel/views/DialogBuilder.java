package com.garrevio.whitelabel.views;

import android.content.Context;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garrevio.whitelabel.activities.BaseActivity;

/**
 * The one place the app's dialogs are built.
 */
public final class DialogBuilder {

    private DialogBuilder() {
    }

    public static MaterialDialog.Builder create(Context context) {
        return new MaterialDialog.Builder(context);
    }

    /**
     * A two-button confirmation. Positive closes the dialog and then calls the callback; negative
     * only closes it. The builder takes titles and button texts as resources only, so the dialog is
     * built with placeholders and the given texts are set once it is shown.
     */
    public static MaterialDialog showConfirmation(BaseActivity activity,
                                                  String title,
                                                  String content,
                                                  String positive,
                                                  String negative,
                                                  MaterialDialog.ButtonCallback callback) {
        MaterialDialog dialog = create(activity)
                .a(android.R.string.dialog_alert_title)
                .b(content)
                .e(android.R.string.ok)
                .h(android.R.string.cancel)
                .a((d, which) -> onConfirmed(d, which, callback))
                .d();
        dialog.setTitle(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(positive);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(negative);
        return dialog;
    }

    private static void onConfirmed(MaterialDialog dialog, DialogAction which, MaterialDialog.ButtonCallback callback) {
        dialog.dismiss();
        if (callback != null) {
            callback.b(dialog);
        }
    }
}
