// Stand-in for the app's own backend (its maker's API servers, which can't be had here): the
// server's state. Drivers, passengers, campaigns, messages, terms and the reference lists (states,
// cities, banks, car brands and models) come from seed.json; rides, answers, sessions and the
// pictures the app sends are kept in memory from there on.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** How long a waiting ride stays open to offers before it expires. */
    static final int OFFER_SECONDS = 120;
    /** How far from a driver an open (not addressed) ride is still offered to him. */
    static final double OFFER_RADIUS_KM = 5.0;

    final JsonObject seed;
    final List<JsonObject> drivers = new ArrayList<>();
    final Map<Integer, Ride> rides = new LinkedHashMap<>();
    final JsonArray answers = new JsonArray();
    /** Where the pictures are served (BackendServer.image); the seed's pictures answer a blank placeholder. */
    static final String IMAGES = "http://api.example:4000/imagens/";
    private static final Pattern DATA_URL = Pattern.compile("data:([^;,]*);base64,(.*)", Pattern.DOTALL);
    /** The pictures by their name under IMAGES: {content type, bytes}. */
    final Map<String, Object[]> images = new HashMap<>();
    private int nextImageId = 1;
    private int nextRideId = 1000;
    private int nextDriverId = 900;
    private int nextAnswerId = 1;
    private final SecureRandom random = new SecureRandom();
    /** The driver who logged in last (requests that carry no hash, such as account deletion's, are his). */
    JsonObject lastLogin;

    Store(Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement d : seed.getAsJsonArray("taxistas")) {
            JsonObject driver = d.getAsJsonObject().deepCopy();
            if (!driver.has("privacidade")) driver.addProperty("privacidade", "2");
            driver.add("termosAceitos", new JsonArray());
            driver.add("mensagensLidas", new JsonArray());
            drivers.add(driver);
            nextDriverId = Math.max(nextDriverId, driver.get("id").getAsInt() + 1);
        }
        ProfileApi.seedRides(this);
        seedImages(seed, new Object[]{"image/jpeg", Files.readAllBytes(seedFile.resolveSibling("blank.jpg"))});
    }

    private void seedImages(JsonElement e, Object[] blank) {
        if (e.isJsonPrimitive() && e.getAsString().startsWith(IMAGES)) images.put(e.getAsString().substring(IMAGES.length()), blank);
        else if (e.isJsonArray()) e.getAsJsonArray().forEach(v -> seedImages(v, blank));
        else if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(f -> seedImages(f.getValue(), blank));
    }

    /** Keeps each picture that the request sends as a base64 data URL and puts a new address of it in its place. */
    void keepImages(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::keepImages);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            Matcher m = DATA_URL.matcher(f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : "");
            if (!m.matches()) {
                keepImages(f.getValue());
                continue;
            }
            String name = nextImageId++ + "." + m.group(1).substring(m.group(1).indexOf('/') + 1).replace("jpeg", "jpg");
            images.put(name, new Object[]{m.group(1), Base64.getMimeDecoder().decode(m.group(2))});
            f.setValue(new JsonPrimitive(IMAGES + name));
        }
    }

    JsonArray list(String name) {
        return seed.has(name) ? seed.getAsJsonArray(name) : new JsonArray();
    }

    // ---- drivers -------------------------------------------------------------------------

    JsonObject driverByHash(String hash) {
        if (hash == null || hash.isEmpty()) return null;
        for (JsonObject d : drivers) if (d.has("hash") && hash.equals(d.get("hash").getAsString())) return d;
        return null;
    }

    JsonObject driverByCpf(String cpf) {
        String digits = cpf == null ? "" : cpf.replaceAll("\\D", "");
        for (JsonObject d : drivers) if (digits.equals(cpfOf(d))) return d;
        return null;
    }

    JsonObject driverById(String id) {
        for (JsonObject d : drivers) if (d.get("id").getAsString().equals(id)) return d;
        return null;
    }

    static String cpfOf(JsonObject driver) {
        return driver.getAsJsonObject("taxista").get("cpf").getAsString();
    }

    static String nameOf(JsonObject driver) {
        return driver.getAsJsonObject("taxista").get("nome").getAsString();
    }

    static String idOf(JsonObject driver) {
        return driver.get("id").getAsString();
    }

    /** A new session hash; the one before it stops working (one login per driver). */
    String newHash(JsonObject driver) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String hash = HexFormat.of().formatHex(bytes);
        driver.addProperty("hash", hash);
        lastLogin = driver;
        return hash;
    }

    JsonObject addDriver(JsonObject driver) {
        driver.addProperty("id", String.valueOf(nextDriverId));
        driver.addProperty("usuario", String.valueOf(5000 + nextDriverId));
        nextDriverId++;
        driver.addProperty("privacidade", "2");
        driver.add("termosAceitos", new JsonArray());
        driver.add("mensagensLidas", new JsonArray());
        drivers.add(driver);
        return driver;
    }

    boolean available(JsonObject driver) {
        return "1".equals(driver.get("privacidade").getAsString());
    }

    double lat(JsonObject driver) {
        return driver.has("lat") ? driver.get("lat").getAsDouble() : 0;
    }

    double lon(JsonObject driver) {
        return driver.has("lon") ? driver.get("lon").getAsDouble() : 0;
    }

    // ---- rides ---------------------------------------------------------------------------

    Ride newRide() {
        Ride ride = new Ride(nextRideId++);
        rides.put(ride.id, ride);
        return ride;
    }

    Ride ride(int id) {
        expireOld();
        return rides.get(id);
    }

    /** The driver's accepted ride that is still going on, or the one whose end he hasn't been told. */
    Ride currentRide(JsonObject driver) {
        if (!driver.has("chamadaAtual")) return null;
        return rides.get(driver.get("chamadaAtual").getAsInt());
    }

    void expireOld() {
        for (Ride r : rides.values()) {
            if (Ride.WAITING.equals(r.status) && !r.scheduled() && r.tempoRestante() == 0) r.status = Ride.EXPIRED;
        }
    }

    /** Rides offered to this driver now: waiting, addressed to him or near him, not refused. */
    List<Ride> offersFor(JsonObject driver) {
        expireOld();
        List<Ride> offers = new ArrayList<>();
        String id = idOf(driver);
        for (Ride r : rides.values()) {
            if (!Ride.WAITING.equals(r.status) || r.refusedBy.contains(id)) continue;
            boolean addressed = id.equals(r.targetDriverId);
            boolean near = r.targetDriverId == null && km(lat(driver), lon(driver), r.lat, r.lon) <= OFFER_RADIUS_KM;
            if (addressed || near) offers.add(r);
        }
        return offers;
    }

    /** The driver's rides, newest first. */
    List<Ride> history(JsonObject driver) {
        List<Ride> list = new ArrayList<>();
        String id = idOf(driver);
        for (Ride r : rides.values()) if (id.equals(r.driverId)) list.add(0, r);
        return list;
    }

    int nextAnswerId() {
        return nextAnswerId++;
    }

    // ---- helpers -------------------------------------------------------------------------

    // Dates shown to the app use the wall clock (java.time); offer timeouts use
    // System.currentTimeMillis, which a Robolectric test moves with its own clock.
    static String now() {
        return now(0);
    }

    static String now(int plusSeconds) {
        return LocalDateTime.now().plusSeconds(plusSeconds).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
