/*
 * Holds the attribution row view shown below the address suggestions; it binds no data and only
 * wraps itemView.
 */
package com.garrevio.whitelabel.fragments.autocompleteplaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The "powered by Google" row under the suggestions.
 */
public class AutocompleteAttributionVH extends RecyclerView.ViewHolder {

    public AutocompleteAttributionVH(View itemView) {
        super(itemView);
    }
}
