package br.com.eldetia.monad.register.rpc

import br.com.eldetia.monad.rpc.model.LegacyResponse

internal class CpfResponseCallback(
    private val errorCallback: (String) -> Unit,
    private val successCallback: () -> Unit
) : (LegacyResponse<Any>) -> Unit {
    /**
     * A null erro counts as an error too, and a null mensagem becomes an empty string.
     */
    override fun invoke(lres: LegacyResponse<Any>) {
        // Anything other than an explicit "no error" is treated as an error
        if (lres.erro != false) {
            errorCallback(lres.mensagem ?: "")
        } else {
            successCallback()
        }
    }
}
