/*
 * Runs a geocoding search, by address text or by coordinates, against the providers from
 * GeoCodeFactory, moving to the next provider in the order whenever one reports an error or
 * returns nothing usable. Each attempt is asynchronous: the provider's callbacks advance the
 * factory position and call the same search again with primeiraReq false. The chain stops when a
 * provider succeeds, when the order runs out (GeoCodeNotFoundException) or when the network check
 * fails (NoConnectivityException). The position lives in the single factory instance, so every
 * search shares it.
 */
package br.com.aldevo.framework.geocode;

import br.com.aldevo.framework.exceptions.GeoCodeNotFoundException;
import br.com.aldevo.framework.exceptions.NoConnectivityException;
import br.com.aldevo.framework.geocode.geoCodes.IGeoCode;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.taxista.controle.InternetControl;
import br.com.aldevo.framework.utils.Utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class GeoCodeControler {

    /**
     * Returns the provider at the current position, or reports an error to responseError and
     * returns null; callers must stop on null because the error has already been delivered. The
     * network check runs first, so an offline device never reaches the provider lookup.
     */
    private static IGeoCode getiGeoCode(Response.ErrorListener responseError) {
        IGeoCode iGeocode;

        if (!InternetControl.isNetworkConnected(GeoCodeFactory.getContext())) {
            responseError.onErrorResponse(new NoConnectivityException());
            return null;
        }

        iGeocode = GeoCodeFactory.getFactory().getFactoryCode();

        if (iGeocode == null) {
            // Puts the factory back at the first provider so that the next search starts from the
            // start of the order; this search still ends with the error below.
            iGeocode = GeoCodeFactory.getFactory().getPrimeiroFactoryCode();
            responseError.onErrorResponse(new GeoCodeNotFoundException());
            return null;
        }

        return iGeocode;
    }

    /**
     * With order [GOOGLE, OSM], Google is tried at position 0; on its error the position becomes 1
     * and OSM is tried; if OSM returns an empty list the position becomes 2, no provider is found,
     * the position is reset and GeoCodeNotFoundException is reported.
     */
    public static void buscaPorString(boolean primeiraReq, final double latitude, final double longitude, final String endereco, final Response.Listener<List<Endereco>> responseReqSucces, final Response.ErrorListener responseError) {


        final IGeoCode iGeocode;

        // A first request resets the position, falls back to the default provider, and skips the
        // connectivity check, which only retries perform.
        if (primeiraReq)
            iGeocode = GeoCodeFactory.getFactory().getPrimeiroFactoryCode();
        else
            iGeocode = getiGeoCode(responseError);

        if (iGeocode == null) {
            return;
        }

        iGeocode.buscaPorString(latitude, longitude, endereco, new Response.Listener<List<Endereco>>() {
            @Override
            public void onResponse(List<Endereco> response) {
                // An empty result list is handled like a failure and moves on to the next
                // provider.
                if (response.size() != 0)
                    responseReqSucces.onResponse(response);
                else {
                    // The position must advance before the retry, otherwise the same provider
                    // would be asked again.
                    GeoCodeFactory.getFactory().setaProximoFactoryCode();

                    buscaPorString(false, latitude, longitude, endereco, responseReqSucces, responseError);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A provider's own error is not passed to the caller; only the final
                // GeoCodeNotFoundException or NoConnectivityException reaches responseError.
                GeoCodeFactory.getFactory().setaProximoFactoryCode();

                buscaPorString(false, latitude, longitude, endereco, responseReqSucces, responseError);
            }
        });
    }

    public static void buscaPorGeoPoint(boolean primeiraReq, final double lat, final double lon, final Response.Listener<Endereco> responseReqSucces, final Response.ErrorListener responseError) {

        final IGeoCode iGeocode;

        if (primeiraReq)
            iGeocode = GeoCodeFactory.getFactory().getPrimeiroFactoryCode();
        else
            iGeocode = getiGeoCode(responseError);

        if (iGeocode == null) {
            return;
        }

        iGeocode.buscaPorGeoPoint(lat, lon, new Response.Listener<List<Endereco>>() {
            @Override
            public void onResponse(List<Endereco> response) {

                // A null from Utils.pegaPrimeiroEnderecoComRua means no usable address, which
                // moves the search on to the next provider.
                Endereco endereco = Utils.pegaPrimeiroEnderecoComRua(response);

                if (endereco != null) {
                    // The address is given the queried coordinates, so the caller receives the
                    // exact point it asked about rather than the provider's.
                    GeoPosicao geoPosicao = new GeoPosicao(lat, lon);
                    endereco.setGeoPosicao(geoPosicao);
                    responseReqSucces.onResponse(endereco);
                } else {
                    GeoCodeFactory.getFactory().setaProximoFactoryCode();

                    buscaPorGeoPoint(false, lat, lon, responseReqSucces, responseError);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GeoCodeFactory.getFactory().setaProximoFactoryCode();

                buscaPorGeoPoint(false, lat, lon, responseReqSucces, responseError);
            }
        });
    }

}
