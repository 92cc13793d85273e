// Stand-in for the app's ordering backend: a small HTTP JSON server on the JDK's
// com.sun.net.httpserver. Its data (business profile, app style, stores, postcodes, users) is
// backend/backend-data.json on the class path; every answer is computed from the request and the
// per-session state (selected store, order method, basket, login, FCM token); store ratings are kept
// with their store in the data. Images are served from backend/images/ on the class path, or
// stubs/backend/images/ under the working directory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final String SESSION_HEADER = "X-Session-Id";
    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The data file as loaded; a test may adjust it before the app asks. */
    public final JsonObject data;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> comingSoonLeads = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;

    /** Per-session state; a session id is handed out by POST /session. */
    private static final class Session {
        final String id = UUID.randomUUID().toString();
        JsonObject user;
        Integer storeId;
        Boolean delivery;
        JsonObject basket = emptyBasket();
        String fcmToken;
        Loc location;
    }

    /** A searched location: coordinates plus the postcode and district shown for it. */
    private static final class Loc {
        double latitude, longitude;
        String postcode, district;
    }

    /** An error answer: the status code and the message sent as {"error": message}. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = open("backend-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.getPort() + "/");
        Thread.currentThread().join();
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name);
        return in != null ? in : new FileInputStream(new File("stubs/backend", name));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/") && !path.contains("..")) {
                byte[] png;
                try (InputStream in = open(path.substring(1))) {
                    png = in.readAllBytes();
                } catch (IOException e) {
                    throw new ApiError(404, "No image " + path);
                }
                ex.getResponseHeaders().set("Content-Type", "image/png");
                send(ex, 200, png);
                return;
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            JsonObject body = new JsonObject();
            if ("POST".equals(ex.getRequestMethod())) {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!text.isBlank()) body = JsonParser.parseString(text).getAsJsonObject();
            }
            String sessionId = ex.getRequestHeaders().getFirst(SESSION_HEADER);
            Session session = sessionId == null ? null : sessions.get(sessionId);
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + getPort());
            JsonObject answer = route(ex.getRequestMethod() + " " + path, query, body, session, base);
            sendJson(ex, 200, answer);
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            sendJson(ex, e.status, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "Bad request: " + e);
            sendJson(ex, 400, error);
        }
    }

    private JsonObject route(String call, Map<String, String> query, JsonObject body, Session session, String base) {
        JsonObject out = new JsonObject();
        switch (call) {
            case "GET /version": {
                int version;
                try {
                    version = Integer.parseInt(query.get("version"));
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "The app version is missing");
                }
                if (version < data.get("minAppVersion").getAsInt()) {
                    throw new ApiError(426, "This version of the app is too old, please update it");
                }
                out.addProperty("url", data.get("updateUrl").getAsString());
                out.addProperty("minVersion", data.get("minAppVersion").getAsInt());
                return out;
            }
            case "GET /profile": {
                out = data.getAsJsonObject("profile").deepCopy();
                JsonArray stores = new JsonArray();
                for (JsonElement s : data.getAsJsonArray("stores")) stores.add(absolute(s.getAsJsonObject().deepCopy(), base, "logoUrl"));
                out.add("stores", stores);
                out.add("comingSoonStores", data.getAsJsonArray("comingSoonStores").deepCopy());
                return out;
            }
            case "GET /style":
                return absolute(data.getAsJsonObject("style").deepCopy(), base, "logos", "placeholderImages", "imageUrls");
            case "POST /session": {
                // restore true: keep the sent session, or answer "no session"; false: a new session
                if (body.has("restore") && body.get("restore").getAsBoolean()) {
                    if (session == null) {
                        out.addProperty("session", false);
                        return out;
                    }
                } else {
                    if (session != null) sessions.remove(session.id);
                    session = new Session();
                    sessions.put(session.id, session);
                }
                out.addProperty("session", true);
                out.addProperty("id", session.id);
                if (session.user != null) out.add("user", publicUser(session.user));
                out.add("basket", session.basket);
                if (session.storeId != null) out.addProperty("storeId", session.storeId);
                if (session.location != null) out.add("location", locationJson(session.location));
                return out;
            }
            case "POST /user/location": {
                Loc loc = locate(body);
                if (session != null) session.location = loc;
                out = locationJson(loc);
                out.add("stores", storeList(loc, now(body)));
                return out;
            }
            case "POST /user/store":
                return userStore(body, session);
            case "POST /user/store/select":
                return selectStore(body, need(session));
            case "POST /user/login": {
                Session s = need(session);
                String email = string(body, "email").trim();
                JsonObject user = null;
                for (JsonElement u : data.getAsJsonArray("users")) {
                    if (u.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) user = u.getAsJsonObject();
                }
                if (user == null || !user.get("password").getAsString().equals(string(body, "password"))) {
                    throw new ApiError(401, "Wrong e-mail address or password");
                }
                s.user = user;
                if (user.has("basket") && s.basket.getAsJsonArray("items").size() == 0) {
                    s.basket = emptyBasket();
                    for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("basket").entrySet()) s.basket.add(e.getKey(), e.getValue().deepCopy());
                    s.storeId = s.basket.get("storeId").getAsInt();
                    s.delivery = s.basket.getAsJsonObject("orderOptions").get("delivery").getAsBoolean();
                }
                out.addProperty("loggedIn", true);
                out.add("user", publicUser(user));
                out.add("basket", s.basket);
                return out;
            }
            case "POST /user/logout":
                // nothing to undo without a session or a user, so that still ends logged out
                if (session != null) {
                    session.user = null;
                    session.basket = emptyBasket();
                }
                out.addProperty("loggedIn", false);
                out.add("basket", session != null ? session.basket : emptyBasket());
                return out;
            case "POST /user/fcm": {
                Session s = need(session);
                String token = string(body, "token");
                if (token.isEmpty()) throw new ApiError(400, "The FCM token is missing");
                s.fcmToken = token;
                out.addProperty("registered", true);
                return out;
            }
            case "GET /basket":
                out.add("basket", session != null ? session.basket : emptyBasket());
                return out;
            case "POST /basket/clear":
                if (session != null) session.basket = emptyBasket();
                out.add("basket", session != null ? session.basket : emptyBasket());
                return out;
            case "GET /categories":
            case "GET /gallery": {
                String group = menuGroup(query.get("menuGroupId"), session);
                JsonObject menu = data.getAsJsonObject("menuGroups").getAsJsonObject(group);
                if (menu == null) throw new ApiError(404, "Unknown menu group " + group);
                out.addProperty("menuGroupId", Integer.parseInt(group));
                if (call.endsWith("categories")) {
                    out.add("categories", menu.get("categories").deepCopy());
                } else {
                    out.add("images", absolute(menu.deepCopy(), base, "gallery").get("gallery"));
                }
                return out;
            }
            case "POST /coming-soon": {
                JsonObject result = new JsonObject();
                JsonObject errors = new JsonObject();
                String email = string(body, "email").trim();
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
                    errors.addProperty("email", "Please enter a valid e-mail address");
                }
                if (string(body, "postcode").trim().isEmpty()) {
                    errors.addProperty("postcode", "Please enter your postcode");
                }
                result.addProperty("status", errors.size() == 0);
                if (errors.size() > 0) {
                    result.add("errors", errors);
                } else {
                    synchronized (comingSoonLeads) {
                        comingSoonLeads.add(body);
                    }
                }
                out.add("result", result);
                return out;
            }
            case "POST /store/review": {
                JsonObject store = store(body.get("storeId").getAsInt());
                if (store == null) throw new ApiError(404, "Unknown store " + body.get("storeId").getAsInt());
                synchronized (data) {
                    if (!store.has("ratings")) store.add("ratings", new JsonArray());
                    store.getAsJsonArray("ratings").add(body.get("rating").getAsInt());
                }
                out.addProperty("accepted", true);
                return out;
            }
            default:
                throw new ApiError(404, "No such call: " + call);
        }
    }

    /** Answers which store the user gets at the sent (or the session's) location. */
    private JsonObject userStore(JsonObject body, Session session) {
        Loc loc = body.has("latitude") || body.has("postcode") ? locate(body) : session != null ? session.location : null;
        if (loc == null && session != null && session.storeId != null) loc = locate(store(session.storeId));
        if (loc == null) throw new ApiError(400, "No location set");
        if (session != null) session.location = loc;
        JsonArray stores = storeList(loc, now(body));
        JsonObject nearest = null, nearestDelivering = null, current = null;
        double maxKm = data.get("maxStoreDistanceKm").getAsDouble();
        for (JsonElement e : stores) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("sortDistance").getAsDouble() > maxKm * 1000) continue;
            if (nearest == null) nearest = s;
            if (nearestDelivering == null && s.get("delivers").getAsBoolean()) nearestDelivering = s;
            if (session != null && session.storeId != null && session.storeId == s.get("storeId").getAsInt()) current = s;
        }
        // a collection stays with the session's store; otherwise the nearest store delivering here
        boolean collecting = current != null && Boolean.FALSE.equals(session.delivery);
        JsonObject store = collecting ? current : nearestDelivering != null ? nearestDelivering : nearest;
        boolean delivery = store != null && store.get("delivers").getAsBoolean()
                && (session == null || session.delivery == null || session.delivery);
        JsonObject out = new JsonObject();
        if (store != null) out.addProperty("store", store.get("storeId").getAsInt());
        out.addProperty("orderMethod", delivery ? "DELIVERY" : "COLLECTION");
        out.addProperty("suppressComingSoon", nearestDelivering != null);
        if (current != null || store != null) out.addProperty("currentStore", (current != null ? current : store).get("storeId").getAsInt());
        if (nearest != null) out.addProperty("nearestStore", nearest.get("storeId").getAsInt());
        out.add("stores", stores);
        return out;
    }

    private JsonObject selectStore(JsonObject body, Session session) {
        int storeId = body.get("storeId").getAsInt();
        boolean delivery = body.has("delivery") && body.get("delivery").getAsBoolean();
        JsonObject store = store(storeId);
        if (store == null) throw new ApiError(404, "Unknown store " + storeId);
        if (!store.get("locationKey").getAsString().equals(string(body, "key"))) {
            throw new ApiError(400, "The store key does not match " + store.get("name").getAsString());
        }
        if (delivery && session.location != null
                && !distanceInUnit(store, session.location).delivers) {
            throw new ApiError(409, store.get("name").getAsString() + " does not deliver to your area");
        }
        session.storeId = storeId;
        session.delivery = delivery;
        // items of another menu group are dropped, and the basket says so
        int group = store.get("menuGroupId").getAsInt();
        JsonArray kept = new JsonArray();
        JsonArray items = session.basket.getAsJsonArray("items");
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("menuGroupId").getAsInt() == group) kept.add(item);
        }
        session.basket.addProperty("itemRemoved", kept.size() < items.size());
        session.basket.add("items", kept);
        session.basket.addProperty("storeId", storeId);
        session.basket.addProperty("menuGroupId", group);
        session.basket.getAsJsonObject("orderOptions").addProperty("delivery", delivery);
        JsonObject out = new JsonObject();
        out.addProperty("selected", true);
        out.addProperty("storeId", storeId);
        out.addProperty("orderMethod", delivery ? "DELIVERY" : "COLLECTION");
        out.add("basket", session.basket.deepCopy());
        // the removal is reported once, with the change that made it
        session.basket.addProperty("itemRemoved", false);
        return out;
    }

    /**
     * Resolves a postcode, or an address holding one (from the data), or coordinates (the nearest
     * postcode names the area).
     */
    private Loc locate(JsonObject body) {
        Loc loc = new Loc();
        if (body.has("postcode") && !body.get("postcode").isJsonNull() && !body.has("latitude")) {
            String wanted = normalise(body.get("postcode").getAsString());
            for (JsonElement e : data.getAsJsonArray("postcodes")) {
                JsonObject p = e.getAsJsonObject();
                if (wanted.contains(normalise(p.get("postcode").getAsString()))) {
                    loc.postcode = p.get("postcode").getAsString();
                    loc.district = p.get("district").getAsString();
                    loc.latitude = p.get("latitude").getAsDouble();
                    loc.longitude = p.get("longitude").getAsDouble();
                    return loc;
                }
            }
            throw new ApiError(404, "Sorry, we could not find the postcode " + body.get("postcode").getAsString().trim().toUpperCase(Locale.UK));
        }
        if (!body.has("latitude") || !body.has("longitude")) throw new ApiError(400, "A postcode or coordinates are needed");
        loc.latitude = body.get("latitude").getAsDouble();
        loc.longitude = body.get("longitude").getAsDouble();
        double best = 1.5;
        for (JsonElement e : data.getAsJsonArray("postcodes")) {
            JsonObject p = e.getAsJsonObject();
            double km = haversineKm(loc.latitude, loc.longitude, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
            if (km < best) {
                best = km;
                loc.postcode = p.get("postcode").getAsString();
                loc.district = p.get("district").getAsString();
            }
        }
        return loc;
    }

    /** Every store as seen from loc at the client's time, nearest first. */
    private JsonArray storeList(Loc loc, LocalDateTime now) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            Distance d = distanceInUnit(store, loc);
            JsonObject sdi = new JsonObject();
            sdi.addProperty("storeId", store.get("id").getAsInt());
            sdi.addProperty("distanceUnit", store.get("distanceUnit").getAsString());
            sdi.addProperty("distance", Math.round(d.km * 1000));
            sdi.addProperty("sortDistance", Math.round(d.km * 1000));
            sdi.addProperty("delivers", d.delivers);
            if (d.delivers) {
                JsonObject info = new JsonObject();
                info.addProperty("postcode", loc.postcode);
                info.addProperty("district", loc.district);
                sdi.add("deliveryInfo", info);
            }
            JsonObject times = store.getAsJsonObject("openingTimes");
            boolean slots = store.get("usesTimeSlots").getAsBoolean();
            if (slots && d.delivers) sdi.addProperty("deliverySlot", slot(store, "delivery", now));
            if (slots) sdi.addProperty("collectionSlot", slot(store, "collection", now));
            if (d.delivers && !openAt(times.getAsJsonArray("delivery"), now)) {
                sdi.addProperty("nextDeliveryOpening", nextOpening(times.getAsJsonArray("delivery"), now));
            }
            list.add(sdi);
        }
        list.sort((a, b) -> Double.compare(a.get("sortDistance").getAsDouble(), b.get("sortDistance").getAsDouble()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private static final class Distance {
        double km, inUnit;
        boolean delivers;
    }

    private static Distance distanceInUnit(JsonObject store, Loc loc) {
        Distance d = new Distance();
        d.km = haversineKm(loc.latitude, loc.longitude, store.get("latitude").getAsDouble(), store.get("longitude").getAsDouble());
        d.inUnit = "mile".equals(store.get("distanceUnit").getAsString()) ? d.km / 1.609344 : d.km;
        d.delivers = d.inUnit <= store.get("deliveryRadius").getAsDouble();
        return d;
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Minutes of the day for "HH:mm"; a closing time at or before the opening means midnight. */
    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static int closing(JsonObject period) {
        int to = minutes(period.get("to").getAsString());
        return to <= minutes(period.get("from").getAsString()) ? 24 * 60 : to;
    }

    private static boolean onDay(JsonObject period, int weekday) {
        for (JsonElement d : period.getAsJsonArray("days")) if (d.getAsInt() == weekday) return true;
        return false;
    }

    private static boolean openAt(JsonArray periods, LocalDateTime t) {
        int now = t.getHour() * 60 + t.getMinute();
        for (JsonElement e : periods) {
            JsonObject p = e.getAsJsonObject();
            if (onDay(p, t.getDayOfWeek().getValue()) && now >= minutes(p.get("from").getAsString()) && now < closing(p)) return true;
        }
        return false;
    }

    /** Today's first slot starting after now plus the store's lead time, as ISO local date-times "start - end". */
    private static String slot(JsonObject store, String method, LocalDateTime now) {
        int length = store.has("slotMinutes") ? store.get("slotMinutes").getAsInt() : 30;
        int earliest = now.getHour() * 60 + now.getMinute() + store.get(method + "LeadMinutes").getAsInt();
        int best = Integer.MAX_VALUE;
        for (JsonElement e : store.getAsJsonObject("openingTimes").getAsJsonArray(method)) {
            JsonObject p = e.getAsJsonObject();
            if (!onDay(p, now.getDayOfWeek().getValue())) continue;
            for (int start = minutes(p.get("from").getAsString()); start + length <= closing(p); start += length) {
                if (start >= earliest) {
                    best = Math.min(best, start);
                    break;
                }
            }
        }
        String day = now.toLocalDate() + "T";
        return best == Integer.MAX_VALUE ? null : day + hhmm(best) + " - " + day + hhmm(best + length);
    }

    /** The next opening within a week: "HH:mm" today, "Tue HH:mm" on another day. */
    private static String nextOpening(JsonArray periods, LocalDateTime now) {
        for (int day = 0; day < 8; day++) {
            LocalDateTime date = now.plusDays(day);
            int best = Integer.MAX_VALUE;
            for (JsonElement e : periods) {
                JsonObject p = e.getAsJsonObject();
                int from = minutes(p.get("from").getAsString());
                if (onDay(p, date.getDayOfWeek().getValue()) && (day > 0 || from > now.getHour() * 60 + now.getMinute())) {
                    best = Math.min(best, from);
                }
            }
            if (best != Integer.MAX_VALUE) return (day == 0 ? "" : DAYS[date.getDayOfWeek().getValue() - 1] + " ") + hhmm(best);
        }
        return null;
    }

    private static String hhmm(int minutes) {
        return String.format(Locale.UK, "%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    /** The client's local time ("now", ISO without zone), or the server's. */
    private static LocalDateTime now(JsonObject body) {
        return body.has("now") ? LocalDateTime.parse(body.get("now").getAsString(), DateTimeFormatter.ISO_LOCAL_DATE_TIME) : LocalDateTime.now();
    }

    private String menuGroup(String requested, Session session) {
        if (requested != null && !"0".equals(requested)) return requested;
        if (session != null && session.storeId != null) return store(session.storeId).get("menuGroupId").getAsString();
        if (session != null && session.basket.get("menuGroupId").getAsInt() > 0) return session.basket.get("menuGroupId").getAsString();
        return data.getAsJsonObject("menuGroups").keySet().iterator().next();
    }

    private JsonObject store(int id) {
        for (JsonElement e : data.getAsJsonArray("stores")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject emptyBasket() {
        JsonObject basket = new JsonObject();
        basket.addProperty("storeId", 0);
        basket.addProperty("menuGroupId", 0);
        JsonObject options = new JsonObject();
        options.addProperty("delivery", true);
        basket.add("orderOptions", options);
        basket.add("items", new JsonArray());
        basket.addProperty("tableId", 0);
        basket.addProperty("itemRemoved", false);
        return basket;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject out = new JsonObject();
        out.add("email", user.get("email"));
        out.add("driver", user.get("driver"));
        if (user.has("referralCode")) out.add("referralCode", user.get("referralCode"));
        return out;
    }

    private static JsonObject locationJson(Loc loc) {
        JsonObject out = new JsonObject();
        out.addProperty("postcode", loc.postcode);
        out.addProperty("district", loc.district);
        out.addProperty("latitude", loc.latitude);
        out.addProperty("longitude", loc.longitude);
        return out;
    }

    private static Session need(Session session) {
        if (session == null) throw new ApiError(401, "No session");
        return session;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static String normalise(String postcode) {
        return postcode.replaceAll("\\s+", "").toUpperCase(Locale.UK);
    }

    /** Makes the server paths ("/images/...") in the given fields full URLs on this server. */
    private static JsonObject absolute(JsonObject o, String base, String... fields) {
        for (String f : fields) {
            JsonElement v = o.get(f);
            if (v == null || v.isJsonNull()) continue;
            if (v.isJsonArray()) {
                JsonArray urls = new JsonArray();
                for (JsonElement u : v.getAsJsonArray()) urls.add(u.getAsString().startsWith("/") ? base + u.getAsString() : u.getAsString());
                o.add(f, urls);
            } else if (v.getAsString().startsWith("/")) {
                o.addProperty(f, base + v.getAsString());
            }
        }
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
