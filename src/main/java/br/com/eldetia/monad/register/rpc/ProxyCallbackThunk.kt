/*
 * Binds callback to item, so invoking the thunk later calls callback(item).
 */
package br.com.eldetia.monad.register.rpc

internal class ProxyCallbackThunk(val callback: (Any?)->Unit, val item: Any?) : () -> Unit {
    override operator fun invoke() = callback(item)
}
