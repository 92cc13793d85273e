/*
 * Feeds a RecyclerView with stores to pick from, one row each with name, address and distance.
 * refreshStores rebuilds the list from the nearbyStores array sorted by distance when that array
 * exists, and otherwise from every entry of storeCache.stores sorted by name, then redraws.
 * Binding a row looks the store up again by id in storeRepository to get its distance details, and
 * a tap on a row reports the store and a too-far flag to the listener.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.store.StoreReference;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import uk.co.hungrrr.pinopizza.R;

public final class StoreAdapterForTable extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static Comparator<StoreReference> nameComparator = (lhs, rhs) -> StoreAdapterForTable.compareByName(lhs, rhs);
    private static Comparator<SelectedSdi> distanceComparator = (lhs, rhs) -> StoreAdapterForTable.compareByDistance(lhs, rhs);
    /**
     * The field names differ from their types: storeCache holds the AppConfig and storeRepository
     * holds the StoreCache.
     */
    @Inject
    AppConfig storeCache;
    @Inject
    StoreCache storeRepository;
    @Inject
    AppComponent settings;
    @Inject
    BasketState basketState;
    private final List<StoreReference> displayedStores = new ArrayList<>();
    private final LayoutInflater inflater;
    private final TableStoreClickListener listener;

    /**
     * Injection runs here, so the injected fields are set before refreshStores can read them; the
     * list stays empty until refreshStores is called.
     */
    StoreAdapterForTable(Context context, TableStoreClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        AppInjector.getComponent().injectStoreAdapterForTable(this);

        this.listener = listener;
    }

    public void refreshStores() {
        // The list is cleared first, so each call replaces the rows rather than appending to them.
        this.displayedStores.clear();

        SelectedSdi[] stores = this.storeRepository.nearbyStores;
        if (stores != null) {
            // The array is copied into a list so that sorting does not reorder the shared
            // nearbyStores array.
            List<SelectedSdi> storeList = new ArrayList<>();
            for (SelectedSdi store : stores) {
                storeList.add(store);
            }
            // Ascending sortDistance; Collections.sort is stable, so stores at equal distance keep
            // their array order.
            Collections.sort(storeList, StoreAdapterForTable.distanceComparator);
            for (SelectedSdi store : storeList) {
                this.displayedStores.add(store.store);
            }
        } else {
            for (int i = 0; i < this.storeCache.stores.size(); i++) {
                StoreReference store = this.storeCache.stores.valueAt(i);
                this.displayedStores.add(store);
            }
            Collections.sort(this.displayedStores, StoreAdapterForTable.nameComparator);
        }
        // A full redraw, since any number of rows may have changed.
        notifyDataSetChanged();

    }

    /**
     * Returns null when no stores are shown, for example before the first refreshStores call.
     */
    public StoreReference getFirstStore() {
        if (this.displayedStores != null && this.displayedStores.size() > 0) {
            return this.displayedStores.get(0);
        }
        return null;
    }

    /**
     * Case-insensitive first, with a case-sensitive tie-break so the order is fixed: "Apple" and
     * "apple" compare equal at first, then 'A' (65) sorts before 'a' (97).
     */
    private static int compareByName(StoreReference lhs, StoreReference rhs) {
        int result = String.CASE_INSENSITIVE_ORDER.compare(lhs.name, rhs.name);
        if (result == 0) {
            result = lhs.name.compareTo(rhs.name);
        }
        return result;
    }

    private static int compareByDistance(SelectedSdi lhs, SelectedSdi rhs) {
        // Double.compare gives a total order, with NaN sorting after every number.
        return Double.compare(lhs.sortDistance, rhs.sortDistance);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreHolderForTable(inflater.inflate(R.layout.store_viewholder_for_table, parent, false), this.settings, this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreReference store = this.displayedStores.get(position);
        // findStore may return null, in which case bind shows an empty distance and a tap never
        // reports the store as too far.
        SelectedSdi storeDetails = this.storeRepository.findStore(store.id);
        ((StoreHolderForTable) holder).bind(this.displayedStores.get(position), storeDetails);
    }

    @Override
    public int getItemCount() {
        return this.displayedStores != null ? this.displayedStores.size() : 0;
    }

    /**
     * Returns the adapter's own list, so a change made through it is not shown until the adapter
     * is notified.
     */
    public List<StoreReference> getDisplayedStores() {
        return this.displayedStores;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the one layout inflated in onCreateViewHolder.
        return 0;
    }

    public static final class StoreHolderForTable extends RecyclerView.ViewHolder {
        @Inject
        AppConfig storeCache;
        final TableStoreClickListener listener;
        @Inject
        Picasso picasso;
        @BindView(R.id.tvStoreTableAddressLine)
        TextView tvStoreTableAddressLine;
        @BindView(R.id.tvStoreTableName)
        TextView tvStoreTableName;
        @BindView(R.id.tvStoreTableDistance)
        TextView tvStoreTableDistance;
        SelectedSdi storeDetails;
        StoreReference storeItem;

        /**
         * The click listener is set once per holder, but it reads storeItem and storeDetails at
         * tap time, so a recycled holder reports whatever row it was last bound to.
         */
        StoreHolderForTable(View itemView, AppComponent settings, TableStoreClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AppInjector.getComponent().injectStoreHolderForTable(this);
            this.listener = listener;
            itemView.setOnClickListener(v -> this.onItemClick(listener, v));

        }

        private void onItemClick(TableStoreClickListener listener, View v) {
            // Stores with a distance above 200 are reported as too far
            boolean tooFar = this.storeDetails != null && this.storeDetails.distance > 200;
            listener.onTableStoreClicked(this.storeItem, tooFar);
        }

        public void bind(StoreReference storeItem, SelectedSdi storeDetails) {
            // Both values are kept for onItemClick, not only used for display.
            this.storeItem = storeItem;
            this.storeDetails = storeDetails;
            this.tvStoreTableName.setText(storeItem.name);
            this.tvStoreTableAddressLine.setText(storeItem.addressLine);
            if (storeDetails != null) {
                this.tvStoreTableDistance.setText(storeItem.formatDistance(storeDetails.distance));
            } else {
                this.tvStoreTableDistance.setText("");
            }
        }
    }
}
