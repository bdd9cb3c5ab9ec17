/*
 * Fetches the state list through RegisterFacade.getStates and passes the Either result unchanged
 * to the caller's callback. The returned token detaches that facade.
 */
package br.com.eldetia.monad.register.select.state

import arrow.core.Either
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.common.select.ILoader
import br.com.eldetia.monad.register.rpc.RegisterFacade
import kotlin.jvm.Transient

class StateLoader : ILoader<State> {

    @Transient
    var facade: RegisterFacade? = null
        get() {
            // The facade is created on first read, so the !! uses below get a facade once this
            // getter has run.
            if (field == null) field = RegisterFacade()
            return field
        }


    private val cancelToken:() -> Unit = {
        facade!!.detach()
    }

    override fun loadData(
        callback: (Either<ErrorT, List<State>>) -> Unit,
        filters: List<(State) -> Boolean>
    ): () -> Unit {

        facade!!.getStates { either ->
            callback(either)
        }

        // The token is returned whether or not the callback has fired yet.
        return  cancelToken
    }


}
