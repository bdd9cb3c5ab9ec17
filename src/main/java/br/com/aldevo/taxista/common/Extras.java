package br.com.aldevo.taxista.common;

/**
 * Os extras usados no app
 */
public final class Extras {

    public static final String NEW_VALUE = "novoValor";

    /**
     * Esse construtor é privado pois se tornará uma "singleton"
     */
    private Extras() {
        INSTANCE = this;
    }

    /**
     * Instância única
     */
    public static Extras INSTANCE = null;

    static {
        // The static block runs the constructor once, and the constructor sets INSTANCE.
        new Extras();
    }

}
