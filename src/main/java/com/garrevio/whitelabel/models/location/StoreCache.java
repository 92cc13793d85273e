/*
 * Two caches of SelectedSdi results. Lookups by id search the nearby list first and then fall back
 * to the selection, so the selected store is still found after clear.
 */
package com.garrevio.whitelabel.models.location;

import com.garrevio.whitelabel.models.store.StoreReference;

/**
 * The stores as seen from the last searched location, and the one the user has selected.
 */
public class StoreCache {
    public SelectedSdi selected;
    /** Nearest first; null when no location search has listed them. */
    public SelectedSdi[] nearbyStores;

    public StoreCache() {
    }

    public SelectedSdi findStore(int storeId) {
        if (nearbyStores != null) {
            for (SelectedSdi sdi : nearbyStores) {
                if (sdi.storeId == storeId) return sdi;
            }
        }
        // Returns null when neither the list nor the selection has the id.
        return selected != null && selected.storeId == storeId ? selected : null;
    }

    public StoreReference getSelectedStore() {
        return selected != null ? selected.store : null;
    }

    /**
     * Forgets the listed stores; the selection stays.
     */
    public void clear() {
        nearbyStores = null;
    }
}
