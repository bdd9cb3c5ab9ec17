package br.com.aldevo.framework.route;

import br.com.aldevo.framework.exceptions.NoConnectivityException;
import br.com.aldevo.framework.exceptions.RouteNotFoundException;
import br.com.aldevo.framework.geocode.Factory;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.models.Rota;
import br.com.aldevo.framework.route.routes.IRoute;
import br.com.aldevo.framework.route.routes.aldevo.AldeVoRoute;
import br.com.aldevo.taxista.controle.InternetControl;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * Classe para utilização simples de Rotas
 */
public class RouteControler {

    /**
     * Método para retornar uma implementação válida.
     * Caso não seja possivel gerar a implementação, algum erro será retornado caso necessário
     * @return Retorna uma implementação válida
     */
    private static IRoute getiRoute(Response.ErrorListener errorListener) {

        IRoute route = null;
        // Without a network the failure is reported and null is returned, so getRota stops without
        // calling the provider.
        if (!InternetControl.isNetworkConnected(Factory.getContext())) errorListener.onErrorResponse(new NoConnectivityException());
        else {
            route = RouteFactory.getFactory().getFactoryCode();
            if (route == null) {
                RouteFactory.getFactory().getPrimeiroFactoryCode();
                errorListener.onErrorResponse(new RouteNotFoundException());
            }
        }

        return route;
    }

    /**
     * Método para buscar rotas, caso não consiga, usa outro serviço e assim por diante
     * @param usarPrimeiro Configuração para usar sempre o serviço prior no padrão de camada
     * @param origem Posição de origem
     * @param destino Posição de destino
     * @param onSuccess Callback de OKAY
     * @param onFail Callback de ERRO
     */
    private static void getRota(final boolean usarPrimeiro, final GeoPosicao origem, final GeoPosicao destino, final Response.Listener<List<Rota>> onSuccess, final Response.ErrorListener onFail) {

        IRoute route;
        // This path skips the connectivity check. If the result is null, neither callback is
        // called.
        if(usarPrimeiro) route = RouteFactory.getFactory().getPrimeiroFactoryCode();
        else route = getiRoute(onFail);

        if (route != null) {

            route.buscaRota(origem, destino, new Response.Listener<List<Rota>>() {
                @Override
                public void onResponse(List<Rota> response) {

                    // An empty answer counts as a failure and moves to the next provider, like an
                    // error does.
                    if (response.size() == 0) erroGetRota(origem, destino, onSuccess, onFail);
                    else {
                        // onSuccess may be null here, but onFail is used without a check in
                        // getiRoute.
                        if (onSuccess != null)
                            onSuccess.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    erroGetRota(origem, destino, onSuccess, onFail);
                }
            });

        }
    }

    /**
     * Método chamado caso algum erro ocorra, para buscar mais opções
     * @param origem Posição de origem
     * @param destino Posição de destino
     * @param onSuccess Callback de OKAY
     * @param onFail Callback de ERRO
     */
    private static void erroGetRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<List<Rota>> onSuccess, Response.ErrorListener onFail) {
        // The provider must advance before the retry, or the same one would be asked again. The
        // chain ends only when a provider answers or getiRoute gives null.
        RouteFactory.getFactory().setaProximoFactoryCode();
        getRota(false, origem, destino, onSuccess, onFail);
    }




    /**
     * Distance requests always use this instance, with no connectivity check and no fallback to
     * other providers.
     */
    private static AldeVoRoute aldeVoRoute = new AldeVoRoute();


    /**
     * Retorna a primeira opção de roteamento
     * Se ocorrer algum erro, tem a tentativa automatica de um de backup baseado nas Factorys
     */
    public static void getPrimeiraRota(final GeoPosicao origem, final GeoPosicao destino, final Response.Listener<Rota> onSuccess, final Response.ErrorListener onFail) {
        getRota(true, origem, destino, new Response.Listener<List<Rota>>() {
            @Override
            public void onResponse(List<Rota> response) {
                // get(0) never sees an empty list, since getRota retries instead of passing one
                // on.
                onSuccess.onResponse(response.get(0));
            }
        }, onFail);
    }

    /**
     * Busca apenas a distancia da rota entre duas posições
     * @param origem Posição de origem
     * @param destino Posição de destino
     * @param onSuccess Callback que recebe a distancia
     * @param onFatal Callback de ERRO
     */
    public static void getDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<String> onSuccess, Response.ErrorListener onFatal) {
        aldeVoRoute.calculaDistanciaRota(origem, destino, onSuccess, onFatal);
    }
}
