package br.com.eldetia.monad.register.rpc

/**
 * Wraps a callback and passes each argument through unchanged.
 */
internal class ProxyCallbackForwarder(val callback: (Any?) -> Unit): (Any?)->Unit {
    override operator fun invoke(o: Any?) = callback(o)
}
