/*
 * Parses HERE routing replies into Rota objects. buscaRota sends the request through
 * HereRouteService and parses the string reply in a wrapping listener, passing
 * RouteNotFoundException to onFail when the JSON lacks the expected shape.
 */
package br.com.aldevo.framework.route.routes.here;

import br.com.aldevo.framework.exceptions.RouteNotFoundException;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.models.Rota;
import br.com.aldevo.framework.route.routes.IRoute;
import br.com.aldevo.framework.utils.enums.RouteEnum;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HereRoute implements IRoute {

    private HereRouteService serviceRoute = new HereRouteService();

    @Override
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, final Response.Listener<List<Rota>> onSuccess, final Response.ErrorListener onFail ) {

        serviceRoute.buscaRota(origem, destino, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing happens before onSuccess, so a bad reply goes only to onFail.
                    // Exceptions thrown by onSuccess itself are not caught here.
                    onSuccess.onResponse(montaRota(response));
                } catch (RouteNotFoundException e) {
                    onFail.onErrorResponse(e);
                }
            }
        }, onFail);
    }

    @Override
    public List<Rota> montaRota(String json) throws RouteNotFoundException {
        try {
            List<Rota> rotas = new ArrayList<Rota>();
            HereRouteModel hereRouteModel = new Gson().fromJson(json, HereRouteModel.class);

            // Builds one Rota per route in response.route from its first leg only. A null
            // response, route list or leg array ends in RouteNotFoundException through the catch.
            for (HereRouteModel.Route route : hereRouteModel.getResponse().getRoute()) {
                Rota rota = new Rota();
                rota.setRouteEnum(RouteEnum.HERE);
                rota.setDistancia(route.getLeg()[0].getLength());
                rota.setPosicoesDaRota(GetPosicoes(route.getLeg()[0].getManeuver()));
                rotas.add(rota);
            }
            return rotas;
        } catch (Exception e) {
            throw new RouteNotFoundException(e);
        }
    }

    /**
     * The path is made of the first leg's maneuver positions, one point per maneuver, in reply
     * order.
     */
    private List<GeoPosicao> GetPosicoes(HereRouteModel.Maneuver[] maneuver) {
        List<GeoPosicao> geoPosicaos = new ArrayList<GeoPosicao>();

        for(HereRouteModel.Maneuver m: maneuver) {
            geoPosicaos.add(new GeoPosicao(m.getPosition().getLatitude(), m.getPosition().getLongitude()));
        }
        return geoPosicaos;
    }

    @Override
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<String> onSuccess, final Response.ErrorListener onFail) {
        onSuccess.onResponse("");
    }
}
