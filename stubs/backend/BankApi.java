// Stand-in for the app's own backend (its maker's API servers, which can't be had here): the
// driver's account — statement of entries and balances, voucher (ticket) transactions, payout
// requests and their cancelling with the payment password, the prepaid card's blocking and
// statement. A seed entry's "diasAtras" dates it
// that many days before today.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class BankApi {

    /** Wrong payment passwords in a row before the password is blocked. */
    static final int MAX_PASSWORD_ERRORS = 5;

    private BankApi() {
    }

    static void register(BackendServer.Routes r) {
        r.driver("POST", "/v3/contacorrente", BankApi::statement);
        r.driver("GET", "/v3/ticket/historico/{offset}/{limit}", (c, s, d) -> page(list(d, "tickets"), c));
        r.driver("GET", "/v3/solicitacaoPagamento/{offset}/{limit}", (c, s, d) -> {
            JsonObject data = new JsonObject();
            data.add("lancamentos", page(list(d, "solicitacoesPagamento"), c).get("data"));
            data.add("saldo", balance(d, null));
            return Call.ok(data);
        });
        r.driver("PUT", "/v3/solicitacaoPagamento/cancelar", BankApi::cancelPayout);
        r.driver("PUT", "/v3/taxista/cartao", BankApi::cardStatus);
        r.driver("PUT", "/v3/cartao/extrato/{offset}/{limit}", BankApi::cardStatement);
    }

    private static JsonArray list(JsonObject d, String name) {
        if (!d.has(name)) d.add(name, new JsonArray());
        return d.getAsJsonArray(name);
    }

    private static String date(JsonObject o) {
        return LocalDate.now().minusDays(o.get("diasAtras").getAsInt()).toString();
    }

    /** Balances from the entries up to the day before {@code before} (all entries when null). */
    private static JsonObject balance(JsonObject d, String before) {
        double saldo = 0, provisionado = 0;
        for (JsonElement e : list(d, "contaCorrente")) {
            JsonObject entry = e.getAsJsonObject();
            if (before == null || date(entry).compareTo(before) < 0) saldo += entry.get("valor").getAsDouble();
        }
        if (before == null) {
            for (JsonElement e : list(d, "solicitacoesPagamento")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("ativo").getAsInt() == 0 || p.get("ativo").getAsInt() == 2) provisionado += p.get("valor").getAsDouble();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("saldo", Store.money(saldo));
        o.addProperty("provisionado", Store.money(provisionado));
        o.addProperty("saldoDisponivel", Store.money(saldo - provisionado));
        return o;
    }

    // POST /v3/contacorrente — JSON dataIni, dataFim (yyyy-MM-dd); an account without payment data gets erroTipo "conta"
    private static JsonElement statement(Call c, Store s, JsonObject d) {
        if (!d.has("contaPagamento")) return Call.error("conta", "Cadastre sua conta de recebimento.");
        String from = c.param("dataIni", ""), to = c.param("dataFim", "");
        JsonArray entries = new JsonArray();
        for (JsonElement e : list(d, "contaCorrente")) {
            JsonObject entry = e.getAsJsonObject();
            String day = date(entry);
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
            JsonObject out = new JsonObject();
            out.add("id", entry.get("id"));
            out.add("nome", entry.get("nome"));
            out.add("descricao", entry.get("descricao"));
            out.addProperty("valor", Store.money(entry.get("valor").getAsDouble()));
            out.addProperty("data", day);
            entries.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("saldoAtual", balance(d, null));
        data.add("saldoAnterior", balance(d, from));
        data.add("lancamentos", entries);
        return Call.ok(data);
    }

    /** Items offset..offset+limit of a list, newest first, each dated from its "diasAtras". */
    private static JsonObject page(JsonArray all, Call c) {
        JsonArray out = new JsonArray();
        int offset = Math.max(0, c.intParam("offset"));
        for (int i = offset; i < Math.min(all.size(), offset + c.intParam("limit")); i++) {
            JsonObject item = all.get(all.size() - 1 - i).getAsJsonObject().deepCopy();
            String day = date(item) + " 10:00:00";
            item.remove("diasAtras");
            if (item.has("dataAprovacao")) item.addProperty("dataAprovacao", day);
            if (item.has("dataSolicitacao")) item.addProperty("dataSolicitacao", day);
            if (item.has("transactionDate")) item.addProperty("transactionDate", day);
            out.add(item);
        }
        return Call.ok(out);
    }

    // PUT /v3/solicitacaoPagamento/cancelar — JSON idSolicitacao, senhaPay; only a pending (ativo 0) request
    private static JsonElement cancelPayout(Call c, Store s, JsonObject d) {
        int errors = d.has("errosSenhaPay") ? d.get("errosSenhaPay").getAsInt() : 0;
        if (errors >= MAX_PASSWORD_ERRORS || !Ride.str(d, "senhaPay").equals(c.param("senhaPay", ""))) {
            JsonObject fail = Call.error("senhaSeguranca", "Senha de pagamento incorreta.");
            errors = Math.min(errors + 1, MAX_PASSWORD_ERRORS);
            d.addProperty("errosSenhaPay", errors);
            fail.addProperty("senhaAtiva", errors >= MAX_PASSWORD_ERRORS ? 2 : 1);
            fail.addProperty("bloqueado", errors >= MAX_PASSWORD_ERRORS);
            JsonObject data = new JsonObject();
            data.addProperty("tentativa", errors);
            data.addProperty("maximoErros", MAX_PASSWORD_ERRORS);
            fail.add("data", data);
            return fail;
        }
        d.addProperty("errosSenhaPay", 0);
        for (JsonElement e : list(d, "solicitacoesPagamento")) {
            JsonObject p = e.getAsJsonObject();
            if (!Ride.str(p, "id").equals(c.param("idSolicitacao"))) continue;
            if (p.get("ativo").getAsInt() != 0) return Call.error("solicitacao", "Esta solicitação não pode mais ser cancelada.");
            p.addProperty("ativo", 1);
            p.addProperty("dataAtualizacao", Store.now());
            return Call.ok(null, "Solicitação cancelada.");
        }
        return Call.error("solicitacao", "Solicitação não encontrada.");
    }

    // PUT /v3/taxista/cartao — JSON StatusCard {bloqueado}; a driver without a prepaid card gets 404
    private static JsonElement cardStatus(Call c, Store s, JsonObject d) {
        if (!d.has("cartaoCredito")) {
            c.status = 404;
            return Call.error("cartao", "Nenhum cartão pré-pago cadastrado.");
        }
        d.getAsJsonObject("cartaoCredito").addProperty("bloqueado", c.json.get("bloqueado").getAsBoolean());
        return Call.ok(null, "Status do cartão atualizado.");
    }

    /** The prepaid card's balance: the sum of its statement's entries. */
    static double cardBalance(JsonObject d) {
        double balance = 0;
        for (JsonElement e : list(d, "extratoCartao")) balance += e.getAsJsonObject().get("value").getAsDouble();
        return balance;
    }

    // PUT /v3/cartao/extrato/{offset}/{limit} — the card's entries newest first, each with the balance after it, in
    // "body" as ExtratoVDT reads them
    private static JsonElement cardStatement(Call c, Store s, JsonObject d) {
        JsonArray all = new JsonArray();
        double balance = 0;
        for (JsonElement e : list(d, "extratoCartao")) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            balance += entry.get("value").getAsDouble();
            entry.addProperty("balance", Double.parseDouble(Store.money(balance)));
            all.add(entry);
        }
        JsonObject reply = Call.ok(null);
        reply.add("body", page(all, c).get("data"));
        return reply;
    }
}
