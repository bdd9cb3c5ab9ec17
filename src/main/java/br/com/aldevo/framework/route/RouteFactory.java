/*
 * Keeps one RouteFactory in a static field and maps integer codes, through RouteEnum, to route
 * instances the factory holds. initFactory must run before getFactory, or callers get null. ALDEVO
 * serves as the default.
 */
package br.com.aldevo.framework.route;

import android.content.Context;

import br.com.aldevo.framework.geocode.Factory;
import br.com.aldevo.framework.route.routes.IRoute;
import br.com.aldevo.framework.route.routes.bing.BingRoute;
import br.com.aldevo.framework.route.routes.google.GoogleRoute;
import br.com.aldevo.framework.route.routes.here.HereRoute;
import br.com.aldevo.framework.route.routes.aldevo.AldeVoRoute;
import br.com.aldevo.framework.utils.enums.RouteEnum;

/**
 * Classe para retornar os diferentes serviços de Rotas
 */
public class RouteFactory extends Factory<IRoute> {

    /**
     * Usando Factory
     */
    private static RouteFactory factory;
    /**
     * Cria a fabrica
     * @param context Contexto
     */
    private RouteFactory(Context context) {
        super();
        // init runs after the field initializers at the bottom of the class, so the four route
        // fields are already set for any call it makes to getDefault or getInstanceFactory. Calls
        // made from inside super() would see them null.
        init(context);
    }
    /**
     * @return Retorna a Fabrica
     */
    public static RouteFactory getFactory() {
        // Null until initFactory has run.
        return factory;
    }
    /**
     * Inicializa a Fabrica
     */
    public static void initFactory(Context context) {
        // Each call replaces the previous factory, along with its route instances.
        factory = new RouteFactory(context);
    }

    @Override
    protected IRoute getDefault() {
        // Same AldeVoRoute object that the ALDEVO case returns.
        return aldeVoRoute;
    }

    @Override
    protected IRoute getInstanceFactory(int currentFactory) {
        IRoute iRoute = null;
        // If RouteEnum.from yields null, or the value has no case below, the method returns null.
        RouteEnum routeEnum = RouteEnum.from(currentFactory);
        if (routeEnum != null) {
            switch (routeEnum) {
                case GOOGLE:
                    iRoute = googleRoute;
                    break;
                case BING:
                    iRoute = bingRoute;
                    break;
                case HERE:
                    iRoute = hereRoute;
                    break;
                case ALDEVO:
                    iRoute = aldeVoRoute;
                    break;
                default:
                    break;
            }
        }

        return iRoute;
    }



    //instância das classes usadas
    private GoogleRoute googleRoute = new GoogleRoute();
    /**
     * Each route object is created once per factory and reused on every lookup.
     */
    private BingRoute bingRoute = new BingRoute();
    private HereRoute hereRoute = new HereRoute();
    private AldeVoRoute aldeVoRoute = new AldeVoRoute();
}
