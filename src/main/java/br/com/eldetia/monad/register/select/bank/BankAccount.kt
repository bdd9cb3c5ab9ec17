/*
 * Adapts an account-type id and name to ISelectable with an empty estado, and keeps a loader class
 * reference in its companion.
 */
package br.com.eldetia.monad.register.select.bank

import br.com.eldetia.monad.common.select.ISelectable

data class BankAccount(val id_: Int, val name: String) : ISelectable {
    companion object {
        val loader = BankLoader::class
    }
    override val id: Int
        get() = id_
    override val label: String
        get() = name
    override val estado: String
        get() = ""
}
