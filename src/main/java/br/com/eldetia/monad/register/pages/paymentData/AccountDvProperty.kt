package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AccountDvProperty(target: Any?) :
    MutablePropertyReference0Impl(target, BankAccountPayModel::class.java, "accountDv", "getAccountDv()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (this.receiver as BankAccountPayModel).accountDv
    }

    /**
     * Null is stored as is; other non-String values throw ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as BankAccountPayModel).accountDv = value as String?
    }
}
