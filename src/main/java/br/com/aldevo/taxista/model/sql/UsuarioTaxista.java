/*
 * Holds the taxi driver's record: its id, whether contacts should be synchronized, and a counter
 * of contact-notice attempts that aumentaQauntidadeTentativasAvisoContatos raises by one per call.
 */
package br.com.aldevo.taxista.model.sql;

import br.com.aldevo.taxista.sql.Entidade;

/**
 * Classe responsável por manipular os dados do usuário Taxista.
 */
public class UsuarioTaxista implements Entidade {

    /** Atributos */
    private int id;
    private boolean sicronizarContatos;
    private int quantidadeTentativasAvisoContatos;

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    /** Getters and Setters */
    public boolean isSicronizarContatos() {
        return sicronizarContatos;
    }

    public void setSicronizarContatos(boolean sicronizarContatos) {
        this.sicronizarContatos = sicronizarContatos;
    }

    /**
     * Integer form of the flag, as read from a numeric column: null or 0 gives false, and any
     * other number gives true.
     */
    public void setSicronizarContatos(Integer valor) {
        this.sicronizarContatos = (valor != null && valor != 0);
    }

    public int getQuantidadeTentativasAvisoContatos() {
        return quantidadeTentativasAvisoContatos;
    }

    public void setQuantidadeTentativasAvisoContatos(int quantidadeTentativasAvisoContatos) {
        this.quantidadeTentativasAvisoContatos = quantidadeTentativasAvisoContatos;
    }

    public void aumentaQauntidadeTentativasAvisoContatos() {
        quantidadeTentativasAvisoContatos++;
    }
}
