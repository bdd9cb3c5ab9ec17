/*
 * Builds the reverse and forward search URLs and hands each one, with the caller's listeners, to
 * VolleyHelper.callVoley. The raw response string is returned unparsed.
 */
package br.com.aldevo.framework.geocode.geoCodes.aldevo;

import br.com.aldevo.framework.geocode.geoCodes.IGeoCodeService;
import br.com.aldevo.framework.utils.Utils;
import br.com.aldevo.framework.utils.volley.VolleyHelper;

import com.android.volley.Response;

/**
 * Serviço que se comunica com o servidor OSM para resolver os endereços
 *
 */
public class AldeVoGeoCodeService implements IGeoCodeService {

    public final String osm_maps = "http://geocoder.example/reverse?format=json";
    public final String osm_maps_lat = "&lat=";
    public final String osm_maps_lon = "&lon=";

    public final String osm_maps_address = "http://geocoder.example/search?q=";
    public final String osm_maps_address_tipo = "&format=json&polygon=1&addressdetails=1";

    @Override
    public void buscaPorGeoPoint(double latitude, double longitude, Response.Listener onSuccess, Response.ErrorListener onFatal) {

        // Appends the doubles via their string form. For example, -23.5 and -46.6 give
        // "...reverse?format=json&lat=-23.5&lon=-46.6".
        String url = osm_maps + osm_maps_lat + latitude + osm_maps_lon + longitude;
        VolleyHelper.callVoley(onSuccess, onFatal, url);
    }

    @Override
    public void buscaPorString(double latitude, double longitude, String endereco, Response.Listener onSuccess, Response.ErrorListener onFatal) {

        // The query goes between the search path and the fixed parameters that ask for JSON with
        // address details.
        String url = osm_maps_address + Utils.getStringEnconded(endereco) + osm_maps_address_tipo;
        VolleyHelper.callVoley(onSuccess, onFatal, url);
    }

}
