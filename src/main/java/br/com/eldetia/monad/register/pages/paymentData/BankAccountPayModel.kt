/*
 * Mutable holder for bank account payment details; every property is a var with a default, so it
 * can be filled in one field at a time.
 */
package br.com.eldetia.monad.register.pages.paymentData

import br.com.eldetia.monad.register.model.AccountType
import br.com.eldetia.monad.register.select.bank.Bank

/**
 * Unset text fields stay empty strings, while an unset bank, account type or photo stays null.
 */
data class BankAccountPayModel(
    var bank: Bank? = null,
    var agency: String = "",
    var agencyDv: String = "",
    var account: String = "",
    var accountDv: String = "",
    var accountType: AccountType? = null,
    var amIAccountOwner: Boolean = false,
    var accountOwnerName: String = "",
    var accountOwnerCpf: String = "",
    var bankComprovantPhoto: String? = null,
)
