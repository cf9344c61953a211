/*
 * Routes each request under /lanviza/ by the rest of its path and answers with a JSON object,
 * handling one request at a time under the instance lock that the read accessors also take. A
 * session token comes only from sessions/anonymous, which needs a seeded appId. An unknown token
 * fails "files" with HTTP 200, and fails "events" and "sessions/resume" with 404. Url-encoded
 * fields keep the last value of a repeated name. Multipart parts are read as ISO-8859-1, so a
 * file's bytes are stored unchanged.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the LanviZa server (/lanviza), which the app's LanviZa SDK talks to: the apps that
 * the seed's "lanviza" part registers (their key, their id, whether they are distributed, their
 * latest build), the sessions that it starts, and what it receives for them, kept in memory:
 * feedback, files and event batches. Every call is a POST of a form, multipart where it carries a
 * file.
 */
public class LanvizaServer {
    private final Gson gson = new Gson();
    private final List<JsonObject> apps = new ArrayList<>();
    private final Map<String, List<String>> sessionEvents = new LinkedHashMap<>();
    private final List<Map<String, byte[]>> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final String address;

    LanvizaServer(JsonObject seed, String address) {
        for (JsonElement app : seed.getAsJsonArray("apps")) apps.add(app.getAsJsonObject());
        this.address = address;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, byte[]> form = form(exchange);
        String route = exchange.getRequestURI().getPath().substring("/lanviza/".length());
        JsonObject answer = new JsonObject();
        int status = 200;
        String token = text(form, "sessionToken");
        switch (route) {
            case "distribution/status": {
                JsonObject app = app("apiKey", text(form, "apiKey"));
                answer.addProperty("status", app == null ? "fail" : app.get("distribution").getAsBoolean() ? "ok" : "disabled");
                if (app != null && !app.get("latestVersion").getAsString().equals(text(form, "appVersion"))) {
                    answer.add("autoUpdateUrl", app.get("downloadUrl"));
                }
                break;
            }
            case "feedback":
            case "feedback/anonymous":
                feedback.add(form);
                answer.addProperty("status", "ok");
                break;
            case "files":
                if (!sessionEvents.containsKey(token) || !form.containsKey("file")) {
                    answer.addProperty("status", "fail");
                    answer.addProperty("message", "no such session");
                } else {
                    files.put(token + "/" + text(form, "name"), form.get("file"));
                    answer.addProperty("status", "ok");
                    answer.addProperty("url", address + "files/" + token + "/" + text(form, "name"));
                }
                break;
            case "sessions/anonymous":
                if (app("appId", text(form, "appId")) == null) {
                    answer.addProperty("status", "fail");
                    answer.addProperty("code", 101);
                } else {
                    String started = UUID.randomUUID().toString();
                    sessionEvents.put(started, new ArrayList<>());
                    answer.addProperty("status", "ok");
                    answer.addProperty("sessionToken", started);
                }
                break;
            case "sessions/resume":
            case "events":
                if (!sessionEvents.containsKey(token)) {
                    status = 404;
                    answer.addProperty("status", "fail");
                } else if (route.equals("events")) {
                    sessionEvents.get(token).add(text(form, "data"));
                    answer.addProperty("status", "ok");
                } else {
                    answer.addProperty("endpointAddress", address);
                }
                break;
            default:
                status = 404;
                answer.addProperty("status", "fail");
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject app(String key, String value) {
        for (JsonObject app : apps) {
            if (app.get(key).getAsString().equals(value)) return app;
        }
        return null;
    }

    private static String text(Map<String, byte[]> form, String name) {
        return form.containsKey(name) ? new String(form.get(name), StandardCharsets.UTF_8) : null;
    }

    /** The request's fields: a url-encoded form, or a multipart one whose parts keep their bytes. */
    private static Map<String, byte[]> form(HttpExchange exchange) throws IOException {
        Map<String, byte[]> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            Map<String, List<String>> params = new HashMap<>();
            BackendServer.addParams(params, body);
            params.forEach((name, values) -> fields.put(name, values.get(values.size() - 1).getBytes(StandardCharsets.UTF_8)));
            return fields;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) continue;
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headersEnd + 4, part.length() - 2);
            fields.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return fields;
    }

    /** The feedback received, each with its fields (the screenshot's bytes among them). */
    public synchronized List<Map<String, byte[]>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** A file that a session uploaded under that name, or null. */
    public synchronized byte[] file(String sessionToken, String name) {
        return files.get(sessionToken + "/" + name);
    }

    /** The sessions started, each with the event batches that it sent. */
    public synchronized Map<String, List<String>> events() {
        Map<String, List<String>> copy = new LinkedHashMap<>();
        sessionEvents.forEach((token, batches) -> copy.put(token, new ArrayList<>(batches)));
        return copy;
    }
}
