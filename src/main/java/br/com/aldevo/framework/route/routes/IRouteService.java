/*
 * Contract for sending the HTTP request to a routing provider. Its listeners are raw types, and
 * the callers shown pass String listeners.
 */
package br.com.aldevo.framework.route.routes;

import br.com.aldevo.framework.models.GeoPosicao;

import com.android.volley.Response;

public interface IRouteService {
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener onSucess, final Response.ErrorListener onFail);
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener onSucess, final Response.ErrorListener onFail);
}
