/*
 * Shows autocomplete predictions as rows in a RecyclerView, followed by one extra attribution row
 * whenever the list is non-empty. A tap on a prediction row looks the prediction up by the row's
 * current adapter position and passes it to the callback given at construction. The style value is
 * handed to each prediction row when it is bound.
 */
package com.garrevio.whitelabel.fragments.autocompleteplaces;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

import rx.functions.Action1;

import uk.co.hungrrr.pinopizza.R;

public class AutocompletePlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AutocompletePrediction> predictions;

    private int style;

    private Action1<AutocompletePrediction> onItemClick;

    AutocompletePlacesAdapter(final Action1<AutocompletePrediction> onItemClick, final int style) {
        this.onItemClick = onItemClick;
        this.style = style;
    }

    /**
     * Keeps the given list reference and invalidates every row; later changes to that same list
     * show only after another notify.
     */
    public void setPredictions(final List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 0 rows are predictions and get a click listener; any other type inflates the
        // attribution row, which has none.
        if(viewType == 0) {
            final View view = inflater.inflate(R.layout.autocomplete_place_vh, parent, false);
            final AutocompletePlaceVH vh = new AutocompletePlaceVH(view);
            view.setOnClickListener(myView -> this.onItemClicked(vh, myView));

            return vh;
        }

        final View view = inflater.inflate(R.layout.autocomplete_place_attribution_vh, parent, false);
        return new AutocompleteAttributionVH(view);
    }

    private void onItemClicked(final AutocompletePlaceVH vh, final View view) {
        final int position = vh.getAdapterPosition();
        // While the list is replaced the row has no position yet, and the tap picks nothing.
        if(position == RecyclerView.NO_POSITION) return;

        final AutocompletePrediction prediction = predictions.get(position);

        if(onItemClick != null) onItemClick.call(prediction);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        // Only prediction rows are bound, so the attribution row at position predictions.size()
        // never indexes the list.
        if(vh instanceof AutocompletePlaceVH) ((AutocompletePlaceVH)vh).bind(predictions.get(position), style);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows, so the attribution row never appears alone;
        // with 3 predictions the count is 4.
        return predictions == null || predictions.isEmpty() ? 0 : predictions.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The extra last row holds the attribution.
        if(position == getItemCount()-1) return 1;

        return 0;
    }
}
