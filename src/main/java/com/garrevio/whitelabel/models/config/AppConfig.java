/*
 * Holds the business profile as fields set by ServiceFactory.fill, plus app-side helpers that read
 * the Android Application it was built with. update is the entry point for backend data: after the
 * fill it rebuilds the stores lookup from storeList, then emits on settingsChanges, so observers
 * see stores that match the new list. Choices that depend on the country go through the country
 * string, and anything other than "CA" or "US" is treated as the UK. The label methods map the
 * plural and capitalised flags onto four string resources.
 */
package com.garrevio.whitelabel.models.config;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.util.SparseArray;

import com.garrevio.whitelabel.ServiceFactory;
import com.garrevio.whitelabel.models.order.ServiceType;
import com.garrevio.whitelabel.models.store.OrderType;
import com.garrevio.whitelabel.models.store.StoreReference;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import uk.co.hungrrr.pinopizza.R;

/**
 * The business profile: what the business offers and how the start screens show it. Filled in
 * place from the backend by UCGetBusinessProfile; the transient members are the app's own.
 */
public class AppConfig {
    private final transient Application application;
    /**
     * Serialized so emissions from whatever thread calls update arrive in order;
     * observeSettingsChanges moves them to the main thread.
     */
    private final transient Subject<Boolean, Boolean> settingsChanges = PublishSubject.<Boolean>create().toSerialized();

    /** "UK", "CA" or "US". */
    public String country = "UK";
    public int businessId;
    public boolean multiStore;
    /**
     * The non-public fields are read through the getters below. storeSearch starts true and
     * postcodeMinLength starts at 5 until a profile fill changes them.
     */
    boolean storeSearch = true;
    boolean ordering;
    boolean freeFormLocation;
    int postcodeMinLength = 5;
    /** Replaces the country's postcode hint when not empty. */
    public String postcode;
    public String searchLabel;
    public String brandingText = "";
    public String brandingHighlight = "";
    public String privacyPolicyUrl;
    public boolean facebookShareEnabled;
    public boolean clearBasketOnStart;
    public boolean skipCategoriesPreload;
    public boolean galleryEnabled;
    public boolean showIntroductionSlides;
    public List<String> cuisines = new ArrayList<>();
    public boolean tableOrderingEnabled;
    /** "separate_options" shows delivery and collection buttons instead of one menu button. */
    public String orderButtonsMode;
    /** "hide_telephone" hides the phone sign. */
    public String telephoneOption;
    public boolean phoneDisabled;
    public boolean hideDistance;
    public boolean autoContinue;
    public boolean showPickerOnLoad;
    /** "time" shows "HH:mm", "asap_minutes" shows "in N min". */
    public String timeDisplayMode;
    String unavailableMessage;
    /**
     * ORDERING and STANDARD are the starting values until the profile supplies others.
     */
    ServiceType serviceType = ServiceType.ORDERING;
    public OrderType orderType = OrderType.STANDARD;
    String placesApiKey;
    boolean placesAutocomplete;
    /**
     * The backend's "stores" array lands in this list, and update turns it into the id-keyed
     * stores lookup, so changes here must keep the two in step.
     */
    @SerializedName("stores")
    List<StoreReference> storeList = new ArrayList<>();
    List<StoreReference> comingSoonStores = new ArrayList<>();

    /** The profile's stores by id. */
    public transient SparseArray<StoreReference> stores = new SparseArray<>();
    /** Indexes into cuisines the user filters by. */
    public transient List<Integer> selectedCuisines = new ArrayList<>();
    /** Preloaded at startup for the selected store's menu group. */
    public transient List<String> categories = new ArrayList<>();
    public transient List<String> gallery = new ArrayList<>();

    public AppConfig(Application application) {
        this.application = application;
    }

