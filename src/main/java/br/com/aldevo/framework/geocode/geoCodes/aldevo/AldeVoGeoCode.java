/*
 * Turns raw geocoder JSON into lists of Endereco for forward and reverse searches. Both search
 * methods pass the HTTP work to AldeVoGeoCodeService. They wrap the caller's success listener so
 * that the response string first goes through montaGeoCode. A GeoCodeNotFoundException from that
 * parse is sent to the same error listener that gets transport failures, so the caller handles
 * both through one path.
 */
package br.com.aldevo.framework.geocode.geoCodes.aldevo;

import br.com.aldevo.framework.exceptions.GeoCodeNotFoundException;
import br.com.aldevo.framework.geocode.geoCodes.IGeoCode;
import br.com.aldevo.framework.geocode.geoCodes.osmGeoCode.OSMGeoCodeModel;
import br.com.aldevo.framework.models.Endereco;
import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.framework.utils.enums.GeoCodeEnum;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Pega os endereços através de dados do OSM Maps
 *
 */
public class AldeVoGeoCode implements IGeoCode {

    /**
     * One service instance per geocoder, shared by both search methods.
     */
    private AldeVoGeoCodeService osmGeoCodeService = new AldeVoGeoCodeService();

    @Override
    public void buscaPorGeoPoint(double latitude, double longitude, final Response.Listener<List<Endereco>> responseReqSuccesPorLatLon, final Response.ErrorListener reqErrorPorLatLon) {

        osmGeoCodeService.buscaPorGeoPoint(latitude, longitude, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A response with no entries, such as "[]", gives an empty list and still
                    // reaches the success listener, not the error one.
                    responseReqSuccesPorLatLon.onResponse(montaGeoCode(response));
                } catch (GeoCodeNotFoundException e) {
                    reqErrorPorLatLon.onErrorResponse(e);
                }
            }
        }, reqErrorPorLatLon);
    }

    @Override
    public void buscaPorString(double latitude, double longitude, String address, final Response.Listener<List<Endereco>> responseReqSuccesPorEndereco, final Response.ErrorListener reqErrorPorEndereco) {

        osmGeoCodeService.buscaPorString(latitude, longitude, address, new Response.Listener<String>() {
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

    @Override
    public List<Endereco> montaGeoCode(String response) throws GeoCodeNotFoundException {

        try {
            List<Endereco> listaEnderecos = new ArrayList<>();

            //tratando a string para fazer corretamente o parse de um item (string começando com { ) ou multiplos item (string começando com [ )
            response = response.startsWith("{") ? "[" + response + "]" : response;
            // The wrap gives Gson one shape to parse: a single object {...} becomes
            // {"osmGeoCode":[{...}]}, and an array [...] becomes {"osmGeoCode":[...]}.
            response = "{\"osmGeoCode\":" + response + "}";

            // Parsing works only while this key matches the list field that
            // OSMGeoCodeModel.getOsmGeoCode reads.
            OSMGeoCodeModel osmGeoCodeModel = new Gson().fromJson(response, OSMGeoCodeModel.class);

            for (OSMGeoCodeModel.OsmGeoCode osmGeoCode : osmGeoCodeModel.getOsmGeoCode()) {

                // An entry without an address object throws a NullPointerException on
                // getAddress(). That entry is skipped with a stack trace and the rest are still
                // added.
                try {

                    Endereco endereco = new Endereco();
                    endereco.setGeoCodeEnum(GeoCodeEnum.WAYOSM);

                    endereco.setRua(osmGeoCode.getAddress().getRoad());
                    endereco.setEnderecoCompleto(osmGeoCode.getDisplay_name());
                    endereco.setBairro(osmGeoCode.getAddress().getSuburb());
                    endereco.setNumero(osmGeoCode.getAddress().getHouse_number());
                    // City falls back to village. If both are absent, cidade stays null.
                    if (osmGeoCode.getAddress().getCity() == null) {
                        endereco.setCidade(osmGeoCode.getAddress().getVillage());
                    } else {
                        endereco.setCidade(osmGeoCode.getAddress().getCity());
                    }
                    endereco.setEstado(osmGeoCode.getAddress().getState());
                    endereco.setPais(osmGeoCode.getAddress().getCountry());
                    // Lat and lon come as strings. A bad number throws NumberFormatException,
                    // which the inner catch does not handle, so the whole call fails at the outer
                    // catch.
                    endereco.setGeoPosicao(new GeoPosicao(Double.parseDouble(osmGeoCode.getLat()), Double.parseDouble(osmGeoCode.getLon())));

                    listaEnderecos.add(endereco);

                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }

            return listaEnderecos;
        } catch (Exception e) {
            // Wraps every other failure, including a null response (startsWith) or malformed JSON,
            // so callers see only GeoCodeNotFoundException.
            throw new GeoCodeNotFoundException(e);

        }
    }
}
