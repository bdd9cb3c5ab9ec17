package br.com.aldevo.framework.geocode.geoCodes;

import br.com.aldevo.framework.exceptions.GeoCodeNotFoundException;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.framework.utils.volley.VolleyHelper;

import com.android.volley.Response;

import java.util.List;

/**
 * A geocoding provider: fetches through its IGeoCodeService and parses that provider's reply into
 * Endereco objects.
 */
public interface IGeoCode {
    public void buscaPorGeoPoint(double latitude, double longitude, Response.Listener<List<Endereco>> onSuccess, Response.ErrorListener onFail);
    public void buscaPorString(double latitude, double longitude, String endereco, Response.Listener<List<Endereco>> onSuccess, Response.ErrorListener onFail);
    public List<Endereco> montaGeoCode(String response) throws GeoCodeNotFoundException;

    /**
     * Fetches the URL and hands its reply, parsed by montaGeoCode, to onSuccess; a reply that
     * does not parse goes to onFail.
     */
    default void buscaUrl(String url, Response.Listener<List<Endereco>> onSuccess, Response.ErrorListener onFail) {
        VolleyHelper.callVoley((Response.Listener<String>) response -> {
            try {
                onSuccess.onResponse(montaGeoCode(response));
            } catch (GeoCodeNotFoundException e) {
                onFail.onErrorResponse(e);
            }
        }, onFail, url);
    }
}
