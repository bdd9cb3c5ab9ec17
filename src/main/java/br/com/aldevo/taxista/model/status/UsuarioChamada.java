/*
 * Holds the caller's profile: name, photo, two phone numbers each split into area code and number,
 * and the rating count and average. Every text getter passes its field through
 * StringUtil.getStringCorrigida. The two rating getters then return "0" when Util.isNullOrEmpty
 * flags that result, so a missing rating shows as zero, not as an empty value.
 */
package br.com.aldevo.taxista.model.status;

import br.com.aldevo.taxista.util.StringUtil;
import br.com.aldevo.taxista.util.Util;

import java.io.Serializable;

/**
 * Classe responsável por manipular a informação do Usuário que fez a chamada.
 */
public class UsuarioChamada implements Serializable {

    private int id;
    private String nome;
    private String foto;
    private String ddd;
    private String celular;
    private String ddd2;
    private String celular2;
    private String quantidade;
    private String mediaAvaliacao;

    /* Getters */
    public int getId() {
        return id;
    }

    public String getNome() {
        return StringUtil.getStringCorrigida(nome);
    }

    public String getFoto() {
        return StringUtil.getStringCorrigida(foto);
    }

    public String getDdd() {
        return StringUtil.getStringCorrigida(ddd);
    }

    public String getCelular() {
        return StringUtil.getStringCorrigida(celular);
    }

    public String getDdd2() {
        return StringUtil.getStringCorrigida(ddd2);
    }

    public String getCelular2() {
        return StringUtil.getStringCorrigida(celular2);
    }

    public String getQuantidadeAvaliacoes() {
        String quantidadeAvaliacoes = StringUtil.getStringCorrigida(quantidade);
        return Util.isNullOrEmpty(quantidadeAvaliacoes) ? "0" : quantidadeAvaliacoes;
    }

    public String getMediaAvaliacao() {
        String mediaAvaliacao = StringUtil.getStringCorrigida(this.mediaAvaliacao);
        return Util.isNullOrEmpty(mediaAvaliacao) ? "0" : mediaAvaliacao;
    }
}
