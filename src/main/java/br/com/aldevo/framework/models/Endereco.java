/*
 * Holds the address a geocoding provider returns, plus the position and the provider that found
 * it. The providers' montaGeoCode methods fill it through the setters, each only with the fields
 * its reply has, so any field may be null. emptyAddress instead sets every text field to empty
 * text.
 */
package br.com.aldevo.framework.models;

import br.com.aldevo.framework.utils.enums.GeoCodeEnum;

/**
 * An address found by a geocoding provider, with the provider that found it.
 */
public class Endereco {

    /**
     * Null until set; BingGeoCode and FoursquareGeoCode never set numero or bairro.
     */
    private String rua;
    private String numero;
    private String bairro;
    private String cidade;
    private String estado;
    private String pais;
    private String cep;
    private String enderecoCompleto;
    private GeoPosicao geoPosicao;
    /**
     * Which provider filled this address, set by each montaGeoCode.
     */
    private GeoCodeEnum geoCodeEnum;

    /**
     * This address with every text field empty, for a payment that goes on without one.
     */
    public Endereco emptyAddress() {
        // The chained assignment gives all eight text fields the same empty text; geoPosicao and
        // geoCodeEnum keep their values. It changes this object and returns it, so a call can be
        // chained, e.g. new Endereco().emptyAddress().
        rua = numero = bairro = cidade = estado = pais = cep = enderecoCompleto = "";
        return this;
    }

    public String getRua() { return rua; }
    public void setRua(String rua) { this.rua = rua; }
    public String getNumero() { return numero; }
    public void setNumero(String numero) { this.numero = numero; }
    public String getBairro() { return bairro; }
    public void setBairro(String bairro) { this.bairro = bairro; }
    public String getCidade() { return cidade; }
    public void setCidade(String cidade) { this.cidade = cidade; }
    public String getEstado() { return estado; }
    public void setEstado(String estado) { this.estado = estado; }
    public String getPais() { return pais; }
    public void setPais(String pais) { this.pais = pais; }
    public String getCep() { return cep; }
    public void setCep(String cep) { this.cep = cep; }
    public String getEnderecoCompleto() { return enderecoCompleto; }
    public void setEnderecoCompleto(String enderecoCompleto) { this.enderecoCompleto = enderecoCompleto; }
    public GeoPosicao getGeoPosicao() { return geoPosicao; }
    public void setGeoPosicao(GeoPosicao geoPosicao) { this.geoPosicao = geoPosicao; }
    public GeoCodeEnum getGeoCodeEnum() { return geoCodeEnum; }
    public void setGeoCodeEnum(GeoCodeEnum geoCodeEnum) { this.geoCodeEnum = geoCodeEnum; }
}
