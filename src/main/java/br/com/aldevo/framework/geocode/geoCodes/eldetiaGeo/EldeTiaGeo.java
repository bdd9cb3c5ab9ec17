package br.com.aldevo.framework.geocode.geoCodes.eldetiaGeo;

import br.com.aldevo.framework.exceptions.GeoCodeNotFoundException;
import br.com.aldevo.framework.geocode.geoCodes.IGeoCode;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.utils.enums.GeoCodeEnum;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a single response object into a list holding at most one Endereco.
 */
public class EldeTiaGeo implements IGeoCode {

    /**
     * Recebe o serviço para pegar a url
     */
    private EldeTiaService eldeTiaService = new EldeTiaService();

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
        // Request failures and a GeoCodeNotFoundException from montaGeoCode both reach
        // reqErrorPorLatLon.
        eldeTiaService.buscaPorGeoPoint(latitude, longitude, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    responseReqSuccesPorLatLon.onResponse(montaGeoCode(response));
                } catch (GeoCodeNotFoundException e) {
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
     * @param responseReqSuccesPorLatLon
     * @param reqErrorPorLatLon
     */
    @Override
    public void buscaPorString(double latitude, double longitude, String endereco, final Response.Listener<List<Endereco>> responseReqSuccesPorLatLon, final Response.ErrorListener reqErrorPorLatLon) {
        // EldeTiaService.buscaPorString makes no request, so neither listener passed here is ever
        // called.
        eldeTiaService.buscaPorString(latitude, longitude, endereco, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    responseReqSuccesPorLatLon.onResponse(montaGeoCode(response));
                } catch (GeoCodeNotFoundException e) {
                    reqErrorPorLatLon.onErrorResponse(e);
                }
            }
        }, reqErrorPorLatLon);

    }

    /**
     * Metodo responsavel pra formatar o retorno do serviço de geocode.
     *
     * @param response
     * @return List<Endereco>
     */
    @Override
    public List<Endereco> montaGeoCode(String response) throws GeoCodeNotFoundException {
        List<Endereco> enderecos = new ArrayList<>();
        try {
            EldeTiaModel eldeTiaModel = new Gson().fromJson(response, EldeTiaModel.class);
            // A NullPointerException here, from a null model or a missing coordinate, only prints
            // a trace. The caller then gets an empty list as success.
            try {
                Endereco end = new Endereco();
                end.setGeoCodeEnum(GeoCodeEnum.ELDETIA);
                end.setRua(eldeTiaModel.getStreetName());
                end.setEnderecoCompleto(eldeTiaModel.getComplement());
                end.setCep(eldeTiaModel.getZipCode());
                end.setCidade(eldeTiaModel.getCity());
                end.setEstado(eldeTiaModel.getState());
                end.setPais(eldeTiaModel.getCountry());
                end.setEnderecoCompleto(eldeTiaModel.getRaw());
                end.setGeoPosicao(new GeoPosicao(eldeTiaModel.getCoordinate().getLat(), eldeTiaModel.getCoordinate().getLng()));
                // add comes last, so a partly filled Endereco is never returned.
                enderecos.add(end);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any other exception, including one from reading the body at the top of the try,
            // reaches the caller as GeoCodeNotFoundException.
            throw new GeoCodeNotFoundException(e);
        }
        return enderecos;
    }
}
