/*
 * Connects fourteen views to the matching fields of a StoresResultsPresenter and clears them
 * again. The constructor looks up each id in the given source view through ButterKnife's
 * Utils.findRequiredViewAsType and writes the result straight into the target's non-private field.
 * unbind drops the target reference first, then nulls every field, so the presenter no longer
 * holds views. A second unbind call throws IllegalStateException.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.hungrrr.pinopizza.R;

public class StoresResultsPresenter_ViewBinding implements Unbinder {
    private StoresResultsPresenter target;

    /**
     * The lookup throws if a view id is missing under source or the view has the wrong type. The
     * quoted field description is used in that error message. All fourteen ids must therefore
     * exist in the layout passed as source.
     */
    public StoresResultsPresenter_ViewBinding(StoresResultsPresenter target, View source) {
        this.target = target;

        // Assignments happen in the order listed. If a later lookup throws, the fields above are
        // already set on target.
        target.storeDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.storeDescriptionLayout, "field 'storeDescriptionLayout'", ViewGroup.class);
        target.ivStoreLogo = Utils.findRequiredViewAsType(source, R.id.ivStoreLogo, "field 'ivStoreLogo'", ImageView.class);
        target.tvLogoDistance = Utils.findRequiredViewAsType(source, R.id.tvLogoDistance, "field 'tvLogoDistance'", TextView.class);
        target.tvAvailabilityHeader = Utils.findRequiredViewAsType(source, R.id.tvAvailabilityHeader, "field 'tvAvailabilityHeader'", TextView.class);
        target.tvAvailabilityBody = Utils.findRequiredViewAsType(source, R.id.tvAvailabilityBody, "field 'tvAvailabilityBody'", TextView.class);
        target.tvAvailabilityHeaderCentered = Utils.findRequiredViewAsType(source, R.id.tvAvailabilityHeaderCentered, "field 'tvAvailabilityHeaderCentered'", TextView.class);
        target.tvAvailabilityBodyCentered = Utils.findRequiredViewAsType(source, R.id.tvAvailabilityBodyCentered, "field 'tvAvailabilityBodyCentered'", TextView.class);
        target.tvViewOtherStores = Utils.findRequiredViewAsType(source, R.id.tvViewOtherStores, "field 'tvViewOtherStores'", TextView.class);
        target.tvOrderToYourTable = Utils.findRequiredViewAsType(source, R.id.tvOrderToYourTable, "field 'tvOrderToYourTable'", TextView.class);
        target.cbProceedToMenu = Utils.findRequiredViewAsType(source, R.id.cbProceedToMenu, "field 'cbProceedToMenu'", Button.class);
        target.btnDelivery = Utils.findRequiredViewAsType(source, R.id.btnDelivery, "field 'btnDelivery'", Button.class);
        target.btnCollection = Utils.findRequiredViewAsType(source, R.id.btnCollection, "field 'btnCollection'", Button.class);
        target.llProgressBarStoreDescription = Utils.findRequiredViewAsType(source, R.id.llProgressBarStoreDescription, "field 'llProgressBarStoreDescription'", ViewGroup.class);
        target.pbStoreDescription = Utils.findRequiredViewAsType(source, R.id.pbStoreDescription, "field 'pbStoreDescription'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        StoresResultsPresenter target = this.target;
        // The target is kept in a local variable and the field is set to null before the views are
        // cleared. The null field is what marks the binding as already cleared on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all fourteen fields that the constructor assigned, so no view stays referenced by
        // the presenter after unbinding.
        target.storeDescriptionLayout = null;
        target.ivStoreLogo = null;
        target.tvLogoDistance = null;
        target.tvAvailabilityHeader = null;
        target.tvAvailabilityBody = null;
        target.tvAvailabilityHeaderCentered = null;
        target.tvAvailabilityBodyCentered = null;
        target.tvViewOtherStores = null;
        target.tvOrderToYourTable = null;
        target.cbProceedToMenu = null;
        target.btnDelivery = null;
        target.btnCollection = null;
        target.llProgressBarStoreDescription = null;
        target.pbStoreDescription = null;
    }
}
