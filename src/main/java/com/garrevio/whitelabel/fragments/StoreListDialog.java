/*
 * Builds and shows a dialog that lists the coming-soon stores above an e-mail field, with one
 * inflated row per store showing its name and address. When the send button is pressed, the typed
 * e-mail is trimmed and passed to the caller's callback. The returned dialog lets the caller close
 * it.
 */
package com.garrevio.whitelabel.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.models.store.StoreReference;
import com.garrevio.whitelabel.views.DialogBuilder;

import java.util.List;

import rx.functions.Action1;

import uk.co.hungrrr.pinopizza.R;

/**
 * The coming-soon stores, with an e-mail field to hear when they open.
 */
public final class StoreListDialog {

    /**
     * The class is used only through its static show method.
     */
    private StoreListDialog() {
    }

    /**
     * The positive button hands the typed e-mail to onEmail and leaves the dialog open; the caller
     * closes it once the e-mail is accepted.
     */
    public static MaterialDialog show(BaseActivity activity, List<StoreReference> comingSoonStores, Action1<String> onEmail) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, because the dialog becomes its parent once it is passed in as
        // the custom view.
        View content = inflater.inflate(R.layout.store_list_dialog, null);
        LinearLayout llStores = content.findViewById(R.id.llComingSoonStores);
        EditText etEmail = content.findViewById(R.id.etComingSoonEmail);

        for (StoreReference store : comingSoonStores) {
            // Inflated against llStores without attaching, so the row takes that layout's
            // parameters; addView below attaches it. An empty store list leaves llStores with no
            // rows.
            View row = inflater.inflate(R.layout.store_list_dialog_row, llStores, false);
            ((TextView) row.findViewById(R.id.tvComingSoonStoreName)).setText(store.name);
            ((TextView) row.findViewById(R.id.tvComingSoonStoreAddress)).setText(store.addressLine);
            llStores.addView(row);
        }

        // The second customView argument wraps the content in a scroll view. onEmail can receive
        // an empty string when nothing was typed.
        return DialogBuilder.create(activity)
                .title(R.string.coming_soon_title)
                .customView(content, true)
                .positiveText(R.string.coming_soon_send)
                .onPositive((dialog, which) -> onEmail.call(etEmail.getText().toString().trim()))
                .negativeText(R.string.coming_soon_close)
                .show();
    }
}
