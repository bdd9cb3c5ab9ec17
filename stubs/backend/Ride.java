// Stand-in for the app's own backend (its maker's API servers, which can't be had here): one ride
// as the stand-in keeps it, and its JSON in the form the app's ChamadaR / ChamadaAtendida read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class Ride {

    // status: 0 waiting, 1 cancelled by passenger, 2 ongoing, 3 finished, 4 cancelled by driver,
    // 5 expired (the app's RideStatus); andamento: 0 heading to passenger, 1 arrived, 2 on board.
    static final String WAITING = "0", CANCELED_BY_PASSENGER = "1", ONGOING = "2", FINISHED = "3",
            CANCELED_BY_DRIVER = "4", EXPIRED = "5";
    // A scheduled ride a driver accepted, waiting for its date (the stand-in's own state).
    static final String SCHEDULED = "6";
    // Ticket (in-app payment) statusPg: the app's TicketStatus / PaymentStatus.
    static final String TICKET_NONE = "0", TICKET_CANCELED = "1", TICKET_REQUESTED = "2", TICKET_PAID = "3";

    final int id;
    final long createdAt = System.currentTimeMillis();
    final String dataHoraChamada = Store.now();
    final String limiteEspera = Store.now(Store.OFFER_SECONDS);
    int tipo = 1;
    String status = WAITING;
    String andamento = "0";
    JsonObject passenger;
    double lat, lon;
    String rua = "", numero = "", bairro = "", cidade = "", estado = "", complemento = "";
    JsonObject destino;          // id, lat, lon, rua, numero, bairro, cidade, estado
    final JsonArray paradas = new JsonArray();   // stop points on the way: id, lat, lng, address, status, step, users
    String targetDriverId;       // a ride posted for one driver is offered to that driver only
    String driverId;             // the driver who accepted
    final Set<String> refusedBy = new HashSet<>();
    final Set<String> shownTo = new HashSet<>();
    int tipoPagamento;           // 0 money, 1 in-app, 2 company, 3 debit, 9 pix
    int tipoTarifa;              // 0 taximeter, 1 fixed fare
    int desconto;                // the discount (percent) the passenger asked for
    String valor = "";           // fixed fare, or the value the driver informed
    String ticketStatus = TICKET_NONE;
    String ticketValor = "";
    String distanciaPercorrida = "";
    String dataHoraEmbarque, dataHoraConclusao;
    String dataAgendamento, horaAgendamento;
    int motivoCancelamento;      // the driver's reason when he cancels a scheduled ride
    boolean cancelSeen;          // the driver acknowledged the passenger's cancelling
    boolean reciboEnviado;       // the driver sent the passenger the receipt
    Integer notaPassageiro;      // rating the passenger gave this driver (1..5)
    String comentario = "";
    boolean favorito, bloqueado;
    String link = "";            // analysis form of a ride under analysis (status 9)
    final JsonArray mensagens = new JsonArray();   // the ride's chat: rideId, userId, message, hour

    Ride(int id) {
        this.id = id;
    }

    boolean appPaid() {
        return tipoPagamento == 1 || tipoPagamento == 2;
    }

    boolean scheduled() {
        return dataAgendamento != null;
    }

    /** Seconds this waiting ride still stays open to offers. */
    long tempoRestante() {
        return Math.max(0, (createdAt + Store.OFFER_SECONDS * 1000L - System.currentTimeMillis()) / 1000);
    }

    JsonObject usuario() {
        JsonObject u = new JsonObject();
        for (String k : new String[]{"id", "nome", "foto", "ddd", "celular", "ddd2", "celular2", "quantidade", "mediaAvaliacao"}) {
            if (passenger.has(k)) u.add(k, passenger.get(k));
        }
        return u;
    }

    /** The ride in the form of the app's ChamadaR. */
    JsonObject chamada() {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("tipo", tipo);
        c.addProperty("idPassageiro", passenger.get("id").getAsInt());
        c.addProperty("idTaxista", driverId == null ? 0 : Integer.parseInt(driverId));
        c.addProperty("status", status);
        c.addProperty("andamento", andamento);
        c.addProperty("dataHoraChamada", dataHoraChamada);
        c.addProperty("limiteEspera", limiteEspera);
        c.addProperty("tempoRestante", String.valueOf(tempoRestante()));
        c.addProperty("lat", lat);
        c.addProperty("lon", lon);
        c.addProperty("rua", rua);
        c.addProperty("numero", numero);
        c.addProperty("bairro", bairro);
        c.addProperty("cidade", cidade);
        c.addProperty("estado", estado);
        c.addProperty("complemento", complemento);
        c.addProperty("origemCompleto", address(rua, numero, bairro, cidade, estado));
        c.addProperty("tipoPagamento", String.valueOf(tipoPagamento));
        c.addProperty("valor", valor);
        if (destino != null) {
            c.addProperty("idChamadaEnderecoDestino", destino.get("id").getAsInt());
            c.add("destino", destino.deepCopy());
            c.addProperty("latDestino", destino.get("lat").getAsString());
            c.addProperty("lonDestino", destino.get("lon").getAsString());
            c.addProperty("destinoCompleto", address(str(destino, "rua"), str(destino, "numero"), str(destino, "bairro"),
                    str(destino, "cidade"), str(destino, "estado")));
            c.addProperty("complementoDestinoCompleto", str(destino, "complemento"));
            double km = Store.km(lat, lon, destino.get("lat").getAsDouble(), destino.get("lon").getAsDouble());
            c.addProperty("tempoEstimado", String.valueOf(Math.round(km / 30.0 * 60) + 1));
            c.addProperty("valorEstimado", Store.money(5.0 + 3.2 * km));
            if (tipoTarifa == 1) {
                JsonObject info = new JsonObject();
                info.addProperty("mensagem", "Tarifa fixa");
                info.addProperty("km", Store.money(km));
                info.addProperty("valor", valor);
                c.add("infoTarifa", info);
            }
        }
        JsonObject filtros = new JsonObject();
        filtros.addProperty("wayticket", appPaid() ? 1 : 0);
        filtros.addProperty("cartao", tipoPagamento == 3 ? 1 : 0);
        filtros.addProperty("debito", tipoPagamento == 3 ? 1 : 0);
        filtros.addProperty("passageiros", 4);
        filtros.addProperty("favoritos", favorito ? 1 : 0);
        filtros.addProperty("tipoTarifa", tipoTarifa);
        filtros.addProperty("fareType", tipoTarifa);
        filtros.addProperty("desconto", desconto);
        c.add("filtros", filtros);
        c.add("usuario", usuario());
        JsonObject stops = new JsonObject();
        stops.add("points", paradas.deepCopy());
        stops.addProperty("total", paradas.size());
        c.add("pontosDeParada", stops);
        JsonObject ticket = new JsonObject();
        ticket.addProperty("statusPg", ticketStatus);
        c.add("wayticket", ticket);
        JsonObject chat = new JsonObject();
        chat.addProperty("topico", id + "RideChatEvent");
        chat.addProperty("aberto", ONGOING.equals(status) ? 1 : 0);
        chat.addProperty("disponivel", 1);
        c.add("chat", chat);
        JsonObject agendamento = new JsonObject();   // the app's OpenMobilityResponse, read on every accept
        agendamento.addProperty("chamadaAgendada", scheduled());
        agendamento.addProperty("dataAgendamento", scheduled() ? dataAgendamento : "");
        agendamento.addProperty("horaAgendamento", scheduled() ? horaAgendamento : "");
        c.add("corridaAgendada", agendamento);
        if (scheduled()) {
            c.addProperty("chamadaAgendada", true);
            c.addProperty("dataAgendamento", dataAgendamento);
            c.addProperty("horaAgendamento", horaAgendamento);
        }
        if (dataHoraEmbarque != null) c.addProperty("dataHoraEmbarque", dataHoraEmbarque);
        if (dataHoraConclusao != null) c.addProperty("dataHoraConclusao", dataHoraConclusao);
        if (!distanciaPercorrida.isEmpty()) c.addProperty("distanciaPercorrida", distanciaPercorrida);
        return c;
    }

    /** The ride in the form of the app's ChamadaAtendida: {chamada, usuario}. */
    JsonObject atendida() {
        JsonObject a = new JsonObject();
        a.add("chamada", chamada());
        a.add("usuario", usuario());
        return a;
    }

    /** One entry of the polling list "aguardando" (the app's ChamadaAguardandoResponse). */
    JsonObject aguardando(double driverLat, double driverLon) {
        JsonObject w = new JsonObject();
        double km = Store.km(driverLat, driverLon, lat, lon);
        w.addProperty("id", id);
        w.addProperty("idPassageiro", passenger.get("id").getAsInt());
        // kilometres: the app's WaitingRide.distanceInMeters multiplies "distancia" by 1000
        w.addProperty("distancia", Math.round(km * 1000) / 1000.0);
        w.addProperty("distanciaRota", Math.round(km * 1300) / 1000.0);
        w.addProperty("tempo", Math.round(km * 1.3 / 30.0 * 60) + 1);
        w.addProperty("lat", lat);
        w.addProperty("lon", lon);
        w.addProperty("tipo", tipo);
        w.addProperty("favoritos", favorito ? "1" : "0");
        // the app's order: air, boot, smoker, pet, wheelchair, bather, cheque, card, debit, passengers, favourite,
        // in-app ticket, category, return fee, discount, fare type
        String card = tipoPagamento == 3 ? "1" : "0";
        w.addProperty("opcionais", String.join(",", "0", "0", "0", "0", "0", "0", "0", card, card, "1",
                favorito ? "1" : "0", appPaid() ? "1" : "0", "0", "0", String.valueOf(desconto), String.valueOf(tipoTarifa)));
        w.addProperty("teste", false);
        w.addProperty("status", "WAITING");
        if (scheduled()) {
            w.addProperty("dataHoraAgendamento", dataAgendamento + " " + horaAgendamento);
            w.addProperty("chamadaAgendamento", "1");
        }
        return w;
    }

    static String address(String rua, String numero, String bairro, String cidade, String estado) {
        StringBuilder b = new StringBuilder(rua);
        if (!numero.isEmpty()) b.append(", ").append(numero);
        if (!bairro.isEmpty()) b.append(" - ").append(bairro);
        if (!cidade.isEmpty()) b.append(", ").append(cidade);
        if (!estado.isEmpty()) b.append(" - ").append(estado);
        return b.toString();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
