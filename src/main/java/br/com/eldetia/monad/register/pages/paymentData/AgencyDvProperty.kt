/*
 * Binds to one BankAccountPayModel and reads or writes its agencyDv string through a mutable
 * property reference's get and set.
 */
package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class AgencyDvProperty(target: Any?) :
    MutablePropertyReference0Impl(target, BankAccountPayModel::class.java, "agencyDv", "getAgencyDv()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (this.receiver as BankAccountPayModel).agencyDv
    }

    /**
     * Null throws from the non-null String cast.
     */
    override fun set(value: Any?) {
        (this.receiver as BankAccountPayModel).agencyDv = value as String
    }
}
