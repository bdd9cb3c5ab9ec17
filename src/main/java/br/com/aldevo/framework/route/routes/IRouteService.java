package br.com.aldevo.framework.route.routes;

import br.com.aldevo.framework.models.GeoPosicao;

import com.android.volley.n;

/**
 * Builds the provider URL and passes the response to onSucess unparsed; parsing is left to the
 * matching IRoute.
 */
public interface IRouteService {
    public void buscaRota(GeoPosicao origem, GeoPosicao destino, n.b_2 onSucess, final n.a_2 onFail);
    public void calculaDistanciaRota(GeoPosicao origem, GeoPosicao destino, n.b_2 onSucess, final n.a_2 onFail);
}
