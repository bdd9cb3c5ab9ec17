// Stand-in for the in-ride chat server (zapper.prod.ridechat.example, which can't be had here): keeps
// each ride's messages, answers a ride's history, takes a new message from the ride's driver or its
// passenger and triggers it on the realtime service (channel vdtChatApp, event "<rideId>RideChatEvent").
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ChatApi {

    private ChatApi() {
    }

    static void register(BackendServer.Routes r) {
        // GET /chat/{rideId} — header hash; the ride's messages (404 while it has none)
        r.driver("GET", "/chat/{rideId}", (c, s, d) -> {
            Ride ride = s.ride(c.intParam("rideId"));
            if (ride == null || !Store.idOf(d).equals(ride.driverId)) return Call.error("chamada", "Corrida não encontrada.");
            if (ride.mensagens.size() == 0) c.status = 404;
            return ride.mensagens.deepCopy();
        });
        // POST /chat/ — header hash, JSON rideId, userId, message, hour
        r.driver("POST", "/chat", (c, s, d) -> {
            Ride ride = s.ride(c.intParam("rideId"));
            if (ride == null || !Store.idOf(d).equals(ride.driverId)) return Call.error("chamada", "Corrida não encontrada.");
            return send(c, ride, c.intParam("userId"));
        });
        // the passenger's side: POST /passageiro/chamada/{id}/chat — JSON message
        r.add("POST", "/passageiro/chamada/{id}/chat", (c, s) -> {
            Ride ride = s.ride(c.intParam("id"));
            if (ride == null) return Call.error("chamada", "Corrida não encontrada.");
            return send(c, ride, ride.passenger.get("id").getAsInt());
        });
    }

    private static JsonElement send(Call c, Ride ride, int userId) {
        if (!Ride.ONGOING.equals(ride.status)) return Call.error("chamada", "Corrida não está em andamento.");
        JsonObject message = new JsonObject();
        message.addProperty("rideId", ride.id);
        message.addProperty("userId", userId);
        message.addProperty("message", c.param("message", ""));
        message.addProperty("hour", c.param("hour", Store.now().substring(11, 16)));
        ride.mensagens.add(message);
        BackendServer.trigger("vdtChatApp", ride.id + "RideChatEvent", message);
        return message;
    }
}
