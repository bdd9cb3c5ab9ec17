/*
 * Receipt type option for selection lists. Its estado is always empty, and searchableString is the
 * interface's default.
 */
package br.com.eldetia.monad.register.select.tipoRecebimento

import br.com.eldetia.monad.common.select.ISelectable

/**
 * titulo and index default to empty strings, and disponivel and editavel default to false.
 */
data class ReceiptType(
    val id_: Int,
    val name: String,
    val titulo: String? = "",
    val index:String? = "",
    val disponivel:Boolean = false,
    val editavel:Boolean = false


) : ISelectable {
    override val id: Int get() = id_

    override val label: String get() = name

    override val estado: String get() = ""

    override val searchableString: String get() {
        return super<ISelectable>.searchableString
    }
}
