/*
 * Maps three call-progress stages to the string codes "0" to "2". fromMsg finds the constant whose
 * code equals the given text exactly and returns null when none does.
 */
package br.com.aldevo.taxista.enums;

public enum AndamentoChamada {

    BUSCANDO_PASSAGEIRO("0"),
    TAXISTA_CHEGOU("1"),
    EM_VIAGEM("2");

    private String value;

    private AndamentoChamada(String value){
        this.value = value;
    }

    public final String getValue(){
        return this.value;
    }

    /**
     * Linear scan over the three constants; a null or unknown msg matches nothing and yields null,
     * so callers must handle null.
     */
    public static AndamentoChamada fromMsg(String msg) {
        AndamentoChamada[] values = AndamentoChamada.values();
        AndamentoChamada result = null;
        for (AndamentoChamada value : values) {
            if (value.value.equals(msg)) {
                result = value;
                break;
            }
        }
        return result;
    }
}
