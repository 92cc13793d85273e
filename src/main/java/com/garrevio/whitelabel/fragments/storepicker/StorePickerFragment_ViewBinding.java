/*
 * Looks up the store picker's views by id when a view is bound. It installs two click listeners
 * that call back into the fragment and reads the status bar height; unbind reverses this. The
 * binding keeps the target and the two clickable views itself, so unbind can still reach them
 * after clearing the fragment's fields.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.hungrrr.pinopizza.R;

/**
 * Binds the store picker's views, its status bar height and its two clicks: the map expander and
 * the cuisine filter.
 */
public class StorePickerFragment_ViewBinding implements Unbinder {
    private StorePickerFragment target;
    private View viewMapExpander;
    private View viewStoreFilterRoot;

    public StorePickerFragment_ViewBinding(final StorePickerFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted text
        // names the field in that error.
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.mapContainer, "field 'mapContainer'", View.class);
        target.storeFilterRoot = Utils.findRequiredViewAsType(source, R.id.storeFilterRoot, "field 'storeFilterRoot' and method 'onStoreFilterClicked'", FrameLayout.class);
        target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.tvLocationName, "field 'tvLocationName'", TextView.class);
        target.tvStoreFilterLabel = Utils.findRequiredViewAsType(source, R.id.tvStoreFilterLabel, "field 'tvStoreFilterLabel'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
        target.tvStoreTitle = Utils.findRequiredViewAsType(source, R.id.tvStoreTitle, "field 'tvStoreTitle'", TextView.class);

        // Only the listener needs this view, so it is kept here rather than on the fragment.
        viewMapExpander = Utils.findRequiredView(source, R.id.llMapExpanderLayout, "method 'onMapExpanderTapped'");
        viewMapExpander.setOnClickListener(v -> target.onMapExpanderTapped());
        // The same view as target.storeFilterRoot. It is kept here because unbind nulls that field
        // before removing the listener.
        viewStoreFilterRoot = target.storeFilterRoot;
        viewStoreFilterRoot.setOnClickListener(v -> target.onStoreFilterClicked());

        // A plain int in pixels, read from resources; unbind leaves it set.
        target.statusBarHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.status_bar_height);
    }

    /**
     * Nulls the views and removes both click listeners; a second call throws.
     */
    @Override
    public void unbind() {
        StorePickerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mapContainer = null;
        target.storeFilterRoot = null;
        target.tvLocationName = null;
        target.tvStoreFilterLabel = null;
        target.ivArrow = null;
        target.tvStoreTitle = null;

        // Removing the listeners drops the lambdas that hold the fragment, so these views no
        // longer keep it reachable.
        viewMapExpander.setOnClickListener(null);
        viewMapExpander = null;
        viewStoreFilterRoot.setOnClickListener(null);
        viewStoreFilterRoot = null;
    }
}
