/*
 * Carries the details of a call the driver holds: passenger and driver ids, pickup coordinates and
 * address, waiting and timing strings, value, filters, the calling user and way-ticket data. Most
 * text getters pass the raw field through StringUtil.getStringCorrigida, while cidade, estado and
 * status come back as stored. getAddress turns the pickup data into an Android Address.
 */
package br.com.aldevo.taxista.model.status;

import android.location.Address;

import br.com.aldevo.taxista.enums.TipoChamadaEnum;
import br.com.aldevo.taxista.util.StringUtil;
import br.com.aldevo.taxista.util.Util;

import java.io.Serializable;
import java.util.Locale;

/**
 * Classe responsável por manipular os dados de status de quando o táxista possui chamadas.
 */
public class ChamadaR implements Serializable {

    private int id;
    private int tipo;
    private String status;
    private String dataHoraChamada;
    private int idPassageiro;
    private int idTaxista;
    private Double lat;
    private Double lon;
    private String rua;
    private String numero;
    private String bairro;
    private String cidade;
    private String estado;
    private String complemento;
    private String limiteEspera;
    private String andamento;
    private String tempo;
    private String tempoRestante;
    private String valor;
    private int idChamadaEnderecoDestino;
    private FiltrosChamada filtros;
    private UsuarioChamada usuario;
    private WayTicket wayticket;

    public UsuarioChamada getUsuarioChamada() {
        return usuario;
    }

    public void setUsuarioChamada(UsuarioChamada usuario) {
        this.usuario = usuario;
    }

    public int getId() {
        return id;
    }

    public FiltrosChamada getFiltros() {
        return filtros;
    }

    public int getIdPassageiro() {
        return idPassageiro;
    }

    public int getIdTaxista() {
        return idTaxista;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public String getRua() {
        return StringUtil.getStringCorrigida(rua);
    }

    public String getNumero() {
        return StringUtil.getStringCorrigida(numero);
    }

    public String getBairro() {
        return StringUtil.getStringCorrigida(bairro);
    }

    public String getCidade() {
        return cidade;
    }

    public String getEstado() {
        return estado;
    }

    public String getComplemento() {
        return StringUtil.getStringCorrigida(complemento);
    }

    public String getStatusChamada() {
        return status;
    }

    public String getAndamento() {
        return StringUtil.getStringCorrigida(andamento);
    }

    public void setAndamento(String andamento) {
        this.andamento = andamento;
    }

    public String getLimiteEspera() {
        return StringUtil.getStringCorrigida(limiteEspera);
    }

    public String getTempoRestante() {
        return StringUtil.getStringCorrigida(tempoRestante);
    }

    /**
     * Returns "0" when Util.isNullOrEmpty flags the processed value, so callers never get that
     * empty result.
     */
    public String getTempo() {
        String tempo = StringUtil.getStringCorrigida(this.tempo);
        return Util.isNullOrEmpty(tempo) ? "0" : tempo;
    }

    public void setFiltros(FiltrosChamada filtros) {
        this.filtros = filtros;
    }

    public String getDataHoraChamada() {
        return StringUtil.getStringCorrigida(dataHoraChamada);
    }

    public WayTicket getDadosWayTicket() {
        return wayticket;
    }

    public String getValor() {
        return StringUtil.getStringCorrigida(valor);
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Maps the stored int through TipoChamadaEnum.from on each call; setTipo stores the raw int.
     */
    public TipoChamadaEnum getTipo() {
        return TipoChamadaEnum.from(tipo);
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getIdChamadaEnderecoDestino() {
        return idChamadaEnderecoDestino;
    }

    public void setIdChamadaEnderecoDestino(int idChamadaEnderecoDestino) {
        this.idChamadaEnderecoDestino = idChamadaEnderecoDestino;
    }

    /**
     * Built with the device's default locale from the raw fields, not from the processed getters,
     * so rua, numero, bairro and complemento skip StringUtil.getStringCorrigida here.
     */
    public Address getAddress() {
        Address address = new Address(Locale.getDefault());

        // lat and lon are Double and are unboxed into double here, so a null coordinate throws
        // NullPointerException.
        address.setLongitude(lon);
        address.setLatitude(lat);
        address.setThoroughfare(rua);
        address.setSubThoroughfare(numero);
        address.setSubLocality(bairro);
        address.setLocality(cidade);
        address.setAdminArea(estado);
        // Address has no field for a complement, so complemento is carried in the url field, and
        // readers must take it from getUrl.
        address.setUrl(complemento);

        return address;
    }
}
