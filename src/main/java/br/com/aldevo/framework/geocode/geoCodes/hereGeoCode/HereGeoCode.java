/*
 * Turns HERE geocoder JSON into a list of Endereco, for both reverse lookup by coordinate and
 * search by address text. Each search method hands the request to the shared HereGeoCodeService
 * with a String listener that parses the body through montaGeoCode. The parsed list then goes to
 * the caller's success listener, and a parse failure goes to the caller's error listener.
 */
package br.com.aldevo.framework.geocode.geoCodes.hereGeoCode;

import br.com.aldevo.framework.exceptions.GeoCodeNotFoundException;
import br.com.aldevo.framework.geocode.geoCodes.IGeoCode;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.utils.enums.GeoCodeEnum;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HereGeoCode implements IGeoCode {

    /**
     * Recebe o serviço para pegar a url
     */
    private HereGeoCodeService hereGeoCodeService = new HereGeoCodeService();

    /**
     * Serve para realizar requisição de geocode a partir de um geopoint
     *
     * @param latitude
     * @param longitude
     * @param responseReqSuccesPorLatLon
     * @param reqErrorPorLatLon
     */
    @Override
    public void buscaPorGeoPoint(double latitude, double longitude, final Response.Listener<List<Endereco>> responseReqSuccesPorLatLon, final Response.ErrorListener reqErrorPorLatLon) {
        // The inner listener only adapts the raw String body; the caller's error listener is
        // passed on unchanged, so transport failures reach it without any parsing.
        hereGeoCodeService.buscaPorGeoPoint(latitude, longitude, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    responseReqSuccesPorLatLon.onResponse(montaGeoCode(response));
                } catch (GeoCodeNotFoundException e) {
                    // A parse failure goes to the same error listener as a network failure, so the
                    // caller handles one error path for both.
                    reqErrorPorLatLon.onErrorResponse(e);
                }
            }
        }, reqErrorPorLatLon);
    }

    /**
     * Serve para realizar requisição de geocode a partir de um endereço (string)
     *
     * @param latitude
     * @param longitude
     * @param endereco
     * @param responseReqSuccesPorEndereco
     * @param reqErrorPorEndereco
     */
    @Override
    public void buscaPorString(double latitude, double longitude, String endereco, final Response.Listener<List<Endereco>> responseReqSuccesPorEndereco, final Response.ErrorListener reqErrorPorEndereco) {
        // Latitude and longitude are passed along, but the service builds this search URL from the
        // address text alone.
        hereGeoCodeService.buscaPorString(latitude, longitude, endereco, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    responseReqSuccesPorEndereco.onResponse(montaGeoCode(response));
                } catch (GeoCodeNotFoundException e) {
                    reqErrorPorEndereco.onErrorResponse(e);
                }
            }
        }, reqErrorPorEndereco);
    }

    /**
     * Metodo generico para ser montado o geocode do here
     *
     * @param response
     * @return
     */
    @Override
    public List<Endereco> montaGeoCode(String response) throws GeoCodeNotFoundException {
        List<Endereco> enderecos = new ArrayList<>();
        try {
            // If the response object or its view list is missing, the failure happens here or in
            // the loop headers, and the outer catch turns it into GeoCodeNotFoundException.
            HereGeoCodeModel hereGeoCodeModel = new Gson().fromJson(response, HereGeoCodeModel.class);
            for (HereGeoCodeModel.View view : hereGeoCodeModel.getResponse().getView()) {
                for (HereGeoCodeModel.Result result : view.getResult()) {
                    // This catch covers a single result. A result without location, address or
                    // display position is skipped and the loop continues, so the list can end up
                    // shorter than the number of results.
                    try {
                        Endereco end = new Endereco();
                        end.setGeoCodeEnum(GeoCodeEnum.HERE);
                        end.setRua(result.getLocation().getAddress().getStreet());
                        end.setEnderecoCompleto(result.getLocation().getAddress().getLabel());
                        end.setCep(result.getLocation().getAddress().getPostalCode());
                        end.setCidade(result.getLocation().getAddress().getCity());
                        end.setEstado(result.getLocation().getAddress().getState());
                        end.setPais(result.getLocation().getAddress().getCountry());
                        end.setGeoPosicao(new GeoPosicao(result.getLocation().getDisplayPosition().getLatitude(), result.getLocation().getDisplayPosition().getLongitude()));
                        enderecos.add(end);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception exception) {
            throw new GeoCodeNotFoundException(exception);
        }
        // If every result was skipped, or no view held results, an empty list is returned instead
        // of an exception being thrown.
        return enderecos;
    }
}
