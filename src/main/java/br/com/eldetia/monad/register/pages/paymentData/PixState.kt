/*
 * Wraps one mutable Pix completion status that starts as IDLE.
 */
package br.com.eldetia.monad.register.pages.paymentData

data class PixState(
    var pixStatus : PixStatusCompletion = PixStatusCompletion.IDLE
)
