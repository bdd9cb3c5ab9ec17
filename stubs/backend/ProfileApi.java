// Stand-in for the app's own backend (its maker's API servers, which can't be had here): the
// driver's standing — ride history and its deletion, ratings received and given, divergence reports, the rankings,
// the terms he accepts, the support phone list, his support-driver (volunteer) record — and the account deletion steps (pending
// payments, SMS code, delete). Answers from the Store's drivers and rides.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Serves a driver's profile requests from the Store: register binds each route to a handler, and
 * seedRides turns the seed's past rides into Ride objects that the history, rating and ranking
 * handlers read. Changes are kept on the driver's JsonObject: deleted history ids, ratings given,
 * reports, the volunteer record and the SMS code. Account deletion needs an order: sendCode stores
 * codigoSms, checkCode must match it to set smsValidado, and only then does deleteAccount remove
 * the driver. Rankings are recomputed on each call, highest first, with ties broken by id.
 */
final class ProfileApi {

    private ProfileApi() {
    }

    static void register(BackendServer.Routes r) {
        r.driver("POST", "/api/v2/chamadas/historico", ProfileApi::history);
        r.driver("DELETE", "/v3/historico/chamadas/{id}", ProfileApi::deleteHistory);
        r.driver("GET", "/v3/avaliacao/lista/recebida/{offset}/{limit}", ProfileApi::ratingsReceived);
        r.driver("POST", "/api/v2/avaliacoes/info", ProfileApi::passengerRating);
        r.driver("POST", "/api/v2/avaliacoes/avaliar", ProfileApi::ratePassenger);
        r.driver("GET", "/v3/divergencia/categoria/{n}", ProfileApi::divergenceReasons);
        r.driver("POST", "/v3/divergencia", ProfileApi::reportDivergence);
        r.driver("GET", "/v3/ranking", (c, s, d) -> Call.ok(ranking(s, "peso")));
        r.driver("GET", "/v3/ranking/pontosRecentes", (c, s, d) -> Call.ok(ranking(s, "pontosRecentes")));
        r.driver("GET", "/v3/ranking/favoritos", (c, s, d) -> Call.ok(ranking(s, "quantidadeFavoritos")));
        r.driver("GET", "/v3/ranking/posicao", (c, s, d) -> position(s, d, "peso"));
        r.driver("GET", "/v3/ranking/pontosRecentes/posicao", (c, s, d) -> position(s, d, "pontosRecentes"));
        r.driver("GET", "/v3/ranking/favoritos/posicao", (c, s, d) -> position(s, d, "quantidadeFavoritos"));
        r.driver("PUT", "/v3/termo", ProfileApi::acceptTerm);
        r.driver("GET", "/v3/voluntario", (c, s, d) -> d.has("voluntario") ? Call.ok(d.get("voluntario").deepCopy())
                : Call.error("cadastro", "Cadastro de taxista de apoio não encontrado."));
        r.driver("POST", "/v3/voluntario", ProfileApi::saveVolunteer);
        r.driver("PUT", "/v3/voluntario", ProfileApi::saveVolunteer);
        r.add("POST", "/api/v2/telefones/lista", (c, s) -> {
            JsonObject reply = Call.ok(null);
            reply.add("telefones", s.list("telefones").deepCopy());
            return reply;
        });
        r.add("GET", "/v3/pendencias", ProfileApi::pendingPayments);
        r.add("POST", "/v3/sms/enviar", ProfileApi::sendCode);
        r.add("POST", "/v3/sms/validar", ProfileApi::checkCode);
        r.driver("DELETE", "/v3/taxistas/deletar", ProfileApi::deleteAccount);
    }

