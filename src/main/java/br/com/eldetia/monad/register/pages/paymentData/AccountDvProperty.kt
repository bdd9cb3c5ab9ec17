/*
 * Binds to one BankAccountPayModel and reads or writes its accountDv string through the generic
 * get and set of a mutable property reference.
 */
package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AccountDvProperty(target: Any?) :
    MutablePropertyReference0Impl(target, BankAccountPayModel::class.java, "accountDv", "getAccountDv()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        // Any receiver that is not a BankAccountPayModel throws a ClassCastException here.
        return (this.receiver as BankAccountPayModel).accountDv
    }

    /**
     * Null or any other non-String value throws from the cast.
     */
    override fun set(value: Any?) {
        (this.receiver as BankAccountPayModel).accountDv = value as String
    }
}
