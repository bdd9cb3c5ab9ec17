/*
 * Builds the HERE calculateroute URL for two positions and sends it through VolleyHelper with the
 * caller's listeners.
 */
package br.com.aldevo.framework.route.routes.here;

import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.route.routes.IRouteService;
import br.com.aldevo.framework.utils.volley.VolleyHelper;

import com.android.volley.Response;

public class HereRouteService implements IRouteService {

    @Override
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener onSucess, Response.ErrorListener onFail) {
        // HERE waypoints take a geo! prefix before latitude,longitude. The leading & works because
        // app_id already follows the ?.
        String pontoDeOrigem = "&waypoint0=geo!" + origem.getLatitude() + "," + origem.getLongitude();
        String pontoDeDestino = "&waypoint1=geo!" + destino.getLatitude() + "," + destino.getLongitude();

        // Asks for the fastest car route with traffic ignored, metric lengths and Brazilian
        // Portuguese text. HereRoute reads the leg length and maneuver positions from this reply.
        VolleyHelper.callVoley(onSucess, onFail,"https://route.api.here.com/routing/7.2/calculateroute.json?" +
                "app_id=YOUR_HERE_APP_ID" +
                "&app_code=YOUR_HERE_APP_CODE" +
                pontoDeOrigem + pontoDeDestino + "&mode=fastest;car;traffic:disabled" +
                "&metricSystem=metric" +
                "&language=pt-br");
    }

    @Override
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener onSucess, Response.ErrorListener onFail) {

    }
}
