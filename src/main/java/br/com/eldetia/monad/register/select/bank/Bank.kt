/*
 * Adapts a bank id and name to the ISelectable contract and converts them to the Banco model.
 */
package br.com.eldetia.monad.register.select.bank

import br.com.eldetia.monad.common.select.ISelectable
import br.com.eldetia.monad.register.model.Banco

data class Bank(val id_: Int, val name: String) : ISelectable {
    override val id: Int
        get() = id_
    override val label: String
        get() = name
    override val estado: String
        get() = ""

    /**
     * Banco takes its id as text, so id_ 7 becomes "7".
     */
    fun toLegacyBanco(): Banco = Banco(id = id_.toString(), nome = name)
}
