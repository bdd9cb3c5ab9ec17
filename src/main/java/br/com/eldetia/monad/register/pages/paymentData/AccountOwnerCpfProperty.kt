/*
 * Binds to one BankAccountPayModel and reads or writes its accountOwnerCpf string through the
 * generic get and set of a mutable property reference.
 */
package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AccountOwnerCpfProperty(target: Any?) :
    MutablePropertyReference0Impl(target, BankAccountPayModel::class.java, "accountOwnerCpf", "getAccountOwnerCpf()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (this.receiver as BankAccountPayModel).accountOwnerCpf
    }

    /**
     * A null value throws from the non-null String cast.
     */
    override fun set(value: Any?) {
        (this.receiver as BankAccountPayModel).accountOwnerCpf = value as String
    }
}