    /** Past rides of seed.json's "corridas" (driver id, passenger id, status, values, ratings). */
    static void seedRides(Store s) {
        for (JsonElement e : s.list("corridas")) {
            JsonObject o = e.getAsJsonObject();
            Ride ride = s.newRide();
            ride.driverId = Ride.str(o, "idTaxista");
            for (JsonElement p : s.list("passageiros")) {
                if (Ride.str(p.getAsJsonObject(), "id").equals(Ride.str(o, "idPassageiro"))) ride.passenger = p.getAsJsonObject();
            }
            ride.status = Ride.str(o, "status");
            ride.rua = Ride.str(o, "rua");
            ride.numero = Ride.str(o, "numero");
            ride.bairro = Ride.str(o, "bairro");
            ride.cidade = Ride.str(o, "cidade");
            ride.tipoPagamento = o.get("tipoPagamento").getAsInt();
            ride.valor = Ride.str(o, "valor");
            String day = java.time.LocalDate.now().minusDays(o.get("diasAtras").getAsInt()) + " ";
            ride.dataHoraEmbarque = day + Ride.str(o, "hora") + ":00";
            ride.dataHoraConclusao = day + Ride.str(o, "hora") + ":00";
            ride.link = Ride.str(o, "link");
            if (o.has("destino")) ride.destino = o.getAsJsonObject("destino");
            if (o.has("notaPassageiro")) ride.notaPassageiro = o.get("notaPassageiro").getAsInt();
            ride.comentario = Ride.str(o, "comentario");
            ride.favorito = o.has("favorito") && o.get("favorito").getAsBoolean();
            ride.bloqueado = o.has("bloqueado") && o.get("bloqueado").getAsBoolean();
        }
    }

    /** The driver's rides still in his history (those he deleted are left out), newest first. */
    private static List<Ride> visibleHistory(Store s, JsonObject d) {
        List<Ride> list = new ArrayList<>();
        JsonArray removed = d.has("historicoRemovido") ? d.getAsJsonArray("historicoRemovido") : new JsonArray();
        for (Ride r : s.history(d)) {
            boolean past = !Ride.WAITING.equals(r.status) && !Ride.ONGOING.equals(r.status);
            if (past && !removed.contains(new com.google.gson.JsonPrimitive(String.valueOf(r.id)))) list.add(r);
        }
        return list;
    }

    // POST /api/v2/chamadas/historico/ — form hash, limit, offset
    private static JsonElement history(Call c, Store s, JsonObject d) {
        List<Ride> rides = visibleHistory(s, d);
        int offset = c.intParam("offset"), limit = c.intParam("limit") == 0 ? 20 : c.intParam("limit");
        JsonArray out = new JsonArray();
        for (int i = offset; i < rides.size() && i < offset + limit; i++) out.add(historyEntry(rides.get(i)));
        JsonObject reply = Call.ok(null);
        reply.add("historico", out);
        return reply;
    }

    /** One ride in the form of the app's HistoricoCorrida. */
    private static JsonObject historyEntry(Ride r) {
        JsonObject h = new JsonObject();
        String when = r.dataHoraConclusao == null || r.dataHoraConclusao.isEmpty() ? r.dataHoraChamada : r.dataHoraConclusao;
        h.addProperty("id", r.id);
        h.addProperty("idPassageiro", Ride.str(r.passenger, "id"));
        h.addProperty("data", when.substring(0, 10));
        h.addProperty("ativo", "1");
        h.addProperty("dataHoraAtendimento", when);
        h.addProperty("horaAtendimento", r.dataHoraEmbarque == null || r.dataHoraEmbarque.length() < 16 ? when.substring(11, 16) : r.dataHoraEmbarque.substring(11, 16));
        h.addProperty("horaConclusao", when.substring(11, 16));
        h.addProperty("endereco", Ride.address(r.rua, r.numero, r.bairro, r.cidade, r.estado));
        h.addProperty("nome", Ride.str(r.passenger, "nome"));
        h.addProperty("foto", Ride.str(r.passenger, "foto"));
        h.addProperty("celular", Ride.str(r.passenger, "ddd") + Ride.str(r.passenger, "celular"));
        double valor = r.valor.isEmpty() ? 0 : Double.parseDouble(r.valor.replace(',', '.'));
        double taxa = r.appPaid() ? Math.round(valor * 10) / 100.0 : 0;
        h.addProperty("valor", Store.money(valor));
        h.addProperty("valoLiquido", Store.money(valor - taxa));
        h.addProperty("taxa", Store.money(taxa));
        h.addProperty("taxaTaxista", Store.money(taxa));
        h.addProperty("monetizacao", "0");
        h.addProperty("status", r.status);
        h.addProperty("formaPagamento", String.valueOf(r.tipoPagamento));
        h.addProperty("pagamentoApp", r.appPaid() ? "1" : "0");
        h.addProperty("wayticket", r.appPaid() ? "1" : "0");
        h.addProperty("destino", r.destino == null ? "" : Ride.address(Ride.str(r.destino, "rua"), Ride.str(r.destino, "numero"),
                Ride.str(r.destino, "bairro"), Ride.str(r.destino, "cidade"), Ride.str(r.destino, "estado")));
        h.addProperty("link", r.link);
        return h;
    }

