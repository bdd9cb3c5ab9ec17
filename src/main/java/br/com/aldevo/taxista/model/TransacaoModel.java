/*
 * One approved voucher transaction; valor and credito are doubles, while the date and the
 * currency's symbol, id and name are Strings.
 */
package br.com.aldevo.taxista.model;

/**
 * Transação de voucher aprovada (GET /ticket/historico/).
 */
public class TransacaoModel {

    /**
     * id, simbolo, idMoeda and moeda have setters but no getters, so only data, valor and credito
     * can be read back.
     */
    private int id;
    private String data;
    private String simbolo;
    private String idMoeda;
    /**
     * valor and credito are 0.0 until set.
     */
    private double valor;
    private String moeda;
    private double credito;

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSimbolo(String simbolo) {
        this.simbolo = simbolo;
    }

    public void setIdMoeda(String idMoeda) {
        this.idMoeda = idMoeda;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public void setMoeda(String moeda) {
        this.moeda = moeda;
    }

    public double getCredito() {
        return credito;
    }

    public void setCredito(double credito) {
        this.credito = credito;
    }
}
