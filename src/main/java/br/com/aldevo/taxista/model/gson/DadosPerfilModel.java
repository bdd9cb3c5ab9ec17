/*
 * Driver profile data parsed from one reply. It has public nested groups for the account,
 * volunteer status, receiving account, payment password, app version and ratings, plus lists of
 * terms and pendencies. All fields are public and there are no accessors.
 */
package br.com.aldevo.taxista.model.gson;

import java.util.ArrayList;

import br.com.aldevo.taxista.model.PendenciasModel;

/**
 * Dados do perfil do taxista que POST /taxista/info devolve em "data".
 */
public class DadosPerfilModel {

    public Taxista taxista;
    public Voluntario voluntario;
    /**
     * contaRecebimento reuses Criada, which only tells whether the receiving account exists.
     */
    public Criada contaRecebimento;
    public SenhaPagamento senhaPagamento;
    public VersaoApp versaoApp;
    public Avaliacao avaliacao;
    /**
     * termos and pendencias start as empty lists, so a new instance never has them null; the other
     * groups start null.
     */
    public ArrayList<Termo> termos = new ArrayList<>();
    public ArrayList<PendenciasModel> pendencias = new ArrayList<>();

    public static class Taxista {
        public String usuario;
        public boolean teste;
    }

    public static class Voluntario {
        public boolean permitido;
        public boolean cadastrado;
    }

    public static class Criada {
        public boolean criada;
    }

    public static class SenhaPagamento {
        public boolean criada;
        public int ativo;
    }

    public static class VersaoApp {
        public int atualizacao;
        public int dias;
    }

    public static class Avaliacao {
        /**
         * Rating counts and the average are Strings, so read them through a number parse.
         */
        public String quantidade;
        public String mediaAvaliacao;
        public String totalFavoritos;
        public String totalBlacklist;
        public String totalBlacklistSemAvaliacao;
        public String totalFavoritosAvaliacao;
    }

    /**
     * Termo de uso; aceite 1 é aceito, 2 pede novo aceite.
     */
    public static class Termo {
        public int id;
        public String nome;
        public int aceite;
    }
}
