/*
 * Implements IGeoCode with the Google Geocoding API. Both search methods build a URL and pass it
 * to the inherited buscaUrl, which hands the reply to montaGeoCode. Each result becomes an
 * Endereco tagged GOOGLE, with street, number, neighbourhood, city, state, country and postal code
 * taken from the matching address_components entries.
 */
package br.com.aldevo.framework.geocode.geoCodes.googleGeoCode;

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
 * Addresses from the Google Geocoding API (results with address_components and geometry).
 */
public class GoogleGeoCode implements IGeoCode {

    /**
     * Fixed parameters, including Portuguese names in the reply; callers append theirs with "&".
     */
    private static final String URL_GEOCODE = "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&language=pt-BR";

    @Override
    public void buscaPorGeoPoint(double latitude, double longitude, Response.Listener<List<Endereco>> onSuccess, Response.ErrorListener onFail) {
        buscaUrl(URL_GEOCODE + "&latlng=" + latitude + "," + longitude, onSuccess, onFail);
    }

    @Override
    public void buscaPorString(double latitude, double longitude, String endereco, Response.Listener<List<Endereco>> onSuccess, Response.ErrorListener onFail) {
        // Only the encoded text is sent as the address parameter.
        buscaUrl(URL_GEOCODE + "&address=" + Utils.getStringEnconded(endereco), onSuccess, onFail);
    }

    @Override
    public List<Endereco> montaGeoCode(String response) throws GeoCodeNotFoundException {
        try {
            List<Endereco> enderecos = new ArrayList<>();
            // An empty results array gives an empty list, not an exception.
            JSONArray results = new JSONObject(response).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                Endereco end = new Endereco();
                end.setGeoCodeEnum(GeoCodeEnum.GOOGLE);
                // With no fallback given, optString returns empty text, not null, when
                // formatted_address is absent.
                end.setEnderecoCompleto(result.optString("formatted_address"));
                JSONArray components = result.getJSONArray("address_components");
                for (int c = 0; c < components.length(); c++) {
                    JSONObject component = components.getJSONObject(c);
                    // The types array is matched as its JSON text, e.g. ["route"] gives
                    // "[\"route\"]". Quoting the type names makes each check match a whole name
                    // only.
                    String types = component.getJSONArray("types").toString();
                    String nome = component.optString("long_name");
                    // Only the first matching branch runs for a component, and a later component
                    // of the same type overwrites the earlier value. "\"sublocality" has no
                    // closing quote, so it also matches types such as sublocality_level_1. The
                    // state takes short_name, e.g. "SP", and the city comes from
                    // administrative_area_level_2.
                    if (types.contains("\"route\"")) end.setRua(nome);
                    else if (types.contains("\"street_number\"")) end.setNumero(nome);
                    else if (types.contains("\"sublocality")) end.setBairro(nome);
                    else if (types.contains("\"administrative_area_level_2\"")) end.setCidade(nome);
                    else if (types.contains("\"administrative_area_level_1\"")) end.setEstado(component.optString("short_name"));
                    else if (types.contains("\"country\"")) end.setPais(nome);
                    else if (types.contains("\"postal_code\"")) end.setCep(nome);
                }
                // geometry.location is required, so one result without it fails the whole reply.
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                end.setGeoPosicao(new GeoPosicao(location.getDouble("lat"), location.getDouble("lng")));
                enderecos.add(end);
            }
            return enderecos;
        } catch (Exception e) {
            throw new GeoCodeNotFoundException(e);
        }
    }
}
