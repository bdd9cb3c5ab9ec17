/*
 * Accepts any value, including null, and discards it, doing nothing.
 */
package br.com.eldetia.monad.register.rpc

internal object DetachedCallback : (Any?) -> Unit {
    override fun invoke(o: Any?) = Unit
}
