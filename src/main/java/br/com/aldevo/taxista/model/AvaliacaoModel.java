/*
 * Holds one rating record (average score, count, favourite/anonymous/blacklist flags, type, name,
 * photo, the user's own score and comment) and lets Android pass it between components as a
 * Parcelable. Instances are filled through the setters or rebuilt from a Parcel by CREATOR. The
 * Parcel constructor and writeToParcel must handle the fields in the same order. Two getters
 * format their value rather than returning it raw: quantidade comes back wrapped in parentheses
 * and comentario never comes back null.
 */
package br.com.aldevo.taxista.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.aldevo.taxista.util.Util;

public class AvaliacaoModel implements Parcelable {

    private float mediaAvaliacao;
    private String id;
    private String quantidade;
    private int favorito;
    private int anonimo;
    private int blacklist;
    private String tipo;
    private String nome;
    private String foto;
    private float notaUsuario;
    private String comentario;

    /**
     * Reads in exactly the order writeToParcel writes: a float, two strings, three ints, three
     * strings, a float, then a string. Reordering or adding a field on only one side shifts every
     * later read.
     */
    protected AvaliacaoModel(Parcel in) {
        mediaAvaliacao = in.readFloat();
        id = in.readString();
        quantidade = in.readString();
        favorito = in.readInt();
        anonimo = in.readInt();
        blacklist = in.readInt();
        tipo = in.readString();
        nome = in.readString();
        foto = in.readString();
        notaUsuario = in.readFloat();
        comentario = in.readString();
    }

    public AvaliacaoModel() {
    }

    /**
     * Android calls createFromParcel to rebuild an instance from the Parcel produced by
     * writeToParcel, and newArray when it needs a typed array of them.
     */
    public static final Creator<AvaliacaoModel> CREATOR = new Creator<AvaliacaoModel>() {
        @Override
        public AvaliacaoModel createFromParcel(Parcel in) {
            return new AvaliacaoModel(in);
        }

        @Override
        public AvaliacaoModel[] newArray(int size) {
            return new AvaliacaoModel[size];
        }
    };

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public void setMediaAvaliacao(float mediaAvaliacao) {
        this.mediaAvaliacao = mediaAvaliacao;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public void setFavorito(int favorito) {
        this.favorito = favorito;
    }

    public void setAnonimo(int anonimo) {
        this.anonimo = anonimo;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public void setNotaUsuario(float notaUsuario) {
        this.notaUsuario = notaUsuario;
    }

    public float getMediaAvaliacao() {
        return mediaAvaliacao;
    }

    public String getId() {
        return id;
    }

    public String getQuantidade() {
        // Wraps the count for display. For example, "12" gives "(12)", and a value that
        // Util.isNullOrEmpty reports as null or empty gives "(0)".
        return Util.isNullOrEmpty(quantidade)?"(0)":"(" + quantidade + ")";
    }

    public int getFavorito() {
        return favorito;
    }

    public int getAnonimo() {
        return anonimo;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public String getNome() {
        return nome;
    }

    public String getFoto() {
        return foto;
    }

    public float getNotaUsuario() {
        return notaUsuario;
    }

    public String getComentario() {
        // Gives "" in place of a null or empty comment, so callers can use the result without a
        // null check.
        return Util.isNullOrEmpty(comentario)?"":comentario;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only floats, ints and strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this write order identical to the read order in the Parcel constructor.
        dest.writeFloat(mediaAvaliacao);
        dest.writeString(id);
        dest.writeString(quantidade);
        dest.writeInt(favorito);
        dest.writeInt(anonimo);
        dest.writeInt(blacklist);
        dest.writeString(tipo);
        dest.writeString(nome);
        dest.writeString(foto);
        dest.writeFloat(notaUsuario);
        dest.writeString(comentario);
    }
}
