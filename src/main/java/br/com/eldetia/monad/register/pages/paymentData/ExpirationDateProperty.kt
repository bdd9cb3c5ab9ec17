/*
 * Binds to one CardPayModel and reads or writes its expirationDate, a threeten LocalDate, through
 * a mutable property reference's get and set.
 */
package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

import org.threeten.bp.LocalDate

internal class ExpirationDateProperty(target: Any?) :
    MutablePropertyReference0Impl(target, CardPayModel::class.java, "expirationDate", "getExpirationDate()Lorg/threeten/bp/LocalDate;", 0) {

    override fun get(): Any? {
        return (this.receiver as CardPayModel).expirationDate
    }

    /**
     * The nullable cast lets null clear expirationDate; a value of another type still throws.
     */
    override fun set(value: Any?) {
        (this.receiver as CardPayModel).expirationDate = value as LocalDate?
    }
}
