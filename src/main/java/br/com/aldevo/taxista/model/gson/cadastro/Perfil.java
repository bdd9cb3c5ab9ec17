/*
 * Holds a driver profile's sex and birth date as strings that Gson maps to sexo and
 * dataNascimento. Both getters return "" whenever isNullOrEmpty holds. No date parsing or format
 * check happens here.
 */
package br.com.aldevo.taxista.model.gson.cadastro;

import static br.com.aldevo.taxista.util.Util.isNullOrEmpty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Modelo que representa o perfil do taxista.
 */
public class Perfil implements Serializable{

    @SerializedName("sexo")
    private String sexo;

    @SerializedName("dataNascimento")
    private String dataNascimento;

    public String getSexo() {
        return isNullOrEmpty(sexo) ? "" :sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getDataNascimento() {
        return isNullOrEmpty(dataNascimento) ? "" :dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }
}
