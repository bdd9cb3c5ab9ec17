/*
 * Describes a selectable account type whose ICheckItem label comes from label_, with a fixed list
 * supplying the choices.
 */
package br.com.eldetia.monad.register.model

import br.com.eldetia.monad.common.checklist.ICheckItem

data class AccountType(
    val label_: String, // Conta Corrente
    val legacyId: String, // c
    val id_: Int // 1
): ICheckItem {
    override val label: String
        get() = label_

    // HARDCODE
    companion object {
        /**
         * Builds a new two-item list on each call.
         */
        fun all(): List<AccountType> = listOf(
            AccountType("Conta Corrente", "c", 1),
            AccountType("Conta Poupança", "p", 2)
        )
    }

}
