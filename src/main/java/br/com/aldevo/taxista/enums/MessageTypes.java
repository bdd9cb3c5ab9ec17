/*
 * Assigns each message kind a fixed int code, and fromMsg maps a code back to its constant. The
 * codes run from 0 to 31 with 15 unused, so 31 constants exist and fromMsg returns null for 15 or
 * any code outside that range.
 */
package br.com.aldevo.taxista.enums;

public enum MessageTypes {

    MSG_LOCATION_UPDATE(0),
    MSG_DESLOGAR(1),
    MSG_NO_GPS(2),
    MSG_SERVICO_PARAR(3),
    MSG_SEM_LOCALIZACAO(4),
    MSG_ATUALIZACAO_OBRIGATORIA(5),
    MSG_LOCATION_UPDATE_MAPA(6),
    MSG_ATUALIZA_NOTIFICATION(7),
    MSG_POSICAO_RANKING_ATUALIZADA(8),
    MSG_CODEPOINTS(9),
    MSG_PARAR_CHAT(10),
    MSG_CHAT_NEW(11),
    VERIFICAR_PENDENCIAS(12),
    MSG_CHAT_NEW_CHAMADA(13),
    VERIFICAR_MOCK(14),
    ABRE_TELA_MENSAGENS_TAXISTA(16),
    VERIFICA_NOVAS_MENSAGENS_CHAT(17),
    VERIFICA_ICONE_ALERTA_MENU(18),
    CHAMADA_CANCELADA(19),
    NOVA_CHAMADA(20),
    CHAMADA_ATENDIDA(21),
    ATUALIZACAO_STATUS_TAXISTA(22),
    CHAMADA_CONCLUIDA(23),
    VALOR_CORRIDA_INFORMADO(24),
    LISTA_POLYLINE_ADD_VALOR(25),
    STOP_SERVICE(26),
    STATUS_ALTERADO_NOTIFICACAO(27),
    PASSAGEIRO_AVISADO(28),
    VALOR_CORRIDA_ERRO(29),
    VERIFICA_INTERNET(30),
    ALTERAR_TIME_TAXI_STATUS(31);

    /**
     * The int code set for each constant; unlike ordinal(), it stays fixed if constants are
     * reordered and skips 15.
     */
    private int value;

    private MessageTypes(int value){
        this.value = value;
    }

    public final int getValue(){
        return this.value;
    }
    /**
     * Linear search by code, e.g. 16 returns ABRE_TELA_MENSAGENS_TAXISTA; a code with no constant
     * returns null instead of throwing.
     */
    public static MessageTypes fromMsg(int msg) {
        MessageTypes[] values = MessageTypes.values();
        MessageTypes result = null;
        for (MessageTypes value : values) {
            if (value.value == msg) {
                result = value;
                break;
            }
        }
        return result;
    }
}