    // DELETE /v3/historico/chamadas/{id}
    private static JsonElement deleteHistory(Call c, Store s, JsonObject d) {
        for (Ride r : visibleHistory(s, d)) {
            if (String.valueOf(r.id).equals(c.param("id"))) {
                if (!d.has("historicoRemovido")) d.add("historicoRemovido", new JsonArray());
                d.getAsJsonArray("historicoRemovido").add(String.valueOf(r.id));
                return Call.ok(null, "Corrida excluída do histórico.");
            }
        }
        return Call.error("historico", "Corrida não encontrada no histórico.");
    }

    // GET /v3/avaliacao/lista/recebida/{offset}/{limit} — the passengers' ratings of this driver
    private static JsonElement ratingsReceived(Call c, Store s, JsonObject d) {
        List<Ride> rated = new ArrayList<>();
        for (Ride r : s.history(d)) if (r.notaPassageiro != null) rated.add(r);
        int offset = c.intParam("offset"), limit = c.intParam("limit");
        JsonArray out = new JsonArray();
        for (int i = offset; i < rated.size() && i < offset + limit; i++) {
            Ride r = rated.get(i);
            JsonObject a = new JsonObject();
            a.addProperty("id", String.valueOf(r.id));
            a.addProperty("idAvaliado", Store.idOf(d));
            a.addProperty("nome", Ride.str(r.passenger, "nome"));
            a.addProperty("anonimo", "0");
            a.addProperty("favorito", r.favorito ? "1" : "0");
            a.addProperty("blacklist", r.bloqueado ? "1" : "0");
            a.addProperty("notaUsuario", String.valueOf(r.notaPassageiro));
            a.addProperty("comentario", r.comentario);
            out.add(a);
        }
        return Call.ok(out);
    }

    private static JsonObject given(JsonObject d) {
        if (!d.has("avaliacoesDadas")) d.add("avaliacoesDadas", new JsonObject());
        return d.getAsJsonObject("avaliacoesDadas");
    }

