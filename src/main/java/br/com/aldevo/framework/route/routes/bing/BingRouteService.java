/*
 * Builds the Bing Maps driving-route URL from two positions and sends it through VolleyHelper with
 * the caller's listeners.
 */
package br.com.aldevo.framework.route.routes.bing;

import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.route.routes.IRouteService;
import br.com.aldevo.framework.utils.volley.VolleyHelper;

import com.android.volley.Response;

public class BingRouteService implements IRouteService {

    @Override
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener onSucess, Response.ErrorListener onFail) {
        // The base query already opens with ?o=json, so both waypoints start with &. Coordinates
        // are written as latitude,longitude.
        String pontoDeOrigem = "&wp.0=" + origem.getLatitude() + "," + origem.getLongitude();
        String pontoDeDestino = "&wp.1=" + destino.getLatitude() + "," + destino.getLongitude();

        // routePathOutput=Points makes the reply carry the coordinate line that BingRoute reads.
        // distanceUnit=km is why BingRoute multiplies travelDistance by 1000.
        VolleyHelper.callVoley(onSucess, onFail, "https://dev.virtualearth.net/REST/V1/Routes/Driving?o=json"+ pontoDeOrigem + pontoDeDestino +"&key=YOUR_BING_MAPS_KEY&routePathOutput=Points&distanceUnit=km");
    }

    @Override
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener onSucess, Response.ErrorListener onFail) {

    }
}
