/*
 * Builds a ReceiptType from a FormaRecebimento, using the caller's id and titulo as name.
 */
package br.com.eldetia.monad.register.model

import br.com.eldetia.monad.register.select.tipoRecebimento.ReceiptType

fun FormaRecebimento.toReceiptType(id: Int) = ReceiptType(
    id_ = id,
    name = titulo!!,
    titulo = titulo,
    index = index,
    disponivel,
    editavel
)
