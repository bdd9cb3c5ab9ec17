/*
 * Gives three taxi categories the numeric options 0 to 2, with from returning the matching
 * constant or null for any other number.
 */
package br.com.aldevo.taxista.enums;

public enum CategoriaEnum {

    TAXI_COMUM(0),
    TAXI_LUXO(1),
    TAXI_PRETO(2);

    private int opcao;

    private CategoriaEnum(int opcao) {
        this.opcao = opcao;
    }

    public final int getOpcao() {
        return this.opcao;
    }

    public static CategoriaEnum from(int opcao) {
        CategoriaEnum[] values = CategoriaEnum.values();
        CategoriaEnum result = null;
        for (CategoriaEnum value : values) {
            if (value.getOpcao() == opcao) {
                result = value;
                break;
            }
        }
        return result;
    }
}
