package br.com.aldevo.framework.geocode.geoCodes.hereGeoCode;

import br.com.aldevo.framework.geocode.geoCodes.IGeoCodeService;
import br.com.aldevo.framework.utils.Utils;
import br.com.aldevo.framework.utils.volley.VolleyHelper;

import com.android.volley.Response;

/**
 * Builds HERE geocoder URLs and passes them to VolleyHelper.callVoley.
 */
public class HereGeoCodeService implements IGeoCodeService {

    /**
     * Dados da API
     */
    public final String here_maps_App_Id = "app_id=YOUR_HERE_APP_ID";
    /**
     * The base URLs end in "?", so here_maps_App_Id, which has no leading "&", must come first.
     * Every later piece starts with "&".
     */
    public final String here_maps_App_Code = "&app_code=YOUR_HERE_APP_CODE";
    /**
     * Configuração de busca por endereço do Here
     */
    public final String here_maps_address = "http://geocoder.cit.api.here.com/6.2/geocode.json?";
    public final String here_maps_address_parametro = "&gen=5&searchtext=";

    /**
     * Configuração de busca reversa do Here
     */
    public final String here_maps_reverse = "http://reverse.geocoder.cit.api.here.com/6.2/reversegeocode.json?";
    public final String here_maps_reverse_parametro = "&gen=5&prox=";
    public final String here_maps_reverse_tipo = "&mode=retrieveAddresses";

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
        // Coordinates use Java's default double text, so -23.55, -46.63 gives
        // "&prox=-23.55,-46.63". Magnitudes under 0.001 print in exponent form, such as 5.0E-4.
        String url = here_maps_reverse + here_maps_App_Id + here_maps_App_Code + here_maps_reverse_parametro + latitude + "," + longitude + here_maps_reverse_tipo;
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
        String url = here_maps_address + here_maps_App_Id + here_maps_App_Code + here_maps_address_parametro + Utils.getStringEnconded(endereco);
        VolleyHelper.callVoley(responseListener, errorListener, url);

    }
}