    // GET /v3/divergencia/categoria/{n} — the reasons of seed.json's "categoriasDivergencia" of that kind (1: a colleague's ride)
    private static JsonElement divergenceReasons(Call c, Store s, JsonObject d) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("categoriasDivergencia")) {
            if (Ride.str(e.getAsJsonObject(), "tipo").equals(c.param("n"))) out.add(e);
        }
        return Call.ok(out);
    }

    // POST /v3/divergencia — JSON {idDenunciado, bloquear "1"/"0", mensagem, categoria}: kept among the driver's reports
    private static JsonElement reportDivergence(Call c, Store s, JsonObject d) {
        if (!d.has("divergencias")) d.add("divergencias", new JsonArray());
        d.getAsJsonArray("divergencias").add(c.json.deepCopy());
        return Call.ok(null, "Divergência registrada. Obrigado!");
    }

    // POST /api/v2/avaliacoes/info — form hash, idUsuario: the passenger and this driver's rating of him
    private static JsonElement passengerRating(Call c, Store s, JsonObject d) {
        String id = c.param("idUsuario", "");
        JsonObject passenger = null;
        for (JsonElement p : s.list("passageiros")) if (Ride.str(p.getAsJsonObject(), "id").equals(id)) passenger = p.getAsJsonObject();
        if (passenger == null) return Call.error("passageiro", "Passageiro não encontrado.");
        JsonObject mine = given(d).has(id) ? given(d).getAsJsonObject(id) : new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("nome", Ride.str(passenger, "nome"));
        info.addProperty("foto", Ride.str(passenger, "foto"));
        info.addProperty("quantidade", Ride.str(passenger, "quantidade"));
        info.addProperty("mediaAvaliacao", Double.parseDouble(Ride.str(passenger, "mediaAvaliacao")));
        info.addProperty("tipo", "p");
        info.addProperty("notaUsuario", mine.has("notaUsuario") ? mine.get("notaUsuario").getAsFloat() : 0);
        info.addProperty("favorito", mine.has("favorito") ? mine.get("favorito").getAsInt() : 0);
        info.addProperty("blacklist", mine.has("blacklist") ? mine.get("blacklist").getAsInt() : 0);
        info.addProperty("anonimo", mine.has("anonimo") ? mine.get("anonimo").getAsInt() : 0);
        info.addProperty("comentario", mine.has("comentario") ? mine.get("comentario").getAsString() : "");
        JsonObject reply = Call.ok(null);
        reply.add("info", info);
        return reply;
    }

    // POST /api/v2/avaliacoes/avaliar/ — form hash, idUsuario, notaUsuario, blacklist, favorito, comentario, anonimo
    private static JsonElement ratePassenger(Call c, Store s, JsonObject d) {
        int nota = c.intParam("notaUsuario");
        if (nota < 1 || nota > 5) return Call.error("nota", "Dê uma nota de 1 a 5.");
        if ("1".equals(c.param("blacklist")) && "1".equals(c.param("favorito"))) {
            return Call.error("avaliacao", "Um passageiro não pode ser favorito e bloqueado.");
        }
        JsonObject mine = new JsonObject();
        mine.addProperty("notaUsuario", nota);
        mine.addProperty("favorito", c.intParam("favorito"));
        mine.addProperty("blacklist", c.intParam("blacklist"));
        mine.addProperty("anonimo", c.intParam("anonimo"));
        mine.addProperty("comentario", c.param("comentario", ""));
        given(d).add(c.param("idUsuario", ""), mine);
        return Call.ok(null, "Avaliação enviada.");
    }

    /** Every driver's points: 10 a finished ride plus the passengers' ratings; recent ones the last 30 days. */
    private static JsonArray ranking(Store s, String by) {
        List<JsonObject> rows = new ArrayList<>();
        String since = java.time.LocalDate.now().minusDays(30).toString();
        for (JsonObject d : s.drivers) {
            if (!"t".equals(d.get("tipo").getAsString())) continue;
            int peso = 0, recentes = 0, favoritos = 0;
            for (Ride r : s.history(d)) {
                if (!Ride.FINISHED.equals(r.status)) continue;
                int points = 10 + (r.notaPassageiro == null ? 0 : r.notaPassageiro);
                peso += points;
                if (r.dataHoraConclusao != null && r.dataHoraConclusao.compareTo(since) >= 0) recentes += points;
                if (r.favorito) favoritos++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", Store.idOf(d));
            row.addProperty("nome", Store.nameOf(d));
            row.addProperty("foto", Ride.str(d.getAsJsonObject("taxista"), "foto"));
            row.addProperty("peso", String.valueOf(peso));
            row.addProperty("pontosRecentes", String.valueOf(recentes));
            row.addProperty("quantidadeFavoritos", String.valueOf(favoritos));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -o.get(by).getAsInt()).thenComparing(o -> o.get("id").getAsString()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", String.valueOf(i + 1));
            out.add(rows.get(i));
        }
        return out;
    }

    private static JsonElement position(Store s, JsonObject d, String by) {
        for (JsonElement e : ranking(s, by)) {
            if (Ride.str(e.getAsJsonObject(), "id").equals(Store.idOf(d))) {
                JsonObject data = new JsonObject();
                data.addProperty("rank", e.getAsJsonObject().get("rank").getAsInt());
                return Call.ok(data);
            }
        }
        return Call.error("ranking", "Você ainda não está no ranking.");
    }

    // PUT /v3/termo — JSON {idTermo}
    private static JsonElement acceptTerm(Call c, Store s, JsonObject d) {
        String id = c.param("idTermo", "");
        for (JsonElement t : s.list("termos")) {
            if (Ride.str(t.getAsJsonObject(), "id").equals(id)) {
                JsonArray accepted = d.getAsJsonArray("termosAceitos");
                if (!accepted.contains(t.getAsJsonObject().get("id"))) accepted.add(t.getAsJsonObject().get("id"));
                return Call.ok(null, "Termo aceito.");
            }
        }
        return Call.error("termo", "Termo não encontrado.");
    }

    // ---- account deletion (the app's Retrofit client sends no hash: the last driver to log in) ----

    // GET /v3/pendencias — in-app rides whose ticket is still unpaid
    private static JsonElement pendingPayments(Call c, Store s) {
        JsonObject d = s.driverByHash(c.hash());
        if (d == null) d = s.lastLogin;
        JsonArray out = new JsonArray();
        if (d != null) {
            for (Ride r : s.history(d)) {
                if (r.appPaid() && Ride.FINISHED.equals(r.status) && Ride.TICKET_REQUESTED.equals(r.ticketStatus)) {
                    JsonObject p = new JsonObject();
                    p.addProperty("titulo", "Corrida " + r.id);
                    p.addProperty("valorTotal", Store.money(Double.parseDouble(r.valor.replace(',', '.'))));
                    p.addProperty("dataRealizada", r.dataHoraConclusao);
                    out.add(p);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("pendencias", out);
        return reply;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    // POST /v3/sms/enviar — a new code for the driver's phone (written to the log: there is no SMS here)
    private static JsonElement sendCode(Call c, Store s) {
        JsonObject d = s.driverByHash(c.hash());
        if (d == null) d = s.lastLogin;
        if (d == null) return Call.error("sms", "Entre de novo no aplicativo.");
        String code = String.format("%04d", RANDOM.nextInt(10000));
        d.addProperty("codigoSms", code);
        System.out.println("SMS para " + Ride.str(d.getAsJsonObject("taxista"), "telefone1") + ": código " + code);
        return Call.ok(new com.google.gson.JsonPrimitive(Ride.str(d.getAsJsonObject("taxista"), "telefone1")), "Código enviado por SMS.");
    }

    // POST /v3/sms/validar — JSON {code}
    private static JsonElement checkCode(Call c, Store s) {
        JsonObject d = s.driverByHash(c.hash());
        if (d == null) d = s.lastLogin;
        if (d == null || !d.has("codigoSms") || !d.get("codigoSms").getAsString().equals(c.param("code", ""))) {
            return Call.error("codigo", "Código inválido.");
        }
        d.addProperty("smsValidado", true);
        return Call.ok(new com.google.gson.JsonPrimitive("Validado com Sucesso"), "Código confirmado.");
    }

    // DELETE /v3/taxistas/deletar?motivo&hash — after the SMS code was confirmed
    private static JsonElement deleteAccount(Call c, Store s, JsonObject d) {
        if (!d.has("smsValidado")) return Call.error("codigo", "Confirme o código enviado por SMS.");
        if (c.param("motivo", "").isEmpty()) return Call.error("motivo", "Informe o motivo.");
        s.drivers.remove(d);
        return Call.ok(null, "Conta excluída.");
    }

    // POST (new) and PUT (change) /v3/voluntario — JSON aceita, ativo, disponivel, telefone, observacao ("1"/"0" flags)
    private static JsonElement saveVolunteer(Call c, Store s, JsonObject d) {
        boolean exists = d.has("voluntario");
        if (c.method.equals("POST")) {
            if (!d.get("cadastroCompleto").getAsBoolean()) return Call.error("permissao", "Cadastro incompleto.");
            if (exists) return Call.error("duplicado", "Taxista de apoio já cadastrado.");
            if (!c.param("aceita", "0").equals("1")) return Call.error("", "Aceite os termos do taxista de apoio.");
        } else if (!exists) {
            return Call.error("cadastro", "Cadastro de taxista de apoio não encontrado.");
        }
        JsonObject v = new JsonObject();
        for (String k : new String[]{"aceita", "ativo", "disponivel", "telefone", "observacao"}) v.addProperty(k, c.param(k, ""));
        d.add("voluntario", v);
        return Call.ok(v.deepCopy(), "Dados salvos.");
    }
}
