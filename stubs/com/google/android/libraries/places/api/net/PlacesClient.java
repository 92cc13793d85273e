// Stand-in for the Google Places SDK's PlacesClient (the real SDK can't be used here): finds address suggestions.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;

/**
 * Only autocomplete here; the SDK also fetches places.
 */
public interface PlacesClient {
    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
