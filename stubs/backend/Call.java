// Stand-in for the app's own backend (its maker's API servers, which can't be had here): one HTTP
// exchange as the handlers see it. Reads the app's form fields, JSON bodies, query and the "hash"
// header, and writes the {status, erro, erroTipo, mensagem, deslogar, data} envelope.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps one HttpExchange for the handlers, reading the whole request up front: a body starting
 * with "{" is parsed as a JSON object (an empty object if that fails), and any other non-empty
 * body is decoded as a form. param() then looks a name up in path variables, query, form and JSON,
 * in that order. hash() takes the "hash" header, else "Authorization" with any bearer or token
 * prefix removed, else that lookup. The static helpers build the reply envelope and write it as
 * UTF-8 JSON.
 */
final class Call {

    final String method;
    final String path;
    final String host;
    final Map<String, String> pathParams = new HashMap<>();
    private final Map<String, String> query = new HashMap<>();
    private final String rawQuery;
    private final Map<String, String> form = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    final JsonObject json;
    final String body;
    /** The reply's HTTP status; a handler sets it where the app checks another than 200. */
    int status = 200;

    Call(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceAll(":\\d+$", "");
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        rawQuery = exchange.getRequestURI().getRawQuery();
        decodeForm(rawQuery, query);
        body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject parsed = null;
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            try {
                parsed = JsonParser.parseString(trimmed).getAsJsonObject();
            } catch (RuntimeException notJson) {
                parsed = null;
            }
        } else if (!trimmed.isEmpty()) {
            decodeForm(trimmed, form);
        }
        json = parsed == null ? new JsonObject() : parsed;
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A request value by name: path, query, form field, then JSON body field. */
    String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        JsonElement e = json.get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Every value of a query parameter that the request repeats, in order. */
    List<String> all(String name) {
        List<String> values = new ArrayList<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                values.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    int intParam(String name) {
        try {
            return (int) Double.parseDouble(param(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double doubleParam(String name) {
        try {
            return Double.parseDouble(param(name, "0").replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The driver's session hash: header "hash", an "Authorization" header, or a "hash" field. */
    String hash() {
        String h = headers.get("hash");
        if (h == null) {
            String auth = headers.get("authorization");
            if (auth != null) h = auth.replaceFirst("(?i)^(bearer|token)\\s+", "");
        }
        if (h == null) h = param("hash");
        return h == null ? "" : h.trim();
    }

    // ---- replies -------------------------------------------------------------------------

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("erro", false);
        o.addProperty("deslogar", false);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data, String mensagem) {
        JsonObject o = ok(data);
        o.addProperty("mensagem", mensagem);
        return o;
    }

    static JsonObject error(String erroTipo, String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("erro", true);
        o.addProperty("erroTipo", erroTipo);
        o.addProperty("mensagem", mensagem);
        o.addProperty("deslogar", false);
        return o;
    }

    /** The reply to an unknown or replaced hash: the app ends the session on "deslogar". */
    static JsonObject loggedOut() {
        JsonObject o = error("deslogar", "Sua sessão expirou. Entre novamente.");
        o.addProperty("deslogar", true);
        return o;
    }

    static void send(HttpExchange exchange, int code, JsonElement reply) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
