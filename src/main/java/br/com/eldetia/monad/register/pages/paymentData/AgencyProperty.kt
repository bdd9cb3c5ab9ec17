/*
 * Binds to one BankAccountPayModel and reads or writes its agency string through a mutable
 * property reference's get and set.
 */
package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AgencyProperty(target: Any?) :
    MutablePropertyReference0Impl(target, BankAccountPayModel::class.java, "agency", "getAgency()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        // The receiver is the target given to the constructor; any other type throws here.
        return (this.receiver as BankAccountPayModel).agency
    }

    /**
     * Null or any other non-String value throws from the cast.
     */
    override fun set(value: Any?) {
        (this.receiver as BankAccountPayModel).agency = value as String
    }
}
