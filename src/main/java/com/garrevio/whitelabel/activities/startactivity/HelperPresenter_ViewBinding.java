/*
 * Assigns HelperPresenter's five view fields from a source view by id. Each lookup is required, so
 * a missing view or one of the wrong type throws, and unbind clears the target and all five
 * fields.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrevio.whitelabel.views.FacebookShareButton;

import uk.co.hungrrr.pinopizza.R;

public class HelperPresenter_ViewBinding implements Unbinder {
  private HelperPresenter target;

  public HelperPresenter_ViewBinding(HelperPresenter target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivLargeLogo = Utils.findRequiredViewAsType(source, R.id.ivLargeLogo, "field 'ivLargeLogo'", ImageView.class);
    // The share button is required here too, so after binding it is never null. The null check in
    // setShareButtonVisible only matters before binding or after unbind.
    target.facebookShareButton = Utils.findRequiredViewAsType(source, R.id.facebookShareButton, "field 'facebookShareButton'", FacebookShareButton.class);
    target.tvPrivacyPolicyLink = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicyLink, "field 'tvPrivacyPolicyLink'", TextView.class);
    target.tvBranding = Utils.findRequiredViewAsType(source, R.id.tvBranding, "field 'tvBranding'", TextView.class);
  }

  @Override
  public void unbind() {
    HelperPresenter target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again, because the target
    // reference is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.ivLargeLogo = null;
    target.facebookShareButton = null;
    target.tvPrivacyPolicyLink = null;
    target.tvBranding = null;
  }
}
