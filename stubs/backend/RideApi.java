// Stand-in for the app's own backend (its maker's API servers, which can't be had here): rides —
// the polling stream, offers, accepting and refusing, the stages of an accepted ride, the fare and
// the in-app ticket — and the passenger's side that a test or the start drives over HTTP: post a
// ride for or near a driver, pay or reject the ticket, cancel, rate.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class RideApi {

    private RideApi() {
    }

    static void register(BackendServer.Routes r) {
        r.driver("POST", "/api/v2/taxistas/index", RideApi::poll);
        r.driver("POST", "/api/v2/chamadas/infoFull", RideApi::info);
        r.driver("POST", "/api/v2/chamadas/aceitarFull", RideApi::accept);
        r.driver("POST", "/api/v2/chamadas/avisaPassageiro", RideApi::arrived);
        r.driver("POST", "/v3/chamada/oferta", (c, s, d) -> {
            Ride ride = s.ride(c.intParam("idChamada"));
            if (ride == null) return Call.error("chamada", "Corrida não encontrada.");
            ride.shownTo.add(Store.idOf(d));
            return Call.ok(null);
        });
        r.driver("PUT", "/v3/chamada/rejeitar", RideApi::refuse);
        r.driver("PUT", "/v3/chamada/embarcar", RideApi::board);
        r.driver("GET", "/v3/chamada/destino/{idChamada}", (c, s, d) -> {
            Ride ride = s.ride(c.intParam("idChamada"));
            if (ride == null || ride.destino == null) return Call.error("destino", "Corrida sem destino.");
            return Call.ok(ride.destino.deepCopy());
        });
        r.driver("PUT", "/v3/chamada/valorCorrida", RideApi::informValue);
        r.driver("POST", "/api/v2/pontosDeParada/{status}", RideApi::stopPoint);
        r.driver("PUT", "/v3/chamada/concluir", RideApi::finish);
        r.add("PUT", "/v3/chamada/cancelar", (c, s) -> {
            JsonObject d = s.driverByHash(c.hash());
            // the scheduled-ride screens send no hash: the ride's id names it
            return d == null ? SchedulingApi.cancel(c, s) : cancelByDriver(c, s, d);
        });
        r.driver("PUT", "/v3/ticket/paga", RideApi::payTicket);
        r.driver("POST", "/v3/historico/chamadas/recibo/{idChamada}", (c, s, d) -> {
            Ride ride = ownRide(c, s, d);
            if (ride == null || !Ride.FINISHED.equals(ride.status)) return Call.error("chamada", "Só corridas concluídas têm recibo.");
            ride.reciboEnviado = true;
            return Call.ok(null, "Recibo enviado para o passageiro.");
        });
        r.driver("PUT", "/v3/ticket/rejeita", (c, s, d) -> {
            Ride ride = ownRide(c, s, d);
            if (ride == null || !ride.appPaid()) return Call.error("chamada", "Corrida sem pagamento pelo aplicativo.");
            if (Ride.TICKET_PAID.equals(ride.ticketStatus)) return Call.error("ticket", "O pagamento já foi concluído.");
            ride.ticketStatus = Ride.TICKET_CANCELED;
            return Call.ok(ticket(ride), "Pagamento cancelado.");
        });

        r.add("POST", "/passageiro/chamada", RideApi::postRide);
        r.add("GET", "/passageiro/chamada/{id}", (c, s) -> {
            Ride ride = s.ride(c.intParam("id"));
            return ride == null ? Call.error("chamada", "Corrida não encontrada.") : Call.ok(ride.chamada());
        });
        r.add("POST", "/passageiro/chamada/{id}/paga", (c, s) -> passengerTicket(c, s, Ride.TICKET_PAID));
        r.add("POST", "/passageiro/chamada/{id}/rejeita", (c, s) -> passengerTicket(c, s, Ride.TICKET_CANCELED));
        r.add("POST", "/passageiro/chamada/{id}/cancela", RideApi::cancelByPassenger);
        r.add("POST", "/passageiro/chamada/{id}/destino", RideApi::changeDestination);
        r.add("POST", "/passageiro/chamada/{id}/avalia", RideApi::rate);
    }

    // POST /api/v2/taxistas/index — form hash, lat, lon, dir, alt, vel, tipo, precisao, versaoApp, deviceToken
    private static JsonElement poll(Call c, Store s, JsonObject d) {
        if (c.param("lat") != null && c.doubleParam("lat") != 0) {
            d.addProperty("lat", c.doubleParam("lat"));
            d.addProperty("lon", c.doubleParam("lon"));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("deslogar", false);
        reply.addProperty("atualizacao", "");
        if (d.has("chamadaFinalizada")) {
            Ride ended = s.ride(d.get("chamadaFinalizada").getAsInt());
            d.remove("chamadaFinalizada");
            if (ended != null) reply.add("finalizada", ended.atendida());
        }
        Ride current = s.currentRide(d);
        if (current != null) {
            reply.add("atendida", current.atendida());
            if (!Ride.ONGOING.equals(current.status)) {
                // ended by the passenger: told once, then the driver is free again
                reply.add("finalizada", current.atendida());
                d.remove("chamadaAtual");
                current = null;
            }
        }
        JsonArray waiting = new JsonArray();
        if (current == null && s.available(d)) {
            for (Ride ride : s.offersFor(d)) waiting.add(ride.aguardando(s.lat(d), s.lon(d)));
        }
        reply.add("aguardando", waiting);
        JsonObject agendada = SchedulingApi.due(s, d);
        if (agendada != null) reply.add("agendada", agendada);
        return reply;
    }

    // POST /api/v2/chamadas/infoFull — form idChamada, hash
    private static JsonElement info(Call c, Store s, JsonObject d) {
        Ride ride = s.ride(c.intParam("idChamada"));
        if (ride == null) return Call.error("chamada", "Corrida não encontrada.");
        JsonObject data = new JsonObject();
        data.add("chamada", ride.chamada());
        return Call.ok(data);
    }

    // POST /api/v2/chamadas/aceitarFull — form hash, idChamada, lat, lon, distancia, versaoApp, tempo, corridaSugerida
    private static JsonElement accept(Call c, Store s, JsonObject d) {
        Ride ride = s.ride(c.intParam("idChamada"));
        if (ride == null) return Call.error("chamada", "Corrida não encontrada.");
        if (d.has("bloqueado") && d.get("bloqueado").getAsBoolean()) {
            JsonObject blocked = Call.error("bloqueado", "Você está bloqueado.");
            blocked.addProperty("bloqueado", true);
            return blocked;
        }
        Ride current = s.currentRide(d);
        if (current != null && Ride.ONGOING.equals(current.status)) {
            return Call.error("emCorrida", "Você já está em uma corrida.");
        }
        String id = Store.idOf(d);
        if (Ride.EXPIRED.equals(ride.status)) return Call.error("expirada", "O tempo para aceitar esta corrida acabou.");
        if (Ride.CANCELED_BY_PASSENGER.equals(ride.status)) return Call.error("cancelada", "O passageiro cancelou esta corrida.");
        if (!Ride.WAITING.equals(ride.status) || (ride.targetDriverId != null && !ride.targetDriverId.equals(id))) {
            return Call.error("chamadaAtendida", "Esta corrida já foi aceita por outro motorista.");
        }
        ride.driverId = id;
        if (ride.scheduled()) {
            // a scheduled ride waits for its date among the driver's rides to do
            ride.status = Ride.SCHEDULED;
            JsonObject data = new JsonObject();
            data.add("chamada", ride.chamada());
            return Call.ok(data, "Corrida agendada aceita.");
        }
        ride.status = Ride.ONGOING;
        ride.andamento = "0";
        d.addProperty("chamadaAtual", ride.id);
        JsonObject data = new JsonObject();
        data.add("chamada", ride.chamada());
        return Call.ok(data, "Corrida aceita.");
    }

    /** The ride named by idChamada (or the driver's current one) if it is this driver's. */
    private static Ride ownRide(Call c, Store s, JsonObject d) {
        Ride ride = c.param("idChamada") == null ? s.currentRide(d) : s.ride(c.intParam("idChamada"));
        return ride != null && Store.idOf(d).equals(ride.driverId) ? ride : null;
    }

    // POST /api/v2/chamadas/avisaPassageiro — form hash, lat, lon (the driver's current ride)
    private static JsonElement arrived(Call c, Store s, JsonObject d) {
        Ride ride = s.currentRide(d);
        if (ride == null || !Ride.ONGOING.equals(ride.status)) return Call.error("chamada", "Nenhuma corrida em andamento.");
        if ("0".equals(ride.andamento)) ride.andamento = "1";
        return Call.ok(null, "O passageiro foi avisado da sua chegada.");
    }

    // PUT /v3/chamada/rejeitar — JSON idChamada, tempo, distancia, tempoDecisao
    private static JsonElement refuse(Call c, Store s, JsonObject d) {
        Ride ride = s.ride(c.intParam("idChamada"));
        if (ride == null) return Call.error("chamada", "Corrida não encontrada.");
        String id = Store.idOf(d);
        ride.refusedBy.add(id);
        if (id.equals(ride.targetDriverId)) ride.targetDriverId = null;
        return Call.ok(null);
    }

    // PUT /v3/chamada/embarcar — JSON idChamada, route
    private static JsonElement board(Call c, Store s, JsonObject d) {
        Ride ride = ownRide(c, s, d);
        if (ride == null || !Ride.ONGOING.equals(ride.status)) return Call.error("chamada", "Corrida não está em andamento.");
        ride.andamento = "2";
        ride.dataHoraEmbarque = Store.now();
        JsonObject data = new JsonObject();
        if (ride.destino != null) data.add("destino", ride.destino.deepCopy());
        return Call.ok(data);
    }

    // POST /api/v2/pontosDeParada/{status}?hash&id — chegou: the driver is at the stop point; concluir: he leaves it
    private static JsonElement stopPoint(Call c, Store s, JsonObject d) {
        Ride ride = s.currentRide(d);
        String status = "chegou".equals(c.param("status")) ? "CHEGOU" : "concluir".equals(c.param("status")) ? "CONCLUIDO" : null;
        if (ride == null || status == null) return Call.error("pontoDeParada", "Ponto de parada não encontrado.");
        for (JsonElement p : ride.paradas) {
            if (Ride.str(p.getAsJsonObject(), "id").equals(c.param("id"))) {
                p.getAsJsonObject().addProperty("status", status);
                return Call.ok(null, "Ponto de parada atualizado.");
            }
        }
        return Call.error("pontoDeParada", "Ponto de parada não encontrado.");
    }

    // PUT /v3/chamada/valorCorrida — JSON idChamada, valor, distanciaPercorrida, route, rua… lat, lon
    private static JsonElement informValue(Call c, Store s, JsonObject d) {
        Ride ride = ownRide(c, s, d);
        if (ride == null || !Ride.ONGOING.equals(ride.status)) return Call.error("chamada", "Corrida não está em andamento.");
        double value = c.doubleParam("valor");
        if (ride.tipoTarifa != 1) {
            if (value <= 0) return Call.error("valor", "Informe o valor da corrida.");
            ride.valor = Store.money(value);
        }
        ride.distanciaPercorrida = c.param("distanciaPercorrida", "");
        JsonObject data = new JsonObject();
        JsonObject chamada = new JsonObject();
        chamada.addProperty("valor", ride.valor);
        data.add("chamada", chamada);
        if (ride.appPaid()) {
            double limit = ride.passenger.has("limite") ? ride.passenger.get("limite").getAsDouble() : Double.MAX_VALUE;
            ride.ticketValor = Store.money(Math.min(Double.parseDouble(ride.valor), limit));
            ride.ticketStatus = Ride.TICKET_REQUESTED;
            data.add("ticket", ticket(ride));
            data.addProperty("senhaCpf", true);
        }
        return Call.ok(data);
    }

    private static JsonObject ticket(Ride ride) {
        JsonObject t = new JsonObject();
        t.addProperty("statusPg", Integer.parseInt(ride.ticketStatus));
        t.addProperty("idMoeda", 1);
        t.addProperty("valor", ride.ticketValor);
        // the ticket's own code: 0 company, 1 paid through the app
        t.addProperty("tipoPagamento", ride.tipoPagamento == 2 ? "0" : "1");
        return t;
    }

    // PUT /v3/chamada/concluir — JSON idChamada
    private static JsonElement finish(Call c, Store s, JsonObject d) {
        Ride ride = ownRide(c, s, d);
        if (ride == null || !Ride.ONGOING.equals(ride.status)) return Call.error("chamada", "Corrida não está em andamento.");
        if (ride.appPaid() && Ride.TICKET_REQUESTED.equals(ride.ticketStatus)) {
            return Call.error("aguardandoPagamento", "O passageiro ainda não confirmou o pagamento.");
        }
        ride.status = Ride.FINISHED;
        ride.dataHoraConclusao = Store.now();
        endFor(d, ride);
        return Call.ok(new JsonObject(), "Corrida concluída.");
    }

    private static void endFor(JsonObject d, Ride ride) {
        d.remove("chamadaAtual");
        d.addProperty("chamadaFinalizada", ride.id);
    }

    // PUT /v3/chamada/cancelar — JSON idChamada, motivo, descricao
    private static JsonElement cancelByDriver(Call c, Store s, JsonObject d) {
        Ride ride = ownRide(c, s, d);
        if (ride == null || !Ride.ONGOING.equals(ride.status)) return Call.error("chamada", "Corrida não está em andamento.");
        ride.status = Ride.CANCELED_BY_DRIVER;
        ride.dataHoraConclusao = Store.now();
        endFor(d, ride);
        return Call.ok(null, "Corrida cancelada.");
    }

    // PUT /v3/ticket/paga — JSON chave (the passenger's password), valor, idChamada
    private static JsonElement payTicket(Call c, Store s, JsonObject d) {
        Ride ride = ownRide(c, s, d);
        if (ride == null || !ride.appPaid()) return Call.error("chamada", "Corrida sem pagamento pelo aplicativo.");
        if (!Ride.TICKET_REQUESTED.equals(ride.ticketStatus)) {
            JsonObject e = Call.error("statusPagamento", "Este pagamento não está aguardando confirmação.");
            e.add("data", ticket(ride));
            return e;
        }
        JsonObject data = new JsonObject();
        if (Ride.str(ride.passenger, "chave").equals(c.param("chave", c.param("senha", "")))) {
            ride.ticketStatus = Ride.TICKET_PAID;
            data.addProperty("statusPg", 3);
            return Call.ok(data, "Pagamento confirmado.");
        }
        int tries = ride.passenger.has("tentativas") ? ride.passenger.get("tentativas").getAsInt() + 1 : 1;
        ride.passenger.addProperty("tentativas", tries);
        if (tries >= 3) ride.ticketStatus = "9";
        data.addProperty("statusPg", Integer.parseInt(ride.ticketStatus));
        data.addProperty("tentativa", tries);
        data.addProperty("maximoErros", 3);
        JsonObject e = Call.error("senhaSeguranca", tries >= 3 ? "Transação bloqueada." : "Senha incorreta.");
        e.add("data", data);
        return e;
    }

    // ---- the passenger's side ------------------------------------------------------------

    // POST /passageiro/chamada — JSON {cpfTaxista | idTaxista, idPassageiro, lat, lon, rua, numero,
    // bairro, cidade, estado, complemento, destino{…}, pontosDeParada[{lat, lng, address}], tipoPagamento, tipoTarifa, valor, tipo}
    private static JsonElement postRide(Call c, Store s) {
        JsonObject driver = c.param("cpfTaxista") != null ? s.driverByCpf(c.param("cpfTaxista"))
                : c.param("idTaxista") != null ? s.driverById(c.param("idTaxista")) : null;
        if ((c.param("cpfTaxista") != null || c.param("idTaxista") != null) && driver == null) {
            return Call.error("taxista", "Motorista não encontrado.");
        }
        JsonObject passenger = null;
        for (JsonElement p : s.list("passageiros")) {
            if (passenger == null || Ride.str(p.getAsJsonObject(), "id").equals(c.param("idPassageiro"))) passenger = p.getAsJsonObject();
        }
        Ride ride = s.newRide();
        ride.passenger = passenger.deepCopy();
        if (c.param("lat") != null) {
            ride.lat = c.doubleParam("lat");
            ride.lon = c.doubleParam("lon");
        } else if (driver != null) {
            ride.lat = s.lat(driver) + 0.003;   // about 300 m from the driver
            ride.lon = s.lon(driver);
        } else {
            s.rides.remove(ride.id);
            return Call.error("origem", "Informe a origem (lat, lon) ou o motorista.");
        }
        if (driver != null) ride.targetDriverId = Store.idOf(driver);
        ride.rua = c.param("rua", "Avenida Paulista");
        ride.numero = c.param("numero", "1000");
        ride.bairro = c.param("bairro", "Bela Vista");
        ride.cidade = c.param("cidade", "São Paulo");
        ride.estado = c.param("estado", "SP");
        ride.complemento = c.param("complemento", "");
        ride.tipo = c.param("tipo") == null ? 1 : c.intParam("tipo");
        ride.tipoPagamento = c.intParam("tipoPagamento");
        ride.tipoTarifa = c.intParam("tipoTarifa");
        ride.desconto = c.intParam("desconto");
        if (c.json.has("destino")) {
            ride.destino = c.json.getAsJsonObject("destino").deepCopy();
            ride.destino.addProperty("id", ride.id * 10 + 1);
        }
        if (c.json.has("pontosDeParada")) {
            for (JsonElement p : c.json.getAsJsonArray("pontosDeParada")) {
                JsonObject point = p.getAsJsonObject().deepCopy();
                point.addProperty("id", ride.id * 100 + ride.paradas.size() + 1);
                point.addProperty("step", ride.paradas.size() + 1);
                point.addProperty("status", "A_CAMINHO");
                point.add("users", new JsonArray());
                ride.paradas.add(point);
            }
        }
        if (ride.tipoTarifa == 1) {
            if (ride.destino == null && c.param("valor") == null) {
                s.rides.remove(ride.id);
                return Call.error("valor", "Tarifa fixa precisa de destino ou valor.");
            }
            ride.valor = c.param("valor") != null ? Store.money(c.doubleParam("valor"))
                    : Store.money(5.0 + 3.2 * Store.km(ride.lat, ride.lon, ride.destino.get("lat").getAsDouble(), ride.destino.get("lon").getAsDouble()));
        }
        if (c.param("dataAgendamento") != null) {
            ride.dataAgendamento = c.param("dataAgendamento");
            ride.horaAgendamento = c.param("horaAgendamento", "12:00");
        }
        return Call.ok(ride.chamada(), "Corrida solicitada.");
    }

    private static JsonElement passengerTicket(Call c, Store s, String newStatus) {
        Ride ride = s.ride(c.intParam("id"));
        if (ride == null || !ride.appPaid()) return Call.error("chamada", "Corrida sem pagamento pelo aplicativo.");
        if (!Ride.TICKET_REQUESTED.equals(ride.ticketStatus)) return Call.error("statusPagamento", "Nenhum pagamento aguardando confirmação.");
        ride.ticketStatus = newStatus;
        return Call.ok(ticket(ride), Ride.TICKET_PAID.equals(newStatus) ? "Pagamento confirmado." : "Pagamento recusado.");
    }

    private static JsonElement cancelByPassenger(Call c, Store s) {
        Ride ride = s.ride(c.intParam("id"));
        if (ride == null) return Call.error("chamada", "Corrida não encontrada.");
        if (!Ride.WAITING.equals(ride.status) && !Ride.ONGOING.equals(ride.status) && !Ride.SCHEDULED.equals(ride.status)) {
            return Call.error("chamada", "Esta corrida já terminou.");
        }
        ride.status = Ride.CANCELED_BY_PASSENGER;
        ride.dataHoraConclusao = Store.now();
        return Call.ok(ride.chamada(), "Corrida cancelada.");
    }

    // JSON lat, lon, rua, numero, bairro, cidade, estado, complemento: the ride's new destination, under a new id
    private static JsonElement changeDestination(Call c, Store s) {
        Ride ride = s.ride(c.intParam("id"));
        if (ride == null || !Ride.ONGOING.equals(ride.status)) return Call.error("chamada", "Corrida não está em andamento.");
        int previous = ride.destino == null ? ride.id * 10 : ride.destino.get("id").getAsInt();
        ride.destino = c.json.deepCopy();
        ride.destino.addProperty("id", previous + 1);
        return Call.ok(ride.chamada(), "Destino alterado.");
    }

    // JSON {nota 1..5, favorito, bloqueado}: feeds the driver's ratings, ranking and reputation
    private static JsonElement rate(Call c, Store s) {
        Ride ride = s.ride(c.intParam("id"));
        if (ride == null || !Ride.FINISHED.equals(ride.status)) return Call.error("chamada", "Só corridas concluídas são avaliadas.");
        int nota = c.intParam("nota");
        if (nota < 1 || nota > 5) return Call.error("nota", "A nota vai de 1 a 5.");
        ride.notaPassageiro = nota;
        ride.favorito = Boolean.parseBoolean(c.param("favorito", "false"));
        ride.bloqueado = Boolean.parseBoolean(c.param("bloqueado", "false"));
        ride.comentario = c.param("comentario", "");
        return Call.ok(ride.chamada(), "Avaliação registrada.");
    }
}
