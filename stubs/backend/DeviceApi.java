// Stand-in for the app's own backend (its maker's API servers, which can't be had here): what the
// driver's device reports on its own — the wake-up alarm's settings and the tracked location.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DeviceApi {

    private DeviceApi() {
    }

    static void register(BackendServer.Routes r) {
        r.driver("POST", "/v3/configuracao/despertador", DeviceApi::alarm);
        r.driver("PUT", "/v3/localizacao", DeviceApi::tracking);
    }

    // POST /v3/configuracao/despertador — JSON horario "H:M", dias (0 Sunday … 6 Saturday)
    private static JsonElement alarm(Call c, Store s, JsonObject d) {
        String time = c.param("horario", "");
        if (!time.matches("\\d{1,2}:\\d{1,2}") || !c.json.has("dias") || c.json.getAsJsonArray("dias").isEmpty()) {
            return Call.error("despertador", "Informe o horário e ao menos um dia.");
        }
        JsonObject alarm = new JsonObject();
        alarm.addProperty("horario", time);
        alarm.add("dias", c.json.getAsJsonArray("dias").deepCopy());
        d.add("despertador", alarm);
        return Call.ok(alarm.deepCopy());
    }

    // PUT /v3/localizacao — JSON lat, lon, direcao, altitude, velocidade, tipo, precisao, versaoApp
    private static JsonElement tracking(Call c, Store s, JsonObject d) {
        d.addProperty("lat", c.doubleParam("lat"));
        d.addProperty("lon", c.doubleParam("lon"));
        d.addProperty("localizacaoTipo", c.param("tipo", ""));
        return Call.ok(null);
    }
}
