/*
 * Shows the store selected in the shared store cache, read again on every resume so a choice made
 * on another screen appears on return.
 */
package com.garrevio.whitelabel.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.location.SelectedSdi;

import uk.co.hungrrr.pinopizza.R;

/**
 * Where the start screens lead: shows the selected store.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView tvSelectedStore = findViewById(R.id.tvSelectedStore);
        SelectedSdi selected = AppInjector.getComponent().storeCache().selected;
        // With no selection, or a selection without a store, the no-store text is shown.
        if (selected != null && selected.store != null) {
            tvSelectedStore.setText(getString(R.string.main_selected_store, selected.store.name));
        } else {
            tvSelectedStore.setText(R.string.main_no_store_selected);
        }
    }
}
