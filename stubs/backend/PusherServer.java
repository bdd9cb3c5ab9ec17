// Stand-in for the realtime service (Pusher's cluster sa1, wss://ws-sa1.pusher.com, which can't be had
// here): a WebSocket server (Java-WebSocket) that speaks the Pusher protocol to the app's served
// pusher-java-client: it greets each connection, subscribes it to the channels it asks for, answers
// pings, and hands each event that the server triggers to the channel's subscribers.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import javax.net.ssl.SSLContext;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class PusherServer extends WebSocketServer {

    private final Map<WebSocket, Set<String>> channels = new ConcurrentHashMap<>();

    PusherServer(InetSocketAddress address, SSLContext tls) {
        super(address);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
        setReuseAddr(true);
    }

    /** The server side's trigger: the event goes to every connection subscribed to the channel. */
    void trigger(String channel, String event, JsonObject data) {
        JsonObject m = message(event, data.toString());
        m.addProperty("channel", channel);
        channels.forEach((socket, subscribed) -> {
            if (subscribed.contains(channel) && socket.isOpen()) socket.send(m.toString());
        });
    }

    private static JsonObject message(String event, String data) {
        JsonObject m = new JsonObject();
        m.addProperty("event", event);
        m.addProperty("data", data);
        return m;
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        channels.put(socket, ConcurrentHashMap.newKeySet());
        socket.send(message("pusher:connection_established", "{\"socket_id\":\"" + socket.hashCode() + ".1\",\"activity_timeout\":120}").toString());
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        String event = m.get("event").getAsString();
        if ("pusher:ping".equals(event)) {
            socket.send(message("pusher:pong", "{}").toString());
        } else if ("pusher:subscribe".equals(event) || "pusher:unsubscribe".equals(event)) {
            String channel = m.getAsJsonObject("data").get("channel").getAsString();
            Set<String> subscribed = channels.get(socket);
            if (subscribed == null) return;
            if ("pusher:unsubscribe".equals(event)) {
                subscribed.remove(channel);
                return;
            }
            subscribed.add(channel);
            JsonObject ok = message("pusher_internal:subscription_succeeded", "{}");
            ok.addProperty("channel", channel);
            socket.send(ok.toString());
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        channels.remove(socket);
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        if (socket != null) channels.remove(socket);
        else System.err.println("backend stand-in: realtime server " + e);
    }

    @Override
    public void onStart() {
    }
}
