/*
 * Drives an address search list with Places autocomplete. setupView binds the views and creates
 * the Places client and adapter only when the config enables autocomplete and gives a non-empty
 * API key. Each query from onQueryChanged becomes an address-only request for the configured
 * country, and a response updates the list only if it belongs to the newest request. Picking a row
 * ends the session, reports the full text through the selection callback and hides the list.
 * setupView must run before queries, since until then placesClient is null and queries are
 * ignored.
 */
package com.garrevio.whitelabel.fragments.autocompleteplaces;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.garrevio.whitelabel.AppComponent;
import com.garrevio.whitelabel.WhitelabelApp;
import com.garrevio.whitelabel.activities.BaseActivity;
import com.garrevio.whitelabel.injection.AppInjector;
import com.garrevio.whitelabel.models.config.AppConfig;

import java.util.List;

import rx.functions.Action1;
import rx.functions.Action2;

import uk.co.hungrrr.pinopizza.R;

public class AutocompletePlacesPresenter {

    WhitelabelApp appContext;
    AppConfig config;
    AppComponent appComponent;

    @BindView(R.id.llAutocompletePlaces) LinearLayout llAutocompletePlaces;
    @BindView(R.id.rvAutocompletePlaces) RecyclerView rvAutocompletePlaces;

    private final String logTag = getClass().getSimpleName();
    private final BaseActivity activity;

    private PlacesClient placesClient;
    private AutocompleteSessionToken sessionToken;
    private FindAutocompletePredictionsRequest latestRequest;

    private AutocompletePlacesAdapter adapter;

    private Action1<Boolean> loadingListener;
    private Action2<String, Boolean> selectionListener;

    public AutocompletePlacesPresenter(final BaseActivity activity) {
        AppInjector.getComponent().inject(this);
        this.activity = activity;

        // No-op defaults let showPredictions and handlePrediction call both listeners without null
        // checks until setCallbacks replaces them.
        this.loadingListener = AutocompletePlacesPresenter::ignoreLoading;
        this.selectionListener = AutocompletePlacesPresenter::ignoreSelection;
    }

    public void setCallbacks(final Action1<Boolean> loadingListener, final Action2<String, Boolean> selectionListener) {
        this.loadingListener = loadingListener;
        this.selectionListener = selectionListener;
    }

    public void setupView(final View view) {
        ButterKnife.bind(this, view);

        // The list starts hidden and stays hidden if either early return below leaves autocomplete
        // off.
        llAutocompletePlaces.setVisibility(View.GONE);

        // Both early returns leave placesClient and adapter null; requestPredictions checks
        // placesClient, so later queries do nothing and the null adapter is never reached.
        if(!config.isPlacesAutocompleteEnabled()) return;

        final String placesApiKey = config.getPlacesApiKey();
        if(placesApiKey == null || placesApiKey.isEmpty()) return;

        Places.initialize(appContext, placesApiKey);
        placesClient = Places.createClient(appContext);

        final int style = appComponent.style.get();
        // Tapped rows come back through handlePrediction.
        adapter = new AutocompletePlacesAdapter(this::handlePrediction, style);

        rvAutocompletePlaces.setLayoutManager(new LinearLayoutManager(activity));
        rvAutocompletePlaces.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        rvAutocompletePlaces.setAdapter(adapter);
    }

    public void onQueryChanged(final String query) {
        requestPredictions(query);
    }

    private void requestPredictions(final String query) {
        if(!Places.isInitialized() || placesClient == null) return;

        // One session token is reused until a prediction is picked.
        if (sessionToken == null) sessionToken = AutocompleteSessionToken.newInstance();

        final FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setCountry(config.getCountryCode())
                .setTypeFilter(TypeFilter.ADDRESS)
                .setSessionToken(sessionToken)
                .setQuery(query)
                .build();

        // Results arrive asynchronously, and only those of the latest request are shown. A failure
        // is only logged, and the shown list stays as it was.
        latestRequest = request;
        // The failure path has no latestRequest check, so an error from an older request is still
        // logged.
        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(response -> { if (request == latestRequest) handleResponse(response); })
                .addOnFailureListener(this::handleError);
    }

    private void handleResponse(final FindAutocompletePredictionsResponse response) {
        showPredictions(response.getAutocompletePredictions());
    }

    private void handleError(final Exception e) {

        // Only ApiException failures are logged, with their status code; any other exception is
        // dropped without a trace.
        if (e instanceof ApiException) {
            final ApiException apiException = (ApiException) e;
            Log.e(logTag, "Place not found: " + apiException.getStatusCode());
        }
    }

    private void handlePrediction(final AutocompletePrediction prediction) {
        // Clearing the token makes the next query start a new session, and clearing latestRequest
        // drops any response still in flight, since no request equals null.
        sessionToken = null;
        latestRequest = null;
        // getFullText with a null style returns the plain text, without spans marking the matched
        // parts.
        selectionListener.call(prediction.getFullText(null).toString(), false);
        // Passing null makes the adapter report zero rows and hides the container.
        showPredictions(null);
    }

    private void showPredictions(final List<AutocompletePrediction> predictions) {
        // The loading listener hears true before the update and false after it, so the two calls
        // always come as a pair.
        loadingListener.call(true);

        // Visible only for a non-null, non-empty list; for example, an empty response hides the
        // container.
        llAutocompletePlaces.setVisibility(predictions != null && !predictions.isEmpty() ? View.VISIBLE : View.GONE);

        adapter.setPredictions(predictions);

        loadingListener.call(false);
    }

    private static void ignoreLoading(Boolean x) { }

    private static void ignoreSelection(String x, Boolean b) { }

}
