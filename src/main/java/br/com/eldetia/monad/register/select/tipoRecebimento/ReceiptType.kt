package br.com.eldetia.monad.register.select.tipoRecebimento

import br.com.eldetia.monad.common.select.ISelectable

data class ReceiptType(
    val id_: Int,
    val name: String,
    val titulo: String? = "",
    val index:String? = "",
    val disponivel:Boolean = false,
    val editavel:Boolean = false


) : ISelectable {
    override fun getId(): Int = id_

    override fun getLabel(): String = name

    /**
     * Receipt types carry no state, so this is always empty.
     */
    override fun getEstado(): String = ""

    override fun getSearchableString(): String {
        // Explicitly delegates to the ISelectable default.
        return super<ISelectable>.getSearchableString()
    }
}
