/*
 * Converts Google Directions JSON into Rota objects and runs the request through
 * GoogleRouteService. Parsing happens inside a wrapping listener, so parse failures reach onFail
 * as RouteNotFoundException. Each route's path comes from its encoded overview polyline, which
 * decodePolylinePoints expands into positions.
 */
package br.com.aldevo.framework.route.routes.google;

import br.com.aldevo.framework.exceptions.RouteNotFoundException;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.models.Rota;
import br.com.aldevo.framework.route.routes.IRoute;
import br.com.aldevo.framework.utils.enums.RouteEnum;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class GoogleRoute implements IRoute{
    private GoogleRouteService googleRouteService = new GoogleRouteService();

    @Override
    public List<Rota> montaRota(String j) throws RouteNotFoundException {
        try {
            List<Rota> rotas = new ArrayList<Rota>();

            GoogleRouteModel googleRouteModel = new Gson().fromJson(j, GoogleRouteModel.class);

            // Builds one Rota per returned route. The distance is the first leg's distance value,
            // so any further legs are not added in.
            for (GoogleRouteModel.Route route : googleRouteModel.getRoutes()) {
                Rota rota = new Rota();
                rota.setRouteEnum(RouteEnum.GOOGLE);
                rota.setDistancia(route.getLegs().get(0).getDistance().getValue());
                rota.setPosicoesDaRota(decodePolylinePoints(route.getOverview_polyline().getPoints()));
                rotas.add(rota);
            }
            return rotas;
        } catch (Exception e) {
            throw new RouteNotFoundException(e);
        }
    }


    /**
     * Decodes the encoded polyline format. Each value is a run of characters minus 63, five data
     * bits each, low chunk first, with 0x20 set on every chunk but the last. Values alternate
     * latitude then longitude, are deltas from the previous point, and are scaled by 100000. A
     * string that ends mid-value throws StringIndexOutOfBoundsException, which montaRota turns
     * into RouteNotFoundException.
     */
    private List<GeoPosicao> decodePolylinePoints(String encodedPoints) {
        List<GeoPosicao> polyline = new ArrayList<GeoPosicao>();

        int index = 0;
        int len = encodedPoints.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;

            do {
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            // The low bit carries the sign: result 4 gives +2, and result 3 gives ~1 = -2. The
            // delta is added to the running total, not stored.
            lat += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));


            shift = 0;
            result = 0;

            do {
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            lng += ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

            // A running total of 3850000 gives 38.5 degrees.
            GeoPosicao p = new GeoPosicao((double)  lat/100000, (double) lng/100000);
            polyline.add(p);
        }

        return polyline;
    }

    @Override
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, final Response.Listener<List<Rota>> onSuccess, final Response.ErrorListener onFail ) {
        googleRouteService.buscaRota(origem,destino, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    onSuccess.onResponse(montaRota(response));
                } catch (RouteNotFoundException e) {
                    onFail.onErrorResponse(e);
                }
            }
        },onFail);
    }

    @Override
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<String> onSuccess, final Response.ErrorListener onFail) {
        onSuccess.onResponse("");
    }

}
