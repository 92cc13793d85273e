/*
 * Looks up the two text views of an AutocompletePlaceVH in its row view, stores them on it, and
 * clears them again on unbind.
 */
package com.garrevio.whitelabel.fragments.autocompleteplaces;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.hungrrr.pinopizza.R;

public class AutocompletePlaceVH_ViewBinding implements Unbinder {

  private AutocompletePlaceVH target;

  public AutocompletePlaceVH_ViewBinding(AutocompletePlaceVH target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the layout lacks the id or the view is not a TextView, so a
    // layout change fails here at construction.
    target.tvTextPrimary = Utils.findRequiredViewAsType(source, R.id.tvTextPrimary, "field 'tvTextPrimary'", TextView.class);
    target.tvTextSecondary = Utils.findRequiredViewAsType(source, R.id.tvTextSecondary, "field 'tvTextSecondary'", TextView.class);
  }

  @Override public void unbind() {
    AutocompletePlaceVH target = this.target;
    // A second unbind throws because the first call already dropped the target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.tvTextPrimary = null;
      target.tvTextSecondary = null;
    }
  }
}
