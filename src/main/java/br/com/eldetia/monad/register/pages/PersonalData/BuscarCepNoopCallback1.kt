/*
 * A no-argument callback that does nothing, for callers that require one.
 */
package br.com.eldetia.monad.register.pages.PersonalData

object BuscarCepNoopCallback1 : () -> Unit {
    override fun invoke() {

    }
}
