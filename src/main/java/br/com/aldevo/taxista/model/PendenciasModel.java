/*
 * Plain mutable holder for one driver pending item: description, category id, URL, name and a
 * verificar value. It has only getters and setters, with no validation. Every field is a String
 * and starts as null until set.
 */
package br.com.aldevo.taxista.model;

/**
 * Classe define as informações de pendências do motorista
 */
public class PendenciasModel {
    private String descricao;
    private String idPendenciaCategoria;
    private String url;
    private String nome;
    /**
     * Kept as a String. Nothing in this class interprets its value.
     */
    private String verificar;

    public String getVerificar() {
        return verificar;
    }

    public void setVerificar(String verificar) {
        this.verificar = verificar;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getIdPendenciaCategoria() {
        return idPendenciaCategoria;
    }

    public void setIdPendenciaCategoria(String idPendenciaCategoria) {
        this.idPendenciaCategoria = idPendenciaCategoria;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
