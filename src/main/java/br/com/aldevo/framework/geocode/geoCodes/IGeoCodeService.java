package br.com.aldevo.framework.geocode.geoCodes;

import com.android.volley.Response;

/**
 * Builds the provider URL and passes the reply to onSuccess unparsed; parsing is left to the
 * matching IGeoCode.
 */
public interface IGeoCodeService {
    public void buscaPorGeoPoint(double latitude, double longitude, Response.Listener onSuccess, Response.ErrorListener onFail);
    public void buscaPorString(double latitude, double longitude, String endereco, Response.Listener onSuccess, Response.ErrorListener onFail);
}
