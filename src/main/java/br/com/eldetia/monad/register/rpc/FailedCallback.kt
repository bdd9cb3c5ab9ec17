/*
 * Ignores its argument, null included; calling it has no effect.
 */
package br.com.eldetia.monad.register.rpc

internal object FailedCallback : (Any?)->Unit {
    override operator fun invoke(o: Any?) = Unit
}
