/*
 * Sends JSON requests to the backend with HttpURLConnection and Gson, adding the stored session id
 * as a header. get and post go through call, which builds the URL from the normalised base URL,
 * writes any body, reads the answer or error stream and always disconnects. The requests scheduler
 * runs such blocking work in order off the main thread; observeNetworkInfo turns connectivity
 * broadcasts into an Observable; parse and fill map JSON onto objects.
 */
package com.garrevio.whitelabel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import rx.Emitter;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

import uk.co.hungrrr.pinopizza.R;

/**
 * The client of the ordering backend: JSON over HTTP at the base URL of R.string.backend_url. The
 * session id the backend hands out is kept in SharedPreferences and sent with every request.
 */
public class ServiceFactory {
    static final String SESSION_HEADER = "X-Session-Id";
    /**
     * Gson is thread-safe, so one instance serves every request and parse.
     */
    private static final Gson GSON = new Gson();

    private final Application application;
    private final String baseUrl;
    private final SharedPreferences preferences;
    private volatile NetworkInfo networkInfo;
    /**
     * Actions scheduled on one Worker run one after another, which is how requests gets its
     * ordering.
     */
    private final Scheduler.Worker requestWorker = Schedulers.io().createWorker();
    /**
     * Requests run one at a time in the order they are made, so a later request's answer (a basket
     * clear) cannot be overtaken by an earlier one's (a basket reload).
     */
    public final Scheduler requests = Schedulers.from(task -> requestWorker.schedule(task::run));

    public ServiceFactory(Application application) {
        this.application = application;
        String url = application.getString(R.string.backend_url);
        this.baseUrl = url.endsWith("/") ? url : url + "/";
        this.preferences = application.getSharedPreferences("backend", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return application;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    /**
     * Emits the active network (null when there is none) on every connectivity change, on the
     * given scheduler. The receiver is registered while subscribed.
     */
    public Observable<NetworkInfo> observeNetworkInfo(Scheduler scheduler) {
        // Each subscriber gets its own receiver; LATEST keeps only the newest network when the
        // subscriber lags, and observeOn moves delivery to the given scheduler.
        return Observable.<NetworkInfo>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The active network is read fresh from ConnectivityManager on each broadcast
                    // rather than from the intent.
                    ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo active = cm.getActiveNetworkInfo();
                    networkInfo = active;
                    emitter.onNext(active);
                }
            };
            registerReceiver(application, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Unsubscribing unregisters that subscriber's receiver, so none stays registered after
            // it.
            emitter.setCancellation(() -> application.unregisterReceiver(receiver));
        }, Emitter.BackpressureMode.LATEST).observeOn(scheduler);
    }

    public String getSessionId() {
        return preferences.getString("session", null);
    }

    public void setSessionId(String sessionId) {
        // apply updates the in-memory value at once, so the next call already sends the new id;
        // passing null removes the stored id.
        preferences.edit().putString("session", sessionId).apply();
    }

    public JsonObject get(String path) throws IOException {
        return call("GET", path, null);
    }

    public JsonObject post(String path, Object body) throws IOException {
        return call("POST", path, body);
    }

    /**
     * One request; an error answer throws an IOException carrying the backend's message.
     */
    private JsonObject call(String method, String path, Object body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Accept", "application/json");
            // Read per request, so no header is sent until a session id has been stored.
            String session = getSessionId();
            if (session != null) {
                connection.setRequestProperty(SESSION_HEADER, session);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    // The body may be any object Gson can serialise, sent as UTF-8 JSON.
                    out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            // This sends the request and waits for the status; timeouts surface as
            // SocketTimeoutException, an IOException.
            int status = connection.getResponseCode();
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            // An error answer may have no stream, giving an empty object; a body that is not a
            // JSON object makes getAsJsonObject throw IllegalStateException.
            JsonObject json = in == null ? new JsonObject()
                    : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                // For example, a 409 whose body is {"error":"Store closed"} throws
                // IOException("Store closed"), while a 500 with no body throws "HTTP 500".
                throw new IOException(json.has("error") ? json.get("error").getAsString() : "HTTP " + status);
            }
            return json;
        } finally {
            // Runs on success and on every throw, so no connection outlives the call.
            connection.disconnect();
        }
    }

    public static <T> T parse(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Fills target in place from json: only the members json holds change. Transient fields are
     * left alone.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fill(T target, JsonElement json) {
        Class<T> type = (Class<T>) target.getClass();
        // A fresh Gson per call binds the creator to this one target; nested objects of other
        // types are built anew and replace the old ones, and the object returned is target itself.
        return new GsonBuilder()
                .registerTypeAdapter(type, (InstanceCreator<T>) t -> target)
                .create()
                .fromJson(json, type);
    }

    /**
     * Registers for a system broadcast; from API 33 the receiver has to say whether it is exported.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
