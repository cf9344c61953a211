// Stand-in for the car-sharing backend, the LanviZa server and the map web services (servers that can't be had here).
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the servers that can't be had here: the car-sharing backend's OAuth2 provider
 * (/oauth2), its guest and customer APIs (/guest, /customer: the same routes, the customer's ones
 * need a customer token; the PIN's text messages are kept, the last one per number), and the images and web pages that they name (/images, /web). It keeps its state in memory, seeded from seed.json: a booking takes the
 * vehicle off the free list until it is cancelled, expires or its trip ends; a trip goes from
 * booked to started, paused, resumed and ended, and ends only inside its service's home zone.
 * It also stands in for the analytics service (/segment), keeping the events that the app sends,
 * and, through LanvizaServer, for the LanviZa server (/lanviza).
 */
public class BackendServer {
    public static final int DEFAULT_PORT = 8765;
    /** The bookings cancelled in a row, without a trip, after which a customer may not book (1201). */
    static final int MAX_CANCELLED_BOOKINGS = 3;
    static final long BOOKING_MINUTES = 15;
    static final double IN_RANGE_METERS = 150;
    static final double WALKING_METERS_PER_SECOND = 1.4;
    /** The placeholder icons' colours, by the icon's kind (RemoteIconsPathUtils' names). */
    static final Map<String, Integer> ICON_COLORS = Map.of("map_overview", 0xFF1565C0, "selected_car", 0xFFE65100,
            "unselected_car", 0xFF2E7D32, "bottom_sheet_car", 0xFF00838F, "list_car", 0xFF6A1B9A,
            "filter_model", 0xFF37474F, "filter_option_small", 0xFFAD1457, "filter_option_normal", 0xFFC62828);
    /** What a page holds beside its title: the links and forms that the app's web page reacts to. */
    static final Map<String, String> PAGE_CONTENTS = Map.of(
            "registration", "<form action=\"/web/registration/app_notify\" method=\"get\"><input name=\"email\" type=\"email\">"
                    + "<input name=\"password\" type=\"password\"><input type=\"hidden\" name=\"success\" value=\"true\">"
                    + "<input type=\"hidden\" name=\"title\" value=\"Registration\"><input type=\"hidden\" name=\"message\""
                    + " value=\"Your account is created.\"><button type=\"submit\">Register</button></form>",
            "terms", "<a href=\"/web/terms.pdf\">Terms of use (PDF)</a>",
            "contact", "<a href=\"mailto:support@example.com?subject=Help\">support@example.com</a>");

    /** How long the bank takes to answer a card pre-authorisation, from the booking. */
    public volatile long preAuthMillis = 3000;
    /** The app's remote configuration, at the configuration's forceUpdate address: its android part's currentVersion and forceInstall. */
    public final JsonObject remoteConfiguration;
    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final HttpServer server;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> challenges = new HashMap<>();
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, JsonObject> vehicles = new LinkedHashMap<>();
    private final Map<String, Journey> journeys = new HashMap<>();
    private final List<JsonObject> analyticsEvents = new ArrayList<>();
    private final Map<String, String> textMessages = new HashMap<>();
    /** How many bookings each customer cancelled since the last trip started. */
    private final Map<String, Integer> cancelledInARow = new HashMap<>();
    /** The damage and cleanliness reports, and their items with the vehicle they are on. */
    private final JsonArray reports = new JsonArray();
    private final JsonArray reportItems = new JsonArray();
    private final Map<String, byte[]> photos = new HashMap<>();

    static final class Journey {
        String id;
        String vehicleId;
        String status;
        Instant bookingExpiration;
        String bleSessionKey;
        String bleToken;
        /** The card pre-authorisation that the vehicle's pricing asks for: null, PENDING or AUTHORIZED. */
        String preAuth;
        Instant bookedAt;
        boolean cardDeclined;
        /** The vehicle's options that the customer took for this trip. */
        List<String> options = List.of();
    }

    static final class Request {
        String method;
        String customer;
        List<String> path;
        Map<String, List<String>> params = new HashMap<>();
        String body;

        String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        Double number(String name) {
            String value = param(name);
            return value == null || value.isEmpty() ? null : Double.valueOf(value);
        }
    }

    /** An answer that is not 200: the status and the backend's error code. */
    static final class Refusal extends Exception {
        final int status;
        final int code;
        final String challengeId;

        Refusal(int status, int code) {
            this(status, code, null);
        }

        Refusal(int status, int code, String challengeId) {
            super("code " + code);
            this.status = status;
            this.code = code;
            this.challengeId = challengeId;
        }
    }

    private final LanvizaServer lanviza;

    /** The seed's addresses of images and pages name the default port: they are this server's. */
    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            seed = gson.fromJson(text.replace("http://127.0.0.1:" + DEFAULT_PORT + "/", url("")), JsonObject.class);
        }
        for (JsonElement customer : seed.getAsJsonArray("customers")) {
            customers.put(customer.getAsJsonObject().get("login").getAsString(), customer.getAsJsonObject());
        }
        for (JsonElement vehicle : seed.getAsJsonArray("vehicles")) {
            vehicles.put(vehicle.getAsJsonObject().get("id").getAsString(), vehicle.getAsJsonObject());
        }
        lanviza = new LanvizaServer(seed.getAsJsonObject("lanviza"), url("lanviza/"));
        remoteConfiguration = seed.getAsJsonObject("remoteConfiguration");
        server.createContext("/lanviza/", exchange -> lanviza.handle(exchange));
    }

    /** The LanviZa server's part. */
    public LanvizaServer lanviza() {
        return lanviza;
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String prefix) {
        return "http://127.0.0.1:" + port() + "/" + prefix;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Backend stand-in on " + backend.url(""));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/uploads/")) {
            photo(exchange, path.substring(9));
            return;
        }
        if (path.startsWith("/images/") || path.startsWith("/web/") && !path.equals("/web/update")) {
            serveFile(exchange, path);
            return;
        }
        int status = 200;
        JsonElement answer;
        try {
            Request request = parse(exchange);
            synchronized (this) {
                answer = path.equals("/web/update") ? remoteConfiguration : route(request, exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", refusal.code);
            if (refusal.challengeId != null) error.addProperty("challengeId", refusal.challengeId);
            answer = error;
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("code", 1502);
            answer = error;
        }
        byte[] body = (answer == null ? "" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The images and web pages that the seed and the configuration name: a placeholder icon (a solid
     * circle, its colour telling the icon's kind; a car's picture is a grey rounded rectangle), a plain page with its title and what the app's web
     * page reacts to (the registration form, a PDF link, a mailto link).
     */
    private static void serveFile(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String title = path.substring(5).replace(".pdf", "").replaceAll("[/-]", " ").trim();
        title = title.isEmpty() ? "Home" : Character.toUpperCase(title.charAt(0)) + title.substring(1);
        byte[] body;
        String type;
        if (path.startsWith("/images/")) {
            String kind = name.replaceAll("_[a-z]*dpi\\.png$", "");
            int color = ICON_COLORS.getOrDefault(kind, 0xFF808080);
            boolean car = name.startsWith("car");
            BufferedImage image = new BufferedImage(car ? 320 : 48, car ? 160 : 48, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(color, true));
            if (car) graphics.fillRoundRect(8, 8, 304, 144, 40, 40);
            else graphics.fillOval(4, 4, 40, 40);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            type = "image/png";
        } else {
            String content = PAGE_CONTENTS.getOrDefault(path.substring(5), "");
            body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = new ArrayList<>();
        for (String part : exchange.getRequestURI().getPath().split("/")) {
            if (!part.isEmpty()) request.path.add(part);
        }
        addParams(request.params, exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        in.transferTo(body);
        request.body = body.toString(StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) addParams(request.params, request.body);
        return request;
    }

    static void addParams(Map<String, List<String>> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private JsonElement route(Request request, String authorization) throws Refusal {
        List<String> path = request.path;
        if (path.isEmpty()) throw new Refusal(404, 1502);
        String area = path.remove(0);
        if (area.equals("oauth2")) return oauth2(request);
        if (area.equals("segment")) return analytics(request);
        if (area.equals("box")) return box(request);
        if (area.equals("mapbox")) return mapServices(request);
        if (area.equals("geocoding")) {
            // the geocoding client asks from the server's root, whatever the base address's path
            path.add(0, area);
            return mapServices(request);
        }
        if (!area.equals("guest") && !area.equals("customer")) throw new Refusal(404, 1502);
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        if (token == null || !tokens.containsKey(token)) throw new Refusal(401, 401);
        request.customer = tokens.get(token).isEmpty() ? null : tokens.get(token);
        expireBookings();
        return api(request);
    }

    /**
     * The map's web services: walking directions between two points (the straight line, at a
     * walker's pace) and reverse geocoding (the seed's street nearest to the point, within a
     * kilometre).
     */
    private JsonElement mapServices(Request request) throws Refusal {
        List<String> p = request.path;
        // Directions here are the straight great-circle distance walked at 1.4 m/s, with empty
        // legs and waypoints, unlike a real routing service, which follows the street network and
        // returns the route's legs.
        if (p.size() == 5 && p.get(0).equals("directions")) {
            String[] ends = URLDecoder.decode(p.get(4), StandardCharsets.UTF_8).split(";");
            String[] from = ends[0].split(","), to = ends[1].split(",");
            double distance = meters(Double.parseDouble(from[1]), Double.parseDouble(from[0]), Double.parseDouble(to[1]), Double.parseDouble(to[0]));
            JsonObject route = new JsonObject();
            route.addProperty("distance", distance);
            route.addProperty("duration", distance / WALKING_METERS_PER_SECOND);
            route.addProperty("weight", distance / WALKING_METERS_PER_SECOND);
            route.addProperty("weight_name", "duration");
            route.add("legs", new JsonArray());
            JsonArray routes = new JsonArray();
            routes.add(route);
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "Ok");
            answer.addProperty("uuid", UUID.randomUUID().toString());
            answer.add("routes", routes);
            answer.add("waypoints", new JsonArray());
            return answer;
        }
        if (p.size() == 4 && p.get(0).equals("geocoding")) {
            String[] point = URLDecoder.decode(p.get(3), StandardCharsets.UTF_8).replace(".json", "").split(",");
            double lon = Double.parseDouble(point[0]), lat = Double.parseDouble(point[1]);
            JsonObject nearest = null;
            // Reverse geocoding answers only from the seed's street list. It gives at most one
            // feature, the nearest street within 1000 m, or none beyond that, unlike a real
            // geocoder, which returns addresses for any point.
            double nearestMeters = 1000;
            for (JsonElement element : seed.getAsJsonArray("streets")) {
                JsonObject street = element.getAsJsonObject();
                double distance = meters(lat, lon, street.get("lat").getAsDouble(), street.get("lon").getAsDouble());
                if (distance <= nearestMeters) {
                    nearest = street;
                    nearestMeters = distance;
                }
            }
            JsonArray features = new JsonArray();
            if (nearest != null) {
                JsonObject feature = gson.fromJson("{\"type\":\"Feature\",\"properties\":{},\"geometry\":{\"type\":\"Point\",\"coordinates\":["
                        + nearest.get("lon") + "," + nearest.get("lat") + "]}}", JsonObject.class);
                feature.addProperty("id", "address." + features.size());
                feature.addProperty("place_name", nearest.get("name").getAsString() + ", " + nearest.get("postcode").getAsString() + " " + nearest.get("city").getAsString());
                features.add(feature);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("type", "FeatureCollection");
            answer.add("features", features);
            answer.add("query", new JsonArray());
            answer.addProperty("attribution", "seed");
            return answer;
        }
        throw new Refusal(404, 1502);
    }

    /**
     * The cars' boxes, as their Bluetooth link reaches them: a session needs the key and token of the
     * box's vehicle's journey; start, pause and resume, the commands that the app sends, move that
     * journey as the API's steps do.
     */
    private JsonElement box(Request request) throws Refusal {
        if (request.path.size() != 2) throw new Refusal(404, 1502);
        expireBookings();
        Journey journey = null;
        for (Journey candidate : journeys.values()) {
            JsonObject vehicle = vehicles.get(candidate.vehicleId);
            if (vehicle.has("box") && vehicle.get("box").getAsString().equals(request.path.get(0))) journey = candidate;
        }
        if (journey == null || !journey.bleSessionKey.equals(request.param("key")) || !journey.bleToken.equals(request.param("token"))) {
            throw new Refusal(403, 2004);
        }
        String customer = null;
        for (Map.Entry<String, Journey> entry : journeys.entrySet()) {
            if (entry.getValue() == journey) customer = entry.getKey();
        }
        String command = request.path.get(1);
        if (command.equals("session")) return null;
        if (!List.of("start", "pause", "resume").contains(command)) throw new Refusal(404, 1502);
        request.customer = customer;
        request.params.remove("lat");
        request.params.remove("lon");
        return step(request, journey.id, command);
    }

    /** The analytics service: its project settings, and the batches of events that it keeps. */
    private JsonElement analytics(Request request) throws Refusal {
        if (request.method.equals("GET") && request.path.size() == 3 && request.path.get(2).equals("settings")) {
            // The settings answer holds only the Segment.io integration, with the key taken from
            // the path echoed back as its apiKey, and an empty plan, whatever project is asked
            // for.
            return gson.fromJson("{\"integrations\":{\"Segment.io\":{\"apiKey\":\"" + request.path.get(1) + "\"}},\"plan\":{}}", JsonObject.class);
        }
        if (!request.method.equals("POST") || !request.path.equals(List.of("import"))) throw new Refusal(404, 1502);
        // The batch is stored without checking the request's credentials, unlike the analytics
        // service's real import endpoint, which requires the write key.
        for (JsonElement event : gson.fromJson(request.body, JsonObject.class).getAsJsonArray("batch")) {
            analyticsEvents.add(event.getAsJsonObject());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    /**
     * The text-message gateway: the PIN goes to the phone number of the customer's first profile;
     * the phone that gets it is this server's output.
     */
    private JsonElement sendPin(JsonObject customer, String pin) throws Refusal {
        if (pin == null || pin.isEmpty()) throw new Refusal(400, 1502);
        JsonObject profile = customer.getAsJsonObject("user").getAsJsonArray("profiles").get(0).getAsJsonObject();
        textMessages.put(profile.get("phoneNumber").getAsString(), "Your code: " + pin);
        System.out.println("(text message to " + profile.get("phoneNumber").getAsString() + ": Your code: " + pin + ")");
        return null;
    }

    /** The report of the booking at that time of its trip, made on the first request. */
    private JsonElement report(Request request) {
        for (JsonElement element : reports) {
            JsonObject report = element.getAsJsonObject();
            if (report.get("bookingId").getAsString().equals(request.param("bookingId"))
                    && report.get("timeLine").getAsString().equals(request.param("timeLine"))) {
                return report;
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", "r-" + UUID.randomUUID());
        for (String key : new String[]{"bookingId", "vehicleId", "timeLine"}) report.addProperty(key, request.param(key));
        reports.add(report);
        return report;
    }

    /** A damage or cleanliness item; its photo goes to its upload address, which only its uploader knows. */
    private JsonElement addReportItem(Request request, String reportId) throws Refusal {
        JsonObject report = find(reports, "id", reportId, 1601);
        JsonObject item = new JsonObject();
        String id = "i-" + UUID.randomUUID();
        item.addProperty("id", id);
        item.addProperty("reportId", reportId);
        item.add("vehicleId", report.get("vehicleId"));
        item.addProperty("areaId", request.param("zone"));
        item.addProperty("type", request.param("type"));
        item.addProperty("severity", new String[]{"LIGHT", "MEDIUM", "HEAVY"}[Math.max(1, Math.min(3, request.number("severity").intValue())) - 1]);
        item.addProperty("uploadUrl", url("uploads/" + id + "?token=" + UUID.randomUUID()));
        JsonArray comments = new JsonArray();
        for (String description : request.params.getOrDefault("comments", List.of())) {
            JsonObject comment = new JsonObject();
            comment.addProperty("description", description);
            comments.add(comment);
        }
        item.add("vlgItemComments", comments);
        reportItems.add(item);
        return item;
    }

    private JsonElement deleteReportItem(String reportId, String itemId) throws Refusal {
        JsonObject item = find(reportItems, "id", itemId, 1602);
        if (!item.get("reportId").getAsString().equals(reportId)) throw new Refusal(409, 1602);
        reportItems.remove(item);
        return find(reports, "id", reportId, 1601);
    }

    /** The report's items and the vehicle's earlier ones, of that type, by area. */
    private JsonElement reportItems(JsonObject report, String vehicleId, String type) {
        JsonObject own = new JsonObject();
        JsonObject history = new JsonObject();
        for (JsonElement element : reportItems) {
            JsonObject item = element.getAsJsonObject();
            if (!item.get("vehicleId").getAsString().equals(vehicleId) || (type != null && !type.equals(item.get("type").getAsString()))) continue;
            JsonObject byArea = item.get("reportId").equals(report.get("id")) ? own : history;
            String area = item.get("areaId").getAsString();
            if (!byArea.has(area)) byArea.add(area, new JsonArray());
            JsonObject shown = item.deepCopy();
            if (!item.get("reportId").equals(report.get("id"))) shown.remove("uploadUrl");
            byArea.getAsJsonArray(area).add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.add("reportItems", own);
        answer.add("vehicleHistoryItems", history);
        return answer;
    }

    /** An item's photo: PUT with the upload address's token keeps it, GET gives it back. */
    private void photo(HttpExchange exchange, String itemId) throws IOException {
        int status = 404;
        byte[] body = new byte[0];
        synchronized (this) {
            JsonObject item = null;
            for (JsonElement element : reportItems) {
                if (element.getAsJsonObject().get("id").getAsString().equals(itemId)) item = element.getAsJsonObject();
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (item != null && exchange.getRequestMethod().equals("PUT")
                    && item.get("uploadUrl").getAsString().endsWith("?" + query)) {
                photos.put(itemId, exchange.getRequestBody().readAllBytes());
                item.addProperty("fileUrl", url("uploads/" + itemId));
                status = 200;
            } else if (item != null && exchange.getRequestMethod().equals("GET") && photos.containsKey(itemId)) {
                body = photos.get(itemId);
                status = 200;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The reports' items so far. */
    public synchronized List<JsonObject> reportItems() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : reportItems) items.add(item.getAsJsonObject());
        return items;
    }

    /** The last text message sent to the number, or null. */
    public synchronized String lastTextMessage(String phoneNumber) {
        return textMessages.get(phoneNumber);
    }

    /** The damage and cleanliness reports made so far, by booking and time of the trip. */
    public synchronized List<JsonObject> reports() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement report : reports) all.add(report.getAsJsonObject());
        return all;
    }

    /** The analytics events received so far. */
    public synchronized List<JsonObject> analyticsEvents() {
        return new ArrayList<>(analyticsEvents);
    }

    private JsonElement oauth2(Request request) throws Refusal {
        String route = String.join("/", request.path);
        String login;
        if (route.equals("token") && "client_credentials".equals(request.param("grant_type"))) {
            // The client credentials grant issues a token with no client authentication at all,
            // unlike OAuth2, which requires the client to authenticate for this grant; the empty
            // login marks the token as a guest's.
            login = "";
        } else if (route.equals("token") && "password".equals(request.param("grant_type"))) {
            login = request.param("username");
            JsonObject customer = login == null ? null : customers.get(login);
            if (customer == null || !customer.get("password").getAsString().equals(request.param("password"))) {
                throw new Refusal(400, 1102);
            }
            String recaptcha = request.param("recaptcha_token");
            if (recaptcha != null && recaptcha.trim().isEmpty()) throw new Refusal(400, 1104);
            if (customer.has("twoFactorCode")) {
                String challengeId = UUID.randomUUID().toString();
                challenges.put(challengeId, login);
                throw new Refusal(400, 1103, challengeId);
            }
        } else if (route.equals("two-factor")) {
            login = challenges.get(request.param("challengeId"));
            JsonObject customer = login == null ? null : customers.get(login);
            if (customer == null || !customer.get("twoFactorCode").getAsString().equals(request.param("code"))) {
                throw new Refusal(400, 1102);
            }
            challenges.remove(request.param("challengeId"));
        } else {
            throw new Refusal(400, 1502);
        }
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, login);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("token_type", "bearer");
        // Although expires_in announces 3600 seconds, tokens are never removed from the map and so
        // never expire here. The refresh token is not stored, so a refresh_token grant falls
        // through to the 1502 refusal, unlike an OAuth2 provider that supports refreshing.
        answer.addProperty("expires_in", 3600);
        if (!login.isEmpty()) answer.addProperty("refresh_token", UUID.randomUUID().toString());
        return answer;
    }

    private JsonElement api(Request request) throws Refusal {
        List<String> p = request.path;
        String route = request.method + " " + (p.isEmpty() ? "" : p.get(0));
        switch (route) {
            case "GET cities":
                return seed.get("cities");
            case "GET layers":
                return seed.get("layers");
            case "GET home-zones":
                return seed.get("homeZones");
            case "GET configuration":
                return seed.get("themes");
            case "GET vehicle-models":
                return byServiceType(seed.getAsJsonArray("models"), request.param("serviceType"));
            case "GET vehicle-options":
                return byServiceType(seed.getAsJsonArray("options"), request.param("serviceType"));
            case "GET vehicles":
                return freeVehicles(request.param("cityId"));
            case "GET parkings":
                return parkings(request.param("cityId"));
            case "GET pricings":
                return find(seed.getAsJsonArray("pricings"), "id", p.get(1), 1400);
            default:
                break;
        }
        JsonObject customer = request.customer == null ? null : customers.get(request.customer);
        if (customer == null) throw new Refusal(401, 401);
        switch (route) {
            case "GET user":
                if (p.size() > 1 && p.get(1).equals("referral")) return referral(customer);
                return customer.get("user");
            case "POST user":
                return sendPin(customer, request.param("pin"));
            case "POST cities":
                return acceptTerms(customer, p.get(1));
            case "GET journey":
                if (p.size() > 1 && p.get(1).equals("vehicle")) {
                    Journey journey = journeys.get(request.customer);
                    return journey == null ? new JsonObject() : vehicleJson(vehicles.get(journey.vehicleId));
                }
                Journey current = journeys.get(request.customer);
                if (current != null) followDriver(current, request);
                return journeyJson(current, request.number("lat"), request.number("lon"));
            case "POST vehicles":
                return book(request, customer, p.get(1));
            case "POST journeys":
                if (p.get(2).equals("start")) nearTheVehicle(request);
                return step(request, p.get(1), p.get(2));
            case "GET scheduled-bookings":
                return scheduled(customer, request.param("bookingId"));
            case "POST scheduled-bookings":
                return schedule(customer, request);
            case "DELETE scheduled-bookings":
                return cancelScheduled(customer, p.get(1));
            case "GET report-templates":
                return find(seed.getAsJsonArray("reportTemplates"), "modelId", request.param("modelId"), 1600);
            case "POST reports":
                return p.size() == 1 ? report(request) : addReportItem(request, p.get(1));
            case "GET reports":
                return reportItems(find(reports, "id", p.get(1), 1601), request.param("vehicleId"), request.param("type"));
            case "DELETE reports":
                return deleteReportItem(p.get(1), p.get(3));
            default:
                throw new Refusal(404, 1502);
        }
    }

    private static JsonArray byServiceType(JsonArray all, String serviceType) {
        JsonArray matching = new JsonArray();
        for (JsonElement item : all) {
            if (serviceType == null || serviceType.equals(item.getAsJsonObject().get("serviceType").getAsString())) {
                matching.add(item);
            }
        }
        return matching;
    }

    private static JsonObject find(JsonArray all, String key, String value, int notFoundCode) throws Refusal {
        for (JsonElement item : all) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) return item.getAsJsonObject();
        }
        throw new Refusal(404, notFoundCode);
    }

    private boolean isFree(String vehicleId) {
        for (Journey journey : journeys.values()) {
            if (journey.vehicleId.equals(vehicleId)) return false;
        }
        return true;
    }

    private JsonArray freeVehicles(String cityId) throws Refusal {
        JsonArray free = new JsonArray();
        for (JsonObject vehicle : vehicles.values()) {
            if ((cityId == null || cityId.equals(vehicle.get("cityId").getAsString())) && isFree(vehicle.get("id").getAsString())) {
                free.add(vehicleJson(vehicle));
            }
        }
        return free;
    }

    private JsonObject vehicleJson(JsonObject vehicle) throws Refusal {
        JsonObject model = find(seed.getAsJsonArray("models"), "id", vehicle.get("modelId").getAsString(), 1501);
        JsonObject json = new JsonObject();
        for (String key : new String[]{"id", "plate", "serviceId", "cityId", "lat", "lon", "energyLevel"}) {
            json.add(key, vehicle.get(key));
        }
        json.add("iconUrl", model.get("iconUrl"));
        json.add("model", model);
        JsonArray options = new JsonArray();
        for (JsonElement optionId : vehicle.getAsJsonArray("optionIds")) {
            options.add(find(seed.getAsJsonArray("options"), "id", optionId.getAsString(), 1501));
        }
        json.add("options", options);
        JsonObject pricing = find(seed.getAsJsonArray("pricings"), "id", vehicle.get("pricingId").getAsString(), 1400);
        JsonObject pricingInfo = new JsonObject();
        pricingInfo.add("pricingId", pricing.get("id"));
        pricingInfo.add("defaultPricing", pricing.get("defaultPricing"));
        json.add("pricingInfo", pricingInfo);
        return json;
    }

    private JsonArray parkings(String cityId) throws Refusal {
        JsonArray answer = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("parkings")) {
            JsonObject parking = element.getAsJsonObject();
            if (cityId != null && !cityId.equals(parking.get("cityId").getAsString())) continue;
            JsonObject city = find(seed.getAsJsonArray("cities"), "id", parking.get("cityId").getAsString(), 1500);
            ZoneId zone = ZoneId.of(city.get("timeZone").getAsString());
            LocalTime opens = LocalTime.parse(parking.get("opensAt").getAsString());
            LocalTime closes = LocalTime.parse(parking.get("closesAt").getAsString());
            JsonObject json = parking.deepCopy();
            JsonArray parked = new JsonArray();
            for (JsonElement vehicleId : parking.getAsJsonArray("vehicleIds")) {
                if (isFree(vehicleId.getAsString())) parked.add(vehicleId);
            }
            json.add("vehicleIds", parked);
            json.addProperty("freeSpots", parking.get("maxSpots").getAsInt() - parked.size());
            LocalTime now = LocalTime.now(zone);
            json.addProperty("openNow", !now.isBefore(opens) && now.isBefore(closes));
            JsonArray hours = new JsonArray();
            LocalDate today = LocalDate.now(zone);
            for (int day = 1; day <= 7; day++) {
                LocalDate date = today.plusDays(day - today.getDayOfWeek().getValue());
                JsonObject hour = new JsonObject();
                hour.addProperty("dayOfWeek", day);
                hour.addProperty("opensAt", ZonedDateTime.of(date, opens, zone).toOffsetDateTime().toString());
                hour.addProperty("closesAt", ZonedDateTime.of(date, closes, zone).toOffsetDateTime().toString());
                hours.add(hour);
            }
            json.add("operatingHours", hours);
            json.remove("opensAt");
            json.remove("closesAt");
            answer.add(json);
        }
        return answer;
    }

    private static JsonObject referral(JsonObject customer) {
        JsonObject json = new JsonObject();
        for (String key : new String[]{"referralCode", "inviteeTripAmount", "refererTripAmount"}) {
            json.add(key, customer.get(key));
        }
        return json;
    }

    private JsonElement acceptTerms(JsonObject customer, String cityId) throws Refusal {
        find(seed.getAsJsonArray("cities"), "id", cityId, 1500);
        JsonArray agreements = customer.getAsJsonObject("user").getAsJsonArray("agreements");
        for (int i = agreements.size() - 1; i >= 0; i--) {
            if (agreements.get(i).getAsJsonObject().get("cityId").getAsString().equals(cityId)) agreements.remove(i);
        }
        JsonObject agreement = new JsonObject();
        agreement.addProperty("cityId", cityId);
        agreement.addProperty("date", Instant.now().toString());
        agreements.add(agreement);
        return null;
    }

    /** Ends the bookings that expired, and those whose card pre-authorisation the bank declined. */
    private void expireBookings() {
        Instant now = Instant.now();
        journeys.values().removeIf(journey -> journey.status.equals("ON_BOOK") && journey.bookingExpiration.isBefore(now));
        Instant answered = now.minusMillis(preAuthMillis);
        journeys.values().removeIf(journey -> "PENDING".equals(journey.preAuth) && !journey.bookedAt.isAfter(answered) && journey.cardDeclined);
        for (Journey journey : journeys.values()) {
            if ("PENDING".equals(journey.preAuth) && !journey.bookedAt.isAfter(answered)) journey.preAuth = "AUTHORIZED";
        }
    }

    private JsonElement book(Request request, JsonObject customer, String vehicleId) throws Refusal {
        JsonObject vehicle = vehicles.get(vehicleId);
        if (vehicle == null) throw new Refusal(404, 1501);
        if (journeys.containsKey(request.customer)) throw new Refusal(409, 1206);
        if (cancelledInARow.getOrDefault(request.customer, 0) >= MAX_CANCELLED_BOOKINGS) throw new Refusal(409, 1201);
        if (!isFree(vehicleId)) throw new Refusal(409, 1200);
        if (!mayBook(customer, request.param("profileId"), vehicle.get("serviceId").getAsString())) throw new Refusal(403, 1202);
        if (!acceptedTerms(customer, vehicle.get("cityId").getAsString())) throw new Refusal(403, 1208);
        Journey journey = new Journey();
        journey.id = "j-" + UUID.randomUUID();
        journey.vehicleId = vehicleId;
        journey.status = "ON_BOOK";
        journey.bookingExpiration = Instant.now().plus(BOOKING_MINUTES, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.MILLIS);
        journey.bleSessionKey = UUID.randomUUID().toString();
        journey.bleToken = UUID.randomUUID().toString();
        if (find(seed.getAsJsonArray("pricings"), "id", vehicle.get("pricingId").getAsString(), 1400).has("preAuthAmount")) {
            journey.preAuth = "PENDING";
            journey.bookedAt = Instant.now();
            journey.cardDeclined = !"VALID".equals(customer.get("cardStatus").getAsString());
        }
        journeys.put(request.customer, journey);
        return journeyJson(journey, null, null);
    }

    /** A profile may book where it is valid and holds a valid registration to the vehicle's service. */
    private static boolean mayBook(JsonObject customer, String profileId, String serviceId) {
        for (JsonElement element : customer.getAsJsonObject("user").getAsJsonArray("profiles")) {
            JsonObject profile = element.getAsJsonObject();
            if (profileId != null && !profileId.equals(profile.get("id").getAsString())) continue;
            if (!profile.get("status").getAsString().equals("VALID")) continue;
            for (JsonElement service : profile.getAsJsonArray("services")) {
                JsonObject registration = service.getAsJsonObject();
                if (registration.get("id").getAsString().equals(serviceId) && registration.get("status").getAsString().equals("VALID")) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject cityOf(String cityId) throws Refusal {
        return find(seed.getAsJsonArray("cities"), "id", cityId, 1500);
    }

    private boolean acceptedTerms(JsonObject customer, String cityId) throws Refusal {
        Instant updated = Instant.parse(cityOf(cityId).get("termsOfUseUpdateDatetime").getAsString());
        for (JsonElement agreement : customer.getAsJsonObject("user").getAsJsonArray("agreements")) {
            JsonObject accepted = agreement.getAsJsonObject();
            if (accepted.get("cityId").getAsString().equals(cityId) && Instant.parse(accepted.get("date").getAsString()).isAfter(updated)) {
                return true;
            }
        }
        return false;
    }

    private JsonElement step(Request request, String journeyId, String step) throws Refusal {
        Journey journey = journeys.get(request.customer);
        if (journey == null || !journey.id.equals(journeyId)) throw new Refusal(404, 1256);
        JsonObject vehicle = vehicles.get(journey.vehicleId);
        followDriver(journey, request);
        switch (step + " " + journey.status) {
            case "cancel ON_BOOK":
                journeys.remove(request.customer);
                cancelledInARow.merge(request.customer, 1, Integer::sum);
                return null;
            case "start ON_BOOK":
                if ("PENDING".equals(journey.preAuth)) throw new Refusal(409, 1251);
                cancelledInARow.remove(request.customer);
                journey.options = request.params.getOrDefault("options", List.of());
                journey.status = "IN_TRIP";
                journey.bookingExpiration = null;
                return null;
            case "pause IN_TRIP":
                if (engineOn(vehicle)) throw new Refusal(409, 1250);
                journey.status = "ON_STOP_OVER";
                return null;
            case "resume ON_STOP_OVER":
                journey.status = "IN_TRIP";
                return null;
            case "unlock IN_TRIP":
            case "unlock ON_STOP_OVER":
                return null;
            case "end IN_TRIP":
            case "end ON_STOP_OVER":
                if (!inHomeZone(vehicle)) throw new Refusal(409, 1252);
                if (engineOn(vehicle)) throw new Refusal(409, 1250);
                journeys.remove(request.customer);
                return null;
            default:
                Map<String, Integer> refusals = Map.of("cancel", 1255, "start", 1251, "pause", 1253, "resume", 1254, "end", 1252, "unlock", 1251);
                if (!refusals.containsKey(step)) throw new Refusal(404, 1502);
                throw new Refusal(409, refusals.get(step));
        }
    }

    /** During a trip the car is where its driver is: the position that the phone sends is the car's. */
    private void followDriver(Journey journey, Request request) {
        Double lat = request.number("lat");
        Double lon = request.number("lon");
        if (lat != null && lon != null && !journey.status.equals("ON_BOOK")) {
            vehicles.get(journey.vehicleId).addProperty("lat", lat);
            vehicles.get(journey.vehicleId).addProperty("lon", lon);
        }
    }

    /** A start through the API needs the phone near the booked vehicle; the box's own start does not. */
    private void nearTheVehicle(Request request) throws Refusal {
        Journey journey = journeys.get(request.customer);
        if (journey == null || !journey.status.equals("ON_BOOK")) return;
        JsonObject vehicle = vehicles.get(journey.vehicleId);
        Double lat = request.number("lat");
        Double lon = request.number("lon");
        if (!inRange(vehicle, lat, lon)) throw new Refusal(409, 1260);
    }

    /** Whether the phone, at that position, is near enough to the vehicle; no position is not near. */
    private static boolean inRange(JsonObject vehicle, Double lat, Double lon) {
        return lat != null && lon != null && meters(lat, lon, vehicle.get("lat").getAsDouble(), vehicle.get("lon").getAsDouble()) <= IN_RANGE_METERS;
    }

    private static boolean engineOn(JsonObject vehicle) {
        return vehicle.has("engineOn") && vehicle.get("engineOn").getAsBoolean();
    }

    /** The options taken for the running trip of this vehicle. */
    public synchronized List<String> tripOptions(String vehicleId) {
        for (Journey journey : journeys.values()) {
            if (journey.vehicleId.equals(vehicleId)) return journey.options;
        }
        return null;
    }

    /** The car's side: its box ends the trip of the vehicle, as when it is left where trips end. */
    public synchronized void endTripByCar(String vehicleId) {
        journeys.values().removeIf(journey -> journey.vehicleId.equals(vehicleId) && !journey.status.equals("ON_BOOK"));
    }

    /** The car's side: its driver turns the engine on or off. */
    public synchronized void setEngine(String vehicleId, boolean on) {
        vehicles.get(vehicleId).addProperty("engineOn", on);
    }

    private JsonObject journeyJson(Journey journey, Double lat, Double lon) throws Refusal {
        JsonObject json = new JsonObject();
        if (journey == null) return json;
        JsonObject vehicle = vehicles.get(journey.vehicleId);
        json.addProperty("id", journey.id);
        json.addProperty("vehicleId", journey.vehicleId);
        json.addProperty("status", journey.status);
        if (journey.bookingExpiration != null) json.addProperty("bookingExpiration", journey.bookingExpiration.toString());
        json.add("lat", vehicle.get("lat"));
        json.add("lon", vehicle.get("lon"));
        json.addProperty("preAuthEnabled", journey.preAuth != null);
        json.addProperty("canStartTrip", journey.status.equals("ON_BOOK") && !"PENDING".equals(journey.preAuth));
        json.addProperty("canCancelBooking", journey.status.equals("ON_BOOK"));
        json.addProperty("canPauseTrip", journey.status.equals("IN_TRIP"));
        json.addProperty("canResumeTrip", journey.status.equals("ON_STOP_OVER"));
        json.addProperty("canEndTrip", !journey.status.equals("ON_BOOK"));
        json.addProperty("inZone", inHomeZone(vehicle));
        json.addProperty("inRange", inRange(vehicle, lat, lon));
        json.addProperty("engineOn", engineOn(vehicle));
        json.add("bleDeviceName", vehicle.get("box"));
        json.addProperty("bleSessionKey", journey.bleSessionKey);
        json.addProperty("bleToken", journey.bleToken);
        return json;
    }

    private boolean inHomeZone(JsonObject vehicle) throws Refusal {
        JsonObject zone = find(seed.getAsJsonArray("homeZones"), "serviceId", vehicle.get("serviceId").getAsString(), 1500);
        JsonArray ring = gson.fromJson(zone.get("coordinates").getAsString(), JsonObject.class)
                .getAsJsonArray("coordinates").get(0).getAsJsonArray();
        double x = vehicle.get("lon").getAsDouble();
        double y = vehicle.get("lat").getAsDouble();
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble(), yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble(), yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) inside = !inside;
        }
        return inside;
    }

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonArray scheduled(JsonObject customer, String bookingId) {
        JsonArray matching = new JsonArray();
        for (JsonElement booking : customer.getAsJsonArray("scheduledBookings")) {
            JsonElement id = booking.getAsJsonObject().get("bookingId");
            if (bookingId == null || (id != null && bookingId.equals(id.getAsString()))) matching.add(booking);
        }
        return matching;
    }

    private static JsonElement schedule(JsonObject customer, Request request) {
        JsonObject booking = new JsonObject();
        booking.addProperty("id", "sb-" + UUID.randomUUID());
        booking.addProperty("startDate", Instant.parse(request.param("startDate")).toString());
        booking.addProperty("status", "PENDING");
        booking.addProperty("latitude", request.number("lat"));
        booking.addProperty("longitude", request.number("lon"));
        customer.getAsJsonArray("scheduledBookings").add(booking);
        return booking;
    }

    private static JsonElement cancelScheduled(JsonObject customer, String id) throws Refusal {
        JsonObject booking = find(customer.getAsJsonArray("scheduledBookings"), "id", id, 1300);
        String status = booking.get("status").getAsString();
        if (!status.equals("PENDING") && !status.equals("ALERT")) throw new Refusal(409, 1301);
        booking.addProperty("status", "CANCELLED");
        return null;
    }
}
