/*
 * Declares four Pix key types under the names listed below.
 */
package br.com.eldetia.monad.register.pages.paymentData

enum class PixType{
    CPF, CHAVE_ALEATORIA, EMAIL, TELEFONE
}
