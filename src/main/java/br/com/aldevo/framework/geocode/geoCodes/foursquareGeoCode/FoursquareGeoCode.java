/*
 * Implements IGeoCode with the Foursquare venue search. Both search methods append their
 * parameters to one base URL and pass it to the inherited buscaUrl. The reply comes back to
 * montaGeoCode, which turns each venue's location into an Endereco tagged FOURSQUARE. Number and
 * neighbourhood are never filled, and any failure rejects the whole reply.
 */
package br.com.aldevo.framework.geocode.geoCodes.foursquareGeoCode;

import br.com.aldevo.framework.exceptions.GeoCodeNotFoundException;
import br.com.aldevo.framework.geocode.geoCodes.IGeoCode;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.utils.Utils;
import br.com.aldevo.framework.utils.enums.GeoCodeEnum;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Addresses of the places the Foursquare venue search finds near a point (or by name near it).
 */
public class FoursquareGeoCode implements IGeoCode {

    /**
     * Already holds a query string, so every parameter added later starts with "&".
     */
    private static final String URL_VENUES = "https://api.foursquare.com/v2/venues/search?v=20180323&locale=pt&client_id=YOUR_FOURSQUARE_CLIENT_ID&client_secret=YOUR_FOURSQUARE_CLIENT_SECRET";

    @Override
    public void buscaPorGeoPoint(double latitude, double longitude, Response.Listener<List<Endereco>> onSuccess, Response.ErrorListener onFail) {
        // ll is the point to search near, written as "latitude,longitude".
        buscaUrl(URL_VENUES + "&ll=" + latitude + "," + longitude, onSuccess, onFail);
    }

    @Override
    public void buscaPorString(double latitude, double longitude, String endereco, Response.Listener<List<Endereco>> onSuccess, Response.ErrorListener onFail) {
        // Keeps ll next to the encoded query, so a name search stays bound to the area around the
        // given point.
        buscaUrl(URL_VENUES + "&ll=" + latitude + "," + longitude + "&query=" + Utils.getStringEnconded(endereco), onSuccess, onFail);
    }

    @Override
    public List<Endereco> montaGeoCode(String response) throws GeoCodeNotFoundException {
        try {
            List<Endereco> enderecos = new ArrayList<>();
            // A reply without response.venues throws, while an empty venues array yields an empty
            // list.
            JSONArray venues = new JSONObject(response).getJSONObject("response").getJSONArray("venues");
            for (int i = 0; i < venues.length(); i++) {
                JSONObject location = venues.getJSONObject(i).getJSONObject("location");
                Endereco end = new Endereco();
                end.setGeoCodeEnum(GeoCodeEnum.FOURSQUARE);
                end.setRua(location.optString("address", null));
                end.setCidade(location.optString("city", null));
                end.setEstado(location.optString("state", null));
                end.setPais(location.optString("country", null));
                end.setCep(location.optString("postalCode", null));
                JSONArray formatado = location.optJSONArray("formattedAddress");
                // join quotes each string, so ["Rua A, 10","São Paulo"] becomes "\"Rua A, 10\",
                // \"São Paulo\"", and stripping the quotes leaves "Rua A, 10, São Paulo". Without
                // the array the full address stays null.
                if (formatado != null) end.setEnderecoCompleto(formatado.join(", ").replace("\"", ""));
                // lat and lng are required: a venue without them makes the whole reply fail.
                end.setGeoPosicao(new GeoPosicao(location.getDouble("lat"), location.getDouble("lng")));
                enderecos.add(end);
            }
            return enderecos;
        } catch (Exception e) {
            throw new GeoCodeNotFoundException(e);
        }
    }
}
