/*
 * Shows a store picker over the screen: a list of stores, a map that can be expanded, and a
 * cuisine filter bar. show must be called first, since it stores the FragmentManager that closing
 * and the cuisine picker use. Tapping a store may first ask the user to confirm that the basket
 * will be wiped. It then records the choice and commits it: an unchanged store and order mode
 * closes the picker at once, and any other choice runs the change-store use case, which on success
 * may wipe or clear the basket before closing and telling the pick listener. The map fragment is
 * added shortly after the view is created, and onMapReady places markers once the map exists.
 */
package com.garrevio.whitelabel.fragments.storepicker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.progress.BasketModel;
import com.garrevio.whitelabel.activities.f1startactivity.fragments.ordertype.OrderType;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.fragments.cuisinepicker.CuisinePickerFragment;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear;
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.models.basket.BasketRepository;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.garrevio.whitelabel.views.DialogBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import javax.inject.Inject;

import uk.co.hungrrr.pinopizza.R;

public class StorePickerFragment extends DialogFragment implements OnMapReadyCallback, StoreClickListener {

    /**
     * Order mode as it was when the picker opened, compared in commitSelectedStore to see whether
     * the user changed it.
     */
    private boolean previousDelivery;
    @Inject
    AppConfig storeCache;
    @Inject
    AppComponent settings;
    @BindView(R.id.mapContainer)
    View mapContainer;
    private SupportMapFragment mapFragment;
    @Inject
    StoreCache storeRepository;
    @Inject
    BasketState basketState;
    @Inject
    DefaultLocation locationHelper;
    @Inject
    AppStyle appStyle;
    @Inject
    Picasso picasso;
    @Inject
    UCUserChangeSelectedStore changeStoreUseCase;
    @BindDimen(R.dimen.status_bar_height)
    int statusBarHeight;
    @BindView(R.id.storeFilterRoot)
    FrameLayout storeFilterRoot;
    @Inject
    BasketModel progressController;
    @BindView(R.id.tvLocationName)
    TextView tvLocationName;
    @BindView(R.id.tvStoreFilterLabel)
    TextView tvStoreFilterLabel;
    @BindView(R.id.ivArrow)
    ImageView ivArrow;
    @BindView(R.id.tvStoreTitle)
    TextView tvStoreTitle;
    @Inject
    UCBasketClear clearBasketUseCase;
    @Inject
    BasketRepository basketManager;
    private StorePickedListener pickListener;
    private StoreAdapter adapter;
    private SelectedSdi previousStore;
    private SelectedSdi selectedStore;
    private boolean delivery;
    private boolean basketWipeRequired;
    /**
     * Starts false, with the map collapsed, and is flipped on each tap of the expander.
     */
    private boolean mapExpanded = false;
    private GoogleMap googleMap;
    /**
     * Created lazily, either in onMapReady when a store is already selected or on the first
     * moveMapToStore call.
     */
    private Marker storeMarker;
    // Picasso holds a target only weakly, so the store logo's target is kept here until it loads.
    private Target storeLogoTarget;
    private FragmentManager fragmentManager;
    private LatLng userLocation;
    /**
     * Read only in onViewCreated, so enableFullScreen must be called before the view is created.
     */
    private boolean fullScreen = false;

    public void enableFullScreen() {
        this.fullScreen = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.store_picker_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Injection must come before the title line below, which reads storeCache.
        AppInjector.getComponent().injectStorePickerFragment(this);
        if (this.fullScreen) {
            // In full screen the view is pushed below the status bar; this cast expects the parent
            // to give FrameLayout layout params.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(0, this.statusBarHeight, 0, 0);
            view.setLayoutParams(lp);
        }

        this.tvStoreTitle.setText(this.getString(R.string.store_picker_toolbar_title, this.getString(this.storeCache.getStoreTypeLabelRes(true, true))));

        int color = this.settings.primaryColor.get();
        LinearLayout expanderLayout = (LinearLayout) view.findViewById(R.id.llMapExpanderLayout);
        expanderLayout.setBackgroundColor(color);
        RecyclerView storeList = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.setupStoreList(storeList);

        this.selectedStore = this.storeRepository.selected;
        // The same reference, so commitSelectedStore can detect a change by reference comparison.
        this.previousStore = this.selectedStore;
        // An order type held by locationHelper takes priority over the basket's delivery flag.
        if (this.locationHelper.hasOrderType()) {
            this.delivery = this.locationHelper.getOrderType() == OrderType.DELIVERY;
        } else {
            this.delivery = this.basketState.orderOptions.delivery;
        }
        this.previousDelivery = this.delivery;
        this.setupToolbar(view, color);

        this.updateCuisineFilter();

        this.adapter.setSelectedStore(this.selectedStore, this.delivery, true);

        // Add the map fragment after a short delay
        view.postDelayed(() -> this.initMap(), 40);
    }

