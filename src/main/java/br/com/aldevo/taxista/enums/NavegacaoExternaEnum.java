/*
 * Maps three external-navigation choices to the string codes "1" to "3". from matches the code
 * case-insensitively and returns null when none matches.
 */
package br.com.aldevo.taxista.enums;

public enum NavegacaoExternaEnum {

    SEMPRE_MOSTRAR("1"),
    PERGUNTAR_SEMPRE("2"),
    NUNCA_PERGUNTAR("3");

    private String opcao;

    private NavegacaoExternaEnum(String opcao) {
        this.opcao = opcao;
    }

    public final String getOpcao() {
        return this.opcao;
    }

    /**
     * A null or unknown opcao matches nothing and gives null; the codes are digits, so ignoring
     * case has no effect on them.
     */
    public static NavegacaoExternaEnum from(String opcao) {
        NavegacaoExternaEnum[] values = NavegacaoExternaEnum.values();
        NavegacaoExternaEnum result = null;
        for (NavegacaoExternaEnum value : values) {
            if (value.getOpcao().equalsIgnoreCase(opcao)) {
                result = value;
                break;
            }
        }
        return result;
    }
}
