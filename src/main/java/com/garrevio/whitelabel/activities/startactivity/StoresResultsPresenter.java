/*
 * Drives the store panel on the start screen. It binds the views, shows one store's availability,
 * and turns the user's taps into store selection or order continuation. Before any method that
 * touches views, call the constructor, then setCallbacks, then setupViews. showStoreAvailability
 * renders the result of a store load or a picker choice. The tap handlers all lead to
 * continueOrder. That method reads the shared selectedStore and isDelivery fields, then opens an
 * order-method picker, asks to confirm a subscription change, or calls the change-store use case.
 * Each progress indicator is shown and hidden under the same string tag, so every show is paired
 * with a hide on the success path and on the other callback.
 */
package com.garrevio.whitelabel.activities.startactivity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garrevio.whitelabel.AnalyticsTracker;
import com.garrevio.whitelabel.models.config.AppConfig;
import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.progress.BasketModel;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.util.DeliveryAddressFormatter;
import com.garrevio.whitelabel.utils.KeyboardUtils;
import com.garrevio.whitelabel.fragments.OrderMethodPickerDialog;
import com.garrevio.whitelabel.fragments.StoreListDialog;
import com.garrevio.whitelabel.fragments.storepicker.StorePickerFragment;
import com.garrevio.whitelabel.logic.usecases.UCComingSoonSubmission;
import com.garrevio.whitelabel.logic.usecases.basket.UCBasketClear;
import com.garrevio.whitelabel.logic.usecases.user.UCUserChangeSelectedStore;
import com.garrevio.whitelabel.logic.usecases.user.UCUserLoadStore;
import com.garrevio.whitelabel.models.OrderMethod;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.basket.BasketItem;
import com.garrevio.whitelabel.models.basket.BasketState;
import com.garrevio.whitelabel.models.store.OpeningDays;
import com.garrevio.whitelabel.models.store.OrderType;
import com.garrevio.whitelabel.models.store.StoreReference;
import com.garrevio.whitelabel.models.store.WeekdayFormatter;
import com.garrevio.whitelabel.models.basket.BasketRepository;
import com.garrevio.whitelabel.models.location.DefaultLocation;
import com.garrevio.whitelabel.models.location.SelectedSdi;
import com.garrevio.whitelabel.models.location.StoreCache;
import com.garrevio.whitelabel.views.DialogBuilder;
import com.squareup.picasso.Picasso;

import java.util.Set;

import javax.inject.Inject;

import rx.functions.Action0;
import rx.functions.Action1;

import dagger.Lazy;

import uk.co.hungrrr.pinopizza.R;

public class StoresResultsPresenter implements OrderMethodPickerDialog.OrderMethodCallback {

    /**
     * Each Dagger Lazy creates its instance on the first get() and returns the same one
     * afterwards, so a use case this panel never triggers is not built.
     */
    @Inject
    Lazy<UCUserLoadStore> loadStoreProvider;
    @Inject
    Lazy<UCUserChangeSelectedStore> changeStoreProvider;
    @Inject
    Lazy<BasketRepository> basketRepositoryProvider;
    @Inject
    Lazy<BasketState> orderSettingsProvider;
    @Inject
    Lazy<UCBasketClear> basketClearProvider;

    @Inject
    Lazy<UCComingSoonSubmission> comingSoonProvider;
    @Inject
    Lazy<Picasso> picassoProvider;
    @Inject
    Lazy<AnalyticsTracker> analyticsProvider;

    @BindView(R.id.cbProceedToMenu)
    Button cbProceedToMenu;

    @BindView(R.id.btnDelivery)
    Button btnDelivery;

    @BindView(R.id.btnCollection)
    Button btnCollection;

    @BindView(R.id.tvViewOtherStores)
    TextView tvViewOtherStores;

    @BindView(R.id.tvOrderToYourTable)
    TextView tvOrderToYourTable;

    @BindView(R.id.llProgressBarStoreDescription)
    ViewGroup llProgressBarStoreDescription;

    @BindView(R.id.pbStoreDescription)
    ProgressBar pbStoreDescription;

    @BindView(R.id.tvAvailabilityHeader)
    TextView tvAvailabilityHeader;

    @BindView(R.id.tvAvailabilityBody)
    TextView tvAvailabilityBody;

    @BindView(R.id.tvAvailabilityHeaderCentered)
    TextView tvAvailabilityHeaderCentered;

    @BindView(R.id.tvAvailabilityBodyCentered)
    TextView tvAvailabilityBodyCentered;

    @BindView(R.id.storeDescriptionLayout)
    ViewGroup storeDescriptionLayout;

    @BindView(R.id.ivStoreLogo)
    ImageView ivStoreLogo;

    @BindView(R.id.tvLogoDistance)
    TextView tvLogoDistance;

    @Inject
    DefaultLocation defaultLocation;

    /**
     * storeOrderSettings is the same AppConfig type and is injected separately. Nearly every
     * setting is read through storeOrderSettings; appConfig is read only for isLargeScreen when
     * building the other-stores text.
     */
    @Inject
    AppConfig appConfig;
    @Inject
    BasketModel loadingTracker;
    @Inject
    AppStyle appStyle;
    /**
     * Cache of store entries. It is looked up by id in hasOtherStores, and its selected entry is
     * read after a store change and when the delivery agent is chosen.
     */
    @Inject
    StoreCache storeRepository;
    @Inject
    AppConfig storeOrderSettings;

    /**
     * All five callbacks start as the no-op lambdas set in the constructor, so events that fire
     * before setCallbacks do nothing.
     */
    private Action0 retryAction;
    private Action0 noStoreAction;


    /**
     * The store currently shown and the one continueOrder acts on. It is written by onStorePicked,
     * onStoreResult, onStoreLoaded and onStoreChangeComplete.
     */
    private SelectedSdi selectedStore;
    /**
     * Whether the next order is a delivery. It is set from the load result, the picker, or the
     * delivery and collection buttons, and sent with the change-store request.
     */
    private boolean isDelivery;

    final BaseActivity activity;
    final Resources resources;
    private Action0 orderToTableAction;
    private Action1<String> postcodeAction;
    private PostcodeProvider postcodeProvider;
    /**
     * Holds the coming-soon store list dialog so that a successful submission can cancel it.
     */
    private MaterialDialog dialog;
    /**
     * Cleared the first time the coming-soon dialog opens, so that dialog appears at most once for
     * this presenter.
     */
    private boolean initialLoad = true;
    /**
     * Menu group of the basket, captured in onStoreResult for multi-store apps and compared with
     * the new store's menu group to decide whether the basket must be cleared.
     */
    private int basketMenuGroupId = 0;

