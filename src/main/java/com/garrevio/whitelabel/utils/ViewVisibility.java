/*
 * Hides a view with GONE, so it also gives up its layout space.
 */
package com.garrevio.whitelabel.utils;

import android.view.View;

public final class ViewVisibility {
    private ViewVisibility() {
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
