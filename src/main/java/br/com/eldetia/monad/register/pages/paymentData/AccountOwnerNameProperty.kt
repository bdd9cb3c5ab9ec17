/*
 * Binds to one BankAccountPayModel and reads or writes its accountOwnerName string through the
 * generic get and set of a mutable property reference.
 */
package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AccountOwnerNameProperty(target: Any?) :
    MutablePropertyReference0Impl(target, BankAccountPayModel::class.java, "accountOwnerName", "getAccountOwnerName()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (this.receiver as BankAccountPayModel).accountOwnerName
    }

    /**
     * A null value throws from the non-null String cast.
     */
    override fun set(value: Any?) {
        (this.receiver as BankAccountPayModel).accountOwnerName = value as String
    }
}
