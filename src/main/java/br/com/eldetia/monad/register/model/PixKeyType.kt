package br.com.eldetia.monad.register.model

/**
 * Has no CNPJ entry, so pixKeyTypeToSendApi never yields PixKeyTypeSendAPI.cnpj.
 */
enum class PixKeyType {
    CPF,
    EMAIL,
    TELEFONE,
    CHAVE_ALEATORIA
}
