package br.com.aldevo.taxista.model.gson.cadastro;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cadastro completo do taxista (GET/PUT /taxista): cada parte fica null quando o servidor não a
 * manda, e Gson não envia as partes null.
 */
public class Dados implements Serializable {

    private DadosTaxistaModel taxista;
    private Perfil perfil;
    private Carro carro;
    private ArrayList<Documento> documentos;
    private ContaPagamento contaPagamento;

    public DadosTaxistaModel getTaxista() {
        return taxista;
    }

    public Perfil getPerfil() {
        return perfil;
    }

    public Carro getCarro() {
        return carro;
    }

    public ArrayList<Documento> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(ArrayList<Documento> documentos) {
        this.documentos = documentos;
    }

    public ContaPagamento getContaPagamento() {
        return contaPagamento;
    }

    public void setContaPagamento(ContaPagamento contaPagamento) {
        this.contaPagamento = contaPagamento;
    }
}
