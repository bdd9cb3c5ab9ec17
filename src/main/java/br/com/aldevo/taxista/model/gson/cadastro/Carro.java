/*
 * Carries a taxi's vehicle record through Gson and Java serialization, with each annotated field
 * mapped to its JSON key. Every String getter returns the stored value, or "" when isNullOrEmpty
 * holds for it, so a missing value reaches callers as an empty string. Setters store what they get
 * without any check.
 */
package br.com.aldevo.taxista.model.gson.cadastro;

import static br.com.aldevo.taxista.util.Util.isNullOrEmpty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Modelo que representa o cadastro do carro do taxista.
 */
public class Carro implements Serializable{

    @SerializedName("modelo")
    private String modelo;

    @SerializedName("placa")
    private String placa;

    @SerializedName("ar")
    private String ar;

    @SerializedName("portamalas")
    private String portamalas;

    @SerializedName("cadeirante")
    private String cadeirante;

    @SerializedName("fumante")
    private String fumante;

    @SerializedName("animal")
    private String animal;

    @SerializedName("cartao")
    private String cartao;

    @SerializedName("wayticket")
    private String wayticket;

    @SerializedName("debito")
    private String debito;

    @SerializedName("banhista")
    private String banhista;

    @SerializedName("prancha")
    private String prancha;

    @SerializedName("wifi")
    private String wifi;

    /**
     * Starts as "0" and keeps that value when the JSON omits the key, because Gson builds the
     * object through its no-argument constructor and leaves initialized fields alone for absent
     * keys.
     */
    @SerializedName("categoria")
    private String categoria = "0";

    /**
     * Defaults to "4" only when the key is absent. After setPassageiros(null) or an empty string
     * from JSON, getPassageiros returns "", not "4".
     */
    @SerializedName("passageiros")
    private String passageiros = "4";

    @SerializedName("taxaRetorno")
    private String taxaRetorno;

    /**
     * Has no SerializedName, so Gson reads and writes it under its field name, desconto. Unlike
     * the String fields it is a nullable Integer, and getDesconto passes a null through untouched.
     */
    private Integer desconto;

    public String getModelo() {
        return isNullOrEmpty(modelo) ? "" : modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getPlaca() {
        return isNullOrEmpty(placa) ? "" : placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getAr() {
        return isNullOrEmpty(ar) ? "" : ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getPortamalas() {
        return isNullOrEmpty(portamalas) ? "" : portamalas;
    }

    public void setPortamalas(String portamalas) {
        this.portamalas = portamalas;
    }

    public String getCadeirante() {
        return isNullOrEmpty(cadeirante) ? "" : cadeirante;
    }

    public void setCadeirante(String cadeirante) {
        this.cadeirante = cadeirante;
    }

    public String getFumante() {
        return isNullOrEmpty(fumante) ? "" : fumante;
    }

    public void setFumante(String fumante) {
        this.fumante = fumante;
    }

    public String getAnimal() {
        return isNullOrEmpty(animal) ? "" : animal;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public String getCartao() {
        return isNullOrEmpty(cartao) ? "" : cartao;
    }

    public void setCartao(String cartao) {
        this.cartao = cartao;
    }

    public String getWayticket() {
        return isNullOrEmpty(wayticket) ? "" : wayticket;
    }

    public void setWayticket(String wayticket) {
        this.wayticket = wayticket;
    }

    public String getDebito() {
        return isNullOrEmpty(debito) ? "" : debito;
    }

    public void setDebito(String debito) {
        this.debito = debito;
    }

    public String getBanhista() {
        return isNullOrEmpty(banhista) ? "" : banhista;
    }

    public void setBanhista(String banhista) {
        this.banhista = banhista;
    }

    public String getPassageiros() {
        return isNullOrEmpty(passageiros) ? "" : passageiros;
    }

    public void setPassageiros(String passageiros) {
        this.passageiros = passageiros;
    }

    /**
     * Returns the text as received, with no numeric parsing, so a value such as "10.5" stays a
     * string for callers to convert.
     */
    public String getTaxaRetorno() {
        return isNullOrEmpty(taxaRetorno) ? "" : taxaRetorno;
    }

    public void setTaxaRetorno(String taxaRetorno) {
        this.taxaRetorno = taxaRetorno;
    }

    public String getPrancha() {
        return isNullOrEmpty(prancha) ? "" : prancha;
    }

    public void setPrancha(String prancha) {
        this.prancha = prancha;
    }

    public String getWifi() {
        return isNullOrEmpty(wifi) ? "" : wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    /**
     * Returns null when no discount was set or received, so unboxing the result to int throws a
     * NullPointerException in that case.
     */
    public Integer getDesconto() {
        return desconto;
    }

    public void setDesconto(Integer desconto) {
        this.desconto = desconto;
    }
}
