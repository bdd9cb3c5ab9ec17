/*
 * Looks up a route between two positions through a chain of route providers, moving to the next
 * provider whenever one fails or returns an empty list. getRota picks a provider, calls buscaRota,
 * and on an empty result or an error erroGetRota advances the chain and calls getRota again. Which
 * provider is current is held by RouteFactory.getFactory(), not by this class. Distance requests
 * skip the chain and go straight to one static AldeVoRoute.
 */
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

import java.util.List;

public class RouteController {

    private static final AldeVoRoute aldeVoRoute;
    static {
        aldeVoRoute = new AldeVoRoute();
    }
    /**
     * Returns the current provider, or null after it has already reported the cause to
     * errorListener, so callers just stop. A null provider ends the fallback recursion with
     * RouteNotFoundException.
     */
    private static IRoute getiRoute(Response.ErrorListener errorListener) {
        if(!InternetControl.isNetworkConnected(Factory.getContext())){
            errorListener.onErrorResponse(new NoConnectivityException());
            return null;
        }

        IRoute routeCode = RouteFactory.getFactory().getFactoryCode();
        if(routeCode == null) {
            RouteFactory.getFactory().getPrimeiroFactoryCode();
            errorListener.onErrorResponse(new RouteNotFoundException());
            return null;
        }
        return routeCode;
    }
    private static void getRota(boolean primeira,GeoPosicao origem, GeoPosicao destino, Response.Listener<List<Rota>> viewListener, Response.ErrorListener errorListener) {

        IRoute routeCode;

        // The first attempt skips the connectivity check and starts at the head of the chain.
        if(primeira)
            routeCode = RouteFactory.getFactory().getPrimeiroFactoryCode();
        else
            routeCode = getiRoute(errorListener);
        if(routeCode != null) {
            // An empty list and a provider error both go to erroGetRota, so errorListener only
            // hears the causes raised in getiRoute, never the provider's own error.
            routeCode.buscaRota(origem, destino, res -> {
                if(res.isEmpty()){
                    erroGetRota(origem, destino, viewListener, errorListener);
                }else{
                    if(viewListener != null){
                        viewListener.onResponse(res);
                    }
                }
            }, err -> erroGetRota(origem, destino, viewListener, errorListener));
        }
    }

    // Falls back to the next route provider and retries the search.
    private static void erroGetRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<List<Rota>> viewListener, Response.ErrorListener errorListener) {
        // The chain must advance before the retry; otherwise getRota(false) would query the same
        // provider again.
        RouteFactory.getFactory().setaProximoFactoryCode();
        getRota(false,origem,destino,viewListener,errorListener);
    }

    /**
     * Passes on only the first route; the list is non-empty here because empty results are sent to
     * the fallback instead.
     */
    public void getPrimeiraRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<Rota> onSuccess, Response.ErrorListener errorListener){
        getRota(true, origem, destino, new Response.Listener<List<Rota>>() {
            @Override
            public void onResponse(List<Rota> response) {
                onSuccess.onResponse(response.get(0));
            }
        }, errorListener);
    }

    public static void getDistanciaRota(GeoPosicao origem, GeoPosicao destino, Response.Listener<String> onSuccess, Response.ErrorListener errorListener){
        aldeVoRoute.calculaDistanciaRota(origem, destino, onSuccess, errorListener);
    }

}
