/*
 * Declares three Pix completion states: completed, idle and started.
 */
package br.com.eldetia.monad.register.pages.paymentData

enum class PixStatusCompletion{
    COMPLETED, IDLE, STARTED
}
