/*
 * Holds a bank record as three string fields that Gson binds to the JSON keys id, codigo and nome.
 * Each getter returns an empty string whenever isNullOrEmpty holds for its field. Setters store
 * values unchanged.
 */
package br.com.aldevo.taxista.model.gson.cadastro;

import static br.com.aldevo.taxista.util.Util.isNullOrEmpty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Modelo que representa o cadastro de banco do taxista.
 */
public class Banco implements Serializable{

    @SerializedName("id")
    private String id;

    @SerializedName("codigo")
    private String codigo;

    @SerializedName("nome")
    private String nome;

    public String getId() {
        return isNullOrEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodigo() {
        return isNullOrEmpty(codigo) ? "" : codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return isNullOrEmpty(nome) ? "" : nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
