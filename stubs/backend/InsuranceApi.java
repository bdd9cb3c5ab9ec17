// Stand-in for the app's own backend (its maker's API servers, which can't be had here): the
// insurance contract — the broker's WhatsApp, the stage the contract is at and its moves (initial
// quote in three phases, the offers priced from it, the chosen offer, the proposal's phases, the
// summary and the finish that stores the proposal), the pickers' lists (seed.json "seguro.listas"),
// the CEP lookup and the inspection's status. The insurance screens send no session hash, so the
// server keeps one contract (seed.json "seguro") and answers from it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class InsuranceApi {

    private InsuranceApi() {
    }

    static void register(BackendServer.Routes r) {
        r.add("GET", "/v3/taxistaSeguro/contratacao/corretor/whatsapp", InsuranceApi::broker);
        r.add("GET", "/v3/taxistaSeguro/contratacao/estagio", InsuranceApi::stage);
        r.add("GET", "/v3/taxistaSeguro/contratacao/vistoria/status", InsuranceApi::inspection);
        r.add("POST", "/v3/taxistaSeguro/contratacao/estagio/COTACAO_INICIAL/{fase}", InsuranceApi::quote);
        r.add("GET", "/v3/taxistaSeguro/contratacao/propostas", InsuranceApi::offers);
        r.add("POST", "/v3/taxistaSeguro/contratacao/estagio/OFERTAS_DE_SEGURO/{fase}", InsuranceApi::chooseOffer);
        r.add("POST", "/v3/taxistaSeguro/contratacao/estagio/PROPOSTA_DE_SEGURO/{fase}", InsuranceApi::proposal);
        r.add("GET", "/v3/taxistaSeguro/contratacao/resumo", InsuranceApi::summary);
        r.add("POST", "/v3/taxistaSeguro/contratacao/finaliza", InsuranceApi::finish);
        r.add("GET", "/v3/taxistaSeguro/contratacao/lista/{lista}", InsuranceApi::list);
        r.add("GET", "/v3/cnh/categoria", (c, s) -> Call.ok(contract(s).get("categoriasCnh").deepCopy()));
        r.add("GET", "/v1/zip", InsuranceApi::zip);
    }

    /** The payment codes the finish takes: bank debit, another card, the Porto card. */
    private static final Map<String, String> PAYMENTS = Map.of("52", "Débito em conta", "62", "Cartão de crédito", "97", "Cartão Porto");

    private static JsonObject lists(Store s) {
        return contract(s).getAsJsonObject("listas");
    }

    private static String stageOf(Store s) {
        return contract(s).get("estagio").getAsString();
    }

    private static void moveTo(Store s, String stage, int phase) {
        contract(s).addProperty("estagio", stage);
        contract(s).addProperty("fase", String.valueOf(phase));
    }

    /** The request's fields join the driver's data, which the stage's reply hands back to the screens. */
    private static JsonObject keep(Store s, Call c) {
        JsonObject user = contract(s).getAsJsonObject("usuario");
        c.json.entrySet().forEach(e -> { if (!e.getValue().isJsonNull()) user.add(e.getKey(), e.getValue().deepCopy()); });
        return user;
    }

    private static JsonElement wrongStage(Call c, String stage) {
        c.status = 409;
        return Call.error("estagio", "A contratação não está no estágio " + stage + ".");
    }

    // POST estagio/COTACAO_INICIAL/{fase} — RequestNextStage; the driver's data is kept, the
    // phase moves on, and after the third the offers are priced and the stage moves to the offers.
    private static JsonElement quote(Call c, Store s) {
        if (!"COTACAO_INICIAL".equals(stageOf(s))) return wrongStage(c, "COTACAO_INICIAL");
        int phase = c.intParam("fase");
        JsonObject quote = keep(s, c);
        if (phase < 3) {
            moveTo(s, "COTACAO_INICIAL", phase + 1);
        } else {
            contract(s).add("orcamentos", price(s, quote));
            contract(s).addProperty("numeroCotacao", "COT-" + (contract(s).get("cotacoes").getAsInt() + 1));
            contract(s).addProperty("cotacoes", contract(s).get("cotacoes").getAsInt() + 1);
            moveTo(s, "OFERTAS_DE_SEGURO", 1);
        }
        return Call.ok(null, "Fase " + phase + " da cotação recebida.");
    }

    /** Each insurer's base premium, less 5% a bonus class; the cheapest is the best offer. */
    private static JsonArray price(Store s, JsonObject quote) {
        String classe = quote.has("possuiBonus") && quote.get("possuiBonus").getAsBoolean() ? Ride.str(quote, "bonusClasse").replaceAll("\\D", "") : "";
        int bonus = classe.isEmpty() ? 0 : Integer.parseInt(classe);
        JsonArray budgets = new JsonArray();
        double best = Double.MAX_VALUE;
        for (JsonElement e : contract(s).getAsJsonArray("seguradoras")) {
            JsonObject insurer = e.getAsJsonObject();
            double premium = insurer.get("premioBase").getAsDouble() * (1 - 0.05 * Math.min(bonus, 10));
            best = Math.min(best, premium);
            JsonObject b = new JsonObject();
            b.addProperty("logotipo", "");
            b.addProperty("codigoOferta", insurer.get("codigoOferta").getAsInt());
            b.addProperty("nomeEmpresa", insurer.get("nomeEmpresa").getAsString());
            b.addProperty("infoDetalhada", "<p>" + insurer.get("nomeEmpresa").getAsString() + " — " + insurer.get("cobertura").getAsString() + "</p>");
            b.addProperty("premioFinal", "R$ " + Store.money(premium).replace('.', ','));
            b.addProperty("pagamentoCartaoPorto", "10x de R$ " + Store.money(premium * 0.95 / 10).replace('.', ','));
            b.addProperty("pagamentoCartaoParcelado", "10x de R$ " + Store.money(premium / 10).replace('.', ','));
            b.addProperty("pagamentoCartao", "R$ " + Store.money(premium).replace('.', ','));
            b.add("vantagens", insurer.getAsJsonArray("vantagens").deepCopy());
            b.addProperty("melhorOferta", false);
            budgets.add(b);
        }
        for (JsonElement e : budgets) {
            JsonObject b = e.getAsJsonObject();
            b.addProperty("melhorOferta", b.get("premioFinal").getAsString().equals("R$ " + Store.money(best).replace('.', ',')));
        }
        return budgets;
    }

    // GET propostas — data.orcamentos, data.numeroCotacao: the offers of the last quote
    private static JsonElement offers(Call c, Store s) {
        if (!contract(s).has("orcamentos")) return wrongStage(c, "OFERTAS_DE_SEGURO");
        JsonObject data = new JsonObject();
        data.add("orcamentos", contract(s).get("orcamentos").deepCopy());
        data.addProperty("numeroCotacao", contract(s).get("numeroCotacao").getAsString());
        return Call.ok(data);
    }

    // POST estagio/OFERTAS_DE_SEGURO/1 — numeroCotacao, codigoOferta: one of the quote's offers
    private static JsonElement chooseOffer(Call c, Store s) {
        if (!"OFERTAS_DE_SEGURO".equals(stageOf(s))) return wrongStage(c, "OFERTAS_DE_SEGURO");
        if (!contract(s).get("numeroCotacao").getAsString().equals(c.param("numeroCotacao"))) {
            c.status = 400;
            return Call.error("cotacao", "Cotação desconhecida.");
        }
        for (JsonElement e : contract(s).getAsJsonArray("orcamentos")) {
            if (e.getAsJsonObject().get("codigoOferta").getAsString().equals(c.param("codigoOferta"))) {
                contract(s).add("ofertaEscolhida", e.deepCopy());
                moveTo(s, "PROPOSTA_DE_SEGURO", 1);
                return Call.ok(null, "Oferta escolhida.");
            }
        }
        c.status = 400;
        return Call.error("oferta", "Oferta desconhecida.");
    }

    // POST estagio/PROPOSTA_DE_SEGURO/{fase} — RequestNextStateProposal; kept, the phase moves on
    private static JsonElement proposal(Call c, Store s) {
        if (!"PROPOSTA_DE_SEGURO".equals(stageOf(s))) return wrongStage(c, "PROPOSTA_DE_SEGURO");
        keep(s, c);
        moveTo(s, "PROPOSTA_DE_SEGURO", c.intParam("fase") + 1);
        return Call.ok(null, "Fase " + c.param("fase") + " da proposta recebida.");
    }

    // GET resumo — data: the proposal's summary as HTML, from what the server holds
    private static JsonElement summary(Call c, Store s) {
        if (!contract(s).has("ofertaEscolhida")) return wrongStage(c, "PROPOSTA_DE_SEGURO");
        JsonObject offer = contract(s).getAsJsonObject("ofertaEscolhida");
        JsonObject user = contract(s).getAsJsonObject("usuario");
        String driver = user.getAsJsonArray("taxistas").get(0).getAsJsonObject().get("nome").getAsString();
        String html = "<h3>Resumo da proposta " + contract(s).get("numeroCotacao").getAsString() + "</h3>"
                + "<p>Segurado: " + driver + "</p><p>Placa: " + user.get("placa").getAsString() + "</p>"
                + "<p>Seguradora: " + offer.get("nomeEmpresa").getAsString() + "</p>"
                + "<p>Prêmio: " + offer.get("premioFinal").getAsString() + "</p>"
                + "<p>Endereço: " + Ride.str(user, "endereco") + ", " + Ride.str(user, "numeroResidencial") + "</p>";
        return Call.ok(new com.google.gson.JsonPrimitive(html));
    }

    // POST finaliza — the payment (bank / other card / Porto card / new Porto card): the proposal
    // is stored with it and the contract moves on to the inspection.
    private static JsonElement finish(Call c, Store s) {
        if (!"PROPOSTA_DE_SEGURO".equals(stageOf(s))) return wrongStage(c, "PROPOSTA_DE_SEGURO");
        String method = PAYMENTS.get(c.param("codigoFormaPagamento", ""));
        String installments = c.param("quantidadeParcelas", "");
        if (method == null || installments.isEmpty()) {
            c.status = 400;
            return Call.error("pagamento", "Forma de pagamento inválida.");
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("numeroCotacao", contract(s).get("numeroCotacao").getAsString());
        stored.add("oferta", contract(s).get("ofertaEscolhida").deepCopy());
        stored.add("segurado", contract(s).getAsJsonObject("usuario").deepCopy());
        stored.addProperty("formaPagamento", method);
        stored.add("pagamento", c.json.deepCopy());
        contract(s).add("propostaFinalizada", stored);
        moveTo(s, "FINALIZACAO", 1);
        return Call.ok(null, "Proposta enviada.");
    }

    // GET lista/{lista} — the pickers' lists (seed.json seguro.listas)
    private static JsonElement list(Call c, Store s) {
        JsonElement list = lists(s).get(c.param("lista"));
        if (list == null) {
            c.status = 404;
            return Call.error("naoEncontrado", "Lista desconhecida.");
        }
        return Call.ok(list.deepCopy());
    }

    // GET /v1/zip/?data=&country=BR — data.address, neighborhood, city, state, zip
    private static JsonElement zip(Call c, Store s) {
        String cep = c.param("data", "").replaceAll("\\D", "");
        for (JsonElement e : contract(s).getAsJsonArray("ceps")) {
            if (e.getAsJsonObject().get("zip").getAsString().equals(cep)) return Call.ok(e.deepCopy());
        }
        c.status = 404;
        return Call.error("cep", "CEP não encontrado.");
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
