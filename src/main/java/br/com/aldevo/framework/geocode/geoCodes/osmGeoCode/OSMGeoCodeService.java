package br.com.aldevo.framework.geocode.geoCodes.osmGeoCode;

import br.com.aldevo.framework.geocode.geoCodes.IGeoCodeService;
import br.com.aldevo.framework.utils.Utils;
import br.com.aldevo.framework.utils.volley.VolleyHelper;

import com.android.volley.Response;

/**
 * Builds Nominatim URLs and passes them to VolleyHelper.callVoley.
 */
public class OSMGeoCodeService implements IGeoCodeService {

    /**
     * Configuração de busca reversa do Open Street Map
     */
    public final String osm_maps = "http://nominatim.openstreetmap.org/reverse?format=json";
    /**
     * osm_maps already carries "?format=json", so lat and lon follow with "&", as in
     * "...reverse?format=json&lat=-23.55&lon=-46.63".
     */
    public final String osm_maps_lat = "&lat=";
    public final String osm_maps_lon = "&lon=";

    /**
     * Configuração de busca por endereço do Open Street Map
     */
    public final String osm_maps_address = "http://nominatim.openstreetmap.org/search?q=";
    /**
     * The search base ends in "q=", so the encoded text goes right after it and these options
     * follow.
     */
    public final String osm_maps_address_tipo = "&format=json&polygon=1&addressdetails=1";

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
        String url = osm_maps + osm_maps_lat + latitude + osm_maps_lon + longitude;
        VolleyHelper.callVoley(responseListener, errorListener, url);
    }

    /**
     * Metodo para realizar requisição via url
     *
     * @param latitude
     * @param longitude
     * @param endereco
     * @param responseListener
     * @param errorListener
     */
    @Override
    public void buscaPorString(double latitude, double longitude, String endereco, Response.Listener responseListener, Response.ErrorListener errorListener) {
        // latitude and longitude are not part of this URL.
        String url = osm_maps_address + Utils.getStringEnconded(endereco) + osm_maps_address_tipo;
        VolleyHelper.callVoley(responseListener, errorListener, url);

    }
}
