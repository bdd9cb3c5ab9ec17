/*
 * Read-only holder for one reputation entry: name, ids, flags, score and comment, all stored as
 * Strings. The fields are private and there are no setters or constructor arguments. They stay
 * null unless something fills them by reflection.
 */
package br.com.aldevo.taxista.model;

public class ReputacaoModel {
    private String nome;
    private String id;
    private String idAvaliado;
    private String anonimo;
    private String favorito;
    private String blacklist;
    private String notaUsuario;
    private String comentario;


    public String getId() {
        return id;
    }

    public String getFavorito() {
        return favorito;
    }

    public String getAnonimo() {
        return anonimo;
    }

    public String getBlacklist() {
        return blacklist;
    }

    public String getNome() {
        return nome;
    }

    public String getIdAvaliado() {
        return idAvaliado;
    }

    public String getNotaUsuario() {
        return notaUsuario;
    }

    public String getComentario() {
        return comentario;
    }
}
