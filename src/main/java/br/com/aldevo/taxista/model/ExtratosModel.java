/*
 * One account statement entry, filled through setters; valor and data stay as the text given, with
 * no number or date parsing here.
 */
package br.com.aldevo.taxista.model;

/**
 * Lançamento do extrato da conta corrente (POST /contacorrente/).
 */
public class ExtratosModel {

    /**
     * id and descricao have setters but no getters, so nothing can read them back through this
     * class.
     */
    private int id;
    private String nome;
    private String descricao;
    private String valor;
    private String data;

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