    StoresResultsPresenter(final BaseActivity activity) {
        AppInjector.getComponent().inject(this);
        this.activity = activity;
        this.resources = activity.getResources();
        this.orderToTableAction = () -> noOpOrderToTableAction();
        this.noStoreAction = () -> noOpNoStoreAction();
        this.retryAction = () -> noOpRetryAction();
        this.postcodeAction = s -> noOpPostcodeAction(s);
        this.postcodeProvider = () -> getNoPostcode();
    }

    /**
     * Replaces all five callbacks at once. A null argument makes the matching event throw
     * NullPointerException when it fires, so every argument must be non-null.
     */
    void setCallbacks(
            Action0 orderToTable,
            Action0 noStore,
            Action0 retry,
            Action1<String> postcodeAction,
            PostcodeProvider postcode) {

        this.orderToTableAction = orderToTable;
        this.noStoreAction = noStore;
        this.retryAction = retry;
        this.postcodeAction = postcodeAction;
        this.postcodeProvider = postcode;
    }

    /**
     * Must be called once with the inflated panel before any rendering. SRC_IN keeps the spinner's
     * shape and replaces its colour with white. The final hideAllViews leaves the panel empty
     * until a load state or a store result arrives.
     */
    void setupViews(final View view) {

        ButterKnife.bind(this, view);

        pbStoreDescription.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        tvViewOtherStores.setOnClickListener(v -> onOtherStoresClick(v));
        tvOrderToYourTable.setOnClickListener(v -> onOrderToTableClick(v));
        cbProceedToMenu.setOnClickListener(v -> onProceedToMenuClick(v));
        btnDelivery.setOnClickListener(v -> onDeliveryClick(v));
        btnCollection.setOnClickListener(v -> onCollectionClick(v));

        hideAllViews();
    }

    /**
     * The tap handlers ignore the clicked view and pass straight to the matching action.
     */
    private void onOtherStoresClick(final View view) {
        showStorePicker();
    }

    private void onOrderToTableClick(final View view) {
        orderToTableAction.call();
    }

    private void onProceedToMenuClick(final View view) {
        continueOrder();
    }

    private void onDeliveryClick(final View view) {
        selectDelivery();
    }

    private void onCollectionClick(final View view) {
        selectCollection();
    }

