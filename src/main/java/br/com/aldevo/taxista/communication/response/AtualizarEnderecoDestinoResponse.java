/*
 * Holds the parsed destination reply through getters only. PassageiroEmbarcouResponse reuses
 * Destino for the destination it returns on boarding.
 */
package br.com.aldevo.taxista.communication.response;

/**
 * Reply of GET /chamada/destino/{id}: the ride's destination, when the passenger gave one.
 */
public class AtualizarEnderecoDestinoResponse {

    private boolean status;
    /**
     * This is null when the reply carries no destination, so check it before reading.
     */
    private Destino data;

    public boolean isStatus() {
        return status;
    }

    public Destino getData() {
        return data;
    }

    /** A destination address and its position. */
    public static class Destino {
        private int id;
        /**
         * lat and lon are primitives, so a position that is missing from the reply reads as 0.0.
         */
        private double lat;
        private double lon;
        private String rua;
        private String numero;
        private String bairro;

        public int getId() {
            return id;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getRua() {
            return rua;
        }

        public String getNumero() {
            return numero;
        }

        public String getBairro() {
            return bairro;
        }
    }
}
