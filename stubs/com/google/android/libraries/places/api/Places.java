// Stand-in for the Google Places SDK's Places (the real SDK can't be used here): a client answering from a small list of UK addresses at postcodes the backend stand-in holds.
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Places {
    private static final int MAX_RESULTS = 5;
    private static final String[][] ADDRESSES = {
        {"GB", "10 Downing Street", "London SW1A 2AA, UK"},
        {"GB", "Buckingham Palace", "London SW1A 1AA, UK"},
        {"GB", "Trafalgar Square", "London WC2N 5DU, UK"},
        {"GB", "Camden High Street", "London NW1 8NH, UK"},
        {"GB", "Granary Square", "London N1C 4QP, UK"},
        {"GB", "Commercial Street", "London E1 6AN, UK"},
        {"GB", "Great Eastern Street", "London EC2A 4BX, UK"},
        {"GB", "Clapham Common South Side", "London SW4 7AA, UK"},
        {"GB", "King William Walk", "London SE10 9NN, UK"},
        {"GB", "One Canada Square", "London E14 5AB, UK"},
        {"GB", "Church Road", "London SW19 5AE, UK"},
    };

    private static volatile String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        // The real createClient throws IllegalStateException before initialize; this stub returns
        // a client whose calls fail with ApiException 9011.
        return Places::find;
    }

    private static Task<FindAutocompletePredictionsResponse> find(FindAutocompletePredictionsRequest request) {
        if (!isInitialized()) {
            return Task.forException(new ApiException(9011, "Places must be initialized first."));
        }
        String query = normalize(request.getQuery());
        if (query.isEmpty()) {
            return Task.forException(new ApiException(400, "INVALID_REQUEST"));
        }
        String country = request.getCountry();
        List<AutocompletePrediction> predictions = new ArrayList<>();
        // Answers come only from this fixed list, where the real client asks Google's Places
        // service. A match is a substring of the whole address with spaces and case stripped, so
        // "SW1A" finds the first two entries.
        for (String[] address : ADDRESSES) {
            if (predictions.size() == MAX_RESULTS) {
                break;
            }
            if (country != null && !address[0].equalsIgnoreCase(country)) {
                continue;
            }
            if (normalize(address[1] + ", " + address[2]).contains(query)) {
                predictions.add(new AutocompletePrediction(address[1], address[2]));
            }
        }
        return Task.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    private static String normalize(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }
}
