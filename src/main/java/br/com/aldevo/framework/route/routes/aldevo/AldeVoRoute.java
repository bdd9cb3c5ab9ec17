/*
 * Implements IRoute against the routing server's viaroute service. Both public methods go through
 * viaroute, which builds the URL and queues the request on the shared Volley queue. montaRota
 * turns the reply into a list holding exactly one Rota. Its distance comes from route_summary and
 * its points from decodePolylinePoints. Any parse failure becomes RouteNotFoundException, which
 * the callbacks pass on to onFail.
 */
package br.com.aldevo.framework.route.routes.aldevo;

import br.com.aldevo.framework.exceptions.RouteNotFoundException;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.models.Rota;
import br.com.aldevo.framework.route.routes.IRoute;
import br.com.aldevo.framework.utils.enums.RouteEnum;
import br.com.aldevo.framework.utils.volley.VolleyHelper;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes from the own routing server (routes.rides.example, the viaroute service the stop points
 * use): route_geometry is a polyline with 6 decimal places, route_summary gives metres and seconds.
 */
public class AldeVoRoute implements IRoute {

    /**
     * Fixed query parameters; the two loc pairs are appended after them.
     */
    private static final String URL_VIAROUTE = "http://routes.rides.example/viaroute?z=14&output=json&instructions=false";

    private void viaroute(GeoPosicao origem, GeoPosicao destino, Response.Listener<String> onSuccess, Response.ErrorListener onFail) {
        // The origin's loc comes first and the destination's second, so swapping them asks for the
        // route the other way.
        String url = URL_VIAROUTE + "&loc=" + origem.getLatitude() + "," + origem.getLongitude()
                + "&loc=" + destino.getLatitude() + "," + destino.getLongitude();
        VolleyHelper.callVoley(onSuccess, onFail, url);
    }

    @Override
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, final Response.Listener<List<Rota>> onSuccess, final Response.ErrorListener onFail) {
        // The raw reply is parsed here; only a parse failure reaches onFail from this lambda,
        // while network errors go to onFail through Volley.
        viaroute(origem, destino, response -> {
            try {
                onSuccess.onResponse(montaRota(response));
            } catch (RouteNotFoundException e) {
                onFail.onErrorResponse(e);
            }
        }, onFail);
    }

    @Override
    public List<Rota> montaRota(String json) throws RouteNotFoundException {
        try {
            JSONObject route = new JSONObject(json);
            JSONObject summary = route.getJSONObject("route_summary");
            // total_distance and route_geometry are required, but total_time falls back to 0 when
            // missing. A polyline that ends mid-value throws inside the decoder and is caught
            // below like any other parse error.
            Rota rota = new Rota(summary.getDouble("total_distance"), decodePolylinePoints(route.getString("route_geometry")), summary.optDouble("total_time", 0));
            rota.setRouteEnum(RouteEnum.ALDEVO);
            List<Rota> rotas = new ArrayList<>();
            rotas.add(rota);
            return rotas;
        } catch (Exception e) {
            throw new RouteNotFoundException(e);
        }
    }

    /**
     * The route's length in metres, as text.
     */
    @Override
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, final Response.Listener<String> onSuccess, final Response.ErrorListener onFail) {
        viaroute(origem, destino, response -> {
            try {
                // get(0) cannot fail, since a successful montaRota always returns one Rota. The
                // distance goes out as its decimal text, e.g. 1234.5 becomes "1234.5".
                onSuccess.onResponse(String.valueOf(montaRota(response).get(0).getDistancia()));
            } catch (RouteNotFoundException e) {
                onFail.onErrorResponse(e);
            }
        }, onFail);
    }

    /**
     * Decodes an encoded polyline with 6 decimal places (the routing server's and Mapbox's
     * polyline6).
     */
    public List<GeoPosicao> decodePolylinePoints(String encodedPoints) {
        // Each point is two varint values, a latitude delta and then a longitude delta. Each value
        // is read in 5-bit chunks, lowest bits first. An empty string gives an empty list.
        List<GeoPosicao> polyline = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encodedPoints.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character encodes its chunk plus 63, and the 0x20 bit marks that more
                    // chunks follow. For example, 'A' is 65, giving b = 2 with no continuation
                    // bit.
                    b = encodedPoints.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit carries the sign: result 2 gives 1, result 1 gives ~0 = -1. So
                // "A@" decodes to deltas 1 and -1.
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // Deltas add up from 0, so the first point is absolute. Dividing by 1e6 gives degrees:
            // "A@" yields the point 0.000001, -0.000001.
            polyline.add(new GeoPosicao(lat / 1e6, lng / 1e6));
        }
        return polyline;
    }
}
