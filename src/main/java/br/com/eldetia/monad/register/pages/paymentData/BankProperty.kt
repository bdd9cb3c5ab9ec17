/*
 * Binds to one BankAccountPayModel and reads or writes its selected bank through a mutable
 * property reference's get and set.
 */
package br.com.eldetia.monad.register.pages.paymentData

import br.com.eldetia.monad.register.select.bank.Bank

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BankProperty(target: Any?) :
    MutablePropertyReference0Impl(target, BankAccountPayModel::class.java, "bank", "getBank()Lbr/com/eldetia/monad/register/select/bank/Bank;", 0) {

    override fun get(): Any? {
        return (this.receiver as BankAccountPayModel).bank
    }

    /**
     * The nullable cast lets null clear bank; a value that is not a Bank still throws.
     */
    override fun set(value: Any?) {
        (this.receiver as BankAccountPayModel).bank = value as Bank?
    }
}
