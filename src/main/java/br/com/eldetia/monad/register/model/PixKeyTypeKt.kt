/*
 * Maps each PixKeyType to a PixKeyTypeSendAPI; the exhaustive when stops compiling if a new entry
 * lacks a branch.
 */
package br.com.eldetia.monad.register.model

fun pixKeyTypeToSendApi(pixType: PixKeyType): PixKeyTypeSendAPI = when (pixType) {
    PixKeyType.CPF -> PixKeyTypeSendAPI.cpf
    PixKeyType.EMAIL -> PixKeyTypeSendAPI.email
    PixKeyType.TELEFONE -> PixKeyTypeSendAPI.telefone
    PixKeyType.CHAVE_ALEATORIA -> PixKeyTypeSendAPI.chaveAleatoria
}