    /**
     * Takes the backend's profile and tells the observers of observeSettingsChanges.
     */
    public void update(JsonObject profile) {
        ServiceFactory.fill(this, profile);
        // The new map is built in full before it replaces stores. When ids repeat, the later store
        // in the list wins, because SparseArray.put overwrites.
        SparseArray<StoreReference> byId = new SparseArray<>();
        for (StoreReference store : storeList) byId.put(store.id, store);
        stores = byId;
        // Emitted only after stores is rebuilt, so subscribers can look stores up by id straight
        // away.
        settingsChanges.onNext(true);
    }

    /**
     * Emits true each time the profile is (re)loaded, on the main thread.
     */
    public Observable<Boolean> observeSettingsChanges() {
        return settingsChanges.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits whether location is available each time a location provider is switched on or off.
     */
    public Observable<Boolean> gpsChanges() {
        // Nothing is emitted until a provider-change broadcast arrives. Each subscriber gets its
        // own receiver, which is unregistered when that subscription is cancelled. LATEST keeps
        // only the newest unread value for a slow subscriber.
        return Observable.<Boolean>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    emitter.onNext(isLocationEnabled());
                }
            };
            ServiceFactory.registerReceiver(application, receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            emitter.setCancellation(() -> application.unregisterReceiver(receiver));
        }, Emitter.BackpressureMode.LATEST);
    }

    public boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is enabled; a missing LocationManager
        // counts as off.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public boolean isLargeScreen() {
        // Masks the layout bits down to the size class, so LARGE and XLARGE count as large and
        // SMALL and NORMAL do not.
        int size = application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public int pickByCountry(int uk, int ca, int us) {
        // Example: country "CA" returns ca and "US" returns us, while "UK", null or any other
        // value returns uk.
        return "CA".equals(country) ? ca : "US".equals(country) ? us : uk;
    }

    /**
     * The ISO code for place searches: "GB", "CA" or "US".
     */
    public String getCountryCode() {
        // The UK maps to the ISO code "GB" rather than the field's "UK", and any unrecognised
        // country also gives "GB".
        return "CA".equals(country) ? "CA" : "US".equals(country) ? "US" : "GB";
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public List<StoreReference> getComingSoonStores() {
        return comingSoonStores;
    }

    public String getUnavailableMessage() {
        return unavailableMessage;
    }

    public boolean isFreeFormLocation() {
        return freeFormLocation;
    }

    public boolean hasStoreSearch() {
        return storeSearch;
    }

    /**
     * Whether the start screen offers ordering to a table.
     */
    public boolean hasOrdering() {
        return ordering;
    }

    public boolean isTableOrderingEnabled() {
        return tableOrderingEnabled;
    }

    public int getPostcodeMinLength() {
        return postcodeMinLength;
    }

    public boolean isPlacesAutocompleteEnabled() {
        return placesAutocomplete;
    }

    public String getPlacesApiKey() {
        return placesApiKey;
    }

    /**
     * The store label for "find your nearest ...".
     */
    public int getNearestLabelRes(boolean plural) {
        return getStoreTypeLabelRes(plural, false);
    }

    public int getOrderToTableRes(boolean capitalised) {
        // Does not depend on country or store labels; only the capitalised flag chooses the
        // resource.
        return capitalised ? R.string.table_label_capitalised : R.string.table_label;
    }

    public int getFindStoresRes(boolean plural, boolean capitalised) {
        return getStoreTypeLabelRes(plural, capitalised);
    }

    public int getStoreTypeRes(boolean capitalised) {
        return getStoreTypeLabelRes(false, capitalised);
    }

    /**
     * Example: plural true with capitalised false gives store_label_plural. The wrappers above fix
     * one or both flags: getNearestLabelRes is always lowercase and getStoreTypeRes is always
     * singular.
     */
    public int getStoreTypeLabelRes(boolean plural, boolean capitalised) {
        if (plural) {
            return capitalised ? R.string.store_label_plural_capitalised : R.string.store_label_plural;
        }
        return capitalised ? R.string.store_label_singular_capitalised : R.string.store_label_singular;
    }
}
