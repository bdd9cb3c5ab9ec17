// Stand-in for the app's own backend (its maker's API servers, which can't be had here): the
// driver's inbox (messages and the unread count), his notification history and campaigns with their answers and forms.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class InboxApi {

    private InboxApi() {
    }

    static void register(BackendServer.Routes r) {
        r.driver("POST", "/api/v2/mensagens/inbox", InboxApi::inbox);
        r.driver("POST", "/api/v2/mensagens/view", InboxApi::view);
        r.driver("POST", "/api/v2/mensagens/historico", InboxApi::history);
        r.driver("GET", "/v3/mensagem/sincronismo", (c, s, d) -> {
            String since = c.param("data", "");
            int total = 0;
            for (JsonObject m : messages(s, d)) {
                if (!read(d, m) && Ride.str(m, "dataHora").compareTo(since) > 0) total++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", total);
            return Call.ok(data);
        });
        r.driver("GET", "/v3/campanhas", InboxApi::campaign);
        r.driver("POST", "/v3/campanhas/{idCampanha}/respostas", InboxApi::answer);
        r.driver("PUT", "/v3/campanhas/{idCampanha}/respostas", InboxApi::answer);
        r.driver("POST", "/v3/campanhas/{idCampanha}/respostas/{idResposta}", InboxApi::form);
        r.driver("POST", "/v3/indicacao", InboxApi::referral);
    }

    /** Messages addressed to every driver ("para": "*") or to this one, newest first. */
    private static List<JsonObject> messages(Store s, JsonObject d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("mensagens")) {
            JsonObject m = e.getAsJsonObject();
            String to = Ride.str(m, "para");
            if (to.equals("*") || to.equals(Store.idOf(d))) out.add(m);
        }
        out.sort((a, b) -> Ride.str(b, "dataHora").compareTo(Ride.str(a, "dataHora")));
        return out;
    }

    private static boolean read(JsonObject d, JsonObject m) {
        return d.getAsJsonArray("mensagensLidas").contains(m.get("id"));
    }

    // POST /api/v2/mensagens/inbox — form hash, offset, limit
    private static JsonElement inbox(Call c, Store s, JsonObject d) {
        List<JsonObject> all = messages(s, d);
        int offset = Math.max(0, c.intParam("offset"));
        int limit = c.param("limit") == null ? 20 : c.intParam("limit");
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            JsonObject m = all.get(i);
            JsonObject item = new JsonObject();
            item.add("id", m.get("id"));
            item.add("titulo", m.get("titulo"));
            item.add("resumo", m.get("resumo"));
            item.add("dataHora", m.get("dataHora"));
            item.addProperty("leitura", read(d, m) ? "1" : "0");
            page.add(item);
        }
        JsonObject reply = Call.ok(null);
        reply.add("mensagens", page);
        return reply;
    }

    // POST /api/v2/mensagens/historico/ — form hash, limit, offset: the driver's notifications, newest first: his
    // messages and each colleague's finished ride (a notice he may report as a divergence)
    private static JsonElement history(Call c, Store s, JsonObject d) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : messages(s, d)) all.add(notice(Ride.str(m, "dataHora"), Ride.str(m, "titulo"), Ride.str(m, "conteudo"), ""));
        for (Ride r : s.rides.values()) {
            JsonObject colleague = r.driverId == null ? null : s.driverById(r.driverId);
            if (colleague == null || colleague == d || !Ride.FINISHED.equals(r.status)) continue;
            all.add(notice(r.dataHoraConclusao, Store.nameOf(colleague) + " acaba de atender mais uma chamada",
                    "Corrida concluída em " + r.dataHoraConclusao + ".", Store.idOf(colleague)));
        }
        all.sort((a, b) -> Ride.str(b, "dataHora").compareTo(Ride.str(a, "dataHora")));
        int offset = Math.max(0, c.intParam("offset"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + c.intParam("limit")); i++) page.add(all.get(i));
        JsonObject reply = Call.ok(null);
        reply.add("historico", page);
        return reply;
    }

    private static JsonObject notice(String dataHora, String titulo, String texto, String idRemetente) {
        JsonObject n = new JsonObject();
        n.addProperty("dataHora", dataHora);
        n.addProperty("titulo", titulo);
        n.addProperty("texto", texto);
        n.addProperty("idRemetente", idRemetente);
        return n;
    }

    // POST /api/v2/mensagens/view — form hash, idMensagem
    private static JsonElement view(Call c, Store s, JsonObject d) {
        for (JsonObject m : messages(s, d)) {
            if (Ride.str(m, "id").equals(c.param("idMensagem"))) {
                if (!read(d, m)) d.getAsJsonArray("mensagensLidas").add(m.get("id"));
                JsonObject reply = Call.ok(null);
                JsonObject mensagem = new JsonObject();
                mensagem.add("titulo", m.get("titulo"));
                mensagem.add("dataHora", m.get("dataHora"));
                mensagem.add("conteudo", m.get("conteudo"));
                reply.add("mensagem", mensagem);
                return reply;
            }
        }
        return Call.error("mensagem", "Mensagem não encontrada.");
    }

    /** The campaign answer this driver gave, or null. */
    private static JsonObject answerOf(Store s, JsonObject d, String campaignId) {
        for (JsonElement e : s.answers) {
            JsonObject a = e.getAsJsonObject();
            if (Ride.str(a, "idTaxista").equals(Store.idOf(d)) && Ride.str(a, "idCampanha").equals(campaignId)) return a;
        }
        return null;
    }

    // GET /v3/campanhas — the newest campaign this driver hasn't answered yes or no (data null: none)
    private static JsonElement campaign(Call c, Store s, JsonObject d) {
        JsonArray campaigns = s.list("campanhas");
        for (int i = campaigns.size() - 1; i >= 0; i--) {
            JsonObject campaign = campaigns.get(i).getAsJsonObject();
            JsonObject answer = answerOf(s, d, Ride.str(campaign, "id"));
            if (answer == null || "1".equals(Ride.str(answer, "resposta"))) return Call.ok(campaign.deepCopy());
        }
        return Call.ok(null);
    }

    private static JsonObject findCampaign(Store s, String id) {
        for (JsonElement e : s.list("campanhas")) {
            if (Ride.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    // POST or PUT /v3/campanhas/{id}/respostas — JSON {idCampanha, resposta 0 no | 1 later | 2 yes}
    // or, from the form, {resposta: idResposta, formResposta}
    private static JsonElement answer(Call c, Store s, JsonObject d) {
        String campaignId = c.param("idCampanha");
        JsonObject campaign = findCampaign(s, campaignId);
        if (campaign == null) return Call.error("campanha", "Campanha não encontrada.");
        if (c.json.has("formResposta")) return saveForm(s, d, campaign, c.param("formResposta"));
        String value = c.param("resposta", "");
        if (!value.matches("[012]")) return Call.error("resposta", "Resposta inválida.");
        JsonObject answer = answerOf(s, d, campaignId);
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("idResposta", s.nextAnswerId());
            answer.addProperty("idTaxista", Store.idOf(d));
            answer.addProperty("idCampanha", campaignId);
            s.answers.add(answer);
        }
        answer.addProperty("resposta", value);
        answer.addProperty("dataHora", Store.now());
        JsonObject data = new JsonObject();
        data.addProperty("idResposta", answer.get("idResposta").getAsInt());
        return Call.ok(data, "Resposta registrada.");
    }

    // POST /v3/campanhas/{id}/respostas/{idResposta} — JSON {resposta, formResposta}
    private static JsonElement form(Call c, Store s, JsonObject d) {
        JsonObject campaign = findCampaign(s, c.param("idCampanha"));
        if (campaign == null) return Call.error("campanha", "Campanha não encontrada.");
        return saveForm(s, d, campaign, c.param("formResposta", ""));
    }

    private static JsonElement saveForm(Store s, JsonObject d, JsonObject campaign, String form) {
        JsonObject answer = answerOf(s, d, Ride.str(campaign, "id"));
        if (answer == null) {
            answer = new JsonObject();
            answer.addProperty("idResposta", s.nextAnswerId());
            answer.addProperty("idTaxista", Store.idOf(d));
            answer.addProperty("idCampanha", Ride.str(campaign, "id"));
            s.answers.add(answer);
        }
        answer.addProperty("resposta", "2");
        answer.addProperty("formulario", form == null ? "" : form);
        JsonObject data = new JsonObject();
        data.addProperty("title", "Obrigado!");
        data.addProperty("text", "Recebemos suas respostas para \"" + campaign.getAsJsonObject("dialog").get("titulo").getAsString() + "\".");
        return Call.ok(data);
    }

    // POST /v3/indicacao — JSON telefone or email of the passenger the driver refers; kept in the driver's "indicacoes"
    private static JsonElement referral(Call c, Store s, JsonObject d) {
        String phone = c.param("telefone", ""), email = c.param("email", "");
        if (phone.isEmpty() && email.isEmpty()) return Call.error("indicacao", "Informe o telefone ou o e-mail.");
        if (!d.has("indicacoes")) d.add("indicacoes", new JsonArray());
        JsonObject referral = new JsonObject();
        if (!phone.isEmpty()) referral.addProperty("telefone", phone);
        if (!email.isEmpty()) referral.addProperty("email", email);
        referral.addProperty("dataHora", Store.now());
        d.getAsJsonArray("indicacoes").add(referral);
        return Call.ok(null, "Indicação registrada.");
    }
}
