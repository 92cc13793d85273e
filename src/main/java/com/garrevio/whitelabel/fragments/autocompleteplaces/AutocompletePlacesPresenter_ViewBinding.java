/*
 * Finds the container and list views of an AutocompletePlacesPresenter in a given view and stores
 * them on it; unbind clears those fields and forgets the presenter.
 */
package com.garrevio.whitelabel.fragments.autocompleteplaces;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.hungrrr.pinopizza.R;

public class AutocompletePlacesPresenter_ViewBinding implements Unbinder {

  private AutocompletePlacesPresenter target;

  public AutocompletePlacesPresenter_ViewBinding(AutocompletePlacesPresenter target, View source) {
    this.target = target;
    // A missing id or a view of the wrong class throws here, so binding fails at once rather than
    // when setupView first uses the views.
    target.llAutocompletePlaces = Utils.findRequiredViewAsType(source, R.id.llAutocompletePlaces, "field 'llAutocompletePlaces'", LinearLayout.class);
    target.rvAutocompletePlaces = Utils.findRequiredViewAsType(source, R.id.rvAutocompletePlaces, "field 'rvAutocompletePlaces'", RecyclerView.class);

  }

  @Override public void unbind() {
    AutocompletePlacesPresenter target = this.target;
    // Unbinding twice throws because the first call already dropped the target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.llAutocompletePlaces = null;
      target.rvAutocompletePlaces = null;
    }
  }
}
