/*
 * One inbox message. As an Entidade, its getId is the key the Dao uses in salvar and
 * recuperarPorID to find its row. The other fields are Strings with plain accessors.
 */
package br.com.aldevo.taxista.model.gson;

import br.com.aldevo.taxista.sql.Entidade;

/**
 * Mensagem do inbox do taxista; leitura é "1" quando já foi lida e "0" quando não.
 */
public class Mensagem implements Entidade {

    private int id;
    /**
     * idUsuario is a String even though the message's own id is an int.
     */
    private String idUsuario;
    private String titulo;
    private String resumo;
    /**
     * dataHora is kept as text, without parsing.
     */
    private String dataHora;
    /**
     * leitura is the String "1" or "0", not a boolean, so checks must compare text with equals.
     */
    private String leitura;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getResumo() {
        return resumo;
    }

    public void setResumo(String resumo) {
        this.resumo = resumo;
    }

    public String getDataHora() {
        return dataHora;
    }

    public void setDataHora(String dataHora) {
        this.dataHora = dataHora;
    }

    public String getLeitura() {
        return leitura;
    }

    public void setLeitura(String leitura) {
        this.leitura = leitura;
    }
}
