/*
 * Assigns each of LocationFinderPresenter's six view fields from the root view by id when
 * ButterKnife.bind is called on that presenter, and clears them on unbind so the presenter no
 * longer holds the views.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrevio.whitelabel.views.EditTextSimple;
import com.garrevio.whitelabel.views.ImageViewStyled;

import uk.co.hungrrr.pinopizza.R;

public class LocationFinderPresenter_ViewBinding implements Unbinder {
    private LocationFinderPresenter target;

    /**
     * findRequiredViewAsType looks up each id in the source view and casts it to the field's type;
     * the description string names the field when the view is missing.
     */
    public LocationFinderPresenter_ViewBinding(LocationFinderPresenter target, View source) {
        this.target = target;

        target.tvFindNearestTakeaway = Utils.findRequiredViewAsType(source, R.id.tvFindNearestTakeaway, "field 'tvFindNearestTakeaway'", TextView.class);
        target.etPostcode = Utils.findRequiredViewAsType(source, R.id.etPostcode, "field 'etPostcode'", EditTextSimple.class);
        target.ivLocationArrow = Utils.findRequiredViewAsType(source, R.id.ivLocationArrow, "field 'ivLocationArrow'", ImageViewStyled.class);
        target.cbSearch = Utils.findRequiredViewAsType(source, R.id.cbSearch, "field 'cbSearch'", Button.class);
        target.tvOrDivider = Utils.findRequiredViewAsType(source, R.id.tvOrDivider, "field 'tvOrDivider'", TextView.class);
        target.cbOrderToYourTable = Utils.findRequiredViewAsType(source, R.id.cbOrderToYourTable, "field 'cbOrderToYourTable'", Button.class);
    }

    @Override
    public void unbind() {
        LocationFinderPresenter target = this.target;
        // target is cleared before the fields, so a second unbind finds null and throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFindNearestTakeaway = null;
        target.etPostcode = null;
        target.ivLocationArrow = null;
        target.cbSearch = null;
        target.tvOrDivider = null;
        target.cbOrderToYourTable = null;
    }
}
