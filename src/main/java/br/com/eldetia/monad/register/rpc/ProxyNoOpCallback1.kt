package br.com.eldetia.monad.register.rpc

/**
 * Accepts any value, including null, and does nothing with it.
 */
internal object ProxyNoOpCallback1 : (Any?) -> Unit {
    override fun invoke(o: Any?) = Unit
}
