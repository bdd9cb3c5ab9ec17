/*
 * Wraps a lambda as a (T) -> Unit that forwards each call unchanged.
 */
package br.com.eldetia.monad.register.rpc

internal class DirectCallback<T>(val callback: (T) -> Unit): (T)->Unit {
    override operator fun invoke(o: T) = callback(o)
}
