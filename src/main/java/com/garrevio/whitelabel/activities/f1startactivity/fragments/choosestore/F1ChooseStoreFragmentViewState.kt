/*
 * Holds, as one immutable snapshot, every flag and payload the choose-store screen can be told to
 * act on: loading, dialogs, toasts, progress entries, store selection and postcode search. Every
 * field defaults to false or null. A state built with only some arguments therefore asks for just
 * those actions and leaves the rest inactive.
 */
package com.garrevio.whitelabel.activities.f1startactivity.fragments.choosestore

import com.garrevio.whitelabel.models.location.SelectedSdi

/**
 * As a data class, copy() can change a few fields and keep the others. equals() compares all
 * fields, so two states match only if every field is equal.
 */
data class F1ChooseStoreFragmentViewState(
    val loading: Boolean = false,
    val searchedPostCodeShort: Boolean = false,
    val showErrorToast: String? = null,
    val showComingSoonDialog: Boolean = false,
    val hideComingSoonDialog: Boolean = false,
    val showInfoDialog: Pair<Int, Int>? = null,
    val showComingSoonError: String? = null,
    val displayStoreDetails: Boolean = false,
    val hideStoreDetailContainer: Boolean = false,
    val hideKeyboard: Boolean = false,
    val dialogWithAppStyle: AppStyleDialog? = null,
    val progressStackAdd: Pair<String, String>? = null,
    val progressStackAddResWithTag: Pair<Int, String>? = null,
    val progressStackRemove: String? = null,
    val incompatibleBasketAndLocation: IncompatibleBasketInfo? = null,
    val userChangedSelectedStore: StoreChangeInfo? = null,
    val selectedSdi: SelectedSdi? = null,
    val onViewOtherStores: Boolean = false,
    val setPostCodeInputText: String? = null,
    val startSearchForPostcode: Boolean = false,
    val onBestStoreSelected: BestStoreInfo? = null,
    val deliveryByAgentAvailable: DeliveryAgentInfo? = null,
    val showInfoDialogWithTwoButtons: InfoDialogWithTwoButtons? = null,
    val proceedToStoreScreen: Boolean = false,
    val selectStore: SelectStoreInfo? = null,
    val showErrorMessage: Pair<Int, Int>? = null,
    val searchForCollectionInsteadDialog: Pair<Int, Int>? = null
)
