/*
 * Models a response carrying status, bloqueado and erro flags, an error type, a message and the
 * payload under the key data. It has only getters, so its values arrive through Gson
 * deserialization. The booleans stay false when their keys are missing.
 */
package br.com.aldevo.taxista.model.gson.cadastro;

import static br.com.aldevo.taxista.util.Util.isNullOrEmpty;

import com.google.gson.annotations.SerializedName;

/**
 * Model que representa o cadastro completo do taxista.
 */
public class DadosCadastroTaxista{

    @SerializedName("status")
    private boolean status;

    @SerializedName("bloqueado")
    private boolean bloqueado;

    @SerializedName("erro")
    private boolean erro;

    @SerializedName("erroTipo")
    private String erroTipo;

    @SerializedName("mensagem")
    private String mensagem;

    @SerializedName("data")
    private Dados dados;

    public boolean isStatus() {
        return status;
    }

    public boolean isBloqueado() {
        return bloqueado;
    }

    public boolean isErro() {
        return erro;
    }

    public String getErroTipo() {
        return isNullOrEmpty(erroTipo) ? "" :erroTipo;
    }

    public String getMensagem() {
        return isNullOrEmpty(mensagem) ? "Erro buscar dados do cadastro, entre em contato " +
                "conosco e verifique o motivo": mensagem;
    }

    /**
     * While dados is null, each call returns a new empty Dados without storing it, so changes made
     * to that object are lost on the next call.
     */
    public Dados getDados() {
        return dados == null ? new Dados() : dados;
    }
}