    private void initMap() {
        // userLocation is set before getMapAsync so that onMapReady can place the user marker.
        this.userLocation = new LatLng(this.locationHelper.latitude, this.locationHelper.longitude);
        SupportMapFragment mapFragment = new SupportMapFragment();
        this.getChildFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commit();
        this.mapFragment = mapFragment;
        this.mapFragment.getMapAsync(this);
    }

    private void setupToolbar(View view, int color) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void onNavigationClicked(View e) {
        this.closeAndRefresh();
    }

    /**
     * Only an existing store that is the same object as at opening, with the same order mode,
     * skips the network; for example, reopening and tapping the current store closes at once. Any
     * other case, including no previous store, runs the use case and needs selectedStore to be
     * non-null.
     */
    void commitSelectedStore() {
        if (this.previousStore != null && this.previousStore == this.selectedStore && this.previousDelivery == this.delivery) {
            this.notifyStorePicked(this.selectedStore, this.delivery);
        } else {
            UCUserChangeSelectedStore.RequestWrapper requestWrapper = UCUserChangeSelectedStore.createRequest(this.selectedStore.storeId, this.delivery, this.selectedStore.store.getLocationKey());
            String storeLabel = this.getString(R.string.progress_selecting_store, this.getString(this.storeCache.getStoreTypeRes(false)));
            // The "selectingStore" key must match the hideProgress calls in both callbacks below.
            this.progressController.showProgress(storeLabel, "selectingStore");
            this.changeStoreUseCase.execute(requestWrapper).subscribe(
                    (v) -> this.onStoreSelected(v),
                    true,
                    () -> this.onStoreSelectFailed());
        }
    }

    /**
     * A false result only hides the progress, so the picker stays open and nothing is reported.
     */
    private void onStoreSelected(Boolean v) {
        this.progressController.hideProgress("selectingStore");
        if (v) {
            if (this.basketWipeRequired) {
                this.wipeBasketThenPick(this.selectedStore, this.delivery);
            } else {
                // Without a wipe, the local basket is still cleared when the new store's menu
                // group differs from the previous store's; with no previous store nothing is
                // cleared.
                if (this.previousStore != null && this.previousStore.store.menuGroupId != this.selectedStore.store.menuGroupId) {
                    this.basketManager.clear();
                }
                this.notifyStorePicked(this.selectedStore, this.delivery);
            }
        }
    }

    private void onStoreSelectFailed() {
        this.progressController.hideProgress("selectingStore");
    }

    /**
     * Closes the picker before calling the listener, and does nothing more when no listener was
     * given.
     */
    void notifyStorePicked(SelectedSdi store, boolean delivery) {
        this.closeAndRefresh();
        if (this.pickListener != null) {
            this.pickListener.onStorePicked(store, delivery);
        }
    }

    void wipeBasketThenPick(SelectedSdi store, boolean delivery) {
        // The "wipanBasket" key pairs with the hideProgress calls in both wipe callbacks.
        this.progressController.showProgress(R.string.progress_basket_change, "wipanBasket");
        this.clearBasketUseCase.execute(null).subscribe(
                (v) -> this.onBasketWiped(store, delivery, v),
                true,
                () -> this.onBasketWipeFailed());
    }

    private void onBasketWiped(SelectedSdi store, boolean delivery, Void v) {
        this.progressController.hideProgress("wipanBasket");
        // After the wipe succeeds, the local basket is cleared too before the pick is reported.
        this.basketManager.clear();
        notifyStorePicked(store, delivery);
    }