    /**
     * Builds the whole panel from one store in three cases: a multi-store layout with a logo, a
     * centred single-store layout, or a centred "nothing available" message when there is no
     * store. The cases only compute values: a header string resource (0 means no header), HTML
     * body lines, and the visibility of the logo and each button. The shared block at the end then
     * applies them to the views.
     */
    private void showStoreAvailability(final SelectedSdi s) {
        int headerText;
        int logoVisibility;
        int buttonVisibility, bDeliveryVisibility, bCollectionVisibility, bOtherStoresVisibility;
        boolean headerAndBodyCentered;
        String proceedText;

        StringBuilder sbAvailability = new StringBuilder();

        // A SelectedSdi whose store reference is null is treated exactly like no store.
        if (s != null && s.store != null) {

            // A null earliest time means that order method has no time available. These two values
            // choose the header, the proceed label and the separate-buttons option below.
            org.joda.time.DateTime deliveryDate = s.getEarliestTime(true, storeOrderSettings.orderType);
            org.joda.time.DateTime collectionDate = s.getEarliestTime(false, storeOrderSettings.orderType);
            boolean isOpenDeliverySubscription = false;
            boolean isOpenCollectionSubscription = false;
            // For other order types both subscription flags stay false, so every subscription
            // branch below is skipped.
            if (storeOrderSettings.orderType == OrderType.SUBSCRIPTION) {
                isOpenDeliverySubscription = s.store.isOpenForSubscription(true);
                isOpenCollectionSubscription = s.store.isOpenForSubscription(false);
            }

            // With autoContinue set, nothing is rendered. continueOrder runs at once and the views
            // keep whatever they showed before.
            if (storeOrderSettings.autoContinue) {
                continueOrder();
                return;
            }

            if (storeOrderSettings.multiStore) {
                headerAndBodyCentered = false;

                // A missing or empty logo URL falls back to a placeholder from appStyle, picked by
                // the index stored in the storeLogoPlaceholderID integer resource.
                if (s.store.logoUrl != null && s.store.logoUrl.length() > 0) {
                    picassoProvider.get()
                            .load(s.store.logoUrl)
                            .into(ivStoreLogo);
                } else {
                    int defaultLogoImage = resources.getInteger(R.integer.storeLogoPlaceholderID);
                    picassoProvider.get()
                            .load(appStyle.placeholderImages.get(defaultLogoImage))
                            .into(ivStoreLogo);
                }
                String distance = s.getDistanceText();
                // The distance label beside the logo is hidden by the hideDistance setting or when
                // the store gives no distance text.
                if (storeOrderSettings.hideDistance || distance == null || distance.isEmpty()) {
                    tvLogoDistance.setVisibility(View.GONE);
                } else {
                    tvLogoDistance.setVisibility(View.VISIBLE);
                    tvLogoDistance.setText(distance);
                }

                // In this layout, a store with both methods available gets no header. For example,
                // a store with deliveryDate null and collectionDate set gets the collections-only
                // header.
                if (storeOrderSettings.orderType == OrderType.SUBSCRIPTION) {
                    if (isOpenDeliverySubscription && isOpenCollectionSubscription) {
                        headerText = 0;
                    } else if (!isOpenDeliverySubscription && isOpenCollectionSubscription) {
                        headerText = R.string.startup_availability_collections_only;
                    } else if (isOpenDeliverySubscription && !isOpenCollectionSubscription) {
                        headerText = R.string.startup_availability_deliveries_only;
                    } else {
                        headerText = R.string.startup_availability_closed;
                    }
                } else {
                    if (deliveryDate != null && collectionDate != null) {
                        headerText = 0;
                    } else if ((deliveryDate == null && collectionDate != null)) {
                        headerText = R.string.startup_availability_collections_only;
                    } else if (deliveryDate != null && collectionDate == null) {
                        headerText = R.string.startup_availability_deliveries_only;
                    } else {
                        // Time-slot stores with neither time available get no header, because the
                        // body lists their slot availability instead.
                        if (s.store.usesTimeSlots) {
                            //  text setup below
                            headerText = 0;
                        } else {
                            headerText = R.string.startup_availability_closed;
                        }
                    }
                }

                // the phone icon is only shown when phone display is allowed and delivery is possible
                if (s.store.telephone != null && !s.store.telephone.isEmpty()
                        && !storeOrderSettings.phoneDisabled
                        && storeOrderSettings.telephoneOption != null
                        && !storeOrderSettings.telephoneOption.equals("hide_telephone")
                        && deliveryDate != null) {
                    // The appended HTML character reference is rendered by Html.fromHtml when the
                    // body is set. Showing the phone number also needs a non-null deliveryDate.
                    appendAvailabilityLine(sbAvailability, s.store.name + " &#128222;");
                } else {
                    appendAvailabilityLine(sbAvailability, s.store.name);
                }

                // A named delivery agent replaces every own-delivery line: address, message, slot
                // and earliest time.
                if (s.store.deliveryAgent != null && s.store.deliveryAgent.name != null && !s.store.deliveryAgent.name.isEmpty()) {
                    String name = s.store.deliveryAgent.name;
                    appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_delivery_agent, name));
                } else {
                    if (deliveryDate != null) {
                        appendAvailabilityLine(sbAvailability,
                                DeliveryAddressFormatter.format(s.deliveryInfo, false, s.store) + " delivery");
                    }
                    // In this layout the store's delivery message takes precedence over the
                    // subscription and timing text, even when deliveryDate is null.
                    if (s.store.deliveryMessage != null && !s.store.deliveryMessage.isEmpty()) {
                        appendAvailabilityLine(sbAvailability, s.store.deliveryMessage);
                    } else if ((storeOrderSettings.orderType == OrderType.SUBSCRIPTION) && isOpenDeliverySubscription) {
                        appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_delivery, s.store.describeSubscription(resources, true)));
                    } else {
                        if (s.store.usesTimeSlots) {
                            // The slot string must hold two date-time texts separated by " - ".
                            // Joda's DateTime(Object) throws IllegalArgumentException on text it
                            // cannot parse, and a missing separator makes split[1] throw.
                            if (s.deliverySlot != null) {
                                // fixed delivery times
                                String[] split = s.deliverySlot.split(" - ");
                                org.joda.time.DateTime startTime = new org.joda.time.DateTime(split[0]);
                                org.joda.time.DateTime endTime = new org.joda.time.DateTime(split[1]);

                                String startAndEndTime = KeyboardUtils.TimeFormatter.format(startTime) + " - " + KeyboardUtils.TimeFormatter.format(endTime);
                                appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_earliest_delivery, startAndEndTime));
                            } else {
                                // The no-slots line appears only for stores that deliver, so a
                                // collection-only store shows nothing here.
                                if (s.delivers) {
                                    appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_no_delivery_slots_available));
                                }
                            }

                        } else if (deliveryDate != null) {
                            // show earliest delivery time
                            org.joda.time.DateTime earliestTime = KeyboardUtils.roundUp(deliveryDate, 5);
                            String earliestText = KeyboardUtils.formatTime(activity, earliestTime,
                                    storeOrderSettings.orderType, storeOrderSettings.timeDisplayMode);
                            appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_earliest_delivery, earliestText));
                        } else {
                            // earliest next delivery
                            if (s.delivers && s.nextDeliveryOpening != null && !s.nextDeliveryOpening.isEmpty()) {
                                appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_next_open_for_delivery, s.nextDeliveryOpening));
                            }
                        }
                    }
                }

                // An open collection subscription is described in place of any slot or
                // earliest-time text.
                if (storeOrderSettings.orderType == OrderType.SUBSCRIPTION && isOpenCollectionSubscription) {
                    appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_collection, s.store.describeSubscription(resources, false)));
                } else {
                    if (s.store.usesTimeSlots) {
                        // Only the start of the collection slot appears in the text, unlike
                        // delivery, where both ends are shown.
                        if (s.collectionSlot != null) {
                            // fixed collection times
                            String[] split = s.collectionSlot.split(" - ");
                            org.joda.time.DateTime startTime = new org.joda.time.DateTime(split[0]);
                            org.joda.time.DateTime endTime = new org.joda.time.DateTime(split[1]);

                            String startTime2 = KeyboardUtils.TimeFormatter.format(startTime);
                            appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_earliest_collection, startTime2));
                        } else {
                            // Unlike delivery, the no-collection-slots line does not depend on any
                            // flag of the store.
                            appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_no_collection_slots_available));
                        }
                    } else if (collectionDate != null) {
                        org.joda.time.DateTime earliestTime = KeyboardUtils.roundUp(collectionDate, 5);
                        String earliestText = KeyboardUtils.formatTime(activity, earliestTime,
                                storeOrderSettings.orderType, storeOrderSettings.timeDisplayMode);
                        appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_earliest_collection, earliestText));
                    }
                }

                logoVisibility = View.VISIBLE;
            } else {
                // The single-store layout centres the header and body and hides the logo. When
                // both methods are available it shows an explicit "deliveries and collections"
                // header, not the empty header of the multi-store layout.
                headerAndBodyCentered = true;

                if (storeOrderSettings.orderType == OrderType.SUBSCRIPTION) {
                    if (isOpenDeliverySubscription && isOpenCollectionSubscription) {
                        headerText = R.string.startup_availability_deliveries_and_collections;
                    } else if (!isOpenDeliverySubscription && isOpenCollectionSubscription) {
                        headerText = R.string.startup_availability_collections_only;
                    } else if (isOpenDeliverySubscription && !isOpenCollectionSubscription) {
                        headerText = R.string.startup_availability_deliveries_only;
                    } else {
                        headerText = R.string.startup_availability_closed;
                    }
                } else {
                    if (deliveryDate != null && collectionDate != null) {
                        headerText = R.string.startup_availability_deliveries_and_collections;
                    } else if ((deliveryDate == null && collectionDate != null)) {
                        headerText = R.string.startup_availability_collections_only;
                    } else if (deliveryDate != null && collectionDate == null) {
                        headerText = R.string.startup_availability_deliveries_only;
                    } else if (s.store.usesTimeSlots) {
                        //  text setup below
                        headerText = 0;
                    } else {
                        headerText = R.string.startup_availability_closed;
                    }
                }
                logoVisibility = View.GONE;
                // show store name
                String storeTypeName = resources.getString(storeOrderSettings.getStoreTypeRes(true));
                String storeSubtypeText = s.store.name;
                String nameText = resources.getString(R.string.startup_availability_type_name, storeTypeName, storeSubtypeText);
                if (nameText != null && !nameText.isEmpty()) {
                    appendAvailabilityLine(sbAvailability, nameText);
                }

                // show store distance
                if (storeOrderSettings.hideDistance) {
                    // do nothing
                } else {
                    // Any distanceUnit other than "mile" is shown as km. A null distanceUnit would
                    // throw here, because equals is called on it.
                    boolean milesUsed = s.distanceUnit.equals("mile");
                    String distanceUnits = (milesUsed) ? " miles" : " km";
                    appendAvailabilityLine(sbAvailability,
                            resources.getString(R.string.startup_availability_distance, s.getDistance()) + distanceUnits);
                }

                // This branch checks only that the agent name is non-null, so an empty name still
                // replaces the delivery lines. The multi-store branch also requires the name to be
                // non-empty.
                if (s.store.deliveryAgent != null && s.store.deliveryAgent.name != null) {
                    String name = s.store.deliveryAgent.name;
                    appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_delivery_agent, name));
                } else {
                    if (storeOrderSettings.orderType == OrderType.SUBSCRIPTION && isOpenDeliverySubscription) {
                        appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_delivery, s.store.describeSubscription(resources, true)));
                    } else {
                        if (s.store.usesTimeSlots) {
                            if (s.deliverySlot != null) {
                                // fixed delivery times
                                String[] split = s.deliverySlot.split(" - ");
                                org.joda.time.DateTime startTime = new org.joda.time.DateTime(split[0]);
                                org.joda.time.DateTime endTime = new org.joda.time.DateTime(split[1]);

                                String startAndEndTime = KeyboardUtils.TimeFormatter.format(startTime) + " - " + KeyboardUtils.TimeFormatter.format(endTime);
                                appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_earliest_delivery, startAndEndTime));
                            } else {
                                if (s.delivers) {
                                    appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_no_delivery_slots_available));
                                }
                            }
                        } else if (deliveryDate != null) {
                            // show earliest delivery time
                            if (s.store.deliveryMessage != null && !s.store.deliveryMessage.isEmpty()) {
                                appendAvailabilityLine(sbAvailability, s.store.deliveryMessage);
                            } else {
                                org.joda.time.DateTime earliestTime = KeyboardUtils.roundUp(deliveryDate, 5);
                                String earliestText = KeyboardUtils.formatTime(activity, earliestTime,
                                        storeOrderSettings.orderType, storeOrderSettings.timeDisplayMode);
                                appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_earliest_delivery, earliestText));
                            }
                        } else {
                            // earliest next delivery
                            if (s.delivers && s.nextDeliveryOpening != null && !s.nextDeliveryOpening.isEmpty()) {
                                appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_next_open_for_delivery, s.nextDeliveryOpening));
                            }
                        }
                    }
                }

                if (storeOrderSettings.orderType == OrderType.SUBSCRIPTION && isOpenCollectionSubscription) {
                    appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_collection, s.store.describeSubscription(resources, false)));
                } else {
                    if (s.store.usesTimeSlots) {
                        if (s.collectionSlot != null) {
                            // fixed collection times
                            String[] split = s.collectionSlot.split(" - ");
                            org.joda.time.DateTime startTime = new org.joda.time.DateTime(split[0]);
                            org.joda.time.DateTime endTime = new org.joda.time.DateTime(split[1]);

                            String startTime2 = KeyboardUtils.TimeFormatter.format(startTime);
                            appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_earliest_collection, startTime2));
                        } else {
                            appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_no_collection_slots_available));
                        }
                    } else if (collectionDate != null) {
                        org.joda.time.DateTime earliestTime = KeyboardUtils.roundUp(collectionDate, 5);
                        String earliestText = KeyboardUtils.formatTime(activity, earliestTime,
                                storeOrderSettings.orderType, storeOrderSettings.timeDisplayMode);
                        appendAvailabilityLine(sbAvailability, resources.getString(R.string.startup_availability_earliest_collection, earliestText));
                    }
                }
            }
            // A time-slot store with neither a delivery slot nor a collection slot is treated like
            // a store with no earliest times. Both cases label the proceed button "view menu"
            // instead of "place your order".
            boolean nextAvailability = false;
            if (s.store.usesTimeSlots) {
                if (s.collectionSlot == null && s.deliverySlot == null) {
                    nextAvailability = true;
                }
            }
            if (nextAvailability || (deliveryDate == null && collectionDate == null)) {
                proceedText = resources.getString(R.string.startup_view_menu);
            } else {
                proceedText = resources.getString(R.string.startup_place_your_order);
            }

            // separate delivery and collection buttons instead of a single menu button
            String bType = storeOrderSettings.orderButtonsMode;
            // In separate_options mode, two buttons replace the single menu button whenever a
            // choice exists. For example, with both deliveryDate and collectionDate set,
            // optionDeliveriesAndCollections is true, enableViewMenu is false, and the delivery
            // and collection buttons appear.
            if ("separate_options".equals(bType)) {

                boolean optionDeliveriesAndCollections = (deliveryDate != null) && (collectionDate != null);

                boolean optionCollectionsAtEarliestTime =
                        s.store.usesTimeSlots && (s.deliverySlot != null) && (s.collectionSlot != null);
                boolean optionWeekdays = false;
                if (storeOrderSettings.orderType == OrderType.SUBSCRIPTION) {
                    // The weekdays option needs a subscription store with weekday opening days and
                    // both subscription methods open.
                    if (s.store.hasOpeningDays(OpeningDays.Period.WEEKDAYS)) {
                        if (isOpenDeliverySubscription && isOpenCollectionSubscription) {
                            optionWeekdays = true;
                        }
                    }
                }
                // if a choice is needed, show the delivery and collection buttons instead of the menu button
                boolean enableViewMenu = !optionDeliveriesAndCollections && !optionCollectionsAtEarliestTime && !optionWeekdays;
                if (enableViewMenu) {
                    buttonVisibility = View.VISIBLE;
                    bDeliveryVisibility = View.GONE;
                    bCollectionVisibility = View.GONE;
                } else {
                    buttonVisibility = View.GONE;
                    bDeliveryVisibility = View.VISIBLE;
                    bCollectionVisibility = View.VISIBLE;
                }
            } else {
                buttonVisibility = View.VISIBLE;
                bDeliveryVisibility = View.GONE;
                bCollectionVisibility = View.GONE;
            }


            // The other-stores link appears only when hasOtherStores finds an alternative. When
            // table ordering is on and the screen is not large, its text takes a line break
            // instead of a space.
            if (hasOtherStores()) {
                String storeTypeName = resources.getString(storeOrderSettings.getStoreTypeLabelRes(true, true));
                String orders = resources.getString(R.string.startup_view_other,
                        (storeOrderSettings.isTableOrderingEnabled() && !appConfig.isLargeScreen()) ? "\n" : " ", storeTypeName);
                tvViewOtherStores.setText(orders);
                bOtherStoresVisibility = View.VISIBLE;
            } else {
                tvViewOtherStores.setText("");
                bOtherStoresVisibility = View.GONE;
            }

        } else {
            // With no store, the configured unavailable message is used if present, otherwise a
            // generic "none open" text. The menu button is hidden in multi-store apps and shown in
            // single-store apps.
            headerText = R.string.startup_availability_nothing_available_sorry;
            headerAndBodyCentered = true;

            final String availabilityText = storeOrderSettings.getUnavailableMessage();

            if (availabilityText != null) {
                appendAvailabilityLine(sbAvailability, availabilityText);
            } else {
                appendAvailabilityLine(sbAvailability,
                        resources.getString(R.string.startup_availability_no_open,
                                resources.getString(storeOrderSettings.getStoreTypeLabelRes(false, true))));
            }

            proceedText = resources.getString(R.string.startup_view_menu);
            logoVisibility = View.GONE;
            buttonVisibility = storeOrderSettings.multiStore ? View.GONE : View.VISIBLE;
            bOtherStoresVisibility = View.GONE;
            bDeliveryVisibility = View.GONE;
            bCollectionVisibility = View.GONE;
        }

        // A header goes to either the centred or the left-aligned view, and the other view is
        // hidden and cleared. This stops text from an earlier render from staying behind.
        if (headerText != 0) {
            if (headerAndBodyCentered) {
                tvAvailabilityHeader.setVisibility(View.GONE);
                tvAvailabilityHeader.setText("");
                tvAvailabilityHeaderCentered.setVisibility(View.VISIBLE);
                tvAvailabilityHeaderCentered.setText(headerText);
            } else {
                tvAvailabilityHeader.setVisibility(View.VISIBLE);
                tvAvailabilityHeader.setText(headerText);
                tvAvailabilityHeaderCentered.setVisibility(View.GONE);
                tvAvailabilityHeaderCentered.setText("");
            }
        } else {
            tvAvailabilityHeader.setVisibility(View.GONE);
            tvAvailabilityHeader.setText("");
            tvAvailabilityHeaderCentered.setVisibility(View.GONE);
            tvAvailabilityHeaderCentered.setText("");
        }

        storeDescriptionLayout.setVisibility(View.VISIBLE);
        // Visibility is applied here, after the logo image was requested above.
        ivStoreLogo.setVisibility(logoVisibility);
        // A shown logo keeps the distance visibility set with it above.
        if (logoVisibility != View.VISIBLE) tvLogoDistance.setVisibility(logoVisibility);

        // The body is always parsed as HTML because the lines are joined with <br> tags.
        if (headerAndBodyCentered) {
            tvAvailabilityBody.setVisibility(View.GONE);
            tvAvailabilityBody.setText("");
            tvAvailabilityBodyCentered.setVisibility(View.VISIBLE);
            tvAvailabilityBodyCentered.setText(Html.fromHtml(sbAvailability.toString()));
        } else {
            tvAvailabilityBody.setVisibility(View.VISIBLE);
            tvAvailabilityBody.setText(Html.fromHtml(sbAvailability.toString()));
            tvAvailabilityBodyCentered.setVisibility(View.GONE);
            tvAvailabilityBodyCentered.setText("");
        }

        // buttons visibility
        tvViewOtherStores.setVisibility(bOtherStoresVisibility);
        // if no button is shown, the menu button becomes invisible instead of gone
        int bMenuVisibility = buttonVisibility;
        // INVISIBLE still takes up layout space while GONE does not, so the panel's height stays
        // the same when no button is shown.
        if (bMenuVisibility == View.GONE && bDeliveryVisibility == View.GONE && bCollectionVisibility == View.GONE){
            bMenuVisibility = View.INVISIBLE;
        }
        cbProceedToMenu.setVisibility(bMenuVisibility);
        cbProceedToMenu.setText(proceedText);
        btnDelivery.setVisibility(bDeliveryVisibility);
        btnCollection.setVisibility(bCollectionVisibility);
        // The table-order link depends only on the table-ordering setting, not on which store is
        // shown.
        tvOrderToYourTable.setVisibility(storeOrderSettings.isTableOrderingEnabled() ? View.VISIBLE : View.GONE);

        // once laid out, put the table-order text on a new line when the other-stores text wraps to two lines
        tvViewOtherStores.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                tvViewOtherStores.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String bType = resources.getString(storeOrderSettings.getOrderToTableRes(true));

                boolean twoOrMoreViewOtherStores = (tvViewOtherStores.getVisibility() == View.VISIBLE)
                        && (tvViewOtherStores.getLineCount() == 2);

                String newText = resources.getString(R.string.startup_view_order_to_your_table,
                        (twoOrMoreViewOtherStores) ? "\n" : " ", bType);
                tvOrderToYourTable.setText(newText);
            }
        });
    }

    /**
     * Null builders or lines are skipped, and the separator goes only between lines. For example,
     * appending "A" and then "B" gives "A<br>B".
     */
    private void appendAvailabilityLine(StringBuilder sb, String line) {
        if (sb == null || line == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("<br>");
        }
        sb.append(line);
    }

    /**
     * Hides the spinner, the description and every button and label. It is used at setup and for
     * any load state other than started or finished.
     */
    public void hideAllViews() {
        llProgressBarStoreDescription.setVisibility(View.GONE);

        storeDescriptionLayout.setVisibility(View.GONE);
        ivStoreLogo.setVisibility(View.GONE);
        tvLogoDistance.setVisibility(View.GONE);
        tvAvailabilityHeader.setVisibility(View.GONE);
        tvAvailabilityBody.setVisibility(View.GONE);
        tvAvailabilityHeaderCentered.setVisibility(View.GONE);
        tvAvailabilityBodyCentered.setVisibility(View.GONE);
        tvViewOtherStores.setVisibility(View.GONE);
        tvOrderToYourTable.setVisibility(View.GONE);
        cbProceedToMenu.setVisibility(View.GONE);
        btnDelivery.setVisibility(View.GONE);
        btnCollection.setVisibility(View.GONE);
    }

    /**
     * Decides whether another store is worth offering. Fewer than two configured stores always
     * gives false. Stores missing from the cache are skipped. openOrderNowStores stops counting at
     * one. For example, with two stores where one passes acceptsOrdersAt(0, now) and the other
     * acceptsOrdersAt(1, now), openOrderNowStores and opensNow are both 1, so the result is true.
     */
    private boolean hasOtherStores() {
        SparseArray<StoreReference> storeRefs = storeOrderSettings.stores;
        int storeCount = storeRefs.size();
        if (storeCount > 1) {
            org.joda.time.DateTime now = KeyboardUtils.now();
            int openOrderNowStores = 0;
            int opensNow = 0;
            int opens = 0;
            for (int i = 0; i < storeCount; i++) {
                StoreReference st = storeRefs.valueAt(i);
                SelectedSdi sdi = storeRepository.findStore(st.id);
                if (sdi != null) {
                    if (sdi.acceptsOrdersAt(0, now))
                        opensNow++;

                    if (openOrderNowStores < 1) {
                        if (sdi.acceptsOrdersAt(1, now) || sdi.acceptsOrdersAt(2, now)) {
                            openOrderNowStores++;
                        }
                    }

                    if (sdi.isOpen()) {
                        opens++;
                    }
                }
            }

            // True when some store accepts orders with argument 1 or 2 while one accepts with
            // argument 0, or when more than one store accepts with argument 0, or when more than
            // one store reports isOpen.
            return (openOrderNowStores > 0 && opensNow > 0) ||
                    opensNow > 1 ||
                    opens > 1;
        }
        return false;
    }

    /**
     * Opens the picker full screen on the activity's fragment manager. A pick comes back through
     * onStorePicked.
     */
    private void showStorePicker() {
        StorePickerFragment picker = new StorePickerFragment();
        picker.enableFullScreen();
        picker.show((sdi, useDelivery) -> onStorePicked(sdi, useDelivery), activity.getSupportFragmentManager());
    }

    /**
     * A picked store only updates the shared state and re-renders; the order does not continue
     * until the user taps a button.
     */
    private void onStorePicked(SelectedSdi sdi, boolean useDelivery) {
        selectedStore = sdi;
        isDelivery = useDelivery;
        showStoreAvailability(sdi);
    }

    /**
     * Takes a finished store load. It renders the store unless the caller wants to continue
     * straight away. It may offer the coming-soon dialog. For multi-store apps it reconciles the
     * basket with the new store, then either continues the order or offers the store picker.
     */
    void onStoreResult(UCUserLoadStore.UserRefreshResult res, boolean shouldContinueOrder) {

        selectedStore = res.store;
        isDelivery = res.orderMethod == OrderMethod.DELIVERY;
        if (!shouldContinueOrder) {
            showStoreAvailability(selectedStore);
        }

        // The postcode is read once here, and the coming-soon submission lambda sends this
        // captured value.
        String postcodeInput = postcodeProvider.getCurrentPostcodeInput();
        if (storeOrderSettings.getComingSoonStores() != null && !storeOrderSettings.getComingSoonStores().isEmpty()) {
            // only show the coming soon dialog once
            if (initialLoad && !res.suppressComingSoon && postcodeInput != null && !postcodeInput.isEmpty()) {
                initialLoad = false;
                dialog = StoreListDialog.show(
                        activity,
                        storeOrderSettings.getComingSoonStores(),
                        (s) -> submitComingSoonRequest(postcodeInput, s));
            }
        }

        if (storeOrderSettings.multiStore) {
            basketMenuGroupId = orderSettingsProvider.get().menuGroupId;
        }

        // The basket state is read, and basketMenuGroupId was taken, before refresh() runs. The
        // compatibility checks below therefore use the state as it was before the refresh.
        if (storeOrderSettings.multiStore) {
            final BasketState state = orderSettingsProvider.get();
            final BasketItem[] items = state.items;
            // refresh() is called after the items array was captured, so hasItems reflects the
            // basket before the refresh.
            basketRepositoryProvider.get().refresh();
            boolean hasItems = (items != null) && (items.length > 0);
            if (selectedStore != null && hasItems) {
                // A menu group mismatch means the basket cannot be used at this store, so it is
                // cleared under the progress tag. onBasketCleared gets the result.
                // finishBasketClear, passed as the last argument to execute, hides the same tag.
                if (basketMenuGroupId != selectedStore.store.menuGroupId) {

                    // clear the basket
                    loadingTracker.showProgress(R.string.progress_basket_change, "clearanannBasketzztr");
                    basketClearProvider
                            .get()
                            .withRequest(null)
                            .execute(success -> onBasketCleared(shouldContinueOrder, success),
                                    true,
                                    () -> finishBasketClear());

                } else if (res.currentStore != res.nearestStore && res.nearestStore != null && !state.orderOptions.delivery) {
                    // offer to switch to the nearest location
                    DialogBuilder.create(activity)
                            .title(R.string.menu_groups_incompatible_basket_and_location)
                            .positiveText(R.string.ok)
                            .onPositive((dialog, which) -> dismissIncompatibleDialog(dialog, which))
                            .content(R.string.menu_groups_compatible_collection_not_nearest)
                            .negativeText(R.string.menu_groups_nearest_location)
                            .onNegative((dialog, which) -> onStoreChangeConfirmed(res, dialog, which))
                            .show();
                } else if (shouldContinueOrder) {
                    continueOrder();
                }
            }

            // The picker opens on load only when the order is not continuing, the setting asks for
            // it, and another store is worth offering.
            if (!shouldContinueOrder && storeOrderSettings.showPickerOnLoad && hasOtherStores()) {
                showStorePicker();
            }
        } else if (shouldContinueOrder) {
            continueOrder();
        }
    }

    private void submitComingSoonRequest(String postcode, String s) {
        sendComingSoonEmail(s, postcode);
    }

    /**
     * After the basket is cleared, either the order continues or the user is told that basket and
     * location were incompatible. The message text is chosen by country through pickByCountry.
     */
    private void onBasketCleared(boolean shouldContinueOrder, Void aVoid) {
        loadingTracker.hideProgress("clearanannBasketzztr");
        if (shouldContinueOrder) {
            continueOrder();
        } else {
            int location_country = storeOrderSettings.pickByCountry(
                    R.string.menu_groups_incompatible_location_UK,
                    R.string.menu_groups_incompatible_location_CA,
                    R.string.menu_groups_incompatible_location_US);
            DialogBuilder.create(activity)
                    .title(R.string.menu_groups_incompatible_basket_and_location)
                    .positiveText(R.string.ok)
                    .content(location_country)
                    .onPositive((dialog, which) -> dismissLocationDialog(dialog, which))
                    .show();
        }
    }

    /**
     * Closes the dialog and does nothing else.
     */
    private static void dismissLocationDialog(MaterialDialog dialog, DialogAction which) {
        // do nothing but close
        dialog.dismiss();
    }

    /**
     * Hides the basket-clear progress from the last execute callback, so the indicator is hidden
     * on that path as well as on success.
     */
    private void finishBasketClear() {
        loadingTracker.hideProgress("clearanannBasketzztr");
    }

    private static void dismissIncompatibleDialog(MaterialDialog dialog, DialogAction which) {
        // do nothing but close
        dialog.dismiss();
    }

    /**
     * Closes the dialog first, then switches to the nearest store. This chains three steps: change
     * the selected store, clear the basket, then re-render from the cache's selected store. A
     * nearest store without a store reference leaves nothing but the closed dialog.
     */
    private void onStoreChangeConfirmed(UCUserLoadStore.UserRefreshResult res, MaterialDialog dialog, DialogAction which) {
        // close dialog
        dialog.dismiss();

        // then switch to the nearest store
        if (res.nearestStore.store != null) {
            UCUserChangeSelectedStore.RequestWrapper wrapper =
                    UCUserChangeSelectedStore.createRequest(res.nearestStore.storeId, res.nearestStore.delivers, res.nearestStore.store.getLocationKey());
            String progress = resources.getString(R.string.progress_selecting_store,
                    resources.getString(storeOrderSettings.getStoreTypeRes(false)));
            loadingTracker.showProgress(progress, "changanStoreYo");
            changeStoreProvider.get()
                    .withRequest(wrapper)
                    .execute((r) -> clearBasketThenChangeStore(r), true, () -> completeStoreChangeProgress());
        }
    }

    /**
     * The change-store result is ignored; the basket is cleared either way, under the same
     * progress tag the switch showed.
     */
    private void clearBasketThenChangeStore(Boolean unused) {
        basketClearProvider
                .get()
                .withRequest(null)
                .execute(
                        success -> onStoreChangeComplete(success),
                        true,
                        () -> cancelStoreChangeProgress());
    }

    /**
     * Reads the newly selected store from the cache, not from the dialog's result, then re-renders
     * the panel with it.
     */
    private void onStoreChangeComplete(Void aVoid) {
        loadingTracker.hideProgress("changanStoreYo");
        selectedStore = storeRepository.selected;
        showStoreAvailability(selectedStore);
    }

    /**
     * Hides the store-switch progress when the basket clear ends through its last callback.
     */
    void cancelStoreChangeProgress() {
        loadingTracker.hideProgress("changanStoreYo");
    }

    /**
     * Hides the store-switch progress when the change-store step ends through its last callback.
     */
    private void completeStoreChangeProgress() {
        loadingTracker.hideProgress("changanStoreYo");
    }

    /**
     * Tracks the analytics event on every call, even when there is no store. With no store it
     * calls noStoreAction. When the store operates now under argument 2 of isOpenAt or
     * acceptsOrdersAt, it opens the order-method picker. A subscription change that would drop
     * scheduled weekdays is confirmed first. Every other case goes straight to
     * changeSelectedStore.
     */
    private void continueOrder() {

        analyticsProvider.get().track("continue_order_from_find_store");

        if (selectedStore != null) {

            org.joda.time.DateTime now = KeyboardUtils.now();
            boolean isOperatingNow =
                    selectedStore.isOpenAt(2, now) ||
                            selectedStore.acceptsOrdersAt(2, now);
            if (isOperatingNow) {
                // let the user choose the order method
                boolean isOperatingNowDelivery =
                        selectedStore.isOpenAt(0, now) ||
                                selectedStore.acceptsOrdersAt(0, now);
                // The picker needs a non-null delivery agent on the store, because its name is
                // read here. Its choice returns through onDeliveryAgentChosen or
                // onCollectionChosen.
                OrderMethodPickerDialog.newInstance(selectedStore.store.deliveryAgent.name, isOperatingNowDelivery,
                        this).show(
                        activity.getSupportFragmentManager(),
                        OrderMethodPickerDialog.class.getSimpleName());
            } else if (storeOrderSettings.orderType == OrderType.SUBSCRIPTION &&
                    storeRepository.getSelectedStore() != null &&
                    (storeRepository.getSelectedStore().id != selectedStore.store.id || orderSettingsProvider.get().orderOptions.delivery != isDelivery)
                    ) {
                // ask for confirmation as this action cancels the assigned weekdays
                Set<Integer> set = orderSettingsProvider.get().getScheduledWeekdays(selectedStore.storeId, isDelivery);
                if (set != null && set.size() > 0) {
                    String days = WeekdayFormatter.format(set);
                    DialogBuilder.showConfirmation(
                            activity,
                            resources.getString(R.string.store_select_subscription_weekdays_differ_title),
                            resources.getString(R.string.store_select_subscription_weekdays_differ_message, days),
                            resources.getString(R.string.store_select_subscription_weekdays_differ_continue_button),
                            resources.getString(R.string.cancel),
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    // if confirmation agreed to, then complete operation
                                    changeSelectedStore(selectedStore, isDelivery);
                                }
                            });
                } else {
                    changeSelectedStore(selectedStore, isDelivery);
                }
            } else {
                changeSelectedStore(selectedStore, isDelivery);
            }

        } else {
            noStoreAction.call();
        }
    }

    /**
     * The delivery and collection buttons set the method before continuing, so continueOrder sends
     * it with the change-store request.
     */
    private void selectDelivery() {
        isDelivery = true;
        continueOrder();
    }

    private void selectCollection() {
        isDelivery = false;
        continueOrder();
    }

    /**
     * A null SelectedSdi or a null store reference does nothing. Otherwise the change-store use
     * case runs under the selectStore progress tag, and both outcomes hide that tag.
     */
    private void changeSelectedStore(SelectedSdi sdi, boolean useDelivery) {
        if (sdi == null) {
            return;
        }

        StoreReference store = sdi.store;

        if (store != null) {
            UCUserChangeSelectedStore.RequestWrapper wrapper =
                    UCUserChangeSelectedStore.createRequest(store.id, useDelivery, store.getLocationKey());
            String progress = resources.getString(R.string.progress_selecting_store,
                    resources.getString(storeOrderSettings.getStoreTypeRes(false)));
            loadingTracker.showProgress(progress, "selectStore");
            changeStoreProvider.get()
                    .withRequest(wrapper)
                    .execute((r) -> onStoreSelectionDone(r), true, () -> cancelStoreSelectionProgress());
        }
    }

    /**
     * Hides the progress, and on a true result calls noStoreAction, the callback the activity
     * supplied. A false result only hides the progress.
     */
    private void onStoreSelectionDone(Boolean result) {
        loadingTracker.hideProgress("selectStore");
        if (result) {
            noStoreAction.call();
        }
    }

    private void cancelStoreSelectionProgress() {
        loadingTracker.hideProgress("selectStore");
    }

    /**
     * Uses the cache's selected store, not selectedStore, and opens the agent's URL with
     * ACTION_VIEW. Both the agent and its URL must be non-null. With no cached selection only a
     * short toast appears.
     */
    @Override
    public void onDeliveryAgentChosen() {
        SelectedSdi s = storeRepository.selected;
        if (s != null) {
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setData(Uri.parse(s.store.deliveryAgent.url));
            activity.startActivity(in);
        } else {
            Toast.makeText(activity, "Error occurred - please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Choosing collection forces isDelivery to false and runs the same store change as the other
     * paths.
     */
    @Override
    public void onCollectionChosen() {
        isDelivery = false;
        changeSelectedStore(selectedStore, false);
    }

    private UCComingSoonSubmission.Request getComingSoonRequest(String email, String postcode) {
        return UCComingSoonSubmission.createRequest(email, postcode);
    }

    /**
     * The first argument is the text the coming-soon dialog returned, sent as the email with the
     * postcode captured in onStoreResult. The last callback shows the general error.
     */
    private void sendComingSoonEmail(String email, String postcode) {
        UCComingSoonSubmission.Request request = this.getComingSoonRequest(email, postcode);
        comingSoonProvider.get()
                .withRequest(request)
                .execute(res -> onComingSoonResponse(res), true, () -> showComingSoonError());
    }

    /**
     * A null response or result is ignored without any message. On success the coming-soon dialog
     * is cancelled and cleared before the sent message appears. On failure the server's email
     * error is shown if present, otherwise a general one.
     */
    private void onComingSoonResponse(UCComingSoonSubmission.Response result) {
        if (result == null || result.result == null) {
            return;
        }
        if (result.result.status) {
            // show info dialog
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
            activity.showMessageDialog(
                    R.string.start_new_stores_email_sent_title,
                    R.string.start_new_stores_email_sent_message,
                    null);
        } else {
            if (result.result.errors != null && result.result.errors.email != null) {
                showErrorDialog(result.result.errors.email);
            } else {
                showErrorDialog(activity.getString(R.string.error_general_header));
            }
        }
    }

    private void showComingSoonError() {
        showErrorDialog(activity.getString(R.string.error_general_header));
    }

    /**
     * Inflates the error layout with no parent. A null message keeps whatever text the layout
     * defines, and OK cancels the dialog.
     */
    private void showErrorDialog(String message) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.coming_soon_error_content, null);

        TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
        if (message != null) {
            tvContent.setText(message);
        }

        MaterialDialog.Builder builder = DialogBuilder.create(activity);

        builder.customView(contentView, true).positiveText(R.string.ok).onPositive((dialog, which) -> cancelDialog(dialog, which));

        builder.show();
    }

    private static void cancelDialog(MaterialDialog dialog, DialogAction which) {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Hides the keyboard and reports the default postcode, then loads the store with no request.
     * The load's last callback is a no-op, so a failed load shows nothing here.
     */
    void refreshStores() {
        activity.hideKeyboard();

        // The current default postcode is passed to postcodeAction before the load starts.
        postcodeAction.call(defaultLocation.postcode);
        loadStoreProvider.get().withRequest(null).execute(
                res -> onStoreLoaded(res), true, () -> noOpFinishAction());
    }

    /**
     * Unlike onStoreResult, a found store always continues the order straight away without
     * rendering. No store calls retryAction.
     */
    private void onStoreLoaded(UCUserLoadStore.UserRefreshResult result) {
        selectedStore = result.store;
        isDelivery = result.orderMethod == OrderMethod.DELIVERY;
        if (selectedStore != null) {
            continueOrder();
        } else {
            retryAction.call();
        }
    }

    /**
     * STARTED shows the spinner and makes the description INVISIBLE so it keeps its space.
     * FINISHED shows the description again but leaves the menu button invisible until
     * showStoreAvailability sets it. Any other status hides everything, including the spinner.
     */
    void onLoadingStateChanged(final StartStatus status) {
        if (status == StartStatus.STARTED) {
            llProgressBarStoreDescription.setVisibility(View.VISIBLE);
            storeDescriptionLayout.setVisibility(View.INVISIBLE);

            cbProceedToMenu.setVisibility(View.INVISIBLE);
            btnDelivery.setVisibility(View.GONE);
            btnCollection.setVisibility(View.GONE);

        } else if (status == StartStatus.FINISHED) {
            llProgressBarStoreDescription.setVisibility(View.GONE);
            storeDescriptionLayout.setVisibility(View.VISIBLE);

            cbProceedToMenu.setVisibility(View.INVISIBLE);
            btnDelivery.setVisibility(View.GONE);
            btnCollection.setVisibility(View.GONE);
        } else {
            hideAllViews();
        }
    }

    /**
     * Supplies the postcode currently typed by the user. The default returns null, which keeps the
     * coming-soon dialog from opening.
     */
    interface PostcodeProvider {
        String getCurrentPostcodeInput();
    }

    /**
     * The no-op defaults below back the callbacks installed in the constructor and the finish
     * action of refreshStores.
     */
    private static void noOpPostcodeAction(String result) {
    }

    private static String getNoPostcode() {
        return null;
    }

    private static void noOpFinishAction() {

    }

    private static void noOpOrderToTableAction() {

    }

    private static void noOpNoStoreAction() {

    }

    private static void noOpRetryAction() {

    }

}
