/*
 * Asks RegisterFacade for the bank list and passes its Either result to the caller's callback
 * unchanged, returning a function that detaches the facade.
 */
package br.com.eldetia.monad.register.select.bank

import arrow.core.Either
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.common.select.ILoader
import br.com.eldetia.monad.register.rpc.RegisterFacade

class BankLoader : ILoader<Bank> {
    @Transient
    var facade: RegisterFacade? = null
        get() {
            if (field == null) {
                field = RegisterFacade()
            }
            return field
        }

    /**
     * The same instance is returned from every loadData call, and it acts as the cancel handle.
     */
    val cancelFun = {
        facade!!.detach()
    }

    override fun loadData(callback: (Either<ErrorT, List<Bank>>) -> Unit, filters: List<(Bank) -> Boolean>): () -> Unit {
        facade!!.getBanks {
            callback.invoke(it)
        }

        return cancelFun
    }
}
