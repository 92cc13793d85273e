/*
 * Binds and releases the three text views of a table store row holder: the constructor looks each
 * one up by id in the row view and assigns it to the holder, and unbind clears them again.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.hungrrr.pinopizza.R;

public final class StoreAdapterForTable$StoreHolderForTable_ViewBinding implements Unbinder {
  private StoreAdapterForTable.StoreHolderForTable target;

  public StoreAdapterForTable$StoreHolderForTable_ViewBinding(
      StoreAdapterForTable.StoreHolderForTable target, View source) {
    this.target = target;

    target.tvStoreTableName = Utils.findRequiredViewAsType(source, R.id.tvStoreTableName, "field 'tvStoreTableName'", TextView.class);
    target.tvStoreTableAddressLine = Utils.findRequiredViewAsType(source, R.id.tvStoreTableAddressLine, "field 'tvStoreTableAddressLine'", TextView.class);
    target.tvStoreTableDistance = Utils.findRequiredViewAsType(source, R.id.tvStoreTableDistance, "field 'tvStoreTableDistance'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreAdapterForTable.StoreHolderForTable target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the holder reference before clearing its views is what makes any repeat call fail
    // at the check above.
    this.target = null;

    target.tvStoreTableName = null;
    target.tvStoreTableAddressLine = null;
    target.tvStoreTableDistance = null;
  }
}
