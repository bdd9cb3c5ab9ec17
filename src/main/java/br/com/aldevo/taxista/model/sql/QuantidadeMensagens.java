/*
 * Count of new inbox messages for one driver. As an Entidade its id, the driver's, is the key a
 * Dao row is saved and found under.
 */
package br.com.aldevo.taxista.model.sql;

import br.com.aldevo.taxista.sql.Entidade;

/**
 * Quantidade de mensagens novas do inbox; id é o do taxista.
 */
public class QuantidadeMensagens implements Entidade {

    private int id;
    /**
     * Starts at 0 until set.
     */
    private int quantidadeMensagensNovas;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public int getQuantidadeMensagensNovas() {
        return quantidadeMensagensNovas;
    }

    public void setQuantidadeMensagensNovas(int quantidadeMensagensNovas) {
        this.quantidadeMensagensNovas = quantidadeMensagensNovas;
    }
}
