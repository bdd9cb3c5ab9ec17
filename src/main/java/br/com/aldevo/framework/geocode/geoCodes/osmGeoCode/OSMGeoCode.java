package br.com.aldevo.framework.geocode.geoCodes.osmGeoCode;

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
 * Turns Nominatim JSON into Endereco lists. montaGeoCode accepts both a single object and an
 * array.
 */
public class OSMGeoCode implements IGeoCode {

    /**
     * Recebe o serviço para pegar a url
     */
    private OSMGeoCodeService osmGeoCodeService = new OSMGeoCodeService();

    /**
     * Serve para realizar requisição de geocode OSM a partir de um geopoint
     *
     * @param latitude
     * @param longitude
     * @param responseReqSuccesPorLatLon
     * @param reqErrorPorLatLon
     */
    @Override
    public void buscaPorGeoPoint(double latitude, double longitude, final Response.Listener<List<Endereco>> responseReqSuccesPorLatLon, final Response.ErrorListener reqErrorPorLatLon) {
        // Request failures and a GeoCodeNotFoundException from montaGeoCode both reach the same
        // error listener.
        osmGeoCodeService.buscaPorGeoPoint(latitude, longitude, new Response.Listener<String>() {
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
     * Serve para realizar requisição de geocode OSM a partir de um endereço (string)
     *
     * @param latitude
     * @param longitude
     * @param endereco
     * @param responseReqSuccesPorEndereco
     * @param reqErrorPorEndereco
     */
    @Override
    public void buscaPorString(double latitude, double longitude, String endereco, final Response.Listener<List<Endereco>> responseReqSuccesPorEndereco, final Response.ErrorListener reqErrorPorEndereco) {
        osmGeoCodeService.buscaPorString(latitude, longitude, endereco, new Response.Listener<String>() {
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
     * Metodo responsavel pra formatar o retorno osm.
     * @param response
     * @return List<Endereco>
     */
    @Override
    public List<Endereco> montaGeoCode(String response) throws GeoCodeNotFoundException {
        List<Endereco> enderecos = new ArrayList<>();
        try {
            // O retorno pode ser uma lista de endereços ou apenas um objeto "{...}".
            // Um objeto único é envolvido em uma lista, e o resultado é colocado sob a chave "osmGeoCode".
            response = response.startsWith("{") ? "[" + response + "]" : response;
            response = "{\"osmGeoCode\":" + response + "}"; // {"osmGeoCode":[{..},{...},{...}]}
            OSMGeoCodeModel osmGeoCodeModel = new Gson().fromJson(response, OSMGeoCodeModel.class);
            // An empty array gives an empty list, delivered as success.
            for (OSMGeoCodeModel.OsmGeoCode osmGeoCode : osmGeoCodeModel.getOsmGeoCode()) {
                // Only a NullPointerException skips a single entry, as with a missing address or a
                // null lat or lon, since Double.parseDouble(null) throws it. A malformed number
                // such as "abc" throws NumberFormatException instead, which fails the whole
                // response.
                try {
                    Endereco end = new Endereco();
                    end.setGeoCodeEnum(GeoCodeEnum.OSM);
                    end.setRua(osmGeoCode.getAddress().getRoad());
                    end.setEnderecoCompleto(osmGeoCode.getDisplay_name());
                    end.setBairro(osmGeoCode.getAddress().getSuburb());
                    end.setNumero(osmGeoCode.getAddress().getHouse_number());
                    end.setCidade(osmGeoCode.getAddress().getCity());
                    end.setEstado(osmGeoCode.getAddress().getState());
                    end.setPais(osmGeoCode.getAddress().getCountry());
                    end.setGeoPosicao(new GeoPosicao(Double.parseDouble(osmGeoCode.getLat()), Double.parseDouble(osmGeoCode.getLon())));
                    // add comes last, so a partly filled Endereco is never kept.
                    enderecos.add(end);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            throw new GeoCodeNotFoundException(e);
        }
        return enderecos;
    }
}
