package br.com.aldevo.taxista.fragment.mapa.osm.routing;

import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.route.routes.aldevo.AldeVoRoute;
import br.com.aldevo.taxista.activity.deletion.data.remote.RetrofitBuilder;

import com.crashlytics.android.Crashlytics;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Roads from the own routing server (routes.rides.example, the viaroute service that AldeVoRoute
 * and the stop points use), asked for with every waypoint as a loc in its order.
 */
public class OSMRoadManager extends RoadManager {

    private static final String URL_VIAROUTE = "http://routes.rides.example/viaroute?z=14&output=json&instructions=false";

    /**
     * The map asks on the UI thread, where Android refuses network calls: the request runs on
     * this thread while the caller waits for its answer.
     */
    private static final ExecutorService REDE = Executors.newSingleThreadExecutor();

    private static final OkHttpClient CLIENTE =
            RetrofitBuilder.INSTANCE.provideOkHttpClient(RetrofitBuilder.INSTANCE.provideLoggingInterceptor());

    @Override
    public Road getRoad(ArrayList<GeoPoint> waypoints) {
        StringBuilder url = new StringBuilder(URL_VIAROUTE);
        for (GeoPoint ponto : waypoints) {
            url.append("&loc=").append(ponto.getLatitude()).append(",").append(ponto.getLongitude());
        }
        final Request request = new Request.Builder().url(url.toString()).build();
        try {
            String json = REDE.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    try (Response response = CLIENTE.newCall(request).execute()) {
                        return response.body().string();
                    }
                }
            }).get();
            List<GeoPoint> pontos = new ArrayList<>();
            for (GeoPosicao posicao : new AldeVoRoute().montaRota(json).get(0).getPosicoesDaRota()) {
                pontos.add(posicao.getGeoPointOSM());
            }
            return new Road(pontos);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            return null;
        }
    }
}
