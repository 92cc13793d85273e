/*
 * Parses a link URI's query into an immutable pair of store id and postcode. NO_STORE marks the
 * absence of a store id and is the value hasStore tests against.
 */
package com.garrevio.whitelabel.fragments.deeplink;

import android.net.Uri;

/**
 * What a link into the app asks for: a store (query parameter "store", its id) or a location
 * (query parameter "postcode"). A store wins when a link names both.
 */
public class DeepLinkRequest {

    public static final int NO_STORE = -1;

    public final String postcode;
    public final int storeId;

    public DeepLinkRequest(String postcode, int storeId) {
        this.postcode = postcode;
        this.storeId = storeId;
    }

    /**
     * Returns null when the link asks for neither a store nor a postcode.
     */
    public static DeepLinkRequest from(Uri uri) {
        // getQueryParameter throws on non-hierarchical URIs, so those are turned away first.
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        String postcode = uri.getQueryParameter("postcode");
        int storeId = NO_STORE;
        String store = uri.getQueryParameter("store");
        if (store != null) {
            try {
                storeId = Integer.parseInt(store.trim());
            } catch (NumberFormatException e) {
                storeId = NO_STORE;
            }
        }
        // Example: "?store=12" gives store 12. "?store=abc&postcode=" gives null, because the bad
        // id falls back to NO_STORE and the postcode is empty.
        if (storeId == NO_STORE && (postcode == null || postcode.trim().isEmpty())) {
            return null;
        }
        return new DeepLinkRequest(postcode != null ? postcode.trim() : null, storeId);
    }

    public boolean hasStore() {
        return storeId != NO_STORE;
    }
}
