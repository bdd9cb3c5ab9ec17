/*
 * One driver's place in a ranking, read-only: every field, including rank, points, favourites and
 * peso, is a String with a getter and no setter.
 */
package br.com.aldevo.taxista.model.gson;

/**
 * Posição de um taxista num dos rankings (GET /ranking…).
 */
public class RankingModel {

    private String id;
    private String nome;
    private String foto;
    /**
     * rank is text, so sorting it as a String puts "10" before "2"; parse it before comparing.
     */
    private String rank;
    private String pontosRecentes;
    private String quantidadeFavoritos;
    private String peso;

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getFoto() {
        return foto;
    }

    public String getRank() {
        return rank;
    }

    public String getPontosRecentes() {
        return pontosRecentes;
    }

    public String getQuantidadeFavoritos() {
        return quantidadeFavoritos;
    }

    public String getPeso() {
        return peso;
    }
}
