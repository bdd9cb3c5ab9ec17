package br.com.aldevo.taxista.sql;

/**
 * Interface que representa uma entidade do
 * banco de dados
 */
public interface Entidade {

    /**
     * Several DAOs leave the id column out when this returns 0 or less.
     */
    int getId();

    void setId(int id);

}
