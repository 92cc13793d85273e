/*
 * Reports a tapped table store; tooFar makes the picker confirm first.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import com.garrevio.whitelabel.models.store.StoreReference;

public interface TableStoreClickListener {
    void onTableStoreClicked(StoreReference store, boolean tooFar);
}
