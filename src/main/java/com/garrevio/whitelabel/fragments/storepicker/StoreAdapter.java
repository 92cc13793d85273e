/*
 * Fills the store picker's RecyclerView from the store cache and AppConfig, filtered by the
 * selected cuisines and sorted by distance. The buttons of the selected store are coloured to show
 * its chosen method. Each button click passes the row's store, the chosen method and whether the
 * basket must start over to the StoreClickListener. The list is rebuilt in the constructor and on
 * every setSelectedStore call, and notify decides whether the RecyclerView is told.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.location.StoreCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.hungrrr.pinopizza.R;

/**
 * The store picker's list: one row per store, nearest first, with a delivery button for stores
 * that deliver and a collection button. The selected store's chosen method is shown in the
 * accent colour.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.StoreHolder> {

    /**
     * Colours for any button that is not the selected store's chosen method; the chosen one uses
     * the app accent colour with white text.
     */
    private static final int BUTTON_COLOR = 0xFFE0E0E0;
    private static final int BUTTON_TEXT_COLOR = 0xFF212121;

    private final LayoutInflater inflater;
    private final StoreClickListener listener;
    private final List<SelectedSdi> stores = new ArrayList<>();
    private SelectedSdi selectedStore;
    /**
     * True when the selected store's chosen method is delivery.
     */
    private boolean delivery;

    public StoreAdapter(Context context, StoreClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        loadStores();
    }

    /**
     * Also reloads the stores, so the list follows the store cache after each selection.
     */
    public void setSelectedStore(SelectedSdi store, boolean delivery, boolean notify) {
        this.selectedStore = store;
        this.delivery = delivery;
        loadStores();
        // With notify false the list is still rebuilt, so the caller must refresh the view itself
        // for the rows to match the data.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * The stores found near the customer; without a search yet, every configured store the cache
     * knows. With cuisines selected, only the stores that serve one of them.
     */
    private void loadStores() {
        stores.clear();
        StoreCache storeCache = AppInjector.getComponent().storeCache();
        AppConfig config = AppInjector.getComponent().appConfig();
        if (storeCache.nearbyStores != null) {
            // nearbyStores, when present, replaces the configured list entirely.
            Collections.addAll(stores, storeCache.nearbyStores);
        } else {
            for (int i = 0; i < config.stores.size(); i++) {
                // Configured stores that the cache has no entry for are left out.
                SelectedSdi store = storeCache.findStore(config.stores.valueAt(i).id);
                if (store != null) {
                    stores.add(store);
                }
            }
        }
        // Example: with cuisines ["Pizza", "Kebab", "Burgers"] and selected [0, 2], a store
        // serving Burgers is kept and one serving only Kebab is dropped.
        if (!config.selectedCuisines.isEmpty()) {
            stores.removeIf(store -> !servesSelectedCuisine(store, config));
        }
        // Ascending sortDistance, so a store at 0.4 comes before one at 1.2.
        Collections.sort(stores, (lhs, rhs) -> Double.compare(lhs.sortDistance, rhs.sortDistance));
    }

    private static boolean servesSelectedCuisine(SelectedSdi store, AppConfig config) {
        for (int index : config.selectedCuisines) {
            // selectedCuisines holds positions in config.cuisines, so each position is turned into
            // its name before matching against the store's cuisines. One match is enough to keep
            // the store.
            if (store.store.cuisines.contains(config.cuisines.get(index))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreHolder(inflater.inflate(R.layout.store_viewholder, parent, false));
    }

    @Override
    public void onBindViewHolder(StoreHolder holder, int position) {
        holder.bind(stores.get(position));
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    /**
     * The basket has to start again when it holds items from another menu group.
     */
    private static boolean needsRestart(SelectedSdi store) {
        BasketState basket = AppInjector.getComponent().basketState();
        boolean hasItems = basket.items != null && basket.items.length > 0;
        // Example: two items from menu group 3 and a store in group 5 give true; an empty basket
        // or a store in the same group gives false.
        return hasItems && store.store.menuGroupId != basket.menuGroupId;
    }

    class StoreHolder extends RecyclerView.ViewHolder {
        final TextView tvStoreName;
        final TextView tvStoreAddress;
        final TextView tvStoreDistance;
        final Button btnStoreDelivery;
        final Button btnStoreCollection;
        SelectedSdi store;

        StoreHolder(View itemView) {
            super(itemView);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            tvStoreAddress = itemView.findViewById(R.id.tvStoreAddress);
            tvStoreDistance = itemView.findViewById(R.id.tvStoreDistance);
            btnStoreDelivery = itemView.findViewById(R.id.btnStoreDelivery);
            btnStoreCollection = itemView.findViewById(R.id.btnStoreCollection);
            // Listeners are set once per holder and read the store field at click time, so a
            // recycled holder reports the store it is bound to now.
            btnStoreDelivery.setOnClickListener(v -> onMethodClicked(true));
            btnStoreCollection.setOnClickListener(v -> onMethodClicked(false));
        }

        void bind(SelectedSdi store) {
            this.store = store;
            tvStoreName.setText(store.store.name);
            tvStoreAddress.setText(store.store.addressLine);
            tvStoreDistance.setText(store.getDistanceText());
            btnStoreDelivery.setVisibility(store.delivers ? View.VISIBLE : View.GONE);
            // The selected store is matched by storeId rather than by object identity.
            boolean selected = selectedStore != null && selectedStore.storeId == store.storeId;
            // Only the method the selection is set to is marked, and every other button gets the
            // plain colours, which also resets recycled rows.
            mark(btnStoreDelivery, selected && delivery);
            mark(btnStoreCollection, selected && !delivery);
        }

        private void mark(Button button, boolean chosen) {
            button.setBackgroundColor(chosen ? AppInjector.getComponent().appComponent().accentColor.get() : BUTTON_COLOR);
            button.setTextColor(chosen ? Color.WHITE : BUTTON_TEXT_COLOR);
        }

        private void onMethodClicked(boolean delivery) {
            // The null check covers a click before the holder's first bind.
            if (store != null) {
                listener.onStoreClicked(store, delivery, needsRestart(store));
            }
        }
    }
}
