// Stand-in for the app's own backend (its maker's API servers, which can't be had here): scheduled
// rides — the driver's rides to do and cancelled ones, the one due now in the polling reply,
// starting it, his cancelling one (or its expiry), and acknowledging those the passenger cancelled.
// A scheduled ride is one posted with dataAgendamento (yyyy-MM-dd) and horaAgendamento (HH:mm) and
// accepted by a driver.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class SchedulingApi {

    /** How long before its time a scheduled ride is announced to its driver, and when it may start. */
    static final int ALERT_MINUTES = 60, START_MINUTES = 15;

    private SchedulingApi() {
    }

    static void register(BackendServer.Routes r) {
        r.driver("GET", "/api/v2/agendamentos", SchedulingApi::list);
        r.driver("GET", "/api/v2/agendamentos/cancelados", (c, s, d) -> {
            JsonArray list = new JsonArray();
            for (Ride ride : rides(s, d)) {
                if (Ride.CANCELED_BY_PASSENGER.equals(ride.status) && !ride.cancelSeen) list.add(item(ride));
            }
            JsonObject reply = Call.ok(null);
            reply.add("corridasCanceladas", list);
            return reply;
        });
        r.driver("POST", "/api/v2/agendamentos/confirmar", (c, s, d) -> {
            Ride ride = own(c, s, d);
            if (ride == null || !Ride.CANCELED_BY_PASSENGER.equals(ride.status)) return Call.error("chamada", "Agendamento não encontrado.");
            ride.cancelSeen = true;
            JsonObject reply = Call.ok(null, "Cancelamento confirmado.");
            reply.add("corridasCanceladas", new JsonArray());
            return reply;
        });
        r.driver("POST", "/api/v2/agendamentos/atender", (c, s, d) -> {
            Ride ride = own(c, s, d);
            if (ride == null || !Ride.SCHEDULED.equals(ride.status)) return status(false, "Agendamento não encontrado.");
            if (s.currentRide(d) != null) return status(false, "Você já está em uma corrida.");
            if (LocalDateTime.now().isBefore(time(ride).minusMinutes(START_MINUTES))) return status(false, "Ainda não é hora desta corrida.");
            ride.status = Ride.ONGOING;
            ride.andamento = "0";
            d.addProperty("chamadaAtual", ride.id);
            return status(true, "Corrida iniciada.");
        });
    }

    // GET /api/v2/agendamentos?hash&page&pageSize&order — rides to do and cancelled ones, by date
    private static JsonElement list(Call c, Store s, JsonObject d) {
        List<Ride> toDo = new ArrayList<>(), canceled = new ArrayList<>();
        for (Ride ride : rides(s, d)) {
            if (Ride.SCHEDULED.equals(ride.status)) toDo.add(ride);
            else if (Ride.CANCELED_BY_PASSENGER.equals(ride.status) || Ride.CANCELED_BY_DRIVER.equals(ride.status)) canceled.add(ride);
        }
        Comparator<Ride> byTime = Comparator.comparing(SchedulingApi::time);
        if ("desc".equals(c.param("order"))) byTime = byTime.reversed();
        toDo.sort(byTime);
        canceled.sort(byTime);
        int page = Math.max(1, c.intParam("page")), size = c.param("pageSize") == null ? 30 : Math.max(1, c.intParam("pageSize"));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.add("a_realizar", page(toDo, page, size));
        reply.add("a_realizarPagination", pagination(toDo.size(), page, size));
        reply.add("cancelados", page(canceled, page, size));
        reply.add("canceladosPagination", pagination(canceled.size(), page, size));
        return reply;
    }

    // PUT /v3/chamada/cancelar — JSON idChamada, motivo, descricao (no hash): the driver gives up a
    // scheduled ride, or it expires unstarted; the app takes 201 as done
    static JsonElement cancel(Call c, Store s) {
        Ride ride = s.ride(c.intParam("idChamada"));
        if (ride == null || !Ride.SCHEDULED.equals(ride.status)) return status(false, "Agendamento não encontrado.");
        ride.status = Ride.CANCELED_BY_DRIVER;
        ride.motivoCancelamento = c.intParam("motivo");
        ride.comentario = c.param("descricao", "");
        ride.dataHoraConclusao = Store.now();
        c.status = 201;
        return status(true, "Agendamento cancelado.");
    }

    /** The driver's scheduled ride due soonest, within the alert window, as the polling's "agendada". */
    static JsonObject due(Store s, JsonObject d) {
        Ride next = null;
        for (Ride ride : rides(s, d)) {
            if (Ride.SCHEDULED.equals(ride.status) && (next == null || time(ride).isBefore(time(next)))) next = ride;
        }
        if (next == null || LocalDateTime.now().isBefore(time(next).minusMinutes(ALERT_MINUTES))) return null;
        JsonObject chamada = next.chamada();
        chamada.addProperty("waitingRideStarted", !LocalDateTime.now().isBefore(time(next).minusMinutes(START_MINUTES)));
        chamada.addProperty("complementoDestino", next.destino == null ? "" : Ride.str(next.destino, "complemento"));
        JsonObject points = new JsonObject();
        points.add("points", new JsonArray());
        chamada.add("pontosDeParada", points);
        JsonObject agendada = new JsonObject();
        agendada.add("chamada", chamada);
        agendada.add("usuario", next.usuario());
        return agendada;
    }

    private static List<Ride> rides(Store s, JsonObject d) {
        List<Ride> list = new ArrayList<>();
        for (Ride ride : s.rides.values()) if (ride.scheduled() && Store.idOf(d).equals(ride.driverId)) list.add(ride);
        return list;
    }

    private static Ride own(Call c, Store s, JsonObject d) {
        Ride ride = s.ride(c.intParam("idChamada"));
        return ride != null && ride.scheduled() && Store.idOf(d).equals(ride.driverId) ? ride : null;
    }

    static LocalDateTime time(Ride ride) {
        return LocalDateTime.parse(ride.dataAgendamento + "T" + ride.horaAgendamento);
    }

    private static JsonArray page(List<Ride> rides, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rides.size(), page * size); i++) out.add(item(rides.get(i)));
        return out;
    }

    private static JsonObject pagination(int total, int page, int size) {
        JsonObject p = new JsonObject();
        p.addProperty("totalItems", String.valueOf(total));
        p.addProperty("totalPages", String.valueOf((total + size - 1) / size));
        p.addProperty("currentPage", String.valueOf(page));
        return p;
    }

    /** One ride as the app's scheduling lists read it. */
    private static JsonObject item(Ride ride) {
        JsonObject c = ride.chamada(), i = new JsonObject();
        i.addProperty("id", String.valueOf(ride.id));
        i.addProperty("status", ride.status);
        i.addProperty("dataAgendamento", ride.dataAgendamento);
        i.addProperty("horarioAgendamento", ride.horaAgendamento);
        i.addProperty("valorLiquido", ride.valor.isEmpty() ? Ride.str(c, "valorEstimado") : ride.valor);
        i.addProperty("origem", Ride.str(c, "origemCompleto"));
        i.addProperty("origemComplemento", ride.complemento);
        i.addProperty("destino", Ride.str(c, "destinoCompleto"));
        i.addProperty("destinoComplemento", ride.destino == null ? "" : Ride.str(ride.destino, "complemento"));
        i.addProperty("metodoPagamento", new String[]{"Dinheiro", "Cartão", "Empresa", "Débito"}[Math.min(ride.tipoPagamento, 3)]);
        i.addProperty("pontosDeParada", "");
        if (ride.dataHoraConclusao != null) {
            i.addProperty("dataCancelamento", ride.dataHoraConclusao.substring(0, 10));
            i.addProperty("horarioCancelamento", ride.dataHoraConclusao.substring(11, 16));
        }
        return i;
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("mensagem", message);
        o.addProperty("message", message);
        return o;
    }
}
