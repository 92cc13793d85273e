/*
 * Copies four R.id values into constants under ViewIds.ViewId, so Kotlin screens name the ids
 * through one Java class; neither class can be instantiated.
 */
package com.garrevio.whitelabel;

import uk.co.hungrrr.pinopizza.R;

/**
 * View ids shared with Kotlin screens, equal to the R.id values of their layouts.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final class ViewId {
        public static final int tvIntroText = R.id.tvIntroText;
        public static final int btnDelivery = R.id.btnDelivery;
        public static final int btnCollection = R.id.btnCollection;
        public static final int btnOrderToTable = R.id.btnOrderToTable;

        private ViewId() {
        }
    }
}
