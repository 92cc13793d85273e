/*
 * Callback a store list uses to report the chosen store and whether the customer picked delivery.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import com.garrevio.whitelabel.models.location.SelectedSdi;

public interface StoreClickListener {
    /**
     * restart is true when taking this store means starting the basket again (another menu group).
     */
    void onStoreClicked(SelectedSdi store, boolean delivery, boolean restart);
}
