package br.com.aldevo.framework.geocode.geoCodes.eldetiaGeo;

import br.com.aldevo.framework.geocode.geoCodes.IGeoCodeService;
import br.com.aldevo.framework.utils.volley.VolleyHelper;

import com.android.volley.Response;

/**
 * Only reverse lookup sends a request. The coordinate is one query value: lat, then lon, joined by
 * a comma.
 */
public class EldeTiaService implements IGeoCodeService {

    /**
     * Configuração de busca reversa do serviço de geocode
     */
    private final String eldetia_maps_address = "http://geo.rides.example/reverseGeocode?coordinate=";

    /**
     * Metodo para realizar requisição via url
     *
     * @param latitude
     * @param longitude
     * @param responseListener
     * @param errorListener
     */
    @Override
    public void buscaPorGeoPoint(double latitude, double longitude, Response.Listener responseListener, Response.ErrorListener errorListener) {
        // Uses default double text, as in "coordinate=-23.55,-46.63". Magnitudes under 0.001 print
        // in exponent form.
        String url = eldetia_maps_address + latitude + "," + longitude;
        VolleyHelper.callVoley(responseListener, errorListener, url);
    }

    /**
     * Busca por endereço não é feita por este serviço; nenhuma requisição é realizada.
     *
     * @param latitude
     * @param longitude
     * @param endereco
     * @param responseListener
     * @param errorListener
     */
    @Override
    public void buscaPorString(double latitude, double longitude, String endereco, Response.Listener responseListener, Response.ErrorListener errorListener) {
    }
}
