/*
 * Describes one call waiting for the driver, read by Gson, with @SerializedName mapping server
 * keys onto fields. Calls are equal and hash by id alone. compareTo orders them by the shorter of
 * their straight-line and route distances, so a sorted list puts the nearest call first.
 * getFiltrosChamada unpacks the comma-separated options string into a FiltrosChamada, and a fully
 * loaded call can be attached with setChamadaCarregada.
 */
package br.com.aldevo.taxista.model.status;

import br.com.aldevo.taxista.enums.StatusChamada;
import br.com.aldevo.taxista.ride.offer.ChamadaR;
import br.com.aldevo.taxista.util.Util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Classe responsável por manipular os dados de status de quando o taxista está sem chamadas.
 */
public class ChamadaAguardando implements Serializable, Comparable<ChamadaAguardando> {

    private int id;
    private int tipo;
    @SerializedName("status")
    private StatusChamada statusChamada;
    private int idPassageiro;
    private Double lat;
    private Double lon;
    @SerializedName("distancia")
    private float distanciaLinear;
    private double distanciaRota;
    private double tempo;
    private String favoritos;
    @SerializedName("opcionais")
    private String stringOpcionais;
    @SerializedName("teste")
    private boolean chamadaTeste;
    private boolean chamadaIgnorada;
    /**
     * Starts true when the object is built through the no-argument constructor; setNovaChamada
     * clears it.
     */
    private boolean novaChamada = true;
    private ChamadaR chamadaCarregada;
    private boolean chamadaBloqueada;

    public boolean isNovaChamada() {
        return novaChamada;
    }

    public void setNovaChamada(boolean isNovaChamada) {
        this.novaChamada = isNovaChamada;
    }

    /**
     * Returns the route distance, not the straight-line value read from "distancia". It stays 0
     * until something sets it.
     */
    public double getDistancia() {
        return distanciaRota;
    }

    public void setDistancia(double distanciaRota) {
        this.distanciaRota = distanciaRota;
    }

    public boolean isChamadaIgnorada() {
        return chamadaIgnorada;
    }

    public void setChamadaIgnorada(boolean chamadaIgnorada) {
        this.chamadaIgnorada = chamadaIgnorada;
    }

    public void setChamadaCarregada(ChamadaR chamada) {
        this.chamadaCarregada = chamada;
    }

    public boolean isChamadaBloqueada() {
        return chamadaBloqueada;
    }

    public int getId() {
        return this.id;
    }

    public StatusChamada getStatusChamada() {
        return statusChamada;
    }

    public String getFavoritos() {
        return favoritos;
    }

    public Double getLat() {
        return this.lat;
    }

    public Double getLon() {
        return this.lon;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getIdPassageiro() {
        return idPassageiro;
    }

    public boolean isChamadaTeste() {
        return chamadaTeste;
    }

    public float getDistanciaLinear() {
        return distanciaLinear;
    }

    /**
     * Any value other than "0" that Util.isNullOrEmpty does not flag counts: "5" gives true, and
     * "0" gives false.
     */
    public boolean isChamadaFavorito() {
        return !Util.isNullOrEmpty(favoritos)  && !favoritos.equalsIgnoreCase("0");
    }

    public ChamadaR getChamadaCarregada() {
        return this.chamadaCarregada;
    }

    public boolean isChamadaCarregada() {
        return this.chamadaCarregada != null;
    }

    /**
     * stringOpcionais needs at least fifteen comma-separated fields. Fields 0 to 8 and 10 are
     * flags passed through Util.converter, 9 is the passenger count, and 11 to 14 are parsed as
     * integers for way ticket, category, return fee and discount. Fewer fields throw
     * ArrayIndexOutOfBoundsException. String.split drops trailing empty fields, so empty values at
     * the end also shorten the array.
     */
    public FiltrosChamada getFiltrosChamada() {
        FiltrosChamada filtrosChamada = new FiltrosChamada();

        filtrosChamada.setAr(Util.converter(stringOpcionais.split(",")[0]));
        filtrosChamada.setPortaMalas(Util.converter(stringOpcionais.split(",")[1]));
        filtrosChamada.setFumante(Util.converter(stringOpcionais.split(",")[2]));
        filtrosChamada.setAnimal(Util.converter(stringOpcionais.split(",")[3]));
        filtrosChamada.setCadeirante(Util.converter(stringOpcionais.split(",")[4]));
        filtrosChamada.setBanhista(Util.converter(stringOpcionais.split(",")[5]));
        filtrosChamada.setCheque(Util.converter(stringOpcionais.split(",")[6]));
        filtrosChamada.setCartao(Util.converter(stringOpcionais.split(",")[7]));
        filtrosChamada.setDebito(Util.converter(stringOpcionais.split(",")[8]));

        String quantidadePassageiros = stringOpcionais.split(",")[9];
        // Only the passenger count accepts an empty field, which becomes 0. An empty field at 11
        // to 14 makes Integer.parseInt throw NumberFormatException.
        if (quantidadePassageiros != null && !quantidadePassageiros.equals(""))
            filtrosChamada.setPassageiros(Integer.parseInt(stringOpcionais.split(",")[9]));
        else
            filtrosChamada.setPassageiros(0);

        filtrosChamada.setFavoritos(Util.converter(stringOpcionais.split(",")[10]));
        filtrosChamada.setWayTicket(Integer.parseInt(stringOpcionais.split(",")[11]));
        filtrosChamada.setCategoria(Integer.parseInt(stringOpcionais.split(",")[12]));
        filtrosChamada.setTaxaRetorno(Integer.parseInt(stringOpcionais.split(",")[13]));
        filtrosChamada.setDesconto(Integer.parseInt(stringOpcionais.split(",")[14]));

        return filtrosChamada;
    }

    /**
     * The route distance wins only when it is non-zero and smaller. With linear 1.2: route 0 gives
     * 1.2, route 0.9 gives 0.9, and route 3.0 gives 1.2.
     */
    public double getMenorDistancia() {
        double menorDistancia = distanciaLinear;
        if (distanciaRota != 0 && distanciaRota < menorDistancia) menorDistancia = distanciaRota;
        return menorDistancia;
    }

    @Override
    public boolean equals(Object object) {
        // The same id means the same call, whatever the distance or status, which keeps equals
        // consistent with hashCode returning the id.
        if (object instanceof ChamadaAguardando) {
            return ((ChamadaAguardando) object).getId() == this.getId();
        }

        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(ChamadaAguardando chamada) {
        // Sorts ascending by getMenorDistancia. Calls at equal distance compare as 0 even when
        // their ids differ.
        double minhaDistancia = this.getMenorDistancia();
        double outraDistancia = chamada.getMenorDistancia();
        return minhaDistancia < outraDistancia ? -1 : (minhaDistancia > outraDistancia ? 1 : 0);
    }

    public void setTempo(double tempo) {
        this.tempo = tempo;
    }

    public double getTempo() {
        return this.tempo;
    }
}
