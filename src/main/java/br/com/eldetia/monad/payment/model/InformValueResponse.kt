/*
 * Mutable result where statusPg is required, while tentativa and maximoErros default to null.
 */
package br.com.eldetia.monad.payment.model

data class InformValueResponse(
        var statusPg: Int,
        var tentativa: Int? = null,
        var maximoErros: Int? = null
)