    private void onBasketWipeFailed() {
        // A failed wipe leaves the picker open and reports no pick.
        this.progressController.hideProgress("wipanBasket");
    }

    private void setupStoreList(RecyclerView storeList) {
        storeList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // The fragment itself receives store taps from the adapter through onStoreClicked.
        this.adapter = new StoreAdapter(this.getContext(), this);
        storeList.setAdapter(this.adapter);
    }

    /**
     * Saves the listener and manager, then adds the picker over android.R.id.content on a back
     * stack entry named "storePicker" that closeAndRefresh pops.
     */
    public void show(StorePickedListener pickListener, FragmentManager fragmentManager) {
        this.pickListener = pickListener;
        this.fragmentManager = fragmentManager;
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(android.R.id.content, this)
                .addToBackStack("storePicker")
                .commit();
    }

    private void closeAndRefresh() {
        // Pops the back stack entry added in show and dismisses the dialog, so the picker closes
        // either way it was shown.
        this.fragmentManager.popBackStack();
        this.dismiss();

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.addMarker(new MarkerOptions().position(userLocation)
                .title("You"));

        if (this.selectedStore != null) {
            LatLng storeLocation = new LatLng(this.selectedStore.store.latitude, this.selectedStore.store.longitude);
            this.storeMarker = this.googleMap.addMarker(new MarkerOptions().position(storeLocation));
            // The logo comes from the image URL at index 3 of appStyle.imageUrls.
            String logo = this.appStyle.imageUrls.get(3);
            this.picasso.load(logo).into(this.storeLogoTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    StorePickerFragment.this.storeMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }

    @Override
    public void onStoreClicked(SelectedSdi store, boolean delivery, boolean restart) {
        boolean storeChanged = this.selectedStore == null || this.selectedStore != store;
        if (restart && storeChanged) {
            String message = this.getString(R.string.store_picker_incompatible, this.getString(this.storeCache.getStoreTypeRes(true)));
            DialogBuilder.create(getContext())
                    .title(R.string.store_picker_incompatible_basket_selection)
                    .content(message)
                    .positiveText(R.string.ok)
                    .onPositive((d, w) -> this.confirmStoreChange(store, delivery, restart, d, w))
                    .negativeText(R.string.cancel)
                    .onNegative((d, w) -> dismissDialog(d, w))
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .show();
        } else {
            this.selectedStore = store;
            this.delivery = delivery;
            this.basketWipeRequired = restart;
            this.adapter.setSelectedStore(store, delivery, true);
            // mapExpanded is true after the 0→1 weight animation, so the map is only moved while
            // it is shown.
            if (this.mapExpanded) {
                this.tvLocationName.setText(this.selectedStore.store.name);
                this.moveMapToStore(store);
            }
            this.commitSelectedStore();

        }

    }

    /**
     * Applies the choice the same way as the direct branch of onStoreClicked, then closes the
     * dialog.
     */
    private void confirmStoreChange(SelectedSdi store, boolean delivery, boolean restart, MaterialDialog d, DialogAction w) {
        this.selectedStore = store;
        this.delivery = delivery;
        this.basketWipeRequired = restart;
        this.adapter.setSelectedStore(store, delivery, true);
        if (this.mapExpanded) {
            this.tvLocationName.setText(this.selectedStore.store.name);
            this.moveMapToStore(store);
        }
        this.commitSelectedStore();
        d.dismiss();
    }

    /**
     * Cancel only closes the dialog and leaves the current selection unchanged.
     */
    private static void dismissDialog(MaterialDialog d, DialogAction w) {
        d.dismiss();
    }

    @OnClick
    void onMapExpanderTapped() {
        // Collapsing flips the arrow and animates the weight from 1 to 0; expanding does the
        // reverse and shows the selected store's name. The flag is flipped after the animation
        // starts.
        if (this.mapExpanded) {
            this.ivArrow.setScaleY(-1.0f);
            this.animateMapExpander(1f, 0f);
            this.tvLocationName.setText(R.string.store_picker_show_location);
        } else {
            this.ivArrow.setScaleY(1.0f);
            this.animateMapExpander(0f, 1f);
            if(this.selectedStore != null) {
                this.tvLocationName.setText(this.selectedStore.store.name);
            }
        }

        this.mapExpanded = !this.mapExpanded;
    }

    /**
     * Animates the map container's layout weight. The map is paused when the animation starts and
     * resumed, with the camera moved to the selected store, only when an expand finishes, so a
     * collapsed map stays paused.
     */
    private void animateMapExpander(float from, float to) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.mapContainer.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener((e) -> this.onMapHeightUpdate(lp, e));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                StorePickerFragment.this.mapFragment.onPause();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (to > from) {
                    StorePickerFragment.this.mapFragment.onResume();
                    StorePickerFragment.this.moveMapToStore(StorePickerFragment.this.selectedStore);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void onMapHeightUpdate(LinearLayout.LayoutParams lp, ValueAnimator e) {
        // Setting the layout params again is what makes the container re-layout at the new weight
        // on each frame.
        lp.weight = (float) e.getAnimatedValue();
        this.mapContainer.setLayoutParams(lp);
    }

    /**
     * Needs googleMap from onMapReady. The marker is moved to the store and renamed, and the
     * camera is fitted to a box holding both the user and the store.
     */
    private void moveMapToStore(SelectedSdi store) {
        if (store == null) {
            return;
        }
        final LatLng storeLocation = new LatLng(store.store.latitude, store.store.longitude);
        if (this.storeMarker == null) {
            this.storeMarker = this.googleMap.addMarker(new MarkerOptions().position(storeLocation));
            String logo = this.appStyle.imageUrls.get(3);
            this.picasso.load(logo).into(this.storeLogoTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    StorePickerFragment.this.storeMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
        this.storeMarker.setPosition(storeLocation);
        this.storeMarker.setTitle(store.store.name);

        final LatLngBounds bounds = new LatLngBounds.Builder()
                .include(userLocation)
                .include(storeLocation)
                .build();

        try {
            // If the fit with 60 pixels of padding throws, it is tried again with no padding.
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 60));
        }catch (Exception e){
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));

        }
    }

    @OnClick
    void onStoreFilterClicked() {
        CuisinePickerFragment cuisinePickerFragment = new CuisinePickerFragment();
        cuisinePickerFragment.enableFullScreen();
        cuisinePickerFragment.show(this::refreshStores, this.fragmentManager);
    }

    public void refreshStores() {
        // Re-applies the current selection and mode to the adapter and updates the filter label.
        this.adapter.setSelectedStore(this.selectedStore, this.delivery, true);
        this.updateCuisineFilter();
    }

    public void updateCuisineFilter() {
        int color = this.settings.accentColor.get();
        // The filter bar is hidden when there are no cuisines at all.
        if (this.storeCache.cuisines == null || this.storeCache.cuisines.isEmpty()) {
            this.storeFilterRoot.setVisibility(View.GONE);
        } else {
            this.storeFilterRoot.setBackgroundColor(color);
            this.storeFilterRoot.setVisibility(View.VISIBLE);
            int numSelected = this.storeCache.selectedCuisines != null ? this.storeCache.selectedCuisines.size() : 0;
            String label;
            // No cuisine or none selected gives the all-cuisines label, one gives that cuisine's
            // name, and more give a count. For example, [2] shows cuisines.get(2), and [0, 3, 5]
            // shows the customized label with 3.
            if (this.storeCache.selectedCuisines == null || numSelected <= 1) {
                if (this.storeCache.selectedCuisines == null || numSelected != 1) {
                    label = this.getString(R.string.store_picker_cuisines_header_all_cuisines);
                } else {
                    int index = this.storeCache.selectedCuisines.get(0);
                    label = this.storeCache.cuisines.get(index);
                }
            } else {
                label = this.getString(R.string.store_picker_cuisines_header_customized, numSelected);
            }

            this.tvStoreFilterLabel.setText(label);
        }
    }

    /**
     * Receives the chosen store and order mode after the picker has closed.
     */
    public interface StorePickedListener {
        void onStorePicked(SelectedSdi store, boolean delivery);
    }
}
