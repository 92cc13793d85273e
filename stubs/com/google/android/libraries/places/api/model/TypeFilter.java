// Stand-in for the Google Places SDK's TypeFilter (the real SDK can't be used here): the kinds of place to suggest.
package com.google.android.libraries.places.api.model;

/**
 * Only ADDRESS here; the SDK has more.
 */
public enum TypeFilter {
    ADDRESS
}
