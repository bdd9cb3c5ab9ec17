/*
 * Binds to one CardPayModel and reads or writes its nameInCard string through a mutable property
 * reference's get and set.
 */
package br.com.eldetia.monad.register.pages.paymentData

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class NameInCardProperty(target: Any?) :
    MutablePropertyReference0Impl(target, CardPayModel::class.java, "nameInCard", "getNameInCard()Ljava/lang/String;", 0) {

    override fun get(): Any? {
        // Any receiver that is not a CardPayModel throws a ClassCastException here.
        return (this.receiver as CardPayModel).nameInCard
    }

    /**
     * Writes straight to nameInCard; null throws from the cast.
     */
    override fun set(value: Any?) {
        (this.receiver as CardPayModel).nameInCard = value as String
    }
}
