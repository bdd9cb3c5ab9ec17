// Stand-in for the app's own backend (its maker's API servers, which can't be had here): the
// reference lists the pickers load — states, cities, banks, car brands, models and versions (seed.json).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ReferenceApi {

    private ReferenceApi() {
    }

    static void register(BackendServer.Routes r) {
        r.add("GET", "/v3/estado/{idPais}", (c, s) -> Call.ok(select(s.list("estados"), "idPais", c.param("idPais"))));
        r.add("GET", "/v3/cidade/{idEstado}", (c, s) -> Call.ok(select(s.list("cidades"), "idEstado", c.param("idEstado"))));
        r.add("GET", "/v3/banco", (c, s) -> Call.ok(s.list("bancos").deepCopy()));
        r.add("GET", "/v3/carro/lista/marca", (c, s) -> Call.ok(s.list("marcas").deepCopy()));
        r.add("GET", "/v3/carro/lista/modelo/{idCarroMarca}",
                (c, s) -> Call.ok(select(s.list("modelos"), "idCarroMarca", c.param("idCarroMarca"))));
        r.add("GET", "/v3/carro/lista/versao/{idCarroModelo}",
                (c, s) -> Call.ok(select(s.list("versoes"), "idCarroModelo", c.param("idCarroModelo"))));
    }

    private static JsonArray select(JsonArray list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (Ride.str(o, key).equals(value)) out.add(o.deepCopy());
        }
        return out;
    }
}
