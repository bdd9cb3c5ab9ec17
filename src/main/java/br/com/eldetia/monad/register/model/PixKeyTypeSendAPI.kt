/*
 * Pix key kinds in lower camel case, the results of pixKeyTypeToSendApi.
 */
package br.com.eldetia.monad.register.model

enum class PixKeyTypeSendAPI {
    cpf,
    cnpj,
    email,
    telefone,
    chaveAleatoria
}
