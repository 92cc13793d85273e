/*
 * Shows one address suggestion in two text views, which are bound by view id when the holder is
 * created.
 */
package com.garrevio.whitelabel.fragments.autocompleteplaces;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import uk.co.hungrrr.pinopizza.R;

/**
 * One suggested address: its main line and, below it, the rest.
 */
public class AutocompletePlaceVH extends RecyclerView.ViewHolder {

    @BindView(R.id.tvTextPrimary)
    TextView tvTextPrimary;
    @BindView(R.id.tvTextSecondary)
    TextView tvTextSecondary;

    public AutocompletePlaceVH(View itemView) {
        super(itemView);
        // Binding in the constructor means a recycled holder keeps its views, and bind only swaps
        // the text.
        ButterKnife.bind(this, itemView);
    }

    public void bind(AutocompletePrediction prediction, int style) {
        // Passing null as the character style returns plain text, with no highlighting of the
        // matched part.
        tvTextPrimary.setText(prediction.getPrimaryText(null));
        tvTextSecondary.setText(prediction.getSecondaryText(null));
    }
}
