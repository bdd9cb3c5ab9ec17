package br.com.aldevo.taxista.model.sql;

import br.com.aldevo.taxista.sql.Entidade;

/**
 * Email de um contato do celular; id é o do contato.
 */
public class Email implements Entidade {

    private int id;
    private String email;

    public Email(int id, String email) {
        this.id = id;
        this.email = email;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }
}
