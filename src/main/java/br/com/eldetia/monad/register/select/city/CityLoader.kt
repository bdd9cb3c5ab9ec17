/*
 * Fetches one state's cities through RegisterFacade, forwards the Either result to the callback,
 * and returns a function that detaches the facade.
 */
package br.com.eldetia.monad.register.select.city

import arrow.core.Either
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.common.select.ILoader
import br.com.eldetia.monad.register.rpc.RegisterFacade

/**
 * stateId is fixed for each loader, so each state needs its own loader.
 */
class CityLoader(val stateId: Int) : ILoader<City> {
    @Transient
    var facade: RegisterFacade? = null
        get() {
            if (field == null) {
                field = RegisterFacade()
            }
            return field
        }

    /**
     * The facade getter creates the facade when the field is null, so the !! here does not fail.
     */
    val emptyFun = {
        facade!!.detach()
    }

    override fun loadData(callback: (Either<ErrorT, List<City>>) -> Unit, filters: List<(City) -> Boolean>): () -> Unit {
        facade!!.getCities(stateId) {
            callback.invoke(it)
        }

        return emptyFun
    }
}
