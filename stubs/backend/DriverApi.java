// Stand-in for the app's own backend (its maker's API servers, which can't be had here): the
// driver's account — login, password recovery, pre-registration, the profile record (GET/PUT
// /v3/taxista, also served for the register host), /v3/taxista/info, the Pix key (/v3/pix/, GET /v3/taxista/pix), hash renewal, availability
// and terms.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class DriverApi {

    private DriverApi() {
    }

    static void register(BackendServer.Routes r) {
        r.add("POST", "/api/v2/login/loga", DriverApi::login);
        r.add("POST", "/api/v2/login/recuperar", DriverApi::recoverPassword);
        r.driver("POST", "/v3/login/pagamento/recuperar", (c, s, d) ->
                Call.ok(null, "Enviamos as instruções para " + email(d) + "."));
        r.add("POST", "/v3/taxista/verificaCpf", DriverApi::checkCpf);
        r.add("POST", "/api/v2/taxistas/cadastroSimplificado", DriverApi::preRegister);
        r.driver("POST", "/v3/taxista/info", DriverApi::info);
        r.driver("GET", "/v3/taxista", (c, s, d) -> Call.ok(record(d)));
        r.driver("PUT", "/v3/taxista", DriverApi::update);
        r.add("POST", "/v3/pix", DriverApi::savePix);
        r.add("PUT", "/v3/pix", DriverApi::savePix);
        r.add("GET", "/v3/taxista/pix", DriverApi::pix);
        r.driver("PUT", "/v3/taxista/hash", (c, s, d) -> {
            JsonObject data = new JsonObject();
            data.addProperty("hash", s.newHash(d));
            return Call.ok(data);
        });
        r.driver("POST", "/api/v2/taxistas/privacidade", DriverApi::availability);
        r.driver("PUT", "/v3/termo/aceite/{id}", DriverApi::acceptTerm);
    }

    // POST /api/v2/login/loga — form usuario (CPF), senha, versaoApp, so, dispositivo, deviceToken…
    private static JsonElement login(Call c, Store s) {
        JsonObject d = s.driverByCpf(c.param("usuario"));
        if (d == null || !d.get("senha").getAsString().equals(c.param("senha"))) {
            JsonObject fail = Call.error("login", "CPF ou senha inválidos.");
            fail.addProperty("bloqueado", false);
            return fail;
        }
        if (d.has("bloqueado") && d.get("bloqueado").getAsBoolean()) {
            JsonObject blocked = Call.error("bloqueado", "Este aparelho está bloqueado. Procure a central.");
            blocked.addProperty("bloqueado", true);
            return blocked;
        }
        d.addProperty("deviceToken", c.param("deviceToken", ""));
        JsonObject taxista = d.getAsJsonObject("taxista");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("bloqueado", false);
        reply.addProperty("hash", s.newHash(d));
        reply.addProperty("id", Store.idOf(d));
        reply.addProperty("usuario", d.get("usuario").getAsString());
        reply.addProperty("nome", Store.nameOf(d));
        reply.addProperty("tipo", d.get("tipo").getAsString());
        reply.addProperty("foto", Ride.str(taxista, "foto"));
        reply.addProperty("cadastroCompleto", d.get("cadastroCompleto").getAsBoolean());
        reply.addProperty("privacidade", d.get("privacidade").getAsString());
        reply.addProperty("atualizacao", "");
        reply.addProperty("atualizaFoto", Integer.parseInt(flag(d, "atualizaFoto")));
        reply.addProperty("atualizaOpcionais", flag(d, "atualizaOpcionais"));
        JsonArray mapa = new JsonArray();
        mapa.add("google");
        reply.add("mapa", mapa);
        reply.add("grupos", new JsonArray());
        reply.add("cidadesVinculadas", new JsonArray());
        JsonObject cidade = new JsonObject();
        JsonObject city = taxista.getAsJsonObject("cidade"), state = taxista.getAsJsonObject("estado");
        cidade.addProperty("idCidade", Ride.str(city, "id_cidade"));
        cidade.addProperty("cidade", Ride.str(city, "cidade"));
        cidade.addProperty("idEstado", Ride.str(state, "id_estado"));
        cidade.addProperty("uf", Ride.str(state, "uf"));
        cidade.addProperty("nome", Ride.str(state, "nome"));
        cidade.addProperty("idPais", "1");
        reply.add("cidade", cidade);
        return reply;
    }

    /** What the server asks the driver to update ("1": his photo, his car's optionals), from his record; "0" where it says nothing. */
    private static String flag(JsonObject d, String key) {
        return d.has(key) ? d.get(key).getAsString() : "0";
    }

    // POST /api/v2/login/recuperar — form usuario (CPF)
    private static JsonElement recoverPassword(Call c, Store s) {
        JsonObject d = s.driverByCpf(c.param("usuario"));
        if (d == null) return Call.error("cpf", "CPF não cadastrado.");
        return Call.ok(null, "Enviamos uma nova senha para " + email(d) + ".");
    }

    private static String email(JsonObject d) {
        String email = Ride.str(d.getAsJsonObject("taxista"), "email");
        int at = email.indexOf('@');
        return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
    }

    // POST /v3/taxista/verificaCpf — JSON {cpf}: erro false when the CPF is free to register
    private static JsonElement checkCpf(Call c, Store s) {
        String cpf = c.param("cpf", "").replaceAll("\\D", "");
        if (cpf.length() != 11) return Call.error("cpf", "CPF inválido.");
        if (s.driverByCpf(cpf) != null) return Call.error("cpfCadastrado", "Este CPF já está cadastrado.");
        return Call.ok(null, "CPF disponível.");
    }

    // POST /api/v2/taxistas/cadastroSimplificado — form ddd, estado, nome, cpf, email, cidade, senha1, celular
    private static JsonElement preRegister(Call c, Store s) {
        String cpf = c.param("cpf", "").replaceAll("\\D", "");
        if (cpf.length() != 11) return Call.error("cpf", "CPF inválido.");
        if (s.driverByCpf(cpf) != null) return Call.error("cpfCadastrado", "Este CPF já está cadastrado.");
        String senha = c.param("senha1", "");
        if (senha.length() < 4) return Call.error("senha", "A senha precisa de ao menos 4 caracteres.");
        JsonObject taxista = new JsonObject();
        taxista.addProperty("nome", c.param("nome", ""));
        taxista.addProperty("cpf", cpf);
        taxista.addProperty("email", c.param("email", ""));
        taxista.addProperty("telefone1", c.param("ddd", "") + c.param("celular", ""));
        taxista.add("estado", find(s.list("estados"), "id_estado", c.param("estado", "")));
        taxista.add("cidade", find(s.list("cidades"), "id_cidade", c.param("cidade", "")));
        JsonObject d = new JsonObject();
        d.addProperty("tipo", "x");
        d.addProperty("senha", senha);
        d.addProperty("cadastroCompleto", false);
        d.add("taxista", taxista);
        JsonObject perfil = new JsonObject();
        d.add("perfil", perfil);
        d.add("carro", new JsonObject());
        d.add("documentos", new JsonArray());
        s.addDriver(d);
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.idOf(d));
        return Call.ok(data, "Cadastro realizado. Entre com seu CPF e senha.");
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (Ride.str(o, key).equals(value)) return o.deepCopy();
        }
        return new JsonObject();
    }

    /** The driver's record as the app's DataModel reads it (no password, no session data). */
    static JsonObject record(JsonObject d) {
        JsonObject m = new JsonObject();
        for (String k : new String[]{"taxista", "perfil", "carro", "documentos", "contaPagamento", "taxistaPix", "cartaoCredito"}) {
            if (d.has(k)) m.add(k, d.get(k).deepCopy());
        }
        m.getAsJsonObject("taxista").addProperty("id", Store.idOf(d));
        if (m.has("cartaoCredito")) {
            double balance = BankApi.cardBalance(d);
            m.getAsJsonObject("cartaoCredito").addProperty("saldo", balance);
            m.getAsJsonObject("cartaoCredito").addProperty("saldoFormatado", "R$ " + Store.money(balance).replace('.', ','));
        }
        return m;
    }

    // PUT /v3/taxista (and the register host's /v3/taxista) — JSON: parts of the DataModel
    private static JsonElement update(Call c, Store s, JsonObject d) {
        JsonObject in = c.json;
        if (in.has("taxista") && in.getAsJsonObject("taxista").has("senha")) {
            JsonObject t = in.getAsJsonObject("taxista");
            String current = Ride.str(t, "senhaAtual");
            if (!current.equals(d.get("senha").getAsString()) && !current.equals(appKey(d))) {
                return Call.error("senha", "Senha atual incorreta.");
            }
            d.addProperty("senha", t.get("senha").getAsString());
        }
        if (in.has("taxista")) {
            // the older profile screens send the state and the city by their ids
            JsonObject t = in.getAsJsonObject("taxista");
            if (t.has("estado") && t.get("estado").isJsonPrimitive()) t.add("estado", find(s.list("estados"), "id_estado", Ride.str(t, "estado")));
            if (t.has("cidade") && t.get("cidade").isJsonPrimitive()) t.add("cidade", find(s.list("cidades"), "id_cidade", Ride.str(t, "cidade")));
            // and no new photo as "" (CadastroService sends only a new one): the stored photo stays
            if (Ride.str(t, "foto").isEmpty()) t.remove("foto");
        }
        if (in.has("contaPagamento") && in.getAsJsonObject("contaPagamento").has("senha")
                && !Ride.str(in.getAsJsonObject("contaPagamento"), "senha").equals(d.get("senha").getAsString())) {
            return Call.error("senha", "Senha incorreta.");
        }
        s.keepImages(in);
        // what the mandatory data update asked for is done: a new photo, the car's optionals
        if (in.has("taxista") && in.getAsJsonObject("taxista").has("foto")
                && !Ride.str(in.getAsJsonObject("taxista"), "foto").equals(Ride.str(d.getAsJsonObject("taxista"), "foto"))) {
            d.remove("atualizaFoto");
        }
        if (in.has("carro")) d.remove("atualizaOpcionais");
        int etapa = d.getAsJsonObject("perfil").has("etapaCadastro")
                ? Integer.parseInt(Ride.str(d.getAsJsonObject("perfil"), "etapaCadastro")) : -1;
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String key = e.getKey();
            if (e.getValue().isJsonNull() || key.equals("body")) continue;
            if (e.getValue().isJsonObject() && d.has(key) && d.get(key).isJsonObject()) {
                merge(d.getAsJsonObject(key), e.getValue().getAsJsonObject());
            } else {
                d.add(key, e.getValue().deepCopy());
            }
            if (key.equals("taxista") || key.equals("perfil")) etapa = Math.max(etapa, 0);
            if (key.equals("documentos")) etapa = Math.max(etapa, 1);
            if (key.equals("carro")) etapa = Math.max(etapa, 2);
            if (key.equals("contaPagamento") || key.equals("taxistaPix") || key.equals("cartaoCredito")) etapa = 4;
        }
        d.getAsJsonObject("taxista").remove("senha");
        d.getAsJsonObject("taxista").remove("senhaAtual");
        if (d.has("contaPagamento")) d.getAsJsonObject("contaPagamento").remove("senha");
        d.getAsJsonObject("perfil").addProperty("etapaCadastro", String.valueOf(etapa));
        if (etapa >= 4) d.addProperty("cadastroCompleto", true);
        return Call.ok(record(d), "Dados salvos.");
    }

    /**
     * What the app sends as the current password when it asks for a new one without the old (the mandatory data
     * update): the SHA-1, in lowercase hex, of the driver's id, CPF and the app's salt.
     */
    private static String appKey(JsonObject d) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance("SHA-1").digest(
                    (Store.idOf(d) + Store.cpfOf(d) + "SALT_PLACEHOLDER").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // POST (new key) and PUT (change) /v3/pix/ — JSON PixSendModel {userId, hasPix 1/0, key, typeKey}
    private static JsonElement savePix(Call c, Store s) {
        JsonObject d = s.driverById(Ride.str(c.json, "userId"));
        if (d == null) return Call.error("userId", "Taxista não encontrado.");
        JsonObject pix = new JsonObject();
        pix.addProperty("hasPix", c.json.get("hasPix").getAsInt() == 1);
        pix.addProperty("key", Ride.str(c.json, "key"));
        pix.addProperty("typeKey", Ride.str(c.json, "typeKey"));
        d.add("taxistaPix", pix);
        return c.json;
    }

    // GET /v3/taxista/pix — the key held for the driver (sent without a hash: the last driver to log in)
    private static JsonElement pix(Call c, Store s) {
        JsonObject d = s.driverByHash(c.hash());
        if (d == null) d = s.lastLogin;
        JsonObject data = new JsonObject();
        if (d != null && d.has("taxistaPix")) data.add("taxistaPix", d.get("taxistaPix").deepCopy());
        return Call.ok(data);
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!e.getValue().isJsonNull()) into.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    // POST /v3/taxista/info — JSON FilterRequest {versaoApp, os, dispositivo, versaoSo, deviceToken, imei}
    private static JsonElement info(Call c, Store s, JsonObject d) {
        JsonObject data = new JsonObject();
        JsonObject carro = new JsonObject();
        for (Map.Entry<String, JsonElement> e : d.getAsJsonObject("carro").entrySet()) {
            String v = e.getValue().getAsString();
            if (v.matches("-?\\d+")) carro.addProperty(e.getKey(), Integer.parseInt(v));
            else carro.addProperty(e.getKey(), v);
        }
        data.add("carro", carro);
        JsonObject taxista = new JsonObject();
        taxista.addProperty("usuario", d.get("usuario").getAsString());
        taxista.addProperty("teste", d.has("teste") && d.get("teste").getAsBoolean());
        data.add("taxista", taxista);
        JsonObject voluntario = new JsonObject();
        voluntario.addProperty("permitido", d.get("cadastroCompleto").getAsBoolean());
        voluntario.addProperty("cadastrado", d.has("voluntario"));
        data.add("voluntario", voluntario);
        JsonObject conta = new JsonObject();
        conta.addProperty("criada", d.has("contaPagamento"));
        data.add("contaRecebimento", conta);
        JsonObject senha = new JsonObject();
        senha.addProperty("criada", true);
        senha.addProperty("ativo", 1);
        data.add("senhaPagamento", senha);
        JsonObject versao = new JsonObject();
        versao.addProperty("atualizacao", 0);
        versao.addProperty("dias", 0);
        data.add("versaoApp", versao);
        data.add("avaliacao", ratings(s, d));
        data.add("termos", terms(s, d));
        data.add("pendencias", pendencies(d));
        data.addProperty("atualizaOpcionais", flag(d, "atualizaOpcionais"));
        data.addProperty("atualizaFoto", flag(d, "atualizaFoto"));
        data.addProperty("privacidade", d.get("privacidade").getAsString());
        return Call.ok(data);
    }

    /** Ratings computed from the rides the passengers rated. */
    static JsonObject ratings(Store s, JsonObject d) {
        int count = 0, sum = 0, favourites = 0, blocks = 0, blocksUnrated = 0, favouritesRated = 0;
        for (Ride r : s.history(d)) {
            if (r.notaPassageiro != null) {
                count++;
                sum += r.notaPassageiro;
            }
            if (r.favorito) {
                favourites++;
                if (r.notaPassageiro != null) favouritesRated++;
            }
            if (r.bloqueado) {
                blocks++;
                if (r.notaPassageiro == null) blocksUnrated++;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("quantidade", String.valueOf(count));
        a.addProperty("mediaAvaliacao", count == 0 ? "0" : Store.money((double) sum / count));
        a.addProperty("totalFavoritos", String.valueOf(favourites));
        a.addProperty("totalBlacklist", String.valueOf(blocks));
        a.addProperty("totalBlacklistSemAvaliacao", String.valueOf(blocksUnrated));
        a.addProperty("totalFavoritosAvaliacao", String.valueOf(favouritesRated));
        return a;
    }

    static JsonArray terms(Store s, JsonObject d) {
        JsonArray out = new JsonArray();
        JsonArray accepted = d.getAsJsonArray("termosAceitos");
        for (JsonElement e : s.list("termos")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            // "2": a version he accepted before changed and asks to be accepted again
            t.addProperty("aceite", accepted.contains(t.get("id")) ? "1"
                    : d.has("termosAnteriores") && d.getAsJsonArray("termosAnteriores").contains(t.get("id")) ? "2" : "0");
            out.add(t);
        }
        return out;
    }

    /** Pending items: documents missing approval or past their expiry date. */
    static JsonArray pendencies(JsonObject d) {
        JsonArray out = new JsonArray();
        if (!d.has("documentos")) return out;
        String today = Store.today();
        for (JsonElement e : d.getAsJsonArray("documentos")) {
            JsonObject doc = e.getAsJsonObject();
            String validade = Ride.str(doc, "dataValidade");
            boolean expired = !validade.isEmpty() && validade.compareTo(today) < 0;
            if (!expired && "1".equals(Ride.str(doc, "aprovado"))) continue;
            JsonObject p = new JsonObject();
            p.addProperty("idPendenciaCategoria", "1"); // a document: the row opens the profile
            p.addProperty("nome", expired ? "Documento vencido" : "Documento em análise");
            p.addProperty("descricao", (expired ? "Envie de novo o documento vencido em " : "Documento enviado, aguardando aprovação. Validade: ") + validade);
            p.addProperty("verificar", expired ? "1" : "0");
            out.add(p);
        }
        return out;
    }

    // POST /api/v2/taxistas/privacidade — form hash, idPrivacidade (1 available, 2 busy)
    private static JsonElement availability(Call c, Store s, JsonObject d) {
        String id = c.param("idPrivacidade", "");
        if (!id.equals("1") && !id.equals("2")) return Call.error("privacidade", "Situação inválida.");
        if (id.equals("1") && "x".equals(d.get("tipo").getAsString())) {
            return Call.error("prospect", "Seu cadastro ainda está em análise.");
        }
        d.addProperty("privacidade", id);
        JsonObject data = new JsonObject();
        data.addProperty("privacidade", id);
        return Call.ok(data, id.equals("1") ? "Você está disponível." : "Você está ocupado.");
    }

    // PUT /v3/termo/aceite/{id}
    private static JsonElement acceptTerm(Call c, Store s, JsonObject d) {
        String id = c.param("id");
        for (JsonElement t : s.list("termos")) {
            if (Ride.str(t.getAsJsonObject(), "id").equals(id)) {
                JsonArray accepted = d.getAsJsonArray("termosAceitos");
                if (!accepted.contains(t.getAsJsonObject().get("id"))) accepted.add(t.getAsJsonObject().get("id"));
                JsonObject data = new JsonObject();
                data.add("termos", terms(s, d));
                return Call.ok(data, "Termo aceito.");
            }
        }
        return Call.error("termo", "Termo não encontrado.");
    }
}
