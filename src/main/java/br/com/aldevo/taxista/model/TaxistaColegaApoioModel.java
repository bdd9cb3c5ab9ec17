/*
 * Carries one driver entry with location (latitude, longitude, distance), profile text, rating
 * text, two flags and a situation code, and lets it pass between Android components as a
 * Parcelable. writeToParcel and readFromParcel handle the fields in one fixed order, and CREATOR
 * rebuilds instances through the Parcel constructor.
 */
package br.com.aldevo.taxista.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxistaColegaApoioModel implements Parcelable {
    private double distancia;
    private double lon;
    private double lat;
    private String nome;
    private String foto;
    private int online;
    private String avPositiva;
    private int id;
    private boolean colega;
    private boolean voluntario;
    private String condicao;
    private String mediaAvaliacao;
    private String cidade;
    private String uf;
    private String usuario;
    private int situacao;
    /**
     * Starts as "SUGERIDO". It is not written to the parcel, so an instance rebuilt from a parcel
     * always carries this default.
     */
    private String tag = "SUGERIDO";

    public TaxistaColegaApoioModel() {

    }

    /**
     * Used by CREATOR; it reads the fields in exactly the order writeToParcel wrote them.
     */
    public TaxistaColegaApoioModel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Declared with the raw Creator type. Android looks up this static field by the name CREATOR
     * to rebuild single instances and typed arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public TaxistaColegaApoioModel createFromParcel(Parcel in) {
            return new TaxistaColegaApoioModel(in);
        }

        @Override
        public TaxistaColegaApoioModel[] newArray(int size) {
            return new TaxistaColegaApoioModel[size];
        }
    };

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getAvPositiva() {
        return avPositiva;
    }
    public void setAvPositiva(String avPositiva) {
        this.avPositiva = avPositiva;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel field by field. A Parcel carries no field
        // names, so inserting or moving one write shifts every later read.
        dest.writeDouble(getDistancia());
        dest.writeDouble(getLon());
        dest.writeDouble(getLat());
        // writeString and readString carry a null string through the parcel as null.
        dest.writeString(getNome());
        dest.writeString(getFoto());
        dest.writeInt(getOnline());
        dest.writeString(getAvPositiva());
        dest.writeInt(getId());
        // Each boolean is written as one byte, 1 or 0, and readFromParcel turns any nonzero byte
        // back into true.
        dest.writeByte(isColega() ? (byte) 1 : 0);
        dest.writeByte(isVoluntario() ? (byte) 1 : 0);
        dest.writeString(getCondicao());
        dest.writeString(getMediaAvaliacao());
        dest.writeString(getCidade());
        dest.writeString(getUf());
        dest.writeString(getUsuario());
        dest.writeInt(getSituacao());
    }

    /**
     * Mirrors writeToParcel: three doubles, two strings, an int, a string, an int, two flag bytes,
     * five strings and a final int.
     */
    private void readFromParcel(Parcel in) {
        setDistancia(in.readDouble());
        setLon(in.readDouble());
        setLat(in.readDouble());
        setNome(in.readString());
        setFoto(in.readString());
        setOnline(in.readInt());
        setAvPositiva(in.readString());
        setId(in.readInt());
        colega = in.readByte() != 0;
        setColega(colega);
        voluntario =  in.readByte() != 0;
        setVoluntario(voluntario);
        setCondicao(in.readString());
        setMediaAvaliacao(in.readString());
        setCidade(in.readString());
        setUf(in.readString());
        setUsuario(in.readString());
        setSituacao(in.readInt());
    }


    public boolean isColega() {
        return colega;
    }

    public void setColega(boolean colega) {
        this.colega = colega;
    }

    public boolean isVoluntario() {
        return voluntario;
    }

    public void setVoluntario(boolean voluntario) {
        this.voluntario = voluntario;
    }

    public String getCondicao() {
        return condicao;
    }

    public void setCondicao(String condicao) {
        this.condicao = condicao;
    }

    public String getMediaAvaliacao() {
        return mediaAvaliacao;
    }

    public void setMediaAvaliacao(String mediaAvaliacao) {
        this.mediaAvaliacao = mediaAvaliacao;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public int getSituacao() {
        return situacao;
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
