/*
 * Contract for a routing provider. buscaRota fetches a route between two positions and reports
 * parsed Rota objects or an error through Volley listeners, and montaRota turns the raw JSON reply
 * into those objects.
 */
package br.com.aldevo.framework.route.routes;

import br.com.aldevo.framework.exceptions.RouteNotFoundException;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.models.Rota;

import com.android.volley.Response;

import java.util.List;

public interface IRoute {
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<List<Rota>> onSuccess, final Response.ErrorListener onFail);
    public List<Rota> montaRota(String json) throws RouteNotFoundException;
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<String> onSuccess, final Response.ErrorListener onFail);
}
