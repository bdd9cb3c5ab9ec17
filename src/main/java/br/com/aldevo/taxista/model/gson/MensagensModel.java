/*
 * Holds the driver's fixed messages, one String-keyed map per language, all under motorista.
 */
package br.com.aldevo.taxista.model.gson;

import java.util.HashMap;

/**
 * Mensagens do inbox guardadas no Taxista: the driver's fixed chat messages, per language.
 */
public class MensagensModel {

    private Motorista motorista;

    public Motorista getMotorista() {
        return motorista;
    }

    public static class Motorista {
        /**
         * Each language map stays null if it was never set, and motorista itself may be null too.
         */
        private HashMap<String, String> pt;
        private HashMap<String, String> en;
        private HashMap<String, String> es;

        public HashMap<String, String> getPt() {
            return pt;
        }

        public HashMap<String, String> getEn() {
            return en;
        }

        public HashMap<String, String> getEs() {
            return es;
        }
    }
}
