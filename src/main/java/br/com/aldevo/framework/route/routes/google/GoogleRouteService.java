/*
 * Assembles a Google Directions request URL from the origin and destination coordinates and passes
 * it, with the caller's listeners, to VolleyHelper. The request asks for metric units and
 * Brazilian Portuguese text.
 */
package br.com.aldevo.framework.route.routes.google;

import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.route.routes.IRouteService;
import br.com.aldevo.framework.utils.volley.VolleyHelper;

import com.android.volley.Response;

public class GoogleRouteService implements IRouteService {

    public final String URL_ROUTE_GOOGLE = "https://maps.googleapis.com/maps/api/directions/json";
    /**
     * Holds the only ? in the URL, so it must come right after the base address. Every other
     * parameter piece starts with &.
     */
    public final String ROUTE_GOOGLE_SENSOR_FALSE = "?sensor=false";
    public final String ROUTE_GOOGLE_ORIGIN = "&origin=";
    public final String ROUTE_GOOGLE_DESTINATION = "&destination=";
    public final String ROUTE_GOOGLE_UNITS_METRIC = "&units=metric";
    public final String ROUTE_GOOGLE_LANGUAGE = "&language=pt-br";

    @Override
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener onSuccess, final Response.ErrorListener onFail) {
        String routeOriginGoogle = ROUTE_GOOGLE_ORIGIN + origem.getLatitude() + "," + origem.getLongitude();
        String routeDestinationGoogle = ROUTE_GOOGLE_DESTINATION + destino.getLatitude() + "," + destino.getLongitude();

        // Only the sensor piece's position matters. For example, origin -23.5,-46.6 yields
        // ...json?sensor=false&origin=-23.5,-46.6&destination=...
        String url =  URL_ROUTE_GOOGLE + ROUTE_GOOGLE_SENSOR_FALSE + routeOriginGoogle + routeDestinationGoogle + ROUTE_GOOGLE_UNITS_METRIC + ROUTE_GOOGLE_LANGUAGE;

        VolleyHelper.callVoley(onSuccess, onFail, url);
    }

    @Override
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener onSuccess, final Response.ErrorListener onFail) {

    }
}
