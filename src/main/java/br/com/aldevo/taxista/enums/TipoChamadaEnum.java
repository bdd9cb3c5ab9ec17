/*
 * Gives four call types the int options 0 to 3, and from returns the matching type or null for any
 * other number.
 */
package br.com.aldevo.taxista.enums;

public enum TipoChamadaEnum {
    NORMAL(0),
    TESTE(1),
    VISITANTE(2),
    ESTOU_NO_TAXI(3);

    private int opcao;

    /**
     * Enum constructors are private by rule, so the four constants are the only instances.
     */
    TipoChamadaEnum(int tipo){
        this.opcao = tipo;
    }

    public final int getOpcao(){
        return this.opcao;
    }

    public static TipoChamadaEnum from(int opcao) {
        TipoChamadaEnum[] values = TipoChamadaEnum.values();
        TipoChamadaEnum result = null;
        for (TipoChamadaEnum value : values) {
            if (value.getOpcao() == opcao) {
                result = value;
                break;
            }
        }
        return result;
    }
}
