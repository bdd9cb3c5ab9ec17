// Stand-in for the app's own backend (its maker's API servers, which can't be had here): a small
// HTTP/HTTPS server, written from the app's callers, that answers the app's requests from its own
// state (Store). It listens on this machine only, on the ports the app's URLs name (4000 http,
// 4443 https); the JVM hosts file stubs/backend/hosts maps the app's host names to 127.0.0.1.
// Start it in-process with BackendServer.start(), or on its own with main().
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** A handler answers one request from the store; it returns the JSON reply. */
    interface Handler {
        JsonElement handle(Call call, Store store) throws Exception;
    }

    /** A handler for a logged-in driver: the request's hash picked him out. */
    interface DriverHandler {
        JsonElement handle(Call call, Store store, JsonObject driver) throws Exception;
    }

    static final class Routes {
        private final List<Object[]> table = new ArrayList<>();

        void add(String method, String pattern, Handler handler) {
            table.add(new Object[]{method, pattern.split("/"), handler});
        }

        /** A route whose request must carry a known hash; an unknown one gets "deslogar". */
        void driver(String method, String pattern, DriverHandler handler) {
            add(method, pattern, (call, store) -> {
                JsonObject driver = store.driverByHash(call.hash());
                return driver == null ? Call.loggedOut() : handler.handle(call, store, driver);
            });
        }

        Handler match(Call call) {
            String[] parts = call.path.replaceAll("/+$", "").split("/");
            for (Object[] route : table) {
                String[] pattern = (String[]) route[1];
                if (!route[0].equals(call.method) || pattern.length != parts.length) continue;
                boolean same = true;
                for (int i = 0; i < parts.length && same; i++) {
                    if (pattern[i].startsWith("{")) call.pathParams.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                    else same = pattern[i].equals(parts[i]);
                }
                if (same) return (Handler) route[2];
                call.pathParams.clear();
            }
            return null;
        }
    }

    public static final String BASE_DIR = System.getProperty("backend.dir", "stubs/backend");

    private static BackendServer running;

    private final Routes routes = new Routes();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final boolean log;
    private Store store;
    private PusherServer pusher;

    private BackendServer(boolean log) throws IOException {
        this.log = log;
        store = new Store(Path.of(BASE_DIR, "seed.json"));
        DriverApi.register(routes);
        RideApi.register(routes);
        SchedulingApi.register(routes);
        InboxApi.register(routes);
        ReferenceApi.register(routes);
        DeviceApi.register(routes);
        InsuranceApi.register(routes);
        BankApi.register(routes);
        ProfileApi.register(routes);
        RouteApi.register(routes);
        GeocodeApi.register(routes);
        ChatApi.register(routes);
    }

    /** Starts the stand-in on ports 4000 (http) and 4443 (https), once per JVM. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            BackendServer server = new BackendServer(Boolean.getBoolean("backend.log"));
            server.listen(Integer.getInteger("backend.http.port", 4000), Integer.getInteger("backend.https.port", 4443));
            running = server;
        }
        return running;
    }

    /** Puts the state back to the seed data (drivers, no rides). */
    public synchronized void reset() throws IOException {
        store = new Store(Path.of(BASE_DIR, "seed.json"));
    }

    /** A copy of the driver record of this CPF as the server holds it (null when unknown). */
    public synchronized JsonObject driver(String cpf) {
        JsonObject d = store.driverByCpf(cpf);
        return d == null ? null : d.deepCopy();
    }

    /** A copy of the insurance contract as the server holds it (stage, quote, proposal, finished proposal). */
    public synchronized JsonObject insurance() {
        return store.seed.getAsJsonObject("seguro").deepCopy();
    }

    /** A copy of the campaign answers the server holds. */
    public synchronized com.google.gson.JsonArray answers() {
        return store.answers.deepCopy();
    }

    /** The realtime service's trigger, as the app's server calls it. */
    static void trigger(String channel, String event, JsonObject data) {
        if (running != null) running.pusher.trigger(channel, event, data);
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.pusher.stop();
            } catch (InterruptedException ignored) {
            }
            running.servers.forEach(s -> s.stop(0));
            running.executor.shutdownNow();
            running = null;
        }
    }

    private void listen(int httpPort, int httpsPort) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        List<HttpServer> all = new ArrayList<>(List.of(http, https));
        // The CEP lookup's and the routing server's URLs (http://quest.example/v1/,
        // http://routes.rides.example/viaroute) and the geocoder's (http://geo.rides.example) name no port: plain HTTP on 80 where this
        // process may bind it (as root in a test's own network namespace).
        try {
            all.add(HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("backend.cep.port", 80)), 0));
        } catch (IOException notAllowed) {
            System.err.println("backend stand-in: no CEP port (" + notAllowed + ")");
        }
        // The chat server (https://zapper.prod.ridechat.example/) and the realtime service
        // (wss://ws-sa1.pusher.com) name no port: HTTPS on 443 and WSS on 443 of another loopback address.
        try {
            HttpsServer chat = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("backend.chat.port", 443)), 0);
            chat.setHttpsConfigurator(https.getHttpsConfigurator());
            all.add(chat);
        } catch (IOException notAllowed) {
            System.err.println("backend stand-in: no chat port (" + notAllowed + ")");
        }
        pusher = new PusherServer(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), Integer.getInteger("backend.pusher.port", 443)), tls());
        pusher.start();
        for (HttpServer s : all) {
            s.createContext("/", this::serve);
            s.createContext("/imagens/", this::image);
            s.setExecutor(executor);
            s.start();
            servers.add(s);
        }
    }

    /** TLS with the certificate in backend.p12, issued for the app's host names. */
    private static SSLContext tls() throws Exception {
        char[] password = "backend".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(BASE_DIR, "backend.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement reply;
        try {
            Call call = new Call(exchange);
            Handler handler = routes.match(call);
            if (handler == null) {
                code = 404;
                reply = Call.error("naoEncontrado", "Endereço desconhecido: " + call.method + " " + call.path);
            } else {
                synchronized (this) {
                    reply = handler.handle(call, store);
                    code = call.status;
                }
            }
            if (log) System.out.println(call.method + " " + call.host + call.path + " -> " + code + " " + reply);
        } catch (Exception e) {
            code = 500;
            reply = Call.error("servidor", String.valueOf(e));
            if (log) e.printStackTrace();
        }
        Call.send(exchange, code, reply);
    }

    /** GET /imagens/{name}: a picture the store keeps, with its content type; 404 for an unknown one. */
    private void image(HttpExchange exchange) throws IOException {
        Object[] image;
        synchronized (this) {
            image = store.images.get(exchange.getRequestURI().getPath().substring("/imagens/".length()));
        }
        if (log) System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (image == null ? 404 : 200));
        if (image == null) {
            Call.send(exchange, 404, Call.error("naoEncontrado", "Imagem desconhecida: " + exchange.getRequestURI().getPath()));
            return;
        }
        Call.send(exchange, 200, (String) image[0], (byte[]) image[1]);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("backend.log", "true");
        start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + Integer.getInteger("backend.http.port", 4000)
                + " and https://127.0.0.1:" + Integer.getInteger("backend.https.port", 4443));
        Thread.currentThread().join();
    }
}
