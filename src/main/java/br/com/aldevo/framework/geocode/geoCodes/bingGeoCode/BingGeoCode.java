/*
 * Implements IGeoCode against the Bing Maps Locations API. The two search methods only build a URL
 * and hand it to the inherited buscaUrl, which fetches it through the shared Volley queue and
 * calls back into montaGeoCode with the reply text. montaGeoCode turns every resource of every
 * resource set into an Endereco tagged BING, or fails as a whole with GeoCodeNotFoundException.
 */
package br.com.aldevo.framework.geocode.geoCodes.bingGeoCode;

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
 * Addresses from the Bing Maps Locations API (resourceSets, resources with address and point).
 */
public class BingGeoCode implements IGeoCode {

    private static final String URL_LOCATIONS = "https://dev.virtualearth.net/REST/v1/Locations";
    /**
     * Query parameters appended to every request; it follows "?" on a point lookup and "&" on a
     * text search.
     */
    private static final String KEY = "o=json&culture=pt-BR&key=YOUR_BING_MAPS_KEY";

    @Override
    public void buscaPorGeoPoint(double latitude, double longitude, Response.Listener<List<Endereco>> onSuccess, Response.ErrorListener onFail) {
        // The point goes in the path as "latitude,longitude", e.g. -23.5 and -46.6 give
        // ".../Locations/-23.5,-46.6?o=json...".
        buscaUrl(URL_LOCATIONS + "/" + latitude + "," + longitude + "?" + KEY, onSuccess, onFail);
    }

    @Override
    public void buscaPorString(double latitude, double longitude, String endereco, Response.Listener<List<Endereco>> onSuccess, Response.ErrorListener onFail) {
        // The address is URL-encoded first, so a space or comma in it cannot end the q parameter
        // early.
        buscaUrl(URL_LOCATIONS + "?q=" + Utils.getStringEnconded(endereco) + "&" + KEY, onSuccess, onFail);
    }

    @Override
    public List<Endereco> montaGeoCode(String response) throws GeoCodeNotFoundException {
        try {
            List<Endereco> enderecos = new ArrayList<>();
            // A missing resourceSets key throws here and so fails the whole parse, while an empty
            // array gives an empty list with no error.
            JSONArray resourceSets = new JSONObject(response).getJSONArray("resourceSets");
            for (int s = 0; s < resourceSets.length(); s++) {
                JSONArray resources = resourceSets.getJSONObject(s).getJSONArray("resources");
                for (int r = 0; r < resources.length(); r++) {
                    JSONObject resource = resources.getJSONObject(r);
                    JSONObject address = resource.getJSONObject("address");
                    // address, point and coordinates are required: one resource without them makes
                    // the whole reply fail, not just that entry.
                    JSONArray coordinates = resource.getJSONObject("point").getJSONArray("coordinates");
                    Endereco end = new Endereco();
                    end.setGeoCodeEnum(GeoCodeEnum.BING);
                    // The null fallback leaves fields the reply omits as null rather than empty
                    // text.
                    end.setRua(address.optString("addressLine", null));
                    end.setCidade(address.optString("locality", null));
                    end.setEstado(address.optString("adminDistrict", null));
                    end.setPais(address.optString("countryRegion", null));
                    end.setCep(address.optString("postalCode", null));
                    end.setEnderecoCompleto(address.optString("formattedAddress", null));
                    // Element 0 goes in as latitude and element 1 as longitude.
                    end.setGeoPosicao(new GeoPosicao(coordinates.getDouble(0), coordinates.getDouble(1)));
                    enderecos.add(end);
                }
            }
            return enderecos;
        } catch (Exception e) {
            // Any failure while parsing, from bad JSON to a missing key, ends up here, and
            // buscaUrl then passes it to onFail.
            throw new GeoCodeNotFoundException(e);
        }
    }
}
