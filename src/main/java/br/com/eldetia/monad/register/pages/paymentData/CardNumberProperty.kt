/*
 * Binds to one CardPayModel and reads or writes its cardNumber string through a mutable property
 * reference's get and set.
 */
package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class CardNumberProperty(target: Any?) :
    MutablePropertyReference0Impl(target, CardPayModel::class.java, "cardNumber", "getCardNumber()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        return (this.receiver as CardPayModel).cardNumber
    }

    /**
     * Null throws from the non-null String cast.
     */
    override fun set(value: Any?) {
        (this.receiver as CardPayModel).cardNumber = value as String
    }
}
