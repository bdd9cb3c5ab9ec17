/*
 * Turns Bing Maps driving-route replies into Rota objects. buscaRota hands the request to a
 * BingRouteService and wraps the caller's listener in one that parses the JSON string with
 * montaRota before passing the list on. Any kind of parsing failure becomes a
 * RouteNotFoundException, which the wrapper reports through onFail.
 */
package br.com.aldevo.framework.route.routes.bing;

import br.com.aldevo.framework.exceptions.RouteNotFoundException;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.models.Rota;
import br.com.aldevo.framework.route.routes.IRoute;
import br.com.aldevo.framework.utils.enums.RouteEnum;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BingRoute implements IRoute {
    private BingRouteService bingRouteService = new BingRouteService();

    @Override
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, final Response.Listener<List<Rota>> onSuccess, final Response.ErrorListener onFail ) {
        bingRouteService.buscaRota(origem, destino, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // montaRota runs before onSuccess, so a bad reply never reaches the caller's
                    // success listener. Only RouteNotFoundException is caught, so an exception
                    // thrown by onSuccess itself propagates.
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
            BingRouteModel bingRouteModel = new Gson().fromJson(json, BingRouteModel.class);

            // Builds one Rota per resource set from its first resource only. An empty resource-set
            // array yields an empty list, while a missing array or resource makes the catch below
            // throw RouteNotFoundException.
            for (BingRouteModel.Resourceset routeSet : bingRouteModel.getResourceSets() ) {
                Rota rota = new Rota();
                rota.setRouteEnum(RouteEnum.BING);
                // The request asks for distanceUnit=km, so a travel distance of 2.5 becomes 2500.
                rota.setDistancia(routeSet.getResources()[0].getTravelDistance() * 1000);
                rota.setPosicoesDaRota(getPosicoes(routeSet.getResources()[0].getRoutePath().getLine().getCoordinates()));
                rotas.add(rota);
            }
            return rotas;
        } catch (Exception e) {
            throw new RouteNotFoundException(e);
        }
    }

    private List<GeoPosicao> getPosicoes(float[][] coordinatesBing){
        List<GeoPosicao> geoPosicaos = new ArrayList<GeoPosicao>();
        for (float coordinatesPosition[]: coordinatesBing) {
             geoPosicaos.add(new GeoPosicao(coordinatesPosition[0], coordinatesPosition[1]));
        }
        return geoPosicaos;
    }

    @Override
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<String> onSuccess, final Response.ErrorListener onFail) {
        onSuccess.onResponse("");
    }
}
