/*
 * Hands a fixed, in-memory list of account types to the callback before returning, then gives back
 * a function that detaches the facade.
 */
package br.com.eldetia.monad.register.select.bank

import arrow.core.Either
import arrow.core.right
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.common.select.ILoader
import br.com.eldetia.monad.register.rpc.RegisterFacade

class BankAccountTypeLoader : ILoader<BankAccount> {
    /**
     * The field is left out of serialization, and the getter below creates a new facade whenever
     * the field is null.
     */
    @Transient
    var facade: RegisterFacade? = null
        get() {
            if (field == null) {
                field = RegisterFacade()
            }
            return field
        }

    /**
     * The facade getter creates the facade first if none exists, so the !! does not fail.
     */
    private val emptyFun = {
        facade!!.detach()
    }

    override fun loadData(callback: (Either<ErrorT, List<BankAccount>>) -> Unit, filters: List<(BankAccount) -> Boolean>): () -> Unit {
        // The result is always a Right.
        callback.invoke(arrayListOf(
                BankAccount(0, "Conta Corrente"),
                BankAccount(0, "Conta Poupança")
        ).right())
        return emptyFun
    }
}
