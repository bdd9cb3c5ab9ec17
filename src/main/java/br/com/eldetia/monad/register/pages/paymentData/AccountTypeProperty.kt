/*
 * Binds to one BankAccountPayModel and reads or writes its accountType through a mutable property
 * reference's get and set.
 */
package br.com.eldetia.monad.register.pages.paymentData

import br.com.eldetia.monad.register.model.AccountType

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AccountTypeProperty(target: Any?) :
    MutablePropertyReference0Impl(target, BankAccountPayModel::class.java, "accountType", "getAccountType()Lbr/com/eldetia/monad/register/model/AccountType;", 0) {

    override fun get(): Any? {
        return (this.receiver as BankAccountPayModel).accountType
    }

    /**
     * The nullable cast lets null clear accountType, unlike the String setters; a value of any
     * other type still throws.
     */
    override fun set(value: Any?) {
        (this.receiver as BankAccountPayModel).accountType = value as AccountType?
    }
}
