// Stand-in for the app's own backend (its maker's API servers, which can't be had here): the
// insurance contract — the broker's WhatsApp, the stage the contract is at, and the inspection's
// status. The insurance screens send no session hash, so the server keeps one contract (seed.json
// "seguro") and answers from it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class InsuranceApi {

    private InsuranceApi() {
    }

    static void register(BackendServer.Routes r) {
        r.add("GET", "/v3/taxistaSeguro/contratacao/corretor/whatsapp", InsuranceApi::broker);
        r.add("GET", "/v3/taxistaSeguro/contratacao/estagio", InsuranceApi::stage);
        r.add("GET", "/v3/taxistaSeguro/contratacao/vistoria/status", InsuranceApi::inspection);
    }

    private static JsonObject contract(Store s) {
        return s.seed.getAsJsonObject("seguro");
    }

    // GET taxistaSeguro/contratacao/corretor/whatsapp — data.url
    private static JsonElement broker(Call c, Store s) {
        JsonObject data = new JsonObject();
        data.addProperty("url", contract(s).get("corretorWhatsapp").getAsString());
        return Call.ok(data);
    }

    // GET taxistaSeguro/contratacao/estagio — data.usuario, data.estagio, data.fase
    private static JsonElement stage(Call c, Store s) {
        JsonObject data = new JsonObject();
        data.add("usuario", contract(s).getAsJsonObject("usuario").deepCopy());
        data.addProperty("estagio", contract(s).get("estagio").getAsString());
        data.addProperty("fase", contract(s).get("fase").getAsString());
        return Call.ok(data);
    }

    // GET taxistaSeguro/contratacao/vistoria/status — data.titulo, imagem, nomeSeguro, track[]
    private static JsonElement inspection(Call c, Store s) {
        return Call.ok(contract(s).getAsJsonObject("vistoria").deepCopy());
    }
}
