/*
 * One payment request: its id, the status code ativo, the amount as text and the request and
 * update dates as Strings.
 */
package br.com.aldevo.taxista.model;

/**
 * Solicitação de pagamento; ativo 0 pendente, 1 cancelada, 2 em processamento, 3 paga.
 */
public class PagamentosModel {

    private int id;
    /**
     * ativo defaults to 0, so an instance never given a status reads as pending under the codes
     * above.
     */
    private int ativo;
    private String valor;
    private String dataSolicitacao;
    /**
     * dataAtualizacao can be set but has no getter here.
     */
    private String dataAtualizacao;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAtivo() {
        return ativo;
    }

    public void setAtivo(int ativo) {
        this.ativo = ativo;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDataSolicitacao() {
        return dataSolicitacao;
    }

    public void setDataSolicitacao(String dataSolicitacao) {
        this.dataSolicitacao = dataSolicitacao;
    }

    public void setDataAtualizacao(String dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
}
