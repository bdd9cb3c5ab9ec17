/*
 * Maps the two driver states to the codes "1" and "2", and from resolves a code to its state. Any
 * other text, including "0" or null, gives null.
 */
package br.com.aldevo.taxista.enums;

public enum StatusTaxistaEnum {

    DISPONIVEL("1"),
    OCUPADO("2");

    private String opcao;

    private StatusTaxistaEnum(String opcao) {
        this.opcao = opcao;
    }

    public final String getOpcao() {
        return this.opcao;
    }

    public static StatusTaxistaEnum from(String opcao) {
        StatusTaxistaEnum[] values = StatusTaxistaEnum.values();
        StatusTaxistaEnum result = null;
        for (StatusTaxistaEnum value : values) {
            if (value.getOpcao().equalsIgnoreCase(opcao)) {
                result = value;
                break;
            }
        }
        return result;
    }

}
