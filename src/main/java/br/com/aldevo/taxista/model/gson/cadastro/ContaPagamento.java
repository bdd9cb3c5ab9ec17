/*
 * Holds a payment bank account for Gson and Java serialization: agency and account with their
 * check digits, operation, holder CPF and name, a senha field, a currency id, and a bank given
 * both as idBanco and as a nested Banco. String getters return "" whenever isNullOrEmpty holds for
 * their field. getBanco lazily creates an empty Banco, so it never returns null.
 */
package br.com.aldevo.taxista.model.gson.cadastro;

import static br.com.aldevo.taxista.util.Util.isNullOrEmpty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Modelo que representa a conta de pagamento do taxista.
 */
public class ContaPagamento implements Serializable{

    @SerializedName("idBanco")
    private String idBanco;

    @SerializedName("idMoeda")
    private String idMoeda;

    @SerializedName("agencia")
    private String agencia;

    @SerializedName("agenciaDv")
    private String agenciaDv;

    @SerializedName("conta")
    private String conta;

    @SerializedName("contaDv")
    private String contaDv;

    @SerializedName("operacao")
    private String operacao;

    /**
     * Gson reads and writes this field under the key cpf, not cpfTitular, so JSON must use cpf for
     * the holder's document.
     */
    @SerializedName("cpf")
    private String cpfTitular;

    @SerializedName("nomeTitular")
    private String nomeTitular;

    @SerializedName("senha")
    private String senha;

    /**
     * Filled from the nested banco object in the JSON. It is independent of idBanco, and nothing
     * here keeps the two in step.
     */
    @SerializedName("banco")
    private Banco banco;

    /**
     * On the first call with no banco from JSON, creates an empty Banco and stores it. Later calls
     * return that same instance, so edits made through it are kept and serialized.
     */
    public Banco getBanco() {
        if(banco == null){
            banco = new Banco();
        }
        return banco;
    }

    public String getSenha() {
        return isNullOrEmpty(senha) ? "" :senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getNomeTitular() {
        return isNullOrEmpty(nomeTitular) ? "" :nomeTitular;
    }

    public void setNomeTitular(String nomeTitular) {
        this.nomeTitular = nomeTitular;
    }

    public String getIdBanco() {
        return isNullOrEmpty(idBanco) ? "" :idBanco;
    }

    public void setIdBanco(String idBanco) {
        this.idBanco = idBanco;
    }

    public String getIdMoeda() {
        return isNullOrEmpty(idMoeda) ? "" :idMoeda;
    }

    public void setIdMoeda(String idMoeda) {
        this.idMoeda = idMoeda;
    }

    public String getAgencia() {
        return isNullOrEmpty(agencia) ? "" :agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public String getAgenciaDv() {
        return isNullOrEmpty(agenciaDv) ? "" :agenciaDv;
    }

    public void setAgenciaDv(String agenciaDv) {
        this.agenciaDv = agenciaDv;
    }

    public String getConta() {
        return isNullOrEmpty(conta) ? "" :conta;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }

    public String getContaDv() {
        return isNullOrEmpty(contaDv) ? "" :contaDv;
    }

    public void setContaDv(String contaDv) {
        this.contaDv = contaDv;
    }

    public String getOperacao() {
        return isNullOrEmpty(operacao) ? "" :operacao;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public String getCpfTitular() {
        return isNullOrEmpty(cpfTitular) ? "" :cpfTitular;
    }

    public void setCpfTitular(String cpfTitular) {
        this.cpfTitular = cpfTitular;
    }
}
