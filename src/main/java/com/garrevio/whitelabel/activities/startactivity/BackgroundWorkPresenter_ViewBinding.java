/*
 * Assigns BackgroundWorkPresenter's two view fields from a source view by id, and unbind sets them
 * back to null.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.hungrrr.pinopizza.R;

public class BackgroundWorkPresenter_ViewBinding implements Unbinder {
  private BackgroundWorkPresenter target;

  public BackgroundWorkPresenter_ViewBinding(BackgroundWorkPresenter target, View source) {
    this.target = target;

    // Both lookups are required: a missing view or one of another type throws instead of leaving
    // the field null.
    target.businessBackground = Utils.findRequiredViewAsType(source, R.id.businessBackground, "field 'businessBackground'", ImageView.class);
    target.pbStartup = Utils.findRequiredViewAsType(source, R.id.pbStartup, "field 'pbStartup'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BackgroundWorkPresenter target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.businessBackground = null;
    target.pbStartup = null;
  }
}
