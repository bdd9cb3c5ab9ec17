/*
 * Holds one of two reply shapes: a list of divergence categories in data, or the stored evaluation
 * of a reported driver in nome, foto, comentario and blacklist. Outside Datum those fields have
 * getters but no setters.
 */
package br.com.aldevo.taxista.model;

import java.util.List;

/**
 * Categorias de divergência (data) ou, lida de "info", a avaliação já feita do denunciado
 * (nome, foto, comentario, blacklist 1 quando bloqueado).
 */
public class Divergencia {

    /**
     * datum is a public Datum, created eagerly and separate from the data list, so it is never
     * null on a new instance.
     */
    public Datum datum = new Datum();
    private List<Datum> data;
    private String nome;
    private String foto;
    private String comentario;
    /**
     * blacklist is a plain int, so an instance where it was never set reads as 0, meaning not
     * blocked.
     */
    private int blacklist;

    public List<Datum> getData() {
        return data;
    }

    public String getNome() {
        return nome;
    }

    public String getFoto() {
        return foto;
    }

    public String getComentario() {
        return comentario;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public static class Datum {
        private String id;
        private String nome;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
    }
}
