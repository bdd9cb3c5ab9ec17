/*
 * Gives six call states the string codes "0" to "5" and finds a state from its code. fromMsg needs
 * an exact match and returns null otherwise.
 */
package br.com.aldevo.taxista.enums;

import java.io.Serializable;

/**
 * Every Java enum is already Serializable, so this clause adds nothing beyond making it explicit.
 */
public enum StatusChamada implements Serializable {

    AGUARDANDO_ATENDIMENTO("0"),
    CANCELADA_PASSAGEIRO("1"),
    ATENDIDA_TAXISTA("2"),
    CHAMADA_CONCLUIDA("3"),
    CANCELADA_TAXISTA("4"),
    EXPIRADA("5");

    private String value;

    private StatusChamada(String value){
        this.value = value;
    }

    public final String getValue(){
        return this.value;
    }

    /**
     * Exact, case-sensitive match over the six codes, e.g. "4" returns CANCELADA_TAXISTA, while "
     * 4" or null returns null.
     */
    public static StatusChamada fromMsg(String msg) {
        StatusChamada[] values = StatusChamada.values();
        StatusChamada result = null;
        for (StatusChamada value : values) {
            if (value.value.equals(msg)) {
                result = value;
                break;
            }
        }
        return result;
    }

}
