// Stand-in for the Google Places SDK's Places (the real SDK can't be used here): a client answering from a small address list.
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.j;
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
        {"GB", "221B Baker Street", "London NW1 6XE, UK"},
        {"GB", "30 St Mary Axe", "London EC3A 8BF, UK"},
        {"GB", "1 Princes Street", "Edinburgh EH2 2EQ, UK"},
        {"GB", "25 Deansgate", "Manchester M3 4LQ, UK"},
        {"GB", "12 Queen Street", "Cardiff CF10 2BU, UK"},
        {"GB", "40 George Square", "Glasgow G2 1DU, UK"},
        {"GB", "15 Bold Street", "Liverpool L1 4DJ, UK"},
        {"US", "1600 Pennsylvania Avenue NW", "Washington, DC 20500, USA"},
        {"US", "350 Fifth Avenue", "New York, NY 10118, USA"},
        {"US", "1 Infinite Loop", "Cupertino, CA 95014, USA"},
        {"US", "233 South Wacker Drive", "Chicago, IL 60606, USA"},
        {"US", "400 Broad Street", "Seattle, WA 98109, USA"},
        {"US", "1 Microsoft Way", "Redmond, WA 98052, USA"},
        {"US", "600 Montgomery Street", "San Francisco, CA 94111, USA"},
        {"US", "4 Jersey Street", "Boston, MA 02215, USA"},
        {"CA", "290 Bremner Boulevard", "Toronto, ON M5V 3L9, Canada"},
        {"CA", "111 Wellington Street", "Ottawa, ON K1A 0A9, Canada"},
        {"CA", "1 Place Ville Marie", "Montreal, QC H3B 2B6, Canada"},
        {"CA", "1055 Canada Place", "Vancouver, BC V6C 0C3, Canada"},
        {"CA", "100 Queen Street West", "Toronto, ON M5H 2N2, Canada"},
        {"CA", "10230 Jasper Avenue", "Edmonton, AB T5J 4P6, Canada"},
        {"CA", "1 Rue des Carrieres", "Quebec City, QC G1R 4P5, Canada"},
        {"CA", "1800 Argyle Street", "Halifax, NS B3J 3N8, Canada"},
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
        return Places::find;
    }

    private static j<FindAutocompletePredictionsResponse> find(FindAutocompletePredictionsRequest request) {
        if (!isInitialized()) {
            return j.forException(new ApiException(9011, "Places must be initialized first."));
        }
        String query = normalize(request.getQuery());
        if (query.isEmpty()) {
            return j.forException(new ApiException(400, "INVALID_REQUEST"));
        }
        String country = request.getCountry();
        List<AutocompletePrediction> predictions = new ArrayList<>();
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
        return j.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    private static String normalize(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }
}
