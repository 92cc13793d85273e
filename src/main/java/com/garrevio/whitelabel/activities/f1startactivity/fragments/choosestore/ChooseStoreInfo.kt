/*
 * Six classes with no members; instances compare by identity, as none is a data class.
 */
package com.garrevio.whitelabel.activities.f1startactivity.fragments.choosestore

// One-shot payloads of F1ChooseStoreFragmentViewState; nothing reads their contents yet.
class AppStyleDialog
class IncompatibleBasketInfo
class StoreChangeInfo
class BestStoreInfo
class DeliveryAgentInfo
class SelectStoreInfo
