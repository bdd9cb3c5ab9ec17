package br.com.aldevo.taxista.model;

import java.util.List;

/**
 * Telefones de contato (POST /telefones/lista): cada cidade traz seus telefones, com número e
 * operadora.
 */
public class ContatoModel {

    private List<Telefone> telefones;

    public List<Telefone> getTelefones() {
        return telefones;
    }

    public static class Telefone {
        public String cidade;
        public List<Telefone> telefone;
        public String numero;
        public String operadora;
    }
}
