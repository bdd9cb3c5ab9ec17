package br.com.aldevo.taxista.model.sql;

import br.com.aldevo.taxista.sql.Entidade;

/**
 * Telefone de um contato do celular; id é o do contato.
 */
public class Telefone implements Entidade {

    private int id;
    private String telefone;

    public Telefone(int id, String telefone) {
        this.id = id;
        this.telefone = telefone;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getTelefone() {
        return telefone;
    }
}
