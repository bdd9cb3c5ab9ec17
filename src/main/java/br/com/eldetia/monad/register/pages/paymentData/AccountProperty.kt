/*
 * Binds to one BankAccountPayModel and reads or writes its account string through a mutable
 * property reference's get and set.
 */
package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AccountProperty(target: Any?) :
    MutablePropertyReference0Impl(target, BankAccountPayModel::class.java, "account", "getAccount()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (this.receiver as BankAccountPayModel).account
    }

    /**
     * Null throws from the non-null String cast.
     */
    override fun set(value: Any?) {
        (this.receiver as BankAccountPayModel).account = value as String
    }
}
