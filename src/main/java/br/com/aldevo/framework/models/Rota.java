package br.com.aldevo.framework.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.aldevo.framework.utils.enums.RouteEnum;

import java.util.Arrays;
import java.util.List;

/**
 * Classe para representar uma rota
 *
 */
public class Rota implements Parcelable {

    /**
     * Qual serviço foi usado para gerar a rota
     */
    private RouteEnum routeEnum;
    /**
     * Distância da rota
     */
    private double distancia;
    /**
     * Lista de Posições para formar a rota
     */
    private List<GeoPosicao> posicoesDaRota;
    /**
     * Tempo estimado da rota
     */
    private double tempo;

    /**
     * Leaves routeEnum and the position list null; writeToParcel fails until both are set.
     */
    public Rota() {

    }

    /**
     * @param distancia         Distância da rota
     * @param posicoesDaRota    Lista de posições para formar a rota
     */
    public Rota(double distancia, List<GeoPosicao> posicoesDaRota) {
        this.distancia = distancia;
        // Keeps the caller's list itself, so later changes to it show in this route.
        this.posicoesDaRota = posicoesDaRota;
    }

    /**
     * @param distancia         Distância da rota
     * @param posicoesDaRota    Lista de posições para formar a rota
     * @param tempo             Tempo estimado da rota
     */
    public Rota(double distancia, List<GeoPosicao> posicoesDaRota, double tempo) {
        this.distancia = distancia;
        this.posicoesDaRota = posicoesDaRota;
        this.tempo = tempo;
    }

    public Rota(Parcel in) {
        readFromParcel(in);
    }

    /**
     * @return Qual serviço foi usado para gerar a rota
     */
    public RouteEnum getRouteEnum() {
        return routeEnum;
    }

    /**
     * @param routeEnum Qual serviço foi usado para gerar a rota
     */
    public void setRouteEnum(RouteEnum routeEnum) {
        this.routeEnum = routeEnum;
    }

    /**
     * @return Distância da rota
     */
    public double getDistancia() {
        return distancia;
    }

    /**
     * @param distancia Distância da rota
     */
    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    /**
     * @return Lista de Posições para formar a rota
     */
    public List<GeoPosicao> getPosicoesDaRota() {
        return posicoesDaRota;
    }

    /**
     * @param posicoesDaRota Lista de posições para formar a rota
     */
    public void setPosicoesDaRota(List<GeoPosicao> posicoesDaRota) {
        this.posicoesDaRota = posicoesDaRota;
    }

    /**
     * @return Tempo estimado da rota
     */
    public double getTempo() {
        return tempo;
    }

    /**
     * @param tempo Tempo estimado da rota
     */
    public void setTempo(double tempo) {
        this.tempo = tempo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (enum int, distance, time, positions) must match readFromParcel. A null
        // routeEnum or position list throws here.
        dest.writeInt(this.getRouteEnum().getInt());
        dest.writeDouble(this.getDistancia());
        dest.writeDouble(this.getTempo());
        dest.writeParcelableArray(this.getPosicoesDaRota().toArray(new GeoPosicao[0]), flags);
    }

    private void readFromParcel(Parcel in) {
        this.setRouteEnum(RouteEnum.from(in.readInt()));
        this.setDistancia(in.readDouble());
        this.setTempo(in.readDouble());
        // o array lido é do tipo Parcelable[], por isso cada item é convertido individualmente
        Parcelable[] parcelableTemp = in.readParcelableArray(GeoPosicao.class.getClassLoader());
        GeoPosicao[] geoPosicoes = new GeoPosicao[parcelableTemp.length];
        for (int i = 0; i < parcelableTemp.length; i++) {
            geoPosicoes[i] = (GeoPosicao) parcelableTemp[i];
        }
        // Arrays.asList gives a fixed-size list: add and remove throw
        // UnsupportedOperationException.
        this.setPosicoesDaRota(Arrays.asList(geoPosicoes));
    }

    public static final Parcelable.Creator<Rota> CREATOR = new Parcelable.Creator<Rota>() {
        public Rota createFromParcel(Parcel in) {
            return new Rota(in);
        }

        public Rota[] newArray(int size) {
            return new Rota[size];
        }
    };
}
